/*
 * Stand-in for the app's remote settings (a remote-config service is not reachable here):
 * every value is its default.
 */
package unnamed;

public class AppPreferences {
    private static final AppPreferences INSTANCE = new AppPreferences();

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    public boolean contains(String key) {
        return false;
    }

    public String getString(String key) {
        return null;
    }

    public boolean hasCustomRemoveAdsSku() {
        return false;
    }

    public String getRemoveAdsSku() {
        return "removeads";
    }

    public boolean isRewardedOnBackEnabled() {
        return true;
    }

    public int getRewardCoins() {
        return 50;
    }

    public boolean isFreeSaveEnabled() {
        return false;
    }

    public boolean isSubscriptionEnabled() {
        return false;
    }

    public String getSubscriptionSku() {
        return "subscription_special";
    }

    public String getOfferSku() {
        return "offer_special";
    }

    public boolean useSpecialSubscription() {
        return false;
    }
}
