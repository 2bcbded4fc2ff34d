/*
 * Stand-in for the app's ad wrapper (no ad network here): loads at once, shows nothing,
 * then reports closed (and, for rewarded ads, the reward).
 */
package com.calrovan.project.ads.yandex;

public class YandexAdsManager {
    private static final YandexAdsManager INSTANCE = new YandexAdsManager();

    public static YandexAdsManager getInstance() {
        return INSTANCE;
    }

    public boolean isYandexAdsEnabled() {
        return false;
    }
}
