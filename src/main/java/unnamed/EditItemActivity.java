/*
 * Edits an item passed in the parcelable "Element" extra. Fields are filled from the item in
 * onCreate, the chosen icon is written to it at once, and save copies name, stack size and the
 * glint switch back. Without the extra the screen shows an error and closes.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.calrovan.project.R;
import com.calrovan.project.apps.addonscreator.models.ItemNew;

/**
 * Edits one ItemNew (name, stack size, enchanted glint, icon) from the "Element" extra and returns
 * it with its "position".
 */
public class EditItemActivity extends ElementEditorActivity {
    public ItemNew item;
    public EditText nameField;
    public EditText stackSizeField;
    public CompoundButton foilSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_new);
        ScreenHelper.setup(this, true);
        item = getIntent().getParcelableExtra("Element");
        // -1 when the caller gave no position.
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
        // Chooses a folder per item from its saved name, lower-cased with spaces as underscores,
        // so "Magic Wand" becomes "magic_wand".
        String name = item.getName().toLowerCase().replace(" ", "_");
        chooseTexture("gs://storage.example/mod-maker/custom/items/item/" + name + "/", name);
    }

    @Override
    public void onImageSelected(int id, String path) {
        item.setIcon(path);
    }

    @Override
    protected ItemNew save() {
        // Returns null on an empty name and changes nothing.
        if (nameField.getText().toString().isEmpty()) {
            ToastHelper.show(this, R.string.name_field_empty);
            return null;
        }
        item.setName(nameField.getText().toString());
        // Stack size is parsed from the text the inherited number helper returns for the field.
        item.setStackSize(Integer.parseInt(number(stackSizeField)));
        item.setEnchanted(foilSwitch.isChecked());
        return item;
    }
}
