package com.calrovan.project.apps.addonscreator.activity.items;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.apps.addonscreator.models.TNT;

import org.json.JSONObject;

import unnamed.BaseActivity3;
import unnamed.CloudContentLoader;
import unnamed.ScreenHelper;
import unnamed.TextureChooser;
import unnamed.ToastHelper;

/**
 * Edits one TNT (texture, power, primed) handed in the "bundle" extra and returns it with its
 * "position".
 */
public class TNTActivity extends BaseActivity3 implements TextureChooser.TextureSelectListener {
    public TNT tnt;
    public int position;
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
            bundle.setClassLoader(TNT.class.getClassLoader());
            tnt = bundle.getParcelable("Element");
            position = bundle.getInt("position", 0);
        }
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
        TextureChooser chooser = new TextureChooser();
        chooser.setListener(this, 0);
        String folder = "gs://addon-assets.example/mod-maker/custom/items/block/tnt/";
        CloudContentLoader.requestJsonObject(this, folder + "tnt.json", json -> showTextures(chooser, folder, json));
    }

    private void showTextures(TextureChooser chooser, String folder, JSONObject json) {
        String[] files = new String[json.optInt("count")];
        for (int i = 0; i < files.length; i++) files[i] = "tnt" + (i + 1) + ".png";
        chooser.setFiles(files, folder);
        chooser.show(this);
    }

    @Override
    public void onImageSelected(int id, String path) {
        tnt.setTexture(path);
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
            String power = powerEdit.getText().toString();
            tnt.setPower(Double.parseDouble(power.isEmpty() ? "0" : power));
            tnt.setPrimed(primedSwitch.isChecked());
            setResult(RESULT_OK, new Intent().putExtra("Element", tnt).putExtra("position", position));
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
