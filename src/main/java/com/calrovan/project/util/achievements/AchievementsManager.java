/*
 * Keeps running totals of player actions as integer counters in the private "achievements"
 * preferences, with one key per event method.
 */
package com.calrovan.project.util.achievements;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the player's achievements in preferences.
 */
public class AchievementsManager {
    private final SharedPreferences preferences;

    public AchievementsManager(Activity activity) {
        preferences = activity.getSharedPreferences("achievements", Context.MODE_PRIVATE);
    }

    public void onSkinCreated() {
        // Does the same read, add and apply as add, adding 1 to "skins_created".
        preferences.edit().putInt("skins_created", preferences.getInt("skins_created", 0) + 1).apply();
    }

    private void add(String key, int amount) {
        // A missing key counts from 0, so the first call with 5 stores 5; apply writes in the
        // background.
        preferences.edit().putInt(key, preferences.getInt(key, 0) + amount).apply();
    }

    public void onCoinsSpent(int coins) {
        // The amount is added as given, so a negative value lowers the total.
        add("coins_spent", coins);
    }

    public void onSkinDownloaded() {
        add("skins_downloaded", 1);
    }

    public void onStealerLaunched() {
        add("stealer_launched", 1);
    }
}
