/*
 * Shows a Transport handed over in the launching Intent, lets the user change its texture, fuel
 * and model, and hands the edited object back through save(). onCreate reads the extras and fills
 * the views. The set-skin button calls chooseTexture, and the picked path arrives in
 * onImageSelected, which updates both the model and the preview. Fuel and model text are copied
 * into the model only in save(), so until then those edits live only in the EditTexts.
 */
package com.calrovan.project.apps.addonscreator.activity.items;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.apps.addonscreator.models.Transport;

import unnamed.CloudContentLoader;
import unnamed.ElementEditorActivity;
import unnamed.ScreenHelper;
import unnamed.ToastHelper;

/**
 * Edits one Transport (texture, fuel, model) from the "Element" extra and returns it with its
 * "position".
 */
public class TransportActivity extends ElementEditorActivity {
    /**
     * The edited object; onImageSelected and save() both write into it, so it must be set before
     * either runs.
     */
    public Transport transport;
    public ImageView skinImage;
    public EditText fuelEdit;
    public EditText modelEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_transport_edit);
        ScreenHelper.setup(this, true);
        transport = getIntent().getParcelableExtra("Element");
        // position is inherited from the base class and defaults to 0 when the extra is absent.
        position = getIntent().getIntExtra("position", 0);
        // A missing Element ends the screen before any view is bound, so the rest of the class can
        // use transport without a null check.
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
        // The preview starts from the stored texture path, which getTexture() turns into "" when
        // it is null.
        CloudContentLoader.loadImageInto(this, transport.getTexture(), skinImage);
        findViewById(R.id.btnSetSkin).setOnClickListener(this::onSkinClick);
    }

    private void onSkinClick(View view) {
        // Normalizes the display name into a folder name, e.g. "Fire Truck" becomes "fire_truck".
        String name = transport.getName().toLowerCase().replace(" ", "_");
        // Texture choices come from a per-item folder under the transport texture path, ending
        // with the normalized name and a slash.
        chooseTexture("gs://addon-assets.example/mod-maker/custom/items/transport/" + name + "/", name);
    }

    @Override
    public void onImageSelected(int id, String path) {
        // The model takes the new path first, so save() returns it whatever the preview shows.
        transport.setTexture(path);
        CloudContentLoader.loadImageInto(this, path, skinImage);
    }

    @Override
    protected Transport save() {
        // Copies the typed text into the model at save time; no listener syncs it earlier.
        transport.setFuel(fuelEdit.getText().toString());
        transport.setModel(modelEdit.getText().toString());
        return transport;
    }
}
