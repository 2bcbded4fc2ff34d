/*
 * Stand-in for Yandex Mobile Ads (not served): a load succeeds at once, showing draws nothing,
 * then reports shown, the reward and dismissed.
 */
package com.yandex.mobile.ads.common;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
