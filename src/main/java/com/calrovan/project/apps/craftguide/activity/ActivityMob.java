/*
 * Builds a detail screen for one mob, chosen by the "name" extra of the launching intent, from
 * data that the shared data manager loads. onCreate finds the mob in the loaded list and fills a
 * vertical container with rows in a fixed order: health, a native ad block, description, spawn
 * rules, experience, optional damage, then one tappable row per drop. The two row helpers append
 * to recipesContainer, so they depend on it being assigned first. The options menu shares the mob,
 * and the pause and resume callbacks are passed on to IronSource.
 */
package com.calrovan.project.apps.craftguide.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.ads.abs.AbstractNative;
import com.calrovan.project.ads.admob.AdMobManager;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;

import org.json.JSONException;

import unnamed.Analytics;
import unnamed.CraftDataManager;
import unnamed.NameHelper;
import unnamed.EventLogger2;
import unnamed.Mob;
import unnamed.AssetImageLoader;
import unnamed.BaseCraftActivity;
import unnamed.ShareHelper;
import unnamed.ToastHelper;

public class ActivityMob extends BaseCraftActivity {

    /**
     * Set from the position in the loaded mob list that matches the intent's name. The share menu
     * reads it later.
     */
    public Mob mob;
    public String mobName;
    public int mobIndex;
    public TextView title;
    public TextView subtitle;
    public ImageView icon;
    public LinearLayout recipesContainer;
    public LinearLayout adsContainer;

