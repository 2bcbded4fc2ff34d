/*
 * A menu card built from a JSON record whose title and fragment link name string resources, which
 * the constructor resolves once. The ViewHolder shows the title and preview image. On click, it
 * asks the fragment in the host activity's container to open the stored link. getJsonObject writes
 * back the resolved values, not the resource names.
 */
package com.calrovan.project.items.json;

import android.content.Context;
import android.content.res.Resources;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.activity.ActivityAppParrent;
import com.calrovan.project.fragment.FragmentAbstract;
import com.calrovan.project.util.SimpleImageLoading;
import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;

public class Menu extends Item {

    private static final String TAG = "ElementMenu";

    private String textTitle;
    private String linkPreviewImage;
    private String linkFragment;

    public Menu(Context context, JSONObject jsonObject) {
        super();
        try {
            Resources resources = context.getResources();
            // menu_text_title holds a resource name. When none matches, getIdentifier returns 0
            // and getString throws, so the title falls back to an empty string and the error is
            // reported.
            this.textTitle = context.getString(resources.getIdentifier(jsonObject.optString("menu_text_title"),
                    "string", context.getPackageName()));
        } catch (Exception e) {
            this.textTitle = "";
            FirebaseCrash.report(e);
        }
        try {
            this.linkPreviewImage = jsonObject.optString("menu_link_preview_image");
        } catch (Exception e) {
            this.linkPreviewImage = "";
            FirebaseCrash.report(e);
        }

        // Links that contain '#' are kept verbatim; a missing key gives an empty optString and so
        // takes the else branch.
        if (jsonObject.optString("menu_link_fragment").contains("#")) {
            this.linkFragment = jsonObject.optString("menu_link_fragment");
        } else {
            // isNull is true for a missing key or JSON null, which gives an empty link. Any other
            // value is looked up as a string resource name; an unknown name throws out of the
            // constructor, because this lookup has no try.
            if (!jsonObject.isNull("menu_link_fragment")) {
                Resources resources = context.getResources();
                this.linkFragment = context.getString(resources.getIdentifier(jsonObject.optString("menu_link_fragment"),
                        "string", context.getPackageName()));
            } else {
                this.linkFragment = "";
            }
        }
    }

    @Override
    public JSONObject getJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("menu_text_title", getTextTitle());
            obj.put("menu_link_preview_image", getLinkPreviewImage());
            obj.put("menu_link_fragment", getLinkFragment());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public String getLinkPreviewImage() {
        return linkPreviewImage;
    }

    public String getLinkFragment() {
        return linkFragment;
    }

    @Override
    public int getViewType() {
        return R.layout.card_type_menu;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View v;

        public ViewHolder(View view) {
            super(view);
            this.v = view;
        }

        public void setHolder(final Context context, final Menu menu) {

            try {
                TextView textViewTitle = v.findViewById(R.id.textViewTitle);
                textViewTitle.setText(menu.getTextTitle());
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }

            View.OnClickListener listener = null;

            try {
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click needs the context to be an ActivityAppParrent whose container
                        // holds a FragmentAbstract; otherwise the casts or the fragment call fail
                        // inside onClick.
                        ActivityAppParrent activityAppParrent = (ActivityAppParrent) context;
                        FragmentAbstract fragment = (FragmentAbstract) activityAppParrent.
                                getSupportFragmentManager().findFragmentById(R.id.container);
                        fragment.openFragment(menu.getLinkFragment());
                    }
                };
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }

            try {
                CardView cardView = v.findViewById(R.id.cardView);
                // If the listener could not be built, null is set here and the card gets no click
                // handler.
                cardView.setOnClickListener(listener);
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }

            try {
                ImageView imageView = v.findViewById(R.id.imageViewItem);
                ProgressBar progressBar = v.findViewById(R.id.progressBar);
                ImageLoader.getInstance().displayImage(menu.getLinkPreviewImage(), imageView, SimpleImageLoading.getListener(progressBar));
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }
        }
    }
}
