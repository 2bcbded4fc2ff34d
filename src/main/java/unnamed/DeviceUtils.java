package unnamed;

import android.preference.PreferenceManager;

import com.calrovan.project.App;
import com.calrovan.project.R;

public class DeviceUtils {
    /** The premium flag the billing code stores (billing/BillingManager and PurchaseManager). */
    public static boolean isPremium() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext())
                .getBoolean(App.getContext().getString(R.string.premium_pref), false);
    }
}
