package com.calrovan.project.util.achievements;

import android.app.Activity;
import android.content.SharedPreferences;

/** Counts what the user does toward achievements (kept in preferences). */
public class AchievementsManager {
    private final SharedPreferences prefs;

    public AchievementsManager(Activity activity) {
        prefs = activity.getSharedPreferences("achievements", 0);
    }

    private void add(String key, int amount) {
        prefs.edit().putInt(key, prefs.getInt(key, 0) + amount).apply();
    }

    public int get(String key) {
        return prefs.getInt(key, 0);
    }

    public void onCoinsSpent(int coins) {
        add("coins_spent", coins);
    }

    public void onSkinDownloaded() {
        add("skins_downloaded", 1);
    }

    public void onSkinCreated() {
        add("skins_created", 1);
    }

    public void onStealerLaunched() {
        add("stealer_launched", 1);
    }
}
