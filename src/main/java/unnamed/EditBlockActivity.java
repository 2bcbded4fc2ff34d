package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.calrovan.project.R;
import com.calrovan.project.apps.addonscreator.models.BlockNew;

import org.json.JSONObject;

/**
 * Edits one BlockNew (name, hardness, stack size, flammable, texture) from the "Element" extra
 * and returns it with its "position".
 */
public class EditBlockActivity extends BaseActivity3 implements TextureChooser.TextureSelectListener {
    public BlockNew block;
    public int position;
    public EditText nameField;
    public EditText hardnessField;
    public EditText stackSizeField;
    public CompoundButton flammableSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_new);
        ScreenHelper.setup(this, true);
        block = getIntent().getParcelableExtra("Element");
        position = getIntent().getIntExtra("position", -1);
        if (block == null) {
            ToastHelper.show(this, R.string.error);
            finish();
            return;
        }
        nameField = findViewById(R.id.editName);
        hardnessField = findViewById(R.id.editHardness);
        stackSizeField = findViewById(R.id.editStackSize);
        flammableSwitch = findViewById(R.id.switchFlammable);
        nameField.setText(block.getName());
        hardnessField.setText(String.valueOf(block.getHardness()));
        stackSizeField.setText(String.valueOf(block.getStackSize()));
        flammableSwitch.setChecked(block.isFlammable());
        findViewById(R.id.btnTexture).setOnClickListener(this::onTextureClicked);
    }

    private void onTextureClicked(View view) {
        TextureChooser chooser = new TextureChooser();
        chooser.setListener(this, 0);
        String name = block.getName().toLowerCase().replace(" ", "_");
        String folder = "gs://storage.example/mod-maker/custom/items/block/" + name + "/";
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
        block.setTexture(path);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemSave) {
            if (nameField.getText().toString().isEmpty()) {
                ToastHelper.show(this, R.string.name_field_empty);
                return true;
            }
            block.setName(nameField.getText().toString());
            String hardness = hardnessField.getText().toString();
            block.setHardness(Double.parseDouble(hardness.isEmpty() ? "0" : hardness));
            String stackSize = stackSizeField.getText().toString();
            block.setStackSize(Integer.parseInt(stackSize.isEmpty() ? "0" : stackSize));
            block.setFlammable(flammableSwitch.isChecked());
            setResult(RESULT_OK, new Intent().putExtra("Element", block).putExtra("position", position));
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
