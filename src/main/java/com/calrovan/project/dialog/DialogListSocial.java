/*
 * Shows a titled, cancellable list dialog of three social links as soon as the class is
 * constructed. Picking a row opens ActivityWebView for that row's address. The constructor fills
 * an ArrayAdapter whose rows get black text, then builds the dialog with the same version check
 * DialogBuilder uses. Any exception from building or showing the dialog goes to FirebaseCrash
 * instead of the caller.
 */
package com.calrovan.project.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.activity.ActivityWebView;
import com.google.firebase.crash.FirebaseCrash;

import androidx.appcompat.app.AlertDialog;

public class DialogListSocial {

    public DialogListSocial(final Context context) {
        // Reuses the platform simple_list_item_1 row. After the superclass has bound the string,
        // only the colour of its text1 view is changed.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);
                tv.setTextColor(Color.BLACK);
                return view;
            }
        };
        // The order of these adds fixes the positions the click switch uses below, so index 0, 1
        // and 2 must stay matched with their URL cases.
        adapter.add(context.getString(R.string.facebook));
        adapter.add(context.getString(R.string.vkontakte));
        adapter.add(context.getString(R.string.google_plus));
        try {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
            } else {
                builder = new AlertDialog.Builder(context);
            }
            builder
                    .setTitle(R.string.social)
                    .setCancelable(true)
                    .setAdapter(adapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String url = null;
                            // which is the position of the clicked row. With exactly three rows
                            // added it is always 0 to 2, so url is set before it goes into the
                            // intent.
                            switch (which) {
                                case 0:
                                    url = "https://www.facebook.com/examplestudio/";
                                    break;
                                case 1:
                                    url = "https://vk.com/examplestudio";
                                    break;
                                case 2:
                                    url = "https://plus.google.com/u/0/communities/000000000000000000000";
                                    break;
                            }
                            Intent intent = new Intent(context, ActivityWebView.class);
                            // Sends the address as the extra EXTRA and a true EXTERNAL flag on an
                            // explicit intent for ActivityWebView.
                            intent.putExtra("EXTRA", url);
                            intent.putExtra("EXTERNAL", true);
                            context.startActivity(intent);
                        }
                    });
            builder.create().show();
        } catch (Exception exception) {
            FirebaseCrash.report(exception);
        }
    }
}
