/*
 * Stand-in for the app's ad wrapper (no ad network here): loads at once, shows nothing,
 * then reports closed (and, for rewarded ads, the reward).
 */
package com.calrovan.project.ads.admob;

public class AdMobManager {
    private static final AdMobManager INSTANCE = new AdMobManager();

    public static AdMobManager getInstance() {
        return INSTANCE;
    }

    public boolean isAdMobEnabled() {
        return true;
    }
}
