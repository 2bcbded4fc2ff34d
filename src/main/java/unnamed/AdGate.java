/*
 * Shows a rewarded-ad offer dialog through one shared instance. The message embeds the current
 * reward coin amount from AppPreferences, and the two buttons forward to the listener's onPositive
 * or onNegative.
 */
package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.calrovan.project.R;

/** Offers a rewarded ad (coins) before the user leaves a screen. */
public class AdGate {
    private static final AdGate INSTANCE = new AdGate();

    public interface AdGateListener {
        void onPositive();

        void onNeutral();

        void onNegative();
    }

    public static AdGate getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity, AdGateListener listener) {
        // The dialog stays cancelable by default, so closing it with back or an outside tap calls
        // no listener method.
        new AlertDialog.Builder(activity).setTitle(R.string.reward_offer)
                .setMessage(activity.getString(R.string.reward_offer_text, AppPreferences.getInstance().getRewardCoins()))
                .setPositiveButton(R.string.watch, (d, w) -> listener.onPositive())
                .setNegativeButton(R.string.no_thanks, (d, w) -> listener.onNegative())
                .show();
    }
}
