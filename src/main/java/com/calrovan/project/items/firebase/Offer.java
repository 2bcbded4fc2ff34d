/*
 * Models a promoted app offer read from the Firebase database and turns it into a clickable card.
 * Fields are filled through the no-argument constructor or the full constructor and exposed by
 * getters. getView inflates a standalone card, and ViewHolder binds the same card inside a
 * RecyclerView. Both paths show the name, image and star count. Both attach one click listener to
 * the button and the card, which opens the Play Store for Play links and otherwise opens the
 * download URL through Helper.onVerificationUrl.
 */
package com.calrovan.project.items.firebase;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.items.json.Item;
import com.calrovan.project.util.AnalyticsManager;
import com.calrovan.project.util.ButtonColor;
import com.calrovan.project.util.Helper;
import com.calrovan.project.util.SimpleImageLoading;

import com.google.firebase.database.IgnoreExtraProperties;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Keys in the database record that have no matching property are ignored instead of failing the
 * mapping.
 */
@IgnoreExtraProperties
public class Offer extends Item {

    private String name;
    private String imageUrl;
    /**
     * Boxed so a missing database value stays null; getView and setHolder both leave the layout's
     * star count when it is null.
     */
    private Integer rating;
    private String downloadUrl;
    private Integer priority;
    private String category;

    /**
     * Empty constructor needed by the Firebase database mapping, which creates the object before
     * it fills the fields.
     */
    public Offer() {
    }

    public Offer(String name, String imageUrl, Integer rating, String downloadUrl,
                 int priority, String category) {
        this.name = name;
        this.imageUrl = imageUrl;
        this.rating = rating;
        this.downloadUrl = downloadUrl;
        this.priority = priority;
        this.category = category;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getRating() {
        return rating;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getCategory() { return category; }

    @Override
    public int getViewType() {
        return R.layout.card_type_offer;
    }

    public View getView(final Context context) {
        View view = null;
        TextView textViewTitle;
        ImageView imageViewItem;
        RatingBar ratingBar;
        ProgressBar progressBar;
        CardView cardView;
        Button button;

        View.OnClickListener listener = null;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout parameters are not applied until the
        // caller adds the view to a parent.
        view = inflater.inflate(R.layout.card_type_offer, null);

        textViewTitle = view.findViewById(R.id.textViewTitle);
        imageViewItem = view.findViewById(R.id.imageViewItem);
        ratingBar = view.findViewById(R.id.ratingBar);
        progressBar = view.findViewById(R.id.progressBar);
        cardView = view.findViewById(R.id.cardView);
        button = view.findViewById(R.id.button);

        // Each step sits in its own try, so one failing view or value doesn't stop the rest; here
        // a failing image call also skips the Show analytics event.
        try {
            ImageLoader.getInstance().displayImage(getImageUrl(), imageViewItem, SimpleImageLoading.getListener(progressBar));
            AnalyticsManager.sendEventAnalytics(context, "Offer", "Show", getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            textViewTitle.setText(getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A null rating fails on unboxing and is caught, which leaves the layout's default
            // star count.
            ratingBar.setNumStars(getRating());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsManager.sendEventAnalytics(context, "Offer", "Click", getName());
                    // Takes everything after the last '='. A URL ending in
                    // details?id=com.example.app yields com.example.app; with no '=', lastIndexOf
                    // gives -1, so the whole URL is kept.
                    String url = getDownloadUrl().substring(getDownloadUrl().lastIndexOf('=') + 1);
                    // Play links first try the market scheme, which opens the store app; when no
                    // activity handles that, the same id is opened as a web store page.
                    if (getDownloadUrl().contains("play.google.com")) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + url)));
                        }

                    } else {
                        // Other links are not opened as given but passed through
                        // Helper.onVerificationUrl first.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(Helper.onVerificationUrl(getDownloadUrl()))));
                    }
                }
            };
        } catch (Exception e) {
            listener = null;
            e.printStackTrace();
        }

        try {
            // The same listener serves the button and the whole card, so either tap opens the
            // offer; a null listener here just clears click handling.
            button.setOnClickListener(listener);
            ButtonColor.setBackgroundButton(button, ButtonColor.COLOR_BLUE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            cardView.setOnClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * RecyclerView holder variant of getView; unlike it, nothing here is wrapped in try, so a null
     * URL throws out of the click listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View v;
        public Offer mOffer;
        /**
         * The click listener reads these fields at click time, so a later setHolder call changes
         * what an existing listener opens.
         */
        public Context mContext;

        public ViewHolder(View view) {
            super(view);
            v = view;
        }

        /**
         * Binds the offer to a recycled card; unlike getView, it sends no analytics events.
         */
        public void setHolder(final Context context, final Offer offer) {

            this.mContext = context;
            this.mOffer = offer;

            TextView textViewTitle = v.findViewById(R.id.textViewTitle);
            textViewTitle.setText(offer.getName());

            ImageView imageViewItem = v.findViewById(R.id.imageViewItem);
            ProgressBar progressBar = v.findViewById(R.id.progressBar);
            ImageLoader.getInstance().displayImage(offer.getImageUrl(), imageViewItem, SimpleImageLoading.getListener(progressBar));

            RatingBar ratingBar = v.findViewById(R.id.ratingBar);
            // A null rating leaves the layout's default star count, as in getView.
            if (offer.getRating() != null) {
                ratingBar.setNumStars(offer.getRating());
            }

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same id extraction and Play-or-other choice as getView, but read from the
                    // holder's current offer.
                    String url = mOffer.getDownloadUrl().
                            substring(mOffer.getDownloadUrl().lastIndexOf('=') + 1);
                    if (mOffer.getDownloadUrl().contains("play.google.com")) {
                        try {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + url)));
                        } catch (ActivityNotFoundException e) {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + url)));
                        }
                    } else {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(Helper.onVerificationUrl(mOffer.getDownloadUrl()))));
                    }
                }
            };

            Button button = v.findViewById(R.id.button);
            button.setOnClickListener(listener);
            ButtonColor.setBackgroundButton(button, ButtonColor.COLOR_BLUE);

            CardView cardView = v.findViewById(R.id.cardView);
            cardView.setOnClickListener(listener);
        }
    }
}
