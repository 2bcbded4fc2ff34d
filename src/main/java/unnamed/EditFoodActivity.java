package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.calrovan.project.R;
import com.calrovan.project.apps.addonscreator.models.Effect;
import com.calrovan.project.apps.addonscreator.models.FoodNew;

import org.json.JSONObject;

import java.util.List;

/**
 * Edits one FoodNew (name, nutrition, saturation, stack size, effects, icon) from the "Element"
 * extra and returns it with its "position".
 */
public class EditFoodActivity extends BaseActivity3 implements TextureChooser.TextureSelectListener, EffectChooser.EffectSelectListener {
    public FoodNew food;
    public int position;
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
        TextureChooser chooser = new TextureChooser();
        chooser.setListener(this, 0);
        String folder = "gs://storage-bucket.example/mod-maker/custom/items/food/";
        CloudContentLoader.requestJsonObject(this, folder + "food.json", json -> showTextures(chooser, folder, json));
    }

    private void showTextures(TextureChooser chooser, String folder, JSONObject json) {
        String[] files = new String[json.optInt("count")];
        for (int i = 0; i < files.length; i++) files[i] = "food" + (i + 1) + ".png";
        chooser.setFiles(files, folder);
        chooser.show(this);
    }

    private void onEffectClicked(View view) {
        EffectChooser effectChooser = new EffectChooser();
        effectChooser.setData(getResources().getStringArray(R.array.foodEffect), food.getEffects());
        effectChooser.show(this);
    }

    @Override
    public void onImageSelected(int id, String path) {
        food.setIcon(path);
    }

    @Override
    public void onEffectsSelected(List<Effect> effects) {
        food.setEffects(effects);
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
            food.setName(nameField.getText().toString());
            food.setNutrition(number(nutritionField));
            food.setSaturation(number(saturationField));
            food.setStackSize(number(stackSizeField));
            setResult(RESULT_OK, new Intent().putExtra("Element", food).putExtra("position", position));
            finish();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private static int number(EditText field) {
        String text = field.getText().toString();
        return Integer.parseInt(text.isEmpty() ? "0" : text);
    }
}
