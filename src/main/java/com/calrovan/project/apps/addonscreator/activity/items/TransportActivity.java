package com.calrovan.project.apps.addonscreator.activity.items;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.apps.addonscreator.models.Transport;

import org.json.JSONObject;

import unnamed.BaseActivity3;
import unnamed.CloudContentLoader;
import unnamed.ScreenHelper;
import unnamed.TextureChooser;
import unnamed.ToastHelper;

/**
 * Edits one Transport (texture, fuel, model) from the "Element" extra and returns it with its
 * "position".
 */
public class TransportActivity extends BaseActivity3 implements TextureChooser.TextureSelectListener {
    public Transport transport;
    public int position;
    public ImageView skinImage;
    public EditText fuelEdit;
    public EditText modelEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_transport_edit);
        ScreenHelper.setup(this, true);
        transport = getIntent().getParcelableExtra("Element");
        position = getIntent().getIntExtra("position", 0);
        if (transport == null) {
            ToastHelper.show(this, R.string.error);
            finish();
            return;
        }
        getSupportActionBar().setTitle(transport.getName());
        skinImage = findViewById(R.id.skinImage);
        fuelEdit = findViewById(R.id.editFuel);
        modelEdit = findViewById(R.id.editModel);
        ((TextView) findViewById(R.id.textView)).setText(transport.getName());
        fuelEdit.setText(transport.getFuel());
        modelEdit.setText(transport.getModel());
        CloudContentLoader.loadImageInto(this, transport.getTexture(), skinImage);
        findViewById(R.id.btnSetSkin).setOnClickListener(this::onSkinClick);
    }

    private void onSkinClick(View view) {
        TextureChooser chooser = new TextureChooser();
        chooser.setListener(this, 0);
        String name = transport.getName().toLowerCase().replace(" ", "_");
        String folder = "gs://addon-assets.example/mod-maker/custom/items/transport/" + name + "/";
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
        transport.setTexture(path);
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
            transport.setFuel(fuelEdit.getText().toString());
            transport.setModel(modelEdit.getText().toString());
            setResult(RESULT_OK, new Intent().putExtra("Element", transport).putExtra("position", position));
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
