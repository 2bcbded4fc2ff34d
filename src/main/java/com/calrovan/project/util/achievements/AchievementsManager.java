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
        preferences.edit().putInt("skins_created", preferences.getInt("skins_created", 0) + 1).apply();
    }
}
