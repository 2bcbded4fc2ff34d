/*
 * Edits a food passed in the parcelable "Element" extra and returns it by position, like the other
 * element editors. The icon picker and the EffectChooser dialog both write into the food as soon
 * as a choice is made. Name, nutrition, saturation and stack size are copied from the fields only
 * in save. A missing extra shows an error and closes the screen.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calrovan.project.R;
import com.calrovan.project.apps.addonscreator.models.Effect;
import com.calrovan.project.apps.addonscreator.models.FoodNew;

import java.util.List;

/**
 * Edits one FoodNew (name, nutrition, saturation, stack size, effects, icon) from the "Element"
 * extra and returns it with its "position".
 */
public class EditFoodActivity extends ElementEditorActivity implements EffectChooser.EffectSelectListener {
    public FoodNew food;
    public EditText nameField;
    public EditText nutritionField;
    public EditText saturationField;
    public EditText stackSizeField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_new);
        ScreenHelper.setup(this, true);
        food = getIntent().getParcelableExtra("Element");
        // -1 when the caller gave no position.
        position = getIntent().getIntExtra("position", -1);
        if (food == null) {
            ToastHelper.show(this, R.string.error);
            finish();
            return;
        }
        nameField = findViewById(R.id.editName);
        nutritionField = findViewById(R.id.editNutrition);
        saturationField = findViewById(R.id.editSaturation);
        stackSizeField = findViewById(R.id.editStackSize);
        nameField.setText(food.getName());
        nutritionField.setText(String.valueOf(food.getNutrition()));
        saturationField.setText(String.valueOf(food.getSaturation()));
        stackSizeField.setText(String.valueOf(food.getStackSize()));
        findViewById(R.id.btnTexture).setOnClickListener(this::onTextureClicked);
        findViewById(R.id.btnEffect).setOnClickListener(this::onEffectClicked);
    }

    private void onTextureClicked(View view) {
        // Unlike the block and item editors, this editor uses one texture folder for all foods,
        // with a fixed name.
        chooseTexture("gs://storage-bucket.example/mod-maker/custom/items/food/", "food");
    }

    private void onEffectClicked(View view) {
        EffectChooser effectChooser = new EffectChooser();
        // The dialog pre-checks the food's current effects by name, and effects that stay checked
        // keep their values.
        effectChooser.setData(getResources().getStringArray(R.array.foodEffect), food.getEffects());
        effectChooser.show(this);
    }

    @Override
    public void onImageSelected(int id, String path) {
        food.setIcon(path);
    }

    @Override
    public void onEffectsSelected(List<Effect> effects) {
        // Replaces the whole effect list with the dialog's result, which follows the order of the
        // effect names array.
        food.setEffects(effects);
    }

    @Override
    protected FoodNew save() {
        // An empty name returns null, and the food's fields stay as they were.
        if (nameField.getText().toString().isEmpty()) {
            ToastHelper.show(this, R.string.name_field_empty);
            return null;
        }
        food.setName(nameField.getText().toString());
        // Nutrition, saturation and stack size are each parsed as an int from the inherited number
        // helper's text.
        food.setNutrition(Integer.parseInt(number(nutritionField)));
        food.setSaturation(Integer.parseInt(number(saturationField)));
        food.setStackSize(Integer.parseInt(number(stackSizeField)));
        return food;
    }
}
