/*
 * Shows the detail screen for one catalogue item and serves as the base that the map, mod and
 * server screens extend. Each subclass parses its item from the JSON_OBJECT intent extra and calls
 * onCreateContentActivity. That method sets the layout and then wires each part in turn: the
 * expandable description, the image pager with auto-scroll, the favourite toggle, sharing, the
 * download button, native ads for non-premium users, and up to three offer cards. The download
 * button passes through a permission check into onPermissionSuccessResult, which each subclass
 * overrides to do its own install step. A running download kept in asyncTask is cancelled in
 * onPause, and onDestroy stops the slideshow timer.
 */
package com.calrovan.project.activity.content;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovan.project.R;
import com.calrovan.project.activity.ActivityAppParrent;
import com.calrovan.project.activity.ActivityOfferWall;
import com.calrovan.project.adapter.ImageViewPagerAdapter;
import com.calrovan.project.billing.BillingManager;
import com.calrovan.project.dialog.DialogManager;
import com.calrovan.project.items.json.Item;
import com.calrovan.project.items.json.NativeAds;
import com.calrovan.project.util.ButtonColor;
import com.calrovan.project.util.Helper;
import com.calrovan.project.util.NetworkManager;
import com.calrovan.project.util.ShareManager;
import com.google.firebase.crash.FirebaseCrash;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Fields are public so subclasses and anonymous listeners share the same view references;
 * progressBar, textView, imageView and relativeLayout are filled in by the map and mod subclasses,
 * not here.
 */
public class ActivityContent extends ActivityAppParrent {
    
    /*Переменные*/
    public static final int LAYOUT = R.layout.activity_content;
    /**
     * Serves both as the key of the intent extra carrying the item's JSON and as the
     * shared-element transition name given to the image pager.
     */
    public static final String JSON_OBJECT = "JSON_OBJECT";
    /**
     * Upper bound on the number of offer cards setOffers adds.
     */
    private static final int COUNT_RELATED_OFFERS = 3;
    public Button buttonDownload;
    public ImageView imageView;
    public ImageView imageDescription;
    public TextView textView;
    public ProgressBar progressBar;
    public RelativeLayout relativeLayout;
    private Context context;
    /**
     * Mirrors which favourite icon is shown; the click listener keeps the two in step.
     */
    public boolean isFavorite = false;
    /**
     * Tracks whether the long description is visible; it starts false, so the first tap shows the
     * text.
     */
    public boolean isExpand = false;
    public AsyncTask<String, String, Boolean> asyncTask;
    public TextView textViewDescriptionLong;
    public DialogManager dialogManager;
    public ViewPager viewPager;
    public List<String> listImage;
    /**
     * Next page index for auto-scroll; it reaches listImage.size() before wrapping back to 0.
     */
    public int currentPage = 0;
    public Handler handler;
    public Runnable update;
    public Timer timer;
    private Item item;
    private JSONObject jsonObject;

    /*Загрузка*/
    public void onCreateContentActivity(Context context, Item item) {

        // Stored first because the setup helpers called below read context, item and jsonObject.
        this.context = context;
        this.item = item;
        this.jsonObject = item.getJsonObject();

        initHideStatusBar();
        initializeImageLoader();

        // The layout must be set before any findViewById below, which is also why subclasses look
        // up their progress views only after this method returns.
        setContentView(R.layout.activity_content);
        // Tags the pager for the shared-element transition that finishAfterTransition reverses in
        // onBackPressed.
        ViewCompat.setTransitionName(findViewById(R.id.viewPager), JSON_OBJECT);

        initBilling();
        initToolbar(true);
        initColorTheme();
        setImageDescription();
        setContentDescriptionLong();
        setTitle(item.getName());
        setImageView();
        setImageViewFavorite();
        setImageViewShare();
        setButtonDownload();
        setNativeAds();
        setOffers();
        // Created after the views are wired; it is only used later from click handlers and
        // download callbacks.
        dialogManager = new DialogManager(this);
        NetworkManager.onNetworkCondition(this);

    }

