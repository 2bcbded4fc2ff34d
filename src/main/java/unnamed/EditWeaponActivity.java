/*
 * Lets the user edit one weapon element passed in by the caller and returns the edited copy as the
 * activity result. onCreate reads the weapon and its list position from the intent, finds the
 * views, and fills them from the weapon in bindFields and bindSlotImages. Texture, effect and
 * element choosers call back into this activity through their listener methods and write straight
 * into the weapon or the shared elements map. saveWeapon copies the fields back, puts the weapon
 * and the position in the result intent, queues an interstitial and finishes.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.calrovan.project.R;
import com.calrovan.project.ads.abs.AbstractInterstitial;
import com.calrovan.project.apps.addonscreator.activity.ActivityAddon;
import com.calrovan.project.apps.addonscreator.models.Effect;
import com.calrovan.project.apps.addonscreator.models.Element;
import com.calrovan.project.apps.addonscreator.models.WeaponNew;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class EditWeaponActivity extends AddonCreatorBaseActivity implements
        TextureChooser.TextureSelectListener,
        EffectChooser.EffectSelectListener,
        ElementChooser.ElementSelectListener {

    public WeaponNew weapon;
    /**
     * Holds the nine crafting slot elements under keys 0 to 8; it is taken from weapon.getExtras()
     * in bindSlotImages and handed back with setExtras on save, so it must be set before any
     * element callback writes to it.
     */
    public HashMap<Integer, Element> elements;
    /**
     * Index given by the caller, or -1 when the intent carries none; it is only passed back
     * unchanged in the result so the caller can tell which entry was edited.
     */
    public int position;
    public EditText nameField;
    public EditText durabilityField;
    public EditText damageField;
    public EditText healthField;
    public EditText moveSpeedField;
    public EditText craftingCountField;
    public EditText idField;
    public Switch toolSwitch;
    public Switch foilSwitch;
    public Switch craftingSwitch;
    public Button textureButton;
    public Button effectButton;
    public LinearLayout craftingContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weapon_new);
        ScreenHelper.setFullscreen(this, true);
        // The weapon is read as a Parcelable extra under the key "Element", the same key
        // saveWeapon uses for the result.
        weapon = getIntent().getParcelableExtra("Element");
        position = getIntent().getIntExtra("position", -1);

        // Without a weapon every bind and save step would dereference null, so the screen shows an
        // error and closes; the return stops the view lookups below from running on a finishing
        // activity.
        if (weapon == null) {
            ToastHelper.show(this, R.string.error);
            finish();
            return;
        }

        idField = findViewById(R.id.editId);
        nameField = findViewById(R.id.editName);
        textureButton = findViewById(R.id.btnTexture);
        effectButton = findViewById(R.id.btnEffect);
        durabilityField = findViewById(R.id.editDurability);
        toolSwitch = findViewById(R.id.switchTool);
        foilSwitch = findViewById(R.id.switchFoil);
        damageField = findViewById(R.id.editDamage);
        healthField = findViewById(R.id.editHealth);
        moveSpeedField = findViewById(R.id.editMoveSpeed);
        craftingSwitch = findViewById(R.id.switchCrafting);
        craftingContainer = findViewById(R.id.containerCrafting);
        craftingCountField = findViewById(R.id.editCraftingCount);

        // Listeners are attached before bindFields, so setting the crafting switch there triggers
        // onCraftingToggled and sets the container visibility to match the stored value.
        textureButton.setOnClickListener(this::onTextureClicked);
        effectButton.setOnClickListener(this::onEffectClicked);
        craftingSwitch.setOnCheckedChangeListener(this::onCraftingToggled);

        bindFields();
        bindSlotImages();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_item, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case only breaks, so after onBackPressed the item is still passed to the
        // superclass; the save case returns true and skips it.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.itemSave:
                saveWeapon();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies weapon values into the views; the pairing follows the getters, for example the
     * durability field shows getCooldown and the damage field shows getRange, and saveWeapon
     * writes each field back through the matching setter.
     */
    public final void bindFields() {
        idField.setText(weapon.getModelName());
        nameField.setText(weapon.getName());
        durabilityField.setText(String.valueOf(weapon.getCooldown()));
        toolSwitch.setChecked(weapon.isStackable());
        foilSwitch.setChecked(weapon.isHidden());
        damageField.setText(String.valueOf(weapon.getRange()));
        healthField.setText(String.valueOf(weapon.getReach()));
        moveSpeedField.setText(String.valueOf(weapon.getChance()));
        craftingSwitch.setChecked(weapon.isEnabled());
        craftingCountField.setText(String.valueOf(weapon.getLevel()));
    }

    @Override
    public void onEffectsSelected(List<Effect> effects) {
        weapon.setEffects(effects);
    }

    @Override
    public void onImageSelected(int requestCode, String texturePath) {
        // Only request code 0 is handled, which is the code onTextureClicked registers with the
        // chooser; other codes are ignored.
        if (requestCode == 0) {
            weapon.setTextureName(texturePath);
        }
    }

    private void onTextureClicked(View view) {
        TextureChooser chooser = new TextureChooser();
        chooser.setListener(this, 0);
        // itemName is derived here but the lookup below is built from the fixed name
        // "diamond_sword" only.
        String itemName = weapon.getName().toLowerCase().replace(" ", "_");
        String basePath = "gs://storage.example/mod-maker/custom/items/weapon/diamond_sword/";

        // The chooser is shown only from the callback, after the JSON index file has been loaded,
        // so a failed load leaves no dialog on screen.
        CloudContentLoader.requestJsonObject(this, basePath + "diamond_sword" + ".json",
                json -> populateSwordTextures(chooser, basePath, json));
    }

    private void populateSwordTextures(TextureChooser chooser, String basePath, JSONObject json) {
        // optInt yields 0 when "count" is missing, giving an empty texture list; with count 3 the
        // files are diamond_sword1.png, diamond_sword2.png and diamond_sword3.png, all under
        // basePath.
        int count = json.optInt("count");
        String[] textures = new String[count];
        for (int i = 0; i < count; i++) {
            textures[i] = "diamond_sword" + (i + 1) + ".png";
        }
        chooser.setFiles(textures, basePath);
        chooser.show(this);
    }

    private void onEffectClicked(View view) {

        EffectChooser effectChooser = new EffectChooser();
        // The chooser gets the effect names from resources and the weapon's current effects; the
        // user's choice comes back through onEffectsSelected, which replaces the weapon's list.
        effectChooser.setData(getResources().getStringArray(R.array.foodEffect), weapon.getEffects());
        effectChooser.show(this);
    }

    // Slots 1..9 are stored under keys 0..8.
    @Override
    public void onElementSelected(int requestCode, Element element) {
        // Names are normalised before storing, so "Iron Ingot" becomes "iron_ingot"; this runs
        // even when the request code matches no slot.
        element.setName(element.getName().toLowerCase().replace(" ", "_"));
        // The request code is the slot number given to openElementPicker; codes outside 1 to 9
        // change nothing in the map or the images.
        switch (requestCode) {
            case 1:
                elements.put(requestCode - 1, element);
                CloudContentLoader.loadImageInto(this, element.getImage(), findViewById(R.id.image1));
                break;
            case 2:
                elements.put(requestCode - 1, element);
                CloudContentLoader.loadImageInto(this, element.getImage(), findViewById(R.id.image2));
                break;
            case 3:
                elements.put(requestCode - 1, element);
                CloudContentLoader.loadImageInto(this, element.getImage(), findViewById(R.id.image3));
                break;
            case 4:
                elements.put(requestCode - 1, element);
                CloudContentLoader.loadImageInto(this, element.getImage(), findViewById(R.id.image4));
                break;
            case 5:
                elements.put(requestCode - 1, element);
                CloudContentLoader.loadImageInto(this, element.getImage(), findViewById(R.id.image5));
                break;
            case 6:
                elements.put(requestCode - 1, element);
                CloudContentLoader.loadImageInto(this, element.getImage(), findViewById(R.id.image6));
                break;
            case 7:
                elements.put(requestCode - 1, element);
                CloudContentLoader.loadImageInto(this, element.getImage(), findViewById(R.id.image7));
                break;
            case 8:
                elements.put(requestCode - 1, element);
                CloudContentLoader.loadImageInto(this, element.getImage(), findViewById(R.id.image8));
                break;
            case 9:
                elements.put(requestCode - 1, element);
                CloudContentLoader.loadImageInto(this, element.getImage(), findViewById(R.id.image9));
                break;
        }
    }

    /**
     * Only hides or shows the crafting inputs; the switch state itself is what saveWeapon stores
     * with setEnabled.
     */
    private void onCraftingToggled(CompoundButton compoundButton, boolean isChecked) {
        craftingContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    public final void saveWeapon() {

        // Checks run in order, id then name, and each shows a non-cancelable dialog and leaves the
        // weapon untouched; the method returns here so only one dialog appears.
        if (idField.getText().toString().isEmpty()) {
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
            dialog.setTitle(R.string.empty_field).setMessage(R.string.id_field_empty);
            dialog.setCancelable(false);
            dialog.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> dialogInterface.cancel());
            dialog.create().show();
            return;
        }
        if (nameField.getText().toString().isEmpty()) {
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
            dialog.setTitle(R.string.empty_field).setMessage(R.string.name_field_empty);
            dialog.setCancelable(false);
            dialog.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> dialogInterface.cancel());
            dialog.create().show();
        } else {
            // The id is lowercased and prefixed with "pa:" unless that text already appears
            // anywhere in it: "Sword" becomes "pa:sword", while "pa:sword" stays as is.
            String id = idField.getText().toString().toLowerCase();
            if (!id.contains("pa:")) {
                id = "pa:" + id;
            }
            weapon.setModelName(id);
            String name = nameField.getText().toString().toLowerCase();
            weapon.setName(name);
            String durabilityStr = durabilityField.getText().toString();
            // Empty text is stored as 0; Integer.valueOf throws NumberFormatException for any
            // other text that is not a whole number, and the same holds for the fields below.
            int durability = Integer.valueOf(durabilityStr.isEmpty() ? "0" : durabilityStr);
            weapon.setCooldown(durability);
            weapon.setStackable(toolSwitch.isChecked());
            weapon.setHidden(foilSwitch.isChecked());
            String damageStr = damageField.getText().toString();
            int damage = Integer.valueOf(damageStr.isEmpty() ? "0" : damageStr);
            weapon.setRange(damage);
            String healthStr = healthField.getText().toString();
            int health = Integer.valueOf(healthStr.isEmpty() ? "0" : healthStr);
            weapon.setReach(health);
            String moveSpeedStr = moveSpeedField.getText().toString();
            // Parsed as a double, so values such as "0.25" are kept, unlike the integer fields.
            double moveSpeed = Double.valueOf(moveSpeedStr.isEmpty() ? "0" : moveSpeedStr);
            weapon.setChance(moveSpeed);
            boolean isCraftable = craftingSwitch.isChecked();
            weapon.setEnabled(isCraftable);
            String craftingLevelStr = craftingCountField.getText().toString();
            int craftingLevel = Integer.valueOf(craftingLevelStr.isEmpty() ? "0" : craftingLevelStr);
            weapon.setLevel(craftingLevel);
            // Stores the same elements map this screen edited, including slots changed through
            // onElementSelected.
            weapon.setExtras(elements);
            Intent intent = new Intent(this, ActivityAddon.class);
            // Key "Element" and "position" mirror the keys read in onCreate, so the caller can
            // read the result the same way it sent the request.
            intent.putExtra("Element", weapon);
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            // The ad runnable is queued on the main looper and runs only after this method
            // returns, by which time finish has already been requested; it still receives this
            // activity as its context.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AbstractInterstitial.getInstance().onShowAd(EditWeaponActivity.this);
                }
            }, 0);
            finish();
        }
    }

    public final void openElementPicker(int slot) {
        ElementChooser elementChooser = new ElementChooser();
        // The slot number travels as the request code and comes back in onElementSelected to pick
        // the map key and image view.
        elementChooser.setup(this, slot);
        elementChooser.show(this);
    }

    public final void bindSlotImages() {
        findViewById(R.id.image1).setOnClickListener(this::onSlot1Clicked);
        findViewById(R.id.image2).setOnClickListener(this::onSlot2Clicked);
        findViewById(R.id.image3).setOnClickListener(this::onSlot3Clicked);
        findViewById(R.id.image4).setOnClickListener(this::onSlot4Clicked);
        findViewById(R.id.image5).setOnClickListener(this::onSlot5Clicked);
        findViewById(R.id.image6).setOnClickListener(this::onSlot6Clicked);
        findViewById(R.id.image7).setOnClickListener(this::onSlot7Clicked);
        findViewById(R.id.image8).setOnClickListener(this::onSlot8Clicked);
        findViewById(R.id.image9).setOnClickListener(this::onSlot9Clicked);

        // The nine image views are wired first, then the map is taken from the weapon; the map
        // must not be null, since every get below and every put in onElementSelected uses it.
        elements = weapon.getExtras();

        // Key 0 belongs to image1, key 1 to image2, and so on up to key 8 and image9; empty slots
        // keep whatever the layout shows.
        if (elements.get(0) != null) {
            CloudContentLoader.loadImageInto(this, elements.get(0).getImage(), findViewById(R.id.image1));
        }
        if (elements.get(1) != null) {
            CloudContentLoader.loadImageInto(this, elements.get(1).getImage(), findViewById(R.id.image2));
        }
        if (elements.get(2) != null) {
            CloudContentLoader.loadImageInto(this, elements.get(2).getImage(), findViewById(R.id.image3));
        }
        if (elements.get(3) != null) {
            CloudContentLoader.loadImageInto(this, elements.get(3).getImage(), findViewById(R.id.image4));
        }
        if (elements.get(4) != null) {
            CloudContentLoader.loadImageInto(this, elements.get(4).getImage(), findViewById(R.id.image5));
        }
        if (elements.get(5) != null) {
            CloudContentLoader.loadImageInto(this, elements.get(5).getImage(), findViewById(R.id.image6));
        }
        if (elements.get(6) != null) {
            CloudContentLoader.loadImageInto(this, elements.get(6).getImage(), findViewById(R.id.image7));
        }
        if (elements.get(7) != null) {
            CloudContentLoader.loadImageInto(this, elements.get(7).getImage(), findViewById(R.id.image8));
        }
        if (elements.get(8) != null) {
            CloudContentLoader.loadImageInto(this, elements.get(8).getImage(), findViewById(R.id.image9));
        }
    }

    /**
     * Each slot handler passes its 1-based slot number, so image1 opens the picker with 1 and its
     * result is stored under key 0.
     */
    private void onSlot1Clicked(View view) {
        openElementPicker(1);
    }

    private void onSlot2Clicked(View view) {
        openElementPicker(2);
    }

    private void onSlot3Clicked(View view) {
        openElementPicker(3);
    }

    private void onSlot4Clicked(View view) {
        openElementPicker(4);
    }

    private void onSlot5Clicked(View view) {
        openElementPicker(5);
    }

    private void onSlot6Clicked(View view) {
        openElementPicker(6);
    }

    private void onSlot7Clicked(View view) {
        openElementPicker(7);
    }

    private void onSlot8Clicked(View view) {
        openElementPicker(8);
    }

    private void onSlot9Clicked(View view) {
        openElementPicker(9);
    }
}
