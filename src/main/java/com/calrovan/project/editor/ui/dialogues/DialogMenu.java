/*
 * Shows the app menu as a MaterialDialog subclass whose custom layout holds three text entries.
 * create only prepares the builder; the click handlers are attached in onCreate, once the custom
 * view exists. Two entries open an external browser page or the store listing for this package and
 * then close the menu. The third closes the menu and opens a DialogMessage with the app name and
 * version.
 */
package com.calrovan.project.editor.ui.dialogues;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.editor.utils.ExternalApps;
import com.calrovan.project.editor.zlib.materialdialog.MaterialDialogBuilder;
import com.calrovan.project.editor.zlib.materialdialog.MaterialDialogTheme;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogMenu extends MaterialDialog {

    public DialogMenu(Builder builder) {
        super(builder);
    }

    public static DialogMenu create(Context context) {
        Builder builder = new MaterialDialogBuilder(context)
                .theme(MaterialDialogTheme.DEFAULT(context))
                .title(R.string.di_menu_title)
                .customView(R.layout.view_creator_dialog_menu, false)
                .positiveText(android.R.string.ok)
                .backgroundColorRes(R.color.white)
                .titleColorRes(R.color.colorTextDark);

        return new DialogMenu(builder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lookups are done here, not in create, because the custom view exists only once the
        // dialog is created; a layout missing any of these ids makes the setOnClickListener calls
        // below throw.
        TextView tvMoreFromUs = this.getCustomView().findViewById(R.id.tvMoreFromUs);
        TextView tvRateApp = this.getCustomView().findViewById(R.id.tvRateApp);
        TextView tvAboutUs = this.getCustomView().findViewById(R.id.tvAboutUs);

        tvMoreFromUs.setOnClickListener(v -> {
            ExternalApps.startBrowser(getContext(), "https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
            dismiss();
        });

        tvRateApp.setOnClickListener(v -> {
            ExternalApps.showAppInMarket(this.getContext(), this.getContext().getPackageName());
            dismiss();
        });

        tvAboutUs.setOnClickListener(v -> {
            // The menu is dismissed before the about box is built, so the two dialogs are never
            // open at once.
            dismiss();
            String version;
            try {
                PackageInfo info = null;
                try {
                    info = this.getContext().getPackageManager().getPackageInfo(this.getContext().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // If the package lookup fails, info stays null and the version becomes an empty
                // string; the outer catch gives the same empty result for any other exception.
                version = info != null ? info.versionName : "";
            } catch (Exception e) {
                e.printStackTrace();
                version = "";
            }
            // di_about_us_title is a format string that takes the version, and the body text
            // follows on a new line.
            DialogMessage.create(getContext(),
                    getContext().getString(R.string.app_name),
                    getContext().getString(R.string.di_about_us_title, version) + "\n" + getContext().getString(R.string.di_about_us_text),
                    android.R.string.ok)
                    .show();
        });
    }
}
