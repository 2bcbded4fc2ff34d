/*
 * Reads the TNT from the launching intent and fills in the title, power field, primed switch and
 * texture preview, and lets the user pick a new texture. save copies the edited power and primed
 * state back into the same object and returns it.
 */
package com.calrovan.project.apps.addonscreator.activity.items;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.apps.addonscreator.models.TNT;

import unnamed.CloudContentLoader;
import unnamed.ElementEditorActivity;
import unnamed.ScreenHelper;
import unnamed.ToastHelper;

/**
 * Edits one TNT (texture, power, primed) handed in the "bundle" extra and returns it with its
 * "position".
 */
public class TNTActivity extends ElementEditorActivity {
    public TNT tnt;
    public ImageView skinImage;
    public EditText powerEdit;
    public CompoundButton primedSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_tnt_edit);
        ScreenHelper.setup(this, true);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // The bundle needs TNT's class loader to unparcel the element.
            bundle.setClassLoader(TNT.class.getClassLoader());
            tnt = bundle.getParcelable("Element");
            position = bundle.getInt("position", 0);
        }
        // Covers both a missing bundle and a bundle without an element; the return stops setup, so
        // no view is bound to a null TNT.
        if (tnt == null) {
            ToastHelper.show(this, R.string.error);
            finish();
            return;
        }
        getSupportActionBar().setTitle(tnt.getName());
        skinImage = findViewById(R.id.skinImage);
        powerEdit = findViewById(R.id.editPower);
        primedSwitch = findViewById(R.id.switchPrimed);
        ((TextView) findViewById(R.id.textView)).setText(tnt.getName());
        powerEdit.setText(String.valueOf(tnt.getPower()));
        primedSwitch.setChecked(tnt.getPrimed());
        CloudContentLoader.loadImageInto(this, tnt.getTexture(), skinImage);
        findViewById(R.id.btnSetSkin).setOnClickListener(this::onSkinClick);
    }

    private void onSkinClick(View view) {
        chooseTexture("gs://addon-assets.example/mod-maker/custom/items/block/tnt/", "tnt");
    }

    @Override
    public void onImageSelected(int id, String path) {
        // The id is ignored; the chosen path becomes the texture and is previewed at once.
        tnt.setTexture(path);
        CloudContentLoader.loadImageInto(this, path, skinImage);
    }

    @Override
    protected TNT save() {
        // Power is parsed as a double from the field's number text; the texture was already set
        // when it was picked.
        tnt.setPower(Double.parseDouble(number(powerEdit)));
        tnt.setPrimed(primedSwitch.isChecked());
        return tnt;
    }
}
