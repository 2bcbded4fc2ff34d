package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.calrovan.project.R;
import com.calrovan.project.apps.addonscreator.models.ItemNew;

import org.json.JSONObject;

/**
 * Edits one ItemNew (name, stack size, enchanted glint, icon) from the "Element" extra and returns
 * it with its "position".
 */
public class EditItemActivity extends BaseActivity3 implements TextureChooser.TextureSelectListener {
    public ItemNew item;
    public int position;
    public EditText nameField;
    public EditText stackSizeField;
    public CompoundButton foilSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_new);
        ScreenHelper.setup(this, true);
        item = getIntent().getParcelableExtra("Element");
        position = getIntent().getIntExtra("position", -1);
        if (item == null) {
            ToastHelper.show(this, R.string.error);
            finish();
            return;
        }
        nameField = findViewById(R.id.editName);
        stackSizeField = findViewById(R.id.editStackSize);
        foilSwitch = findViewById(R.id.switchFoil);
        nameField.setText(item.getName());
        stackSizeField.setText(String.valueOf(item.getStackSize()));
        foilSwitch.setChecked(item.isEnchanted());
        findViewById(R.id.btnTexture).setOnClickListener(this::onTextureClicked);
    }

    private void onTextureClicked(View view) {
        TextureChooser chooser = new TextureChooser();
        chooser.setListener(this, 0);
        String name = item.getName().toLowerCase().replace(" ", "_");
        String folder = "gs://storage.example/mod-maker/custom/items/item/" + name + "/";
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
        item.setIcon(path);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.itemSave) {
            if (nameField.getText().toString().isEmpty()) {
                ToastHelper.show(this, R.string.name_field_empty);
                return true;
            }
            item.setName(nameField.getText().toString());
            String stackSize = stackSizeField.getText().toString();
            item.setStackSize(Integer.parseInt(stackSize.isEmpty() ? "0" : stackSize));
            item.setEnchanted(foilSwitch.isChecked());
            setResult(RESULT_OK, new Intent().putExtra("Element", item).putExtra("position", position));
            finish();
            return true;
        } else if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
