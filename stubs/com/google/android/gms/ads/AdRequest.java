/*
 * Stand-in for Google Mobile Ads (the served versions lack this API): a load succeeds at once,
 * showing draws nothing, then reports shown, the reward and dismissed.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