    @Override
    public void onCreate(Bundle bundle) {
        Log.d(this.getClass().getSimpleName(), "onCreate");
        Analytics.getInstance().logEvent(this, "CraftScreen", "Mob");
        super.onCreate(bundle);
        setContentView(R.layout.activity_craft_item);
        setScreenTitle(getString(R.string.mob));
        // Inflated without being attached so the banner can be placed after the health bar rather
        // than at the top of the section.
        View nativeBanner = getLayoutInflater().inflate(R.layout.layout_native_ads, findViewById(R.id.recipesSection), false);
        adsContainer = nativeBanner.findViewById(R.id.adsSection);
        // Native ad block from AdMob when enabled, otherwise from the fallback network
        (AdMobManager.getInstance().isAdMobEnabled()
                ? AbstractNative.getInstance("ca-app-pub-0000000000000000/0000000000", this)
                : AbstractNative.getInstance("R-M-0000000-0")).addNativeAdvanceView(adsContainer);
        // init runs before any getter, and the getters below are inside the try block because they
        // can throw JSONException.
        dataManager = CraftDataManager.getInstance();
        dataManager.init(this);
        try {
            mobs = dataManager.getMobs(this);
            allItems = dataManager.getItems(this);
            mobName = getIntent().getStringExtra("name");
            // The index must point into mobs, because get on the next line uses it directly.
            mobIndex = findMobIndex(mobName);
            mob = mobs.get(mobIndex);
            title = findViewById(R.id.title);
            subtitle = findViewById(R.id.subtitle);
            icon = findViewById(R.id.icon);
            recipesContainer = findViewById(R.id.recipesSection);

            // A non-empty name key goes through the localization helper, with the raw name as the
            // second argument. Otherwise the raw name is shown as is.
            if (mob.getNameKey() != null && !mob.getNameKey().isEmpty()) {
                title.setText(NameHelper.getLocalizedName(this, mob.getNameKey(), mob.getName()));
            } else {
                title.setText(mob.getName());
            }
            subtitle.setText(mob.getCategory());
            AssetImageLoader.loadImage(this, mob.getImagePath(), icon);

            // A null description gives a heading-only row, and the health bar below sits under
            // this heading.
            addDescriptionRow(getResources().getString(R.string.health), null);
            addHealthBar((int) mob.getHealth());
            recipesContainer.addView(nativeBanner);
            addDescriptionRow(getResources().getString(R.string.description), mob.getDescription());
            addDescriptionRow(getResources().getString(R.string.spawn_requirements), mob.getSpawnRequirements());
            addDescriptionRow(getResources().getString(R.string.experience), mob.getExperience());
            // The strength row only appears when the hard damage is positive. It lists the easy,
            // normal and hard values on three lines.
            if (mob.getHardDamage() > 0) {
                addDescriptionRow(getResources().getString(R.string.strength), getResources().getString(R.string.easy) + ": " + mob.getEasyDamage() + "\n" + getResources().getString(R.string.normal) + ": " + mob.getNormalDamage() + "\n" + getResources().getString(R.string.hard) + ": " + mob.getHardDamage());
            }
            if (mob.getDrops().isEmpty()) {
                addDescriptionRow(getResources().getString(R.string.drops), getResources().getString(R.string.none));
            } else {
                // An empty string hides the description text, so this heading comes before the
                // drop rows added below.
                addDescriptionRow(getResources().getString(R.string.drops), "");
                ArrayList<String> list = mob.getDrops();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        View view = getLayoutInflater().inflate(R.layout.view_craft_required_item, recipesContainer, false);
                        // Colons are removed before normalizing, so the icon file name has no
                        // colon in it.
                        AssetImageLoader.loadImage(this, "/craft-guide/items/" +
                                normalizeName(list.get(i).replace(":", "")) + ".png",
                                view.findViewById(R.id.icon));
                        ((TextView) view.findViewById(R.id.title)).setText(NameHelper.findName(list.get(i), allItems));
                        ((TextView) view.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + findItemIndex(normalizeName(list.get(i))) + ")");
                        // Copied into a local so the click lambda captures a fixed value for this
                        // row.
                        String name = list.get(i);
                        // Only drops that resolve to a known item (index other than -1) open on
                        // tap. Unresolved drops keep no listener, and their "tap to open" subtitle
                        // is replaced.
                        if (findItemIndex(normalizeName(name)) != -1)
                            view.setOnClickListener(view1 -> openRequiredItem(name, view1));
                        else
                            ((TextView) view.findViewById(R.id.subtitle)).setText(R.string.not_craft_item);
                        recipesContainer.addView(view);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastHelper.show(this, R.string.error);
            finish();
        }
        findViewById(R.id.textViewLoading).setVisibility(View.GONE);
    }

    private void openRequiredItem(String name, View view) {
        openItem(normalizeName(name));
    }

    /**
     * Adds a row of heading plus text to recipesContainer. Null or empty text hides the text view.
     * Each newline is doubled for spacing, so "Easy: 2\nNormal: 3" becomes two lines with a blank
     * line between them.
     */
    public void addDescriptionRow(String title, String description) {
        View view = getLayoutInflater().inflate(R.layout.view_craft_description, recipesContainer, false);
        ((TextView) view.findViewById(R.id.descriptionTitle)).setText(title);
        if (description != null && !description.isEmpty()) {
            ((TextView) view.findViewById(R.id.description)).setText(description.replace("\n", "\n\n"));
        } else {
            view.findViewById(R.id.description).setVisibility(View.GONE);
        }
        recipesContainer.addView(view);
    }

    /**
     * Shows one star per health point, all filled: health 10 gives 10 full stars. The int cast at
     * the call site drops any fraction. Zero hides the bar and leaves an empty row.
     */
    public void addHealthBar(int health) {
        View view = getLayoutInflater().inflate(R.layout.view_craft_health_bar, recipesContainer, false);
        if (health != 0) {
            ((RatingBar) view.findViewById(R.id.ratingBar)).setNumStars(health);
            ((RatingBar) view.findViewById(R.id.ratingBar)).setRating(health);
        } else {
            view.findViewById(R.id.ratingBar).setVisibility(View.GONE);
        }
        recipesContainer.addView(view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.craft_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logs the share event, then sends the localized share text built with the raw mob name.
        // The method still returns the super result, so other menu items are handled as usual.
        if (item.getItemId() == R.id.shareMenuItem) {
            EventLogger2.logShare(this, "Craft Mob", mob.getName());
            ShareHelper.shareText(
                    this,
                    getString(R.string.share_with_mob, mob.getName())
            );
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the IronSource SDK about each pause and resume of this activity.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
