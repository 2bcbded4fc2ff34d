/*
 * Edits one element of the "different" kind and lets the user choose its texture from a cloud
 * folder named after the element. The element goes back with its list position as the activity
 * result. The skin button requests a JSON listing, its callback fills a TextureChooser with
 * numbered names, and the pick is stored in onImageSelected. Saving returns the element and
 * position, queues an interstitial ad and finishes the screen.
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
import com.calrovan.project.apps.addonscreator.models.Different;

import org.json.JSONObject;

import unnamed.TextureChooser;
import unnamed.CloudContentLoader;
import unnamed.ToastHelper;
import com.calrovan.project.util.ButtonColor;
import unnamed.AddonCreatorBaseActivity;
import unnamed.ScreenHelper;
import unnamed.AddonRepository;

public class DifferentActivity extends AddonCreatorBaseActivity implements TextureChooser.TextureSelectListener {

    public static class Views {

        public TextView nameText;
        public ImageView skinImage;
        public Button skinButton;
    }

    public final Views views = new Views();
    /**
     * Read from the "Element" extra; a null value ends onCreate early, before the click handler
     * that dereferences it is attached.
     */
    public Different different;
    public int position;
    public AbstractBanner banner;

    /**
     * Makes count names from the type prefix; for example, type "red_gem" with count 3 gives
     * red_gem1.png to red_gem3.png. A missing count gives an empty list.
     */
    private void setIconFiles(String type, TextureChooser textureChooser, String folder, JSONObject json) {
        int count = json.optInt("count");
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = type + (i + 1) + ".png";
        }
        textureChooser.setFiles(names, folder);
        textureChooser.show(this);
    }

    private void onSkinClick(View view) {
        TextureChooser textureChooser = new TextureChooser();
        textureChooser.setListener(this, 0);
        final String type;
        // The name is lowercased and spaces become underscores, and that value names both the
        // folder and its JSON file: "Red Gem" reads .../different/red_gem/red_gem.json.
        type = different.getName().toLowerCase().replace(" ", "_");
        String url = "gs://storage-bucket.example/mod-maker/custom/items/different/" + type + "/";
        CloudContentLoader.requestJsonObject(
                this,
                url + type + ".json",
                data -> setIconFiles(type, textureChooser, url, data)
        );

    }

    @Override
    public void onImageSelected(int id, String imageString) {
        // Only one slot (tag 0) exists, so the id is ignored.
        different.setTexture(imageString);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the block edit layout, so the skinImage, textView and btnSetSkin ids looked up
        // below must exist in it.
        setContentView(R.layout.activity_item_block_edit);
        ScreenHelper.setup(this, true);
        different = getIntent().getParcelableExtra("Element");
        position = getIntent().getIntExtra("position", 0);
        views.skinImage = findViewById(R.id.skinImage);
        views.nameText = findViewById(R.id.textView);
        views.skinButton = findViewById(R.id.btnSetSkin);
        new AddonRepository(this);
        if (different == null) {
            ToastHelper.show(this, R.string.error);
            finish();
            return;
        }
        getSupportActionBar().setTitle(different.getName());
        banner = AbstractBanner.getInstance(this);
        banner.onCreate();
        AbstractInterstitial.getInstance().onLoadAd(this);
        CloudContentLoader.loadImageInto(DifferentActivity.this, different.getImage(), views.skinImage);
        views.nameText.setText(different.getName());
        views.skinButton.setOnClickListener(this::onSkinClick);
        ButtonColor.setBackgroundButton(views.skinButton, ButtonColor.COLOR_BLUE);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.edit_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.itemSave:
                Intent intent = new Intent(this, ActivityAddon.class);
                intent.putExtra("Element", different);
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                // Here the ad is posted before finish is called, but the runnable still waits in
                // the main queue until this method returns, so the ad shows after finish has been
                // requested, as on the other screens.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AbstractInterstitial.getInstance().onShowAd(DifferentActivity.this);
                    }
                }, 0);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
