// Stand-in for the project's AdMob switch (remote settings are not served): answers the default, AdMob enabled.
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