    /*Предложения*/
    public void setOffers(){
        int countCardOffers = 0;
        LinearLayout linearlayoutOfferWall = findViewById(R.id.linearlayoutOfferWall);

        // Walks the shared offer list in order, skips apps already installed on the device, and
        // stops once three cards have been added.
        for (int i = 0; i< ActivityOfferWall.offerItemList.size(); i++){

            String downloadUrl = ActivityOfferWall.offerItemList.get(i).getDownloadUrl();
            // The package name is whatever follows the last '='; for
            // '...details?id=com.example.app' it is 'com.example.app', and with no '=' lastIndexOf
            // returns -1, so the whole URL is used.
            int equalsSignIndex = downloadUrl.lastIndexOf('=');
            String packageName = downloadUrl.substring(equalsSignIndex + 1);
            if (!Helper.checkAppInDevice(context, packageName)){
                linearlayoutOfferWall.addView(ActivityOfferWall.offerItemList.get(i).getView(context));
                countCardOffers++;

                if (countCardOffers >= COUNT_RELATED_OFFERS){
                    break;
                }
            }

        }
    }

    /*Возврат в предыдущую активити*/
    @Override
    public void onBackPressed() {
        try {
            // On Lollipop and above, finishAfterTransition plays the shared-element exit; older
            // versions simply finish. Any exception is reported instead of crashing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) finishAfterTransition();
            else finish();
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

    /*Остановка обработки*/
    @Override
    protected void onPause() {
        super.onPause();
        // Only a running task is cancelled, with interruption allowed, so a download does not keep
        // going after the screen leaves the foreground.
        if (asyncTask != null && asyncTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            if (!asyncTask.isCancelled()) {
                asyncTask.cancel(true);
            }
        }
    }

    /*Остановка автопрокрутки*/
    @Override
    protected void onDestroy() {
        // timer exists only when the item has more than one image; cancelling it stops further
        // posts to the handler once the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /*Установка изображений*/
    public void setImageView() {
        viewPager = findViewById(R.id.viewPager);
        listImage = new ArrayList<>();
        // Image_link holds comma-separated URLs with all whitespace stripped first, so 'a.png,
        // b.png' becomes ['a.png', 'b.png'].
        String[] splitImageArray = item.getImage_link().replaceAll("\\s+", "").split(",");
        Collections.addAll(listImage, splitImageArray);


        ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(this, listImage);
        viewPager.setAdapter(adapter);

        // Auto-scroll starts only with two or more images.
        if (listImage.size() > 1){

            try {
                handler = new Handler();
                update = new Runnable() {
                    public void run() {
                        // Trace with three images: the first three ticks show pages 0, 1 and 2 and
                        // leave currentPage at 3; the fourth tick resets it, shows page 0 and
                        // leaves currentPage at 1.
                        if (currentPage == listImage.size()) {
                            currentPage = 0;
                            viewPager.setCurrentItem(0, true);
                        }
                        viewPager.setCurrentItem(currentPage++, true);
                    }
                };

                // This will create a new Thread; onDestroy cancels it
                timer = new Timer();
                // The TimerTask runs off the main thread, so each tick posts update to the handler
                // created on the calling thread, which moves the pager; the first tick comes after
                // 2 s, then one every 2 s.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(update);
                    }
                }, 2000, 2000);
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }

        }

    }


