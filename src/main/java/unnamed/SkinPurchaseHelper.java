package unnamed;

import android.content.SharedPreferences;

import com.calrovan.project.App;

/**
 * The coin wallet and the items unlocked with coins, kept in preferences.
 */
public class SkinPurchaseHelper {
    /** Coin packs sold by the store, smallest first. */
    public static final int[] PACKS = {100, 500, 2000, 6000, 20000, 50000};

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("coins", 0);
    }

    public static int getCoins() {
        return prefs().getInt("coins", 0);
    }

    public static void addCoins(int coins) {
        prefs().edit().putInt("coins", getCoins() + coins).apply();
    }

    public static boolean isUnlocked(String key) {
        return prefs().getBoolean("unlocked_" + key, false);
    }

    public static void setUnlocked(String key) {
        prefs().edit().putBoolean("unlocked_" + key, true).apply();
    }

    /** Unlocks the item when the coins cover its price, spending them; false when they don't. */
    public static boolean unlock(BuildSettings item) {
        if (getCoins() < item.getPrice()) return false;
        prefs().edit().putInt("coins", getCoins() - item.getPrice()).apply();
        setUnlocked(item.getKey());
        return true;
    }

    /** The smallest coin pack that covers the price. */
    public static String getSkuForCoins(int price) {
        for (int pack : PACKS) if (pack >= price) return pack + "_coins";
        return PACKS[PACKS.length - 1] + "_coins";
    }
}
