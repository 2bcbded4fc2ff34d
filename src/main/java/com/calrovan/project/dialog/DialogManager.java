/*
 * Shows themed message dialogs built from DialogBuilder and ties each way out of them to an
 * interstitial. Whichever way the user leaves, a new AdsInterstitial is made for the stored
 * context and onLoadAndShowAd is called on it. The one-button variant catches failures and reports
 * them to FirebaseCrash. The two-button variant also takes an InterfaceListener, which it passes
 * on only when the user confirms.
 */
package com.calrovan.project.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.calrovan.project.R;
import com.calrovan.project.ads.AdsInterstitial;
import com.calrovan.project.interfaces.InterfaceListener;
import com.google.firebase.crash.FirebaseCrash;

public class DialogManager {

    public static final String TAG = "DialogManager";
    private Context context;

    public DialogManager(Context context) {
        this.context = context;
    }

    /**
     * title and message are string resource ids. Pressing OK and cancelling (allowed by
     * setCancelable(true)) both end in the same ad call, so the ad follows either way the dialog
     * closes.
     */
    public void onDialogOneAnswer(int title, int message) {
        try {
            new DialogBuilder(context).getBuilder()
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new AdsInterstitial(context).onLoadAndShowAd();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    new AdsInterstitial(context).onLoadAndShowAd();
                                }
                            }
                    )
                    .create().show();
        } catch (Exception excecption) {
            FirebaseCrash.report(excecption);
        }
    }

    /**
     * Only the positive button passes mListener into the ad call. The Cancel button and cancelling
     * the dialog call the overload with no listener, so mListener is not handed on along those
     * paths.
     */
    public void onDialogTwoAnswer(int title, int message, final InterfaceListener mListener) {
        new DialogBuilder(context).getBuilder()
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new AdsInterstitial(context).onLoadAndShowAd(mListener);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        new AdsInterstitial(context).onLoadAndShowAd();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                new AdsInterstitial(context).onLoadAndShowAd();
                            }
                        }
                )
                .create().show();
    }
}
