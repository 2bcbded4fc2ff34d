/*
 * Edits one food element: its texture, its effect list, and its duration and nutrition numbers.
 * The element comes from the intent; when no position extra is given, the load from AddonExporter
 * is observed, and showFood swaps in what it delivers and refreshes the two number fields. Texture
 * picks go through a TextureChooser over a single food folder and refresh the preview, and effect
 * picks go through an EffectChooser. Saving parses the two fields, stores them on the element and
 * returns it with its position as the activity result before queuing an interstitial ad.
 */
package com.calrovan.project.apps.addonscreator.activity.items;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.ads.abs.AbstractBanner;
import com.calrovan.project.ads.abs.AbstractInterstitial;
import com.calrovan.project.apps.addonscreator.activity.ActivityAddon;
import com.calrovan.project.apps.addonscreator.models.Effect;
import com.calrovan.project.apps.addonscreator.models.Food;

import java.util.List;

import org.json.JSONObject;

import unnamed.AddonExporter;
import unnamed.EffectChooser;
import unnamed.TextureChooser;
import unnamed.CloudContentLoader;
import unnamed.ToastHelper;
import com.calrovan.project.util.ButtonColor;
import unnamed.AddonCreatorBaseActivity;
import unnamed.ScreenHelper;
import unnamed.AddonRepository;

public class FoodActivity extends AddonCreatorBaseActivity implements TextureChooser.TextureSelectListener, EffectChooser.EffectSelectListener {

    public static class Views {

        public TextView nameText;
        public ImageView skinImage;

        public EditText durationEdit;
        public EditText nutritionEdit;

        public Button effectButton;
        public Button itemSkinButton;
    }

    public final Views views = new Views();
    /**
     * Built with this activity in the field initializer, so it exists before onCreate; it is used
     * only for the load in onCreate.
     */
    public final AddonExporter presenter = new AddonExporter(this);

    public Food food;
    public int position;
    public AbstractBanner banner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_food_edit);
        ScreenHelper.setup(this, true);
        food = getIntent().getParcelableExtra("Element");
        // -1 marks a missing position extra and is what gets sent back on save in that case.
        position = getIntent().getIntExtra("position", -1);
        if (food == null) {
            ToastHelper.show(this, R.string.error);
            finish();
            return;
        }
        if (position == -1)
            presenter.load(null, food).observe(this, this::showFood);
        new AddonRepository(getApplicationContext());
        getSupportActionBar().setTitle(food.getName());
        banner = AbstractBanner.getInstance(this);
        banner.onCreate();
        AbstractInterstitial.getInstance().onLoadAd(this);
        views.skinImage = findViewById(R.id.skinImage);
        views.nameText = findViewById(R.id.textView);
        views.durationEdit = findViewById(R.id.editDuration);
        // An empty field is reset to "0" when it loses focus, so no blank is left once the user
        // moves on; the nutrition field below does the same.
        views.durationEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) view;
                if (editText.getText().toString().isEmpty())
                    editText.setText("0");
            }
        });
        views.nutritionEdit = findViewById(R.id.editNutrition);
        views.nutritionEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) view;
                if (editText.getText().toString().isEmpty())
                    editText.setText("0");
            }
        });
        views.effectButton = findViewById(R.id.btnEffect);
        views.itemSkinButton = findViewById(R.id.btnItemSkin);
        views.effectButton.setOnClickListener(this::onEffectClick);
        views.itemSkinButton.setOnClickListener(this::onItemSkinClick);
        CloudContentLoader.loadImageInto(FoodActivity.this, food.getImage(), views.skinImage);
        Log.d("FFF_URI", food.getImage());
        views.nameText.setText(food.getName());
        // Integer.valueOf(...).toString() turns the stored ints into text; for example, 20 becomes
        // "20".
        views.durationEdit.setText(Integer.valueOf(food.getDuration()).toString());
        views.nutritionEdit.setText(Integer.valueOf(food.getNutrition()).toString());
        ButtonColor.setBackgroundButton(views.itemSkinButton, ButtonColor.COLOR_BLUE);
        ButtonColor.setBackgroundButton(views.effectButton, ButtonColor.COLOR_BLUE);
    }

    /**
     * The chooser gets the effect names from the foodEffect string array and the element's current
     * effects, and the user's choice comes back in onEffectsSelected.
     */
    private void onEffectClick(View view) {
        final EffectChooser effectChooser = new EffectChooser();
        effectChooser.setData(
                getResources().getStringArray(R.array.foodEffect),
                food.getEffects()
        );
        effectChooser.show(this);
    }

    @Override
    public void onEffectsSelected(List<Effect> effects) {
        food.setEffects(effects);
    }

    /**
     * Swaps in the loaded element, so later edits and the saved result use it instead of the one
     * from the intent.
     */
    private void showFood(Food food) {
        this.food = food;
        views.durationEdit.setText(Integer.valueOf(food.getDuration()).toString());
        views.nutritionEdit.setText(Integer.valueOf(this.food.getNutrition()).toString());
    }

    /**
     * Names food1.png to foodN.png from "count"; for example, count 2 gives food1.png and
     * food2.png, and a missing count gives an empty list.
     */
    private void setFoodFiles(TextureChooser textureChooser, String folder, JSONObject json) {
        int count = json.optInt("count");
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = "food" + (i + 1) + ".png";
        }
        textureChooser.setFiles(names, folder);
        textureChooser.show(this);
    }

    private void onItemSkinClick(View view) {
        TextureChooser textureChooser = new TextureChooser();
        textureChooser.setListener(this, 0);
        food.getName().toLowerCase().replace(" ", "_");
        // Every food reads this one folder and its food.json listing; the item name plays no part
        // in the path.
        String url = "gs://storage-bucket.example/mod-maker/custom/items/food/";
        CloudContentLoader.requestJsonObject(
                this,
                url + "food" + ".json",
                data -> setFoodFiles(textureChooser, url, data)
        );
    }

    @Override
    public void onImageSelected(int id, String imageString) {
        // After the texture is stored, the preview is reloaded from the element's image, so it
        // updates without leaving the screen.
        food.setTexture(imageString);
        views.skinImage = findViewById(R.id.skinImage);
        CloudContentLoader.loadImageInto(FoodActivity.this, food.getImage(), views.skinImage);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.edit_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Empty fields default to "0" again here because focus may never have left them. A
            // non-numeric or out-of-range value makes Integer.valueOf throw; that shows an error
            // and the screen stays open with the edits.
            case R.id.itemSave:
                try {
                    String duration = views.durationEdit.getText().toString();
                    duration = (!duration.isEmpty()) ? duration : "0";
                    int durationInt = Integer.valueOf(duration);
                    food.setDuration(durationInt);
                    String nutrition = views.nutritionEdit.getText().toString();
                    nutrition = (!nutrition.isEmpty()) ? nutrition : "0";
                    int nutritionInt = Integer.valueOf(nutrition);
                    food.setNutrition(nutritionInt);
                } catch (NumberFormatException e) {
                    ToastHelper.show(this, R.string.error);
                    return true;
                }
                // Reached only when both fields parsed. The result is set before finish, and the
                // ad runs after this method returns.
                Intent intent = new Intent(this, ActivityAddon.class);
                intent.putExtra("Element", food);
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AbstractInterstitial.getInstance().onShowAd(FoodActivity.this);
                    }
                }, 0);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