    /*Избранное*/
    public void setImageViewFavorite(){
        final ImageView imageViewFavorite = findViewById(R.id.imageViewFavorite);

        // Favourite state is detected by a substring match of this item's JSON text inside the
        // string form of the stored favourites.
        if (getFavoriteOnPreference(this).toString().contains(jsonObject.toString())){
            isFavorite = true;
            imageViewFavorite.setBackgroundResource(R.drawable.ic_favorite_true);
        } else {
            isFavorite = false;
            imageViewFavorite.setBackgroundResource(R.drawable.ic_favorite_false);
        }

        imageViewFavorite.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Each click flips the icon, updates the stored favourites, shows a toast and
                // inverts isFavorite, so the flag and the icon stay consistent.
                if (!isFavorite) {

                    imageViewFavorite.setBackgroundResource(R.drawable.ic_favorite_true);
                    addFavoriteToPreference(context, jsonObject);
                    Log.d("ActivityAppParrent", "Favorite: Preference" +getFavoriteOnPreference(context));
                    Toast.makeText(context, R.string.added_to_favorite, Toast.LENGTH_SHORT).show();

                    isFavorite = true;

                } else if (isFavorite) {

                    imageViewFavorite.setBackgroundResource(R.drawable.ic_favorite_false);
                    deleteFavoriteToPreference(context, jsonObject);
                    Log.d("ActivityAppParrent", "Favorite: Preference" +getFavoriteOnPreference(context));
                    Toast.makeText(context, R.string.removed_from_favorite, Toast.LENGTH_SHORT).show();


                    isFavorite = false;

                }
            }
        });

    }

    /*Поделиться*/
    public void setImageViewShare() {
        ImageView imageViewShare = findViewById(R.id.imageViewShare);

        imageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share text names the item and links to this app's store page, built from its
                // own package name; the image link string is passed as the task's argument.
                new ShareManager.ShareTask(context, item.getName()
                        + "\nDownload it in the app "
                        + "\nhttps://play.google.com/store/apps/details?id="
                        + getPackageName()).execute(item.getImage_link());
            }
        });
    }

    /*Описание*/
    public void setContentDescriptionLong() {

        textViewDescriptionLong = findViewById(R.id.textViewDescriptionLong);
        // Joins the name, the version in brackets and the description, separated by blank lines,
        // then passes the result through Helper.onVerificationString; ActivityServer replaces this
        // text.
        textViewDescriptionLong.setText(Helper.onVerificationString(item.getName() + "\n\n["+ item.getVersion() +"]" +"\n\n" + item.getDescription()));

    }

    /*Размер описания*/
    public void setImageDescription() {

        imageDescription = findViewById(R.id.imageViewDescription);
        imageDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the long description between VISIBLE and GONE on each tap.
                if (!isExpand){
                    textViewDescriptionLong.setVisibility(View.VISIBLE);
                    isExpand = true;
                } else {
                    textViewDescriptionLong.setVisibility(View.GONE);
                    isExpand = false;
                }
            }
        });

    }

    /*Кнопка скачать*/
    public void setButtonDownload() {
        buttonDownload = findViewById(R.id.buttonView);
        ButtonColor.setBackgroundButton(buttonDownload, ButtonColor.COLOR_BLUE);
        // context is the activity that the subclass passed in, which is what makes the cast hold.
        buttonDownload.setOnClickListener(getOnClickListener((Activity)context));
    }

    /*Кнопка open*/
    public void setButtonDownloadToMinecraftOpen(){

        // Used after a successful install step; it replaces the download listener, so the red
        // button now opens the game package named by R.string.minecraft_pe.
        buttonDownload.setText(R.string.open_minecraft);
        ButtonColor.setBackgroundButton(buttonDownload, ButtonColor.COLOR_RED);
        buttonDownload.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Helper.openApp(context, getString(R.string.minecraft_pe));
            }
        });
    }

    /*Реклама в теле*/
    public void setNativeAds(){

        // The native ad card is added only for non-premium users; inflation or binding errors are
        // reported, and the screen continues without the card.
        if (!BillingManager.getPremiumPreference(context)) {

            try {
                View viewCardView = getLayoutInflater().inflate(R.layout.card_type_native_ads, null, false);
                NativeAds.ViewHolder holder = new NativeAds.ViewHolder(viewCardView);
                holder.setHolder(this, new NativeAds());

                LinearLayout inflaterLayoutNativeAds = findViewById(R.id.inflaterLayoutNativeAds);
                inflaterLayoutNativeAds.addView(viewCardView);
            } catch (Exception e){
                FirebaseCrash.report(e);
            }

        }

    }

    /*Метод верификации разрешения*/
    public View.OnClickListener getOnClickListener(final Activity activity) {
        return new View.OnClickListener() {
            @Override public void onClick(View v) {

                // On newer SDKs the install step runs only when shouldAskPermission returns true;
                // on older ones it runs directly. Subclasses supply onPermissionSuccessResult.
                if (onSdkMoreThanLollipopMR1()) {

                    if (shouldAskPermission(activity)) {
                        onPermissionSuccessResult();
                    }
                } else {
                    onPermissionSuccessResult();
                }
            }
        };

    }

}
