/*
 * Shows a Weapon handed over in the launching Intent and lets the user change only its texture.
 * onCreate reads the extras and fills the preview. The set-skin button calls chooseTexture, and
 * the picked path lands in onImageSelected. Because that is the only edit, save() returns the
 * object as it stands.
 */
package com.calrovan.project.apps.addonscreator.activity.items;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.apps.addonscreator.models.Weapon;

import unnamed.CloudContentLoader;
import unnamed.ElementEditorActivity;
import unnamed.ScreenHelper;
import unnamed.ToastHelper;

/**
 * Edits one Weapon (its texture) from the "Element" extra and returns it with its "position".
 */
public class WeaponActivity extends ElementEditorActivity {
    public Weapon weapon;
    public ImageView skinImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the block edit layout; only its skinImage, textView and btnSetSkin views are
        // looked up here.
        setContentView(R.layout.activity_item_block_edit);
        ScreenHelper.setup(this, true);
        weapon = getIntent().getParcelableExtra("Element");
        position = getIntent().getIntExtra("position", 0);
        // A missing Element closes the screen before any view is touched.
        if (weapon == null) {
            ToastHelper.show(this, R.string.error);
            finish();
            return;
        }
        getSupportActionBar().setTitle(weapon.getName());
        skinImage = findViewById(R.id.skinImage);
        ((TextView) findViewById(R.id.textView)).setText(weapon.getName());
        // The preview uses the texture name when one is set and otherwise falls back to
        // getImage().
        CloudContentLoader.loadImageInto(this, weapon.getTextureName().isEmpty() ? weapon.getImage() : weapon.getTextureName(), skinImage);
        findViewById(R.id.btnSetSkin).setOnClickListener(this::onSkinClick);
    }

    private void onSkinClick(View view) {
        String name = weapon.getName().toLowerCase().replace(" ", "_");
        // The texture folder ends with the lowercased, underscore-joined weapon name, e.g. "Iron
        // Sword" gives "iron_sword/".
        chooseTexture("gs://addon-assets.example/mod-maker/custom/items/weapon/" + name + "/", name);
    }

    @Override
    public void onImageSelected(int id, String path) {
        // Once this is set, the texture name is non-empty, so later previews prefer it over
        // getImage().
        weapon.setTextureName(path);
        CloudContentLoader.loadImageInto(this, path, skinImage);
    }

    @Override
    protected Weapon save() {
        // Nothing else is edited on this screen, so the object goes back unchanged apart from any
        // picked texture.
        return weapon;
    }
}
