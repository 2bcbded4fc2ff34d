package unnamed;

/** What a screen shows around a purchase. */
public class BillingDialogs {
    public interface BillingDialogListener {
        void showInterstitial(boolean show);

        void showProgressDialog();

        void hideProgressDialog();
    }
}
