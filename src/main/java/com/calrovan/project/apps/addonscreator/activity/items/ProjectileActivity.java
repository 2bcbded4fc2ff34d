/*
 * Edits one projectile element from the launching intent (its texture, four switch flags and three
 * numbers) and returns it on save. onCreate fills the views from the intent's element. When no
 * position was passed, it also observes projectileLoader.load and rebinds the views through
 * bindProjectile to whatever projectile that emits. The skin button picks a chooser mode and cloud
 * folder from the name and fetches a JSON index there. loadFrames lists numbered files for a
 * TextureChooser whose callback, onImageSelected, stores the choice and refreshes the preview.
 * saveProjectile copies the views back into the projectile, sends a RESULT_OK intent and finishes.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.calrovan.project.R;
import com.calrovan.project.ads.abs.AbstractBanner;
import com.calrovan.project.ads.abs.AbstractInterstitial;
import com.calrovan.project.apps.addonscreator.activity.ActivityAddon;
import com.calrovan.project.apps.addonscreator.models.Projectile;

import org.json.JSONObject;

import unnamed.AddonRepository;
import unnamed.AddonExporter;
import com.calrovan.project.util.ButtonColor;
import unnamed.AddonCreatorBaseActivity;
import unnamed.CloudContentLoader;
import com.bumptech.glide.Glide;
import unnamed.TextureChooser;
import unnamed.ToastHelper;
import unnamed.ScreenHelper;

public class ProjectileActivity extends AddonCreatorBaseActivity implements TextureChooser.TextureSelectListener {

    /**
     * Ids passed to TextureChooser.setListener and received again as the mode argument of
     * onImageSelected; modeAlternate marks the arrow and shulker bullet sets, whose pick also sets
     * the hit sound.
     */
    public final int         modeDefault   = 0;
    public final int         modeAlternate = 1;
    public final ViewHolder  views         = new ViewHolder();
    public       AbstractBanner banner;
    public       Projectile     projectile;
    public       int            position;
    public       AddonExporter                         projectileLoader;

    /**
     * projectileLoader exists from construction, before onCreate, and is used only when the intent
     * carries no position.
     */
    public ProjectileActivity() {
        this.projectileLoader = new AddonExporter(this);
    }

    /**
     * A non-empty category replaces baseName as the file stem: arrows with count 2 gives
     * arrows1.png and arrows2.png, while an empty category and baseName snowball give
     * snowball1.png, snowball2.png. A missing count gives 0 and an empty list.
     */
    private void loadFrames(String category, String baseName, TextureChooser chooser, String path, JSONObject jsonObject) {
        int count = jsonObject.optInt("count", 0);
        String[] textures = new String[count];
        for (int i = 0; i < count; i++) {
            if (category.isEmpty()) {
                textures[i] = baseName + (i + 1) + ".png";
            } else {
                textures[i] = category + (i + 1) + ".png";
            }
        }
        chooser.setFiles(textures, path);
        chooser.show(this);
    }

    private void onSetSkinClicked(View view) {
        String name = this.projectile.getName().toLowerCase();
        int mode = modeDefault;
        String category;
        // Only the exact lowercase names "arrow" and "shulker bullet" pick a shared category
        // folder and modeAlternate; every other name gets its own folder and modeDefault.
        if (name.equals("arrow")) {
            category = "arrows";
            mode = modeAlternate;
        } else if (name.equals("shulker bullet")) {
            category = "shulker";
            mode = modeAlternate;
        } else {
            category = "";
        }
        TextureChooser chooser = new TextureChooser();
        chooser.setListener(this, mode);
        String baseName = this.projectile.getName().toLowerCase().replace(" ", "_");
        // For "Arrow" the index is projectile/arrows/icons/arrows.json; for "Ender Pearl" it is
        // projectile/ender_pearl/ender_pearl.json.
        String path = category.isEmpty() ? "gs://addon-assets.example/mod-maker/custom/items/projectile/" + baseName + "/" : "gs://addon-assets.example/mod-maker/custom/items/projectile/" + category + "/icons/";
        String jsonName = category.isEmpty() ? baseName : category;
        CloudContentLoader.requestJsonObject(this, path + jsonName + ".json", (JSONObject json) -> loadFrames(category, baseName, chooser, path, json));
    }

    /**
     * Replaces the current projectile with the loaded one and resets switches and number fields
     * from it; label and preview keep what onCreate set, and the checked listener registered here
     * replaces the one from onCreate.
     */
    private void bindProjectile(LinearLayout layout, Projectile p) {
        this.projectile = p;
        this.views.catchFireSwitch.setChecked(this.projectile.getSticks());
        this.views.knockBackSwitch.setChecked(this.projectile.getBurnsOnImpact());
        this.views.explodeSwitch.setChecked(this.projectile.getHoming());
        this.views.causesFireSwitch.setChecked(this.projectile.getPiercing());
        // Double.toString writes whole values with a trailing .0, so a damage of 2 shows as 2.0.
        this.views.explodePowerEdit.setText(Double.valueOf(this.projectile.getDamage()).toString());
        this.views.powerEdit.setText(Double.valueOf(this.projectile.getGravity()).toString());
        this.views.gravityEdit.setText(Double.valueOf(this.projectile.getDrag()).toString());
        if (this.projectile.getHoming()) {
            layout.setVisibility(View.VISIBLE);
        }
        this.views.explodeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                layout.setVisibility(View.VISIBLE);
            } else {
                layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Double.valueOf throws on empty or non-numeric text. The focus listeners refill an empty
     * field with "0" only when it loses focus, so a field still focused and empty (or holding only
     * a sign or dot) at save time shows an error and the screen stays open with the edits.
     */
    public final void saveProjectile() {
        // The three switch flags are written before parsing, so after a bad number they are
        // already on the projectile though no result is sent; a number parsed before the failing
        // one is also already stored.
        this.projectile.setSticks(this.views.catchFireSwitch.isChecked());
        this.projectile.setPiercing(this.views.causesFireSwitch.isChecked());
        this.projectile.setHoming(this.views.explodeSwitch.isChecked());
        try {
            this.projectile.setDamage(Double.valueOf(this.views.explodePowerEdit.getText().toString()));
            this.projectile.setGravity(Double.valueOf(this.views.powerEdit.getText().toString()));
            this.projectile.setDrag(Double.valueOf(this.views.gravityEdit.getText().toString()));
        } catch (NumberFormatException e) {
            ToastHelper.show(this, R.string.error);
            return;
        }
        // Reached only when all three numbers parsed, so a failed save leaves this flag unchanged.
        this.projectile.setBurnsOnImpact(this.views.knockBackSwitch.isChecked());
        Intent intent = new Intent(this, ActivityAddon.class);
        intent.putExtra("Element", this.projectile);
        intent.putExtra("position", this.position);
        setResult(RESULT_OK, intent);
        Glide.with(this).load(this.projectile.getHitSound()).into(new ImageView(this));
        finish();
        // As in the other item screens, the interstitial runs on a later main-loop pass after
        // finish() is requested.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AbstractInterstitial.getInstance().onShowAd(ProjectileActivity.this);
            }
        }, 0);
    }

    @Override
    public void onImageSelected(int mode, String url) {
        if (mode == modeDefault) {
            this.projectile.setTexture(url);
            this.views.skinImage = findViewById(R.id.skinImage);
            // Paths under local game storage are loaded through Glide; anything else is
            // fetched with CloudContentLoader.
            if (this.projectile.getTexture().toLowerCase().contains("storage/emulated/0/games/")) {
                Glide.with(this).load(this.projectile.getTexture()).into(this.views.skinImage);
            } else {
                CloudContentLoader.loadImageInto(this, this.projectile.getTexture(), this.views.skinImage);
            }
        } else if (mode == modeAlternate) {
            this.projectile.setTexture(url);
            // Every "icons" in the url becomes "skins", so arrows/icons/arrows2.png yields
            // arrows/skins/arrows2.png as the hit sound.
            this.projectile.setHitSound(url.replace("icons", "skins"));
            this.views.skinImage = findViewById(R.id.skinImage);
            if (this.projectile.getTexture().toLowerCase().contains("storage/emulated/0/games/")) {
                Glide.with(this).load(this.projectile.getTexture()).into(this.views.skinImage);
            } else {
                CloudContentLoader.loadImageInto(this, this.projectile.getTexture(), this.views.skinImage);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_item_projectile_edit);
        ScreenHelper.setup(this, true);
        new AddonRepository(this);
        this.projectile = getIntent().getParcelableExtra("Element");
        // -1 means the intent had no position; it is echoed back on save and also triggers the
        // projectileLoader lookup below.
        this.position = getIntent().getIntExtra("position", -1);
        if (this.projectile == null) {
            ToastHelper.show(this, R.string.error);
            finish();
            return;
        }
        getSupportActionBar().setTitle(this.projectile.getName());
        this.banner = AbstractBanner.getInstance(this);
        this.banner.onCreate();
        AbstractInterstitial.getInstance().onLoadAd(this);
        this.views.skinImage = findViewById(R.id.skinImage);
        this.views.label = findViewById(R.id.textView);
        this.views.catchFireSwitch = findViewById(R.id.switchCatchFire);
        this.views.knockBackSwitch = findViewById(R.id.switchKnockBack);
        this.views.explodeSwitch = findViewById(R.id.switchExplode);
        this.views.causesFireSwitch = findViewById(R.id.switchCausesFire);
        this.views.powerEdit = findViewById(R.id.editPower);
        // The same empty-to-"0" rule is attached to all three number fields.
        this.views.powerEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText et = (EditText) v;
                if (et.getText().toString().isEmpty()) {
                    et.setText("0");
                }
            }
        });
        this.views.gravityEdit = findViewById(R.id.editGravity);
        this.views.gravityEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText et = (EditText) v;
                if (et.getText().toString().isEmpty()) {
                    et.setText("0");
                }
            }
        });
        this.views.explodePowerEdit = findViewById(R.id.editExplodePower);
        this.views.explodePowerEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText et = (EditText) v;
                if (et.getText().toString().isEmpty()) {
                    et.setText("0");
                }
            }
        });
        this.views.skinButton = findViewById(R.id.btnItemSkin);
        // The starting preview uses the same local-storage check as onImageSelected.
        if (this.projectile.getTexture().toLowerCase().contains("storage/emulated/0/games/")) {
            Glide.with(this).load(this.projectile.getTexture()).into(this.views.skinImage);
        } else {
            CloudContentLoader.loadImageInto(this, this.projectile.getTexture(), this.views.skinImage);
        }
        this.views.label.setText(this.projectile.getName());
        // The switches and number fields start from the intent's element; bindProjectile repeats
        // this when a loaded projectile arrives.
        this.views.catchFireSwitch.setChecked(this.projectile.getSticks());
        this.views.knockBackSwitch.setChecked(this.projectile.getBurnsOnImpact());
        this.views.explodeSwitch.setChecked(this.projectile.getHoming());
        this.views.causesFireSwitch.setChecked(this.projectile.getPiercing());
        this.views.explodePowerEdit.setText(Double.valueOf(this.projectile.getDamage()).toString());
        this.views.powerEdit.setText(Double.valueOf(this.projectile.getGravity()).toString());
        this.views.gravityEdit.setText(Double.valueOf(this.projectile.getDrag()).toString());
        this.views.skinButton.setOnClickListener(view -> onSetSkinClicked(view));
        // The explode layout follows the homing flag and the state of explodeSwitch.
        LinearLayout power = findViewById(R.id.layoutExplode);
        if (this.projectile.getHoming()) {
            power.setVisibility(View.VISIBLE);
        }
        this.views.explodeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                power.setVisibility(View.VISIBLE);
            } else {
                power.setVisibility(View.GONE);
            }
        });
        if (this.position == -1) {
            // The observer is registered with this activity as owner; each emitted projectile
            // replaces the intent's one, so a later save returns the loaded object.
            this.projectileLoader.load(this.projectile.getName(), this.projectile).observe(this, proj -> bindProjectile(power, proj));
        }
        ButtonColor.setBackgroundButton(this.views.skinButton, ButtonColor.COLOR_BLUE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_item, menu);
        return true;
    }

    /**
     * Save goes through saveProjectile, which may keep the screen open on bad input; the item
     * still counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuId = menuItem.getItemId();
        if (menuId != android.R.id.home) {
            if (menuId == R.id.itemSave) {
                saveProjectile();
                return true;
            }
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Each view is found once in onCreate; saveProjectile reads the switches and edits, and
     * bindProjectile rewrites them.
     */
    public static class ViewHolder {
        public TextView     label;
        public ImageView    skinImage;
        public SwitchCompat catchFireSwitch;
        public SwitchCompat knockBackSwitch;
        public SwitchCompat explodeSwitch;
        public SwitchCompat causesFireSwitch;
        public EditText     powerEdit;
        public EditText     gravityEdit;
        public EditText     explodePowerEdit;
        public Button       skinButton;
    }
}
