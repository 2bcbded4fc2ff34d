/*
 * Lets the user pick a texture for one instrument element taken from the launching intent, then
 * returns the element on save. onCreate reads the element and its list position, fills the label
 * and preview, and wires the skin button. A click fetches a JSON index from a cloud folder derived
 * from the name. loadFrames turns the index's count into numbered file names for a TextureChooser,
 * whose callback stores the pick on the element. Saving sends the element and position back in a
 * RESULT_OK intent, finishes, and then shows an interstitial.
 */
package com.calrovan.project.apps.addonscreator.activity.items;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.ads.abs.AbstractBanner;
import com.calrovan.project.ads.abs.AbstractInterstitial;
import com.calrovan.project.apps.addonscreator.activity.ActivityAddon;
import com.calrovan.project.apps.addonscreator.models.Instrument;

import org.json.JSONObject;

import unnamed.AddonRepository;
import com.calrovan.project.util.ButtonColor;
import unnamed.AddonCreatorBaseActivity;
import unnamed.CloudContentLoader;
import unnamed.TextureChooser;
import unnamed.ToastHelper;
import unnamed.ScreenHelper;

public class InstrumentActivity extends AddonCreatorBaseActivity implements TextureChooser.TextureSelectListener {

    public final  ViewHolder                           views     = new ViewHolder();
    public        AbstractBanner                       banner;
    public        Instrument                           element;
    public        int                                  position;

    /**
     * Builds baseName1.png through baseName{count}.png from the index; optInt gives 0 for a
     * missing or non-numeric count, so the chooser gets an empty list, and a negative count throws
     * NegativeArraySizeException. With baseName drum and count 3 the files are drum1.png,
     * drum2.png and drum3.png under fullPath.
     */
    private void loadFrames(String baseName, TextureChooser chooser, String fullPath, JSONObject root) {
        int frameCount = root.optInt("count");
        String[] frames = new String[frameCount];
        int i = 0;
        while (i < frameCount) {
            frames[i] = baseName + (i + 1) + ".png";
            i++;
        }
        chooser.setFiles(frames, fullPath);
        chooser.show(this);
    }

    private void onSetSkinClicked(View view) {
        TextureChooser chooser = new TextureChooser();
        chooser.setListener(this, 0);
        // The lowercased, underscored name is both folder and file stem, so "Steel Drum" gives
        // steel_drum and the index steel_drum/steel_drum.json.
        String fixedName = this.element.getName().toLowerCase().replace(" ", "_");
        String fullPath = "gs://addon-assets.example/mod-maker/custom/items/instrument/" + fixedName + "/";
        CloudContentLoader.requestJsonObject(this, fullPath + fixedName + ".json", (JSONObject json) -> loadFrames(fixedName, chooser, fullPath, json));
    }

    /**
     * The id is ignored; the path lives only on the element until a save hands it back.
     */
    @Override
    public void onImageSelected(int id, String path) {
        this.element.setTexture(path);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_item_block_edit);
        ScreenHelper.setup(this, true);
        this.element = getIntent().getParcelableExtra("Element");
        // Position falls back to 0 when absent and is echoed back unchanged in the save result.
        this.position = getIntent().getIntExtra("position", 0);
        this.views.skinImage = findViewById(R.id.skinImage);
        this.views.label = findViewById(R.id.textView);
        this.views.skinButton = findViewById(R.id.btnSetSkin);
        new AddonRepository(this);
        // The views are already looked up here, but a missing element ends the screen before any
        // is filled or wired.
        if (this.element == null) {
            ToastHelper.show(this, R.string.error);
            finish();
            return;
        }
        getSupportActionBar().setTitle(this.element.getName());
        this.banner = AbstractBanner.getInstance(this);
        this.banner.onCreate();
        AbstractInterstitial.getInstance().onLoadAd(this);
        CloudContentLoader.loadImageInto(this, this.element.getTexture(), this.views.skinImage);
        this.views.label.setText(this.element.getName());
        this.views.skinButton.setOnClickListener(view -> onSetSkinClicked(view));
        ButtonColor.setBackgroundButton(this.views.skinButton, ButtonColor.COLOR_BLUE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_item, menu);
        return true;
    }

    /**
     * Home goes through onBackPressed without setting a result and then still reaches super; only
     * itemSave returns true after building a result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuId = menuItem.getItemId();
        if (menuId != android.R.id.home) {
            if (menuId == R.id.itemSave) {
                Intent intent = new Intent(this, ActivityAddon.class);
                intent.putExtra("Element", this.element);
                intent.putExtra("position", this.position);
                setResult(RESULT_OK, intent);
                finish();
                // Posting to the main looper runs the ad call on a later loop pass, after this
                // handler returns and finish() has been requested.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AbstractInterstitial.getInstance().onShowAd(InstrumentActivity.this);
                    }
                }, 0);
                return true;
            }
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public static class ViewHolder {
        public TextView  label;
        public ImageView skinImage;
        public Button    skinButton;
    }
}
