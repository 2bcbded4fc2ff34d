/*
 * Edits a block passed in the parcelable "Element" extra. onCreate fills the fields from the
 * block, the texture picker writes the chosen path to the block at once, and save copies the
 * fields back. The inherited position comes from the "position" extra. Without a block the screen
 * shows an error and closes before any view is looked up.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.calrovan.project.R;
import com.calrovan.project.apps.addonscreator.models.BlockNew;

/**
 * Edits one BlockNew (name, hardness, stack size, flammable, texture) from the "Element" extra
 * and returns it with its "position".
 */
public class EditBlockActivity extends ElementEditorActivity {
    public BlockNew block;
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
        // -1 when the caller gave no position.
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
        // The texture folder is named from the block's saved name, lower-cased with spaces turned
        // into underscores, so "Red Stone" gives "red_stone"; unsaved text in the name field is
        // not used.
        String name = block.getName().toLowerCase().replace(" ", "_");
        chooseTexture("gs://storage.example/mod-maker/custom/items/block/" + name + "/", name);
    }

    @Override
    public void onImageSelected(int id, String path) {
        // Written straight to the block, before save runs.
        block.setTexture(path);
    }

    @Override
    protected BlockNew save() {
        // An empty name returns null and leaves the block unchanged.
        if (nameField.getText().toString().isEmpty()) {
            ToastHelper.show(this, R.string.name_field_empty);
            return null;
        }
        block.setName(nameField.getText().toString());
        // Hardness is parsed as a double and stack size as an int, from the text the inherited
        // number helper returns for each field.
        block.setHardness(Double.parseDouble(number(hardnessField)));
        block.setStackSize(Integer.parseInt(number(stackSizeField)));
        block.setFlammable(flammableSwitch.isChecked());
        return block;
    }
}
