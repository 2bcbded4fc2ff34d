/*
 * Edits one armor element passed in through the launching intent and returns it as the activity
 * result. Each of the five buttons builds a TextureChooser tagged with its slot number and
 * requests a JSON file from that part's cloud folder. Only in that request's callback is the
 * chooser filled with numbered file names and shown. The chosen image comes back through
 * onImageSelected, which uses the slot tag to pick the Armor field to set. Buttons for parts whose
 * current path is empty are hidden, and saving puts the element and its list position into the
 * result before queuing an interstitial ad.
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
import com.calrovan.project.apps.addonscreator.models.Armor;

import org.json.JSONObject;

import unnamed.TextureChooser;
import com.bumptech.glide.Glide;
import unnamed.CloudContentLoader;
import unnamed.ToastHelper;
import com.calrovan.project.util.ButtonColor;
import unnamed.AddonCreatorBaseActivity;
import unnamed.ScreenHelper;
import unnamed.AddonRepository;

public class ArmorActivity extends AddonCreatorBaseActivity implements TextureChooser.TextureSelectListener {

    /**
     * Holds the looked-up widgets; onCreate fills it, so every member is null before that.
     */
    public static class Views {

        public TextView nameText;
        public ImageView skinImage;

        public Button skinButton;

        public Button helmetButton;
        public Button plateButton;
        public Button leggingButton;
        public Button bootButton;
    }

    /**
     * Slot numbers are passed to TextureChooser.setListener and handed back as the id in
     * onImageSelected; each must stay distinct, because onImageSelected tells the parts apart only
     * by this value.
     */
    public final int skinSlot = 0;
    public final int helmetSlot = 1;
    public final int plateSlot = 2;
    public final int leggingSlot = 3;
    public final int bootSlot = 4;
    public Views views;

    /**
     * The element under edit, read from the "Element" extra; a null value makes onCreate finish at
     * once, and every click and save path dereferences it without a check.
     */
    public Armor armor;
    /**
     * Index from the "position" extra, 0 when the extra is absent, sent back unchanged with the
     * result on save.
     */
    public int position;
    public AbstractBanner banner;

    /**
     * Builds the names icon1.png through iconN.png from the "count" field and shows the chooser
     * over that folder; for example, count 3 gives icon1.png, icon2.png and icon3.png. optInt
     * yields 0 for a missing count, which leaves the list empty. The four set*Files methods below
     * do the same with their own prefix.
     */
    private void setIconFiles(TextureChooser textureChooser, String folder, JSONObject json) {
        int count = json.optInt("count");
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = "icon" + (i + 1) + ".png";
        }
        textureChooser.setFiles(names, folder);
        textureChooser.show(this);
    }

    /**
     * The chooser is created and tagged with skinSlot here but shown only from the JSON callback,
     * so nothing appears until that file has been read.
     */
    private void onSkinClick(View view) {
        TextureChooser textureChooser = new TextureChooser();
        textureChooser.setListener(this, skinSlot);
        CloudContentLoader.requestJsonObject(
                this,
                "gs://storage-bucket.example/mod-maker/custom/items/armor/icon/" + "icon" + ".json",
                data -> setIconFiles(textureChooser, "gs://storage-bucket.example/mod-maker/custom/items/armor/icon/", data)
        );
    }

    private void setPlateFiles(TextureChooser textureChooser, String folder, JSONObject json) {
        int count = json.optInt("count");
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = "plate" + (i + 1) + ".png";
        }
        textureChooser.setFiles(names, folder);
        textureChooser.show(this);
    }

    private void onPlateClick(View view) {
        TextureChooser textureChooser = new TextureChooser();
        textureChooser.setListener(this, plateSlot);
        CloudContentLoader.requestJsonObject(
                this,
                "gs://storage-bucket.example/mod-maker/custom/items/armor/plate/" + "plate" + ".json",
                data -> setPlateFiles(textureChooser, "gs://storage-bucket.example/mod-maker/custom/items/armor/plate/", data)
        );
    }

    private void setHelmetFiles(TextureChooser textureChooser, String folder, JSONObject json) {
        int count = json.optInt("count");
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = "helmet" + (i + 1) + ".png";
        }
        textureChooser.setFiles(names, folder);
        textureChooser.show(this);
    }

    private void onHelmetClick(View view) {
        TextureChooser textureChooser = new TextureChooser();
        textureChooser.setListener(this, helmetSlot);
        CloudContentLoader.requestJsonObject(
                this,
                "gs://storage-bucket.example/mod-maker/custom/items/armor/helmet/" + "helmet" + ".json",
                data -> setHelmetFiles(textureChooser, "gs://storage-bucket.example/mod-maker/custom/items/armor/helmet/", data)
        );
    }

    private void setLeggingFiles(TextureChooser textureChooser, String folder, JSONObject json) {
        int count = json.optInt("count");
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = "legging" + (i + 1) + ".png";
        }
        textureChooser.setFiles(names, folder);
        textureChooser.show(this);
    }

    private void onLeggingClick(View view) {
        TextureChooser textureChooser = new TextureChooser();
        textureChooser.setListener(this, leggingSlot);
        CloudContentLoader.requestJsonObject(
                this,
                "gs://storage-bucket.example/mod-maker/custom/items/armor/legging/" + "legging" + ".json",
                data -> setLeggingFiles(textureChooser, "gs://storage-bucket.example/mod-maker/custom/items/armor/legging/", data)
        );
    }

    private void setBootFiles(TextureChooser textureChooser, String folder, JSONObject json) {
        int count = json.optInt("count");
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = "boot" + (i + 1) + ".png";
        }
        textureChooser.setFiles(names, folder);
        textureChooser.show(this);
    }

    private void onBootClick(View view) {
        TextureChooser textureChooser = new TextureChooser();
        textureChooser.setListener(this, bootSlot);
        CloudContentLoader.requestJsonObject(
                this,
                "gs://storage-bucket.example/mod-maker/custom/items/armor/boot/" + "boot" + ".json",
                data -> setBootFiles(textureChooser, "gs://storage-bucket.example/mod-maker/custom/items/armor/boot/", data)
        );
    }

    /**
     * Dispatches on the slot tag; an id that matches no slot is ignored.
     */
    @Override
    public void onImageSelected(int id, String imageString) {
        if (id == skinSlot) {
            // A skin pick is stored as two paired textures. String.replace swaps every "icon" and
            // every ".png", so "icon3.png" becomes "skin3_1.png" and "skin3_2.png", and an "icon"
            // elsewhere in the string, such as in a folder name, changes too.
            armor.setSkin1(imageString.replace("icon", "skin").replace(".png", "_1.png"));
            armor.setSkin2(imageString.replace("icon", "skin").replace(".png", "_2.png"));
        } else if (id == plateSlot) {
            armor.setPlate(imageString);
        } else if (id == bootSlot) {
            armor.setBoot(imageString);
        } else if (id == helmetSlot) {
            armor.setHelmet(imageString);
        } else if (id == leggingSlot) {
            armor.setLegging(imageString);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_armor_edit);
        ScreenHelper.setup(this, true);
        // The views are looked up before the null check, so on the early return they are set but
        // have no listeners.
        armor = getIntent().getParcelableExtra("Element");
        position = getIntent().getIntExtra("position", 0);
        views = new Views();
        views.skinImage = findViewById(R.id.skinImage);
        views.nameText = findViewById(R.id.textView);
        views.skinButton = findViewById(R.id.btnSetSkin);
        views.bootButton = findViewById(R.id.btnSetBoot);
        views.helmetButton = findViewById(R.id.btnSetHelmet);
        views.plateButton = findViewById(R.id.btnSetPlate);
        views.leggingButton = findViewById(R.id.btnSetLegging);
        if (armor == null) {
            ToastHelper.show(this, R.string.error);
            finish();
            return;
        }
        getSupportActionBar().setTitle(armor.getName());
        banner = AbstractBanner.getInstance(this);
        banner.onCreate();
        AbstractInterstitial.getInstance().onLoadAd(this);
        ButtonColor.setBackgroundButton(views.skinButton, ButtonColor.COLOR_BLUE);
        ButtonColor.setBackgroundButton(views.bootButton, ButtonColor.COLOR_BLUE);
        ButtonColor.setBackgroundButton(views.helmetButton, ButtonColor.COLOR_BLUE);
        ButtonColor.setBackgroundButton(views.plateButton, ButtonColor.COLOR_BLUE);
        ButtonColor.setBackgroundButton(views.leggingButton, ButtonColor.COLOR_BLUE);
        new AddonRepository(this);
        CloudContentLoader.loadImageInto(ArmorActivity.this, armor.getImage(), views.skinImage);
        views.nameText.setText(armor.getName());
        views.skinButton.setOnClickListener(this::onSkinClick);
        views.plateButton.setOnClickListener(this::onPlateClick);
        views.helmetButton.setOnClickListener(this::onHelmetClick);
        views.leggingButton.setOnClickListener(this::onLeggingClick);
        views.bootButton.setOnClickListener(this::onBootClick);
        // Each part button stays visible only when the element already has a path for that part;
        // the getters must return non-null strings, or isEmpty throws.
        if (armor.getHelmet().isEmpty()) {
            views.helmetButton.setVisibility(View.GONE);
        }
        if (armor.getPlate().isEmpty()) {
            views.plateButton.setVisibility(View.GONE);
        }
        if (armor.getLegging().isEmpty()) {
            views.leggingButton.setVisibility(View.GONE);
        }
        if (armor.getBoot().isEmpty()) {
            views.bootButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.edit_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Toolbar back goes through onBackPressed and then breaks out to the superclass call,
            // whose result is returned.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.itemSave:
                // setResult comes before finish so the element and position reach the caller. The
                // ad is posted to the main looper with no delay, so it runs only after this
                // handler has returned and finish has been requested.
                Intent intent = new Intent(this, ActivityAddon.class);
                intent.putExtra("Element", armor);
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                Glide.with(this).load(armor.getTexture()).into(new ImageView(this));
                finish();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AbstractInterstitial.getInstance().onShowAd(ArmorActivity.this);
                    }
                }, 0);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
