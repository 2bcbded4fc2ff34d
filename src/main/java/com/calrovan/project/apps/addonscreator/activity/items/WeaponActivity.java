package com.calrovan.project.apps.addonscreator.activity.items;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.apps.addonscreator.models.Weapon;

import org.json.JSONObject;

import unnamed.BaseActivity3;
import unnamed.CloudContentLoader;
import unnamed.ScreenHelper;
import unnamed.TextureChooser;
import unnamed.ToastHelper;

/**
 * Edits one Weapon (its texture) from the "Element" extra and returns it with its "position".
 */
public class WeaponActivity extends BaseActivity3 implements TextureChooser.TextureSelectListener {
    public Weapon weapon;
    public int position;
    public ImageView skinImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_block_edit);
        ScreenHelper.setup(this, true);
        weapon = getIntent().getParcelableExtra("Element");
        position = getIntent().getIntExtra("position", 0);
        if (weapon == null) {
            ToastHelper.show(this, R.string.error);
            finish();
            return;
        }
        getSupportActionBar().setTitle(weapon.getName());
        skinImage = findViewById(R.id.skinImage);
        ((TextView) findViewById(R.id.textView)).setText(weapon.getName());
        CloudContentLoader.loadImageInto(this, weapon.getTextureName().isEmpty() ? weapon.getImage() : weapon.getTextureName(), skinImage);
        findViewById(R.id.btnSetSkin).setOnClickListener(this::onSkinClick);
    }

    private void onSkinClick(View view) {
        TextureChooser chooser = new TextureChooser();
        chooser.setListener(this, 0);
        String name = weapon.getName().toLowerCase().replace(" ", "_");
        String folder = "gs://addon-assets.example/mod-maker/custom/items/weapon/" + name + "/";
        CloudContentLoader.requestJsonObject(this, folder + name + ".json", json -> showTextures(chooser, name, folder, json));
    }

    private void showTextures(TextureChooser chooser, String name, String folder, JSONObject json) {
        String[] files = new String[json.optInt("count")];
        for (int i = 0; i < files.length; i++) files[i] = name + (i + 1) + ".png";
        chooser.setFiles(files, folder);
        chooser.show(this);
    }

    @Override
    public void onImageSelected(int id, String path) {
        weapon.setTextureName(path);
        CloudContentLoader.loadImageInto(this, path, skinImage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemSave) {
            setResult(RESULT_OK, new Intent().putExtra("Element", weapon).putExtra("position", position));
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
