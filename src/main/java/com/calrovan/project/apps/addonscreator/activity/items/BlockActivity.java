/*
 * Edits one block element from the launching intent and lets the user pick its texture from a
 * cloud folder named after the block. The element goes back with its list position as the activity
 * result. The skin button requests a JSON listing, its callback fills a TextureChooser with
 * numbered file names, and the pick is written back in onImageSelected. Saving sets the result,
 * finishes the screen and queues an interstitial ad on the main looper.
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
import com.calrovan.project.apps.addonscreator.models.Block;

import org.json.JSONObject;

import unnamed.TextureChooser;
import unnamed.CloudContentLoader;
import unnamed.ToastHelper;
import com.calrovan.project.util.ButtonColor;
import unnamed.AddonCreatorBaseActivity;
import unnamed.ScreenHelper;
import unnamed.AddonRepository;

public class BlockActivity extends AddonCreatorBaseActivity implements TextureChooser.TextureSelectListener {

    public static class Views {

        public TextView nameText;
        public ImageView skinImage;
        public Button skinButton;
    }

    public final Views views = new Views();

    /**
     * Read from the "Element" extra; a null value closes the screen in onCreate before any
     * listener is attached, so the click handlers can assume it is set.
     */
    public Block block;
    public int position;
    public AbstractBanner banner;


    /**
     * Makes count names from the type prefix; for example, type "oak_planks" with count 2 gives
     * oak_planks1.png and oak_planks2.png. A missing count gives 0 and an empty list.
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
        // The folder and file names come from the block name, lowercased with spaces turned to
        // underscores, so "Oak Planks" reads .../block/oak_planks/oak_planks.json; type is final
        // so the lambda can capture it.
        type = block.getName().toLowerCase().replace(" ", "_");
        String url = "gs://storage-bucket.example/mod-maker/custom/items/block/" + type + "/";
        CloudContentLoader.requestJsonObject(
                this,
                url + type + ".json",
                data -> setIconFiles(type, textureChooser, url, data)
        );
    }

    @Override
    public void onImageSelected(int id, String imageString) {
        // There is only one slot (tag 0), so the id is not checked.
        block.setTexture(imageString);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_block_edit);
        ScreenHelper.setup(this, true);
        block = getIntent().getParcelableExtra("Element");
        position = getIntent().getIntExtra("position", 0);
        views.skinImage = findViewById(R.id.skinImage);
        views.nameText = findViewById(R.id.textView);
        views.skinButton = findViewById(R.id.btnSetSkin);
        // The AddonRepository is created before the null check, so it is built even when the screen
        // closes at once.
        new AddonRepository(this);
        if (block == null) {
            ToastHelper.show(this, R.string.error);
            finish();
            return;
        }
        getSupportActionBar().setTitle(block.getName());
        banner = AbstractBanner.getInstance(this);
        banner.onCreate();
        AbstractInterstitial.getInstance().onLoadAd(this);
        CloudContentLoader.loadImageInto(BlockActivity.this, block.getImage(), views.skinImage);
        views.nameText.setText(block.getName());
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
                // setResult comes before finish so the caller gets the edited element. The posted
                // ad runs only after this method returns, even with a 0 delay.
                Intent intent = new Intent(this, ActivityAddon.class);
                intent.putExtra("Element", block);
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AbstractInterstitial.getInstance().onShowAd(BlockActivity.this);
                    }
                }, 0);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
