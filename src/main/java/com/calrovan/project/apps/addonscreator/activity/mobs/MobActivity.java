/*
 * Edits one Mob that arrives with the launching intent and sends the edited object back as the
 * activity result. onCreate finds every view into the nested MobViews holders, fills the views
 * from the mob and wires the switches, section headers and picker buttons. When the intent carries
 * no list position, onCreate also asks AddonExporter for stored data and refills the views through
 * bindMob. Picker buttons open single-select, multi-select or texture dialogs tagged with a
 * request code, and the shared callbacks onImageSelected and onListSelected use that code to pick
 * which mob field gets the choice. Saving reads every input back in saveMob, returns the mob and
 * position with RESULT_OK, finishes, and then queues an interstitial ad on the main looper.
 */
package com.calrovan.project.apps.addonscreator.activity.mobs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.calrovan.project.R;
import com.calrovan.project.ads.abs.AbstractBanner;
import com.calrovan.project.ads.abs.AbstractInterstitial;
import com.calrovan.project.apps.addonscreator.activity.ActivityAddon;
import com.calrovan.project.apps.addonscreator.models.Mob;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import unnamed.AddonExporter;
import unnamed.AddonCreatorBaseActivity;
import com.calrovan.project.util.ButtonColor;
import unnamed.CloudContentLoader;
import com.bumptech.glide.Glide;
import unnamed.MultiSelectDialog;
import unnamed.PreferencesHelper;
import unnamed.SingleSelectDialog;
import unnamed.ScreenHelper;
import unnamed.TextureChooser;
import unnamed.ToastHelper;

/**
 * Passes itself as the listener to every dialog it opens, so one instance receives all picker
 * results and tells them apart only by request code. Dialog choices are written into the mob
 * object at once, while typed fields and switches are copied into it only by saveMob, so both end
 * up in the same object that goes into the result.
 */
public class MobActivity extends AddonCreatorBaseActivity implements TextureChooser.TextureSelectListener, MultiSelectDialog.OnListSelectedListener {

    /**
     * Request codes 0 to 7 tell the shared callbacks which field a dialog result belongs to, so
     * they must stay distinct; both callbacks test them by these names. The skin picker also
     * uses 0 and relies on onImageSelected treating that code as its fallback.
     */
    public final int requestFamilyTypes = 0;
    public final int requestProjectiles = 1;
    public final int requestNatTypes = 2;
    public final int requestAvoidTypes = 3;
    public final int requestBreedableBabies = 4;
    public final int requestBreedableItems = 5;
    public final int requestTamableItems = 6;
    public final int requestToLsTypes = 7;
    /**
     * Set from the intent in onCreate and replaced whole by bindMob. Every picker callback and
     * saveMob change this object, so choices made in dialogs are already in it before the save
     * item is pressed.
     */
    public Mob mob;
    /**
     * Holds -1 when the intent has no "position" extra. That value alone triggers the stored-data
     * load in onCreate, and saveMob returns the value unchanged so the caller can tell which entry
     * came back.
     */
    public int position;
    /**
     * Built with this activity at field initialisation; its load and fetchElementNames results are
     * observed with this activity as the lifecycle owner.
     */
    public AddonExporter exporter = new AddonExporter(this);
    /**
     * Its nested section holders are created with it, so onCreate can assign their view fields
     * directly without building them first.
     */
    public MobViews views = new MobViews();
    /**
     * The four flags record whether each collapsible section is open. Each starts false, so the
     * first tap on a header expands its section, and each toggle method flips its own flag before
     * choosing expand or collapse.
     */
    public boolean basicExpanded = false;
    public boolean featuresExpanded = false;
    public boolean attackExpanded = false;
    public boolean behaviorExpanded = false;
    public AbstractBanner banner;
    public PreferencesHelper preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById below; without it every find would
        // return null and the first listener call would throw.
        setContentView(R.layout.activity_item_mob_edit);

        ScreenHelper.setLightStatusBar(this, true);

        preferences = new PreferencesHelper(getApplicationContext());
        // Mob names from four resource arrays are merged into one list shared by the family, nat,
        // avoid-other-mobs and toLs pickers. The merge order is friendly, neutral, hostile, craft,
        // but the sort below discards it, and a name found in more than one array appears more
        // than once.
        String[] neutralMobsArray = getResources().getStringArray(R.array.neutral);
        String[] hostileMobsArray = getResources().getStringArray(R.array.hostile);
        String[] friendlyMobsArray = getResources().getStringArray(R.array.friendly);
        String[] craftMobsArray = getResources().getStringArray(R.array.craft);
        List<String> elementList = new ArrayList<>();
        elementList.addAll(Arrays.asList(friendlyMobsArray));
        elementList.addAll(Arrays.asList(neutralMobsArray));
        elementList.addAll(Arrays.asList(hostileMobsArray));
        elementList.addAll(Arrays.asList(craftMobsArray));

        // The banner is set up and the interstitial is asked to load here, so an ad can be ready
        // by the time saveMob asks for it.
        banner = AbstractBanner.getInstance(this);
        banner.onCreate();
        AbstractInterstitial.getInstance().onLoadAd(this);

        // Sorting ignores case, so "apple" comes before "Bee", whereas plain compareTo would put
        // every capitalised name first. The result is then wrapped read-only because the same list
        // instance is captured by four click lambdas.
        Collections.sort(elementList, String::compareToIgnoreCase);
        final List<String> list = Collections.unmodifiableList(elementList);

        // The mob comes in as a Parcelable under the key "Element"; saveMob puts the edited mob
        // back under the same key, with "position" beside it.
        mob = getIntent().getParcelableExtra("Element");
        position = getIntent().getIntExtra("position", -1);
        // Every later step reads the mob, so without one the screen shows an error and returns at
        // once; calling finish alone would not stop the rest of onCreate from running.
        if (mob == null) {
            ToastHelper.show(this, R.string.error);
            finish();
            return;
        }
        // getSupportActionBar returns null when the theme has no action bar, so this line relies
        // on the theme supplying one.
        getSupportActionBar().setTitle(mob.getName());

        // A position of -1 means no list index was passed. In that case data stored under this
        // mob's name is requested, and bindMob replaces the mob and refills the views when the
        // result is delivered. The views are still filled from the intent mob further down, and
        // bindMob overwrites those values when it runs.
        if (position == -1) {
            exporter.load(mob.getName(), mob).observe(this, this::bindMob);
        }
        views = new MobViews();
        views.skinImage = findViewById(R.id.skinImage);
        views.nameText = findViewById(R.id.textView);
        views.setSkinButton = findViewById(R.id.btnSetSkin);

        //Basics
        views.basicViews.familyTypeButton = findViewById(R.id.btnTypeFamily);
        views.basicViews.healthInput = findViewById(R.id.editHealth);
        // Each numeric input with a focus listener writes "0" into itself when it loses focus
        // while empty, so the user never leaves a blank field on screen. saveMob applies the same
        // zero default, which covers an input that still has focus when save is pressed.
        views.basicViews.healthInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setText("0");
                }
            }
        });

        views.basicViews.moveSpeedInput = findViewById(R.id.editMovespeed);
        views.basicViews.moveSpeedInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setText("0");
                }
            }
        });

        views.basicViews.sizeInput = findViewById(R.id.editSize);
        views.basicViews.sizeInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setText("0");
                }
            }
        });
        // Features
        views.featureViews.inventorySwitch = findViewById(R.id.switchInventory);
        views.featureViews.inventoryLayout = findViewById(R.id.layoutInventory);
        views.featureViews.inventorySizeInput = findViewById(R.id.editInventorySize);
        views.featureViews.inventorySizeInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setText("0");
                }
            }
        });

        views.featureViews.pcrSwitch = findViewById(R.id.switchPCR);
        views.featureViews.pcrLayout = findViewById(R.id.layoutPCR);
        views.featureViews.positionXInput = findViewById(R.id.editPositionX);
        views.featureViews.positionXInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setText("0");
                }
            }
        });

        views.featureViews.positionYInput = findViewById(R.id.editPositionY);
        views.featureViews.positionYInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setText("0");
                }
            }
        });

        views.featureViews.positionZInput = findViewById(R.id.editPositionZ);
        views.featureViews.positionZInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setText("0");
                }
            }
        });

        views.featureViews.teleportSwitch = findViewById(R.id.switchTeleport);
        views.featureViews.teleportLayout = findViewById(R.id.layoutTeleport);
        views.featureViews.teleportRtInput = findViewById(R.id.editTeleportRT);
        views.featureViews.teleportRtInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setText("0");
                }
            }
        });

        views.featureViews.teleportDistanceInput = findViewById(R.id.editTeleportDistance);
        views.featureViews.teleportDistanceInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setText("0");
                }
            }
        });

        views.featureViews.waterBreachSwitch = findViewById(R.id.switchWaterBreach);
        views.featureViews.waterBreachLayout = findViewById(R.id.layoutWaterBreach);
        views.featureViews.waterBreachTimesInput = findViewById(R.id.editWaterBreachTimes);
        views.featureViews.waterBreachTimesInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setText("0");
                }
            }
        });

        // These switches have no layout of their own and no listener; their state is read only
        // when saving.
        views.featureViews.waterBreachBubblesSwitch = findViewById(R.id.switchWaterBreachBubbles);

        views.featureViews.burnsInDaylightSwitch = findViewById(R.id.switchBurnsInDayling);
        views.featureViews.hurtWhenWetSwitch = findViewById(R.id.switchHurtWhenWet);
        views.featureViews.fireImmuneSwitch = findViewById(R.id.switchFireImmune);

        //Attack
        views.attackViews.damageSwitch = findViewById(R.id.switchDamage);
        views.attackViews.damageLayout = findViewById(R.id.layoutDamage);
        views.attackViews.damageValueInput = findViewById(R.id.editDamageValue);
        views.attackViews.damageValueInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setText("0");
                }
            }
        });

        views.attackViews.meleeSwitch = findViewById(R.id.switchMelee);
        views.attackViews.meleeLayout = findViewById(R.id.layoutMelee);
        // This input gets no empty-to-zero focus listener, unlike its neighbours, so it can stay
        // blank on screen; saveMob still stores 0 for a blank value.
        views.attackViews.meleeAttackSpeedInput = findViewById(R.id.editMeleeAtkSpeed);
        views.attackViews.meleeTrackTargetSwitch = findViewById(R.id.switchMeleeTrackTarget);

        views.attackViews.rangedAttackSwitch = findViewById(R.id.switchRangedAttack);
        views.attackViews.rangedAttackLayout = findViewById(R.id.layoutRangedAttack);
        views.attackViews.attackSpeedInput = findViewById(R.id.editAttackSpeed);
        views.attackViews.attackSpeedInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setText("0");
                }
            }
        });

        views.attackViews.attackRadiusInput = findViewById(R.id.editAttackRadius);
        views.attackViews.attackRadiusInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setText("0");
                }
            }
        });

        views.attackViews.attackBurstShotsInput = findViewById(R.id.editAttackBurstShots);
        views.attackViews.attackBurstShotsInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setText("0");
                }
            }
        });

        views.attackViews.attackBurstIntervalInput = findViewById(R.id.editAttackBurstInterval);
        views.attackViews.attackBurstIntervalInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setText("0");
                }
            }
        });

        // Opens the single-choice projectile picker, which lists a fixed resource array rather
        // than the merged mob list.
        views.attackViews.attackTypesButton = findViewById(R.id.btnAttackTypes);
        views.attackViews.nearestAttackableTargetSwitch = findViewById(R.id.switchNearestAttackableTarget);
        views.attackViews.nearestAttackableTargetLayout = findViewById(R.id.layoutNearestAttackableTarget);
        views.attackViews.natWithinRadiusInput = findViewById(R.id.editNATwithinRadius);
        views.attackViews.natWithinRadiusInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String text = editText.getText().toString();
                if (text.isEmpty()) {
                    editText.setText("0");
                }
            }
        });

        // Opens the multi-select picker over the merged mob list; its result is stored as the
        // mob's drops.
        views.attackViews.natTypesButton = findViewById(R.id.btnNATtypes);

        //Behaviour
        views.behaviorViews.avoidOtherMobsSwitch = findViewById(R.id.switchAvoidOtherMobs);
        views.behaviorViews.avoidOtherMobsLayout = findViewById(R.id.layoutAvoidOtherMobs);
        views.behaviorViews.avoidOtherMobsTypesButton = findViewById(R.id.btnAOMtypes);
        views.behaviorViews.leapAtTargetSwitch = findViewById(R.id.switchLeapAtTarget);
        views.behaviorViews.waterFloatSwitch = findViewById(R.id.switchWaterFloat);
        views.behaviorViews.panicSwitch = findViewById(R.id.switchPanic);
        views.behaviorViews.breedableSwitch = findViewById(R.id.switchBreedable);
        views.behaviorViews.breedableLayout = findViewById(R.id.layoutBreedable);
        views.behaviorViews.breedableItemsButton = findViewById(R.id.btnBreedableItems);
        views.behaviorViews.breedableBabyButton = findViewById(R.id.btnBreedableBaby);
        views.behaviorViews.tamableSwitch = findViewById(R.id.switchTamable);
        views.behaviorViews.tamableLayout = findViewById(R.id.layoutTamable);
        views.behaviorViews.tamableItemsButton = findViewById(R.id.btnTamableItems);
        views.behaviorViews.toLsSwitch = findViewById(R.id.switchToLS);
        views.behaviorViews.toLsLayout = findViewById(R.id.layoutToLS);
        views.behaviorViews.toLsTypeButton = findViewById(R.id.btnToLStype);

        views.behaviorViews.fleeSunSwitch = findViewById(R.id.switchFleeSun);
        views.behaviorViews.playerCanTameSwitch = findViewById(R.id.switchPlayerCanTame);
        views.behaviorViews.restrictSunSwitch = findViewById(R.id.switchRestrictSun);
        views.behaviorViews.resistFallDamageSwitch = findViewById(R.id.switchResistFallDamage);

        //Listeners
        views.featureViews.inventorySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onInventoryChecked(buttonView, isChecked));
        views.featureViews.pcrSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onPcrChecked(buttonView, isChecked));
        views.featureViews.teleportSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onTeleportChecked(buttonView, isChecked));
        views.featureViews.waterBreachSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onWaterBreachChecked(buttonView, isChecked));

        views.attackViews.damageSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onDamageChecked(buttonView, isChecked));
        views.attackViews.meleeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onMeleeChecked(buttonView, isChecked));
        views.attackViews.rangedAttackSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onRangedAttackChecked(buttonView, isChecked));
        views.attackViews.nearestAttackableTargetSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onNearestAttackableTargetChecked(buttonView, isChecked));

        views.behaviorViews.avoidOtherMobsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onAvoidOtherMobsChecked(buttonView, isChecked));
        views.behaviorViews.breedableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onBreedableChecked(buttonView, isChecked));
        views.behaviorViews.tamableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onTamableChecked(buttonView, isChecked));
        views.behaviorViews.toLsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onToLsChecked(buttonView, isChecked));

        // The four section bodies are looked up once and captured as finals, so each header lambda
        // always animates the same instance.
        final LinearLayout basicLayout = findViewById(R.id.layoutBasic);
        final LinearLayout featuresLayout = findViewById(R.id.layoutFeathures);
        final LinearLayout attackLayout = findViewById(R.id.layoutAttack);
        final LinearLayout behaviorLayout = findViewById(R.id.layoutBehivior);

        // A header tap flips its section open or closed with an animation and swaps the arrow
        // drawable beside it.
        findViewById(R.id.basic).setOnClickListener(v -> toggleBasicSection(basicLayout, v));
        findViewById(R.id.attack).setOnClickListener(v -> toggleAttackSection(attackLayout, v));
        findViewById(R.id.features).setOnClickListener(v -> toggleFeaturesSection(featuresLayout, v));
        findViewById(R.id.behavior).setOnClickListener(v -> toggleBehaviorSection(behaviorLayout, v));


        // The skin preview is loaded from the mob's image value through CloudContentLoader.
        CloudContentLoader.loadImageInto(this, mob.getImage(), views.skinImage);
        views.nameText.setText(mob.getName());

        views.setSkinButton.setOnClickListener(this::onSetSkinClicked);

        // Each view shows the mob value named by the getter, which is often not the one its view
        // name suggests. For example inventorySwitch holds canFly, pcrSwitch holds hostile, and
        // positionX, Y and Z hold attack damage, eye height and knockback. saveMob writes each
        // back through the matching setter and bindMob repeats these same pairs, so changing a
        // pair in one place means changing it in all three.
        views.basicViews.sizeInput.setText(String.valueOf(mob.getWidth()));
        // Doubles are shown with Double.toString, so a speed of 1 appears as "1.0" and a very
        // small value appears in E notation such as "1.0E-4"; Double.valueOf in saveMob reads both
        // forms back.
        views.basicViews.moveSpeedInput.setText(Double.valueOf(mob.getSpeed()).toString());
        views.basicViews.healthInput.setText(Double.valueOf(mob.getHealth()).toString());
        views.basicViews.familyTypeButton.setOnClickListener(v -> onFamilyTypesClicked(list, v));

        views.featureViews.inventorySwitch.setChecked(mob.getCanFly());
        // Integers are shown without a decimal point. A user who types "2.5" here makes
        // Integer.valueOf throw when saving.
        views.featureViews.inventorySizeInput.setText(Integer.valueOf(mob.getGroupSize()).toString());
        views.featureViews.pcrSwitch.setChecked(mob.getHostile());
        views.featureViews.positionXInput.setText(Double.valueOf(mob.getAttackDamage()).toString());
        views.featureViews.positionYInput.setText(Double.valueOf(mob.getEyeHeight()).toString());
        views.featureViews.positionZInput.setText(Double.valueOf(mob.getKnockback()).toString());
        views.featureViews.teleportSwitch.setChecked(mob.getTamable());
        views.featureViews.teleportDistanceInput.setText(Double.valueOf(mob.getSightRange()).toString());
        views.featureViews.teleportRtInput.setText(Integer.valueOf(mob.getFollowRange()).toString());
        views.featureViews.waterBreachSwitch.setChecked(mob.getCanSwim());
        views.featureViews.waterBreachTimesInput.setText(Integer.valueOf(mob.getXpReward()).toString());
        views.featureViews.waterBreachBubblesSwitch.setChecked(mob.getRidable());
        views.featureViews.burnsInDaylightSwitch.setChecked(mob.getFireImmune());
        views.featureViews.hurtWhenWetSwitch.setChecked(mob.getPoisonImmune());
        views.featureViews.fireImmuneSwitch.setChecked(mob.getLavaImmune());

        views.attackViews.damageSwitch.setChecked(mob.getUndead());
        views.attackViews.damageValueInput.setText(Integer.valueOf(mob.getTier()).toString());
        views.attackViews.meleeSwitch.setChecked(mob.getArmored());
        views.attackViews.meleeAttackSpeedInput.setText(Double.valueOf(mob.getScale()).toString());
        views.attackViews.meleeTrackTargetSwitch.setChecked(mob.getInvulnerable());
        views.attackViews.rangedAttackSwitch.setChecked(mob.getPersistent());
        views.attackViews.attackSpeedInput.setText(Double.valueOf(mob.getAttackReach()).toString());
        views.attackViews.attackRadiusInput.setText(Double.valueOf(mob.getTrackRange()).toString());
        views.attackViews.attackBurstIntervalInput.setText(Double.valueOf(mob.getTurnSpeed()).toString());
        views.attackViews.attackBurstShotsInput.setText(Double.valueOf(mob.getFleeSpeed()).toString());
        views.attackViews.nearestAttackableTargetSwitch.setChecked(mob.getCanMount());
        views.attackViews.natWithinRadiusInput.setText(Integer.valueOf(mob.getLifespan()).toString());
        // Each picker button hands its dialog the mob's current value for that field, read when
        // the button is clicked. Because the value is read then, a mob replaced by bindMob is
        // picked up without rebinding the listeners.
        views.attackViews.attackTypesButton.setOnClickListener(v -> onProjectilesClicked(v));
        views.attackViews.natTypesButton.setOnClickListener(v -> onNatTypesClicked(list, v));

        views.behaviorViews.avoidOtherMobsSwitch.setChecked(mob.getGlowing());
        views.behaviorViews.leapAtTargetSwitch.setChecked(mob.getNocturnal());
        views.behaviorViews.waterFloatSwitch.setChecked(mob.getPeaceful());
        views.behaviorViews.panicSwitch.setChecked(mob.getClimbs());
        views.behaviorViews.breedableSwitch.setChecked(mob.getDodges());
        views.behaviorViews.tamableSwitch.setChecked(mob.getShearable());
        views.behaviorViews.toLsSwitch.setChecked(mob.getBreedable());
        views.behaviorViews.fleeSunSwitch.setChecked(mob.getTrusting());
        views.behaviorViews.playerCanTameSwitch.setChecked(mob.getCarriesItems());
        views.behaviorViews.restrictSunSwitch.setChecked(mob.getCanBeLeashed());
        views.behaviorViews.resistFallDamageSwitch.setChecked(mob.getCanBeSaddled());
        views.behaviorViews.avoidOtherMobsTypesButton.setOnClickListener(v -> onAvoidOtherMobsTypesClicked(list, v));
        views.behaviorViews.breedableBabyButton.setOnClickListener(v -> onBreedableBabyClicked(v));
        views.behaviorViews.breedableItemsButton.setOnClickListener(v -> onBreedableItemsClicked(v));
        views.behaviorViews.tamableItemsButton.setOnClickListener(v -> onTamableItemsClicked(v));
        views.behaviorViews.toLsTypeButton.setOnClickListener(v -> onToLsTypeClicked(list, v));
        // All nine picker buttons get the same yellow ButtonColor background.
        int color = ButtonColor.COLOR_YELLOW;
        ButtonColor.setBackgroundButton(views.setSkinButton, color);
        ButtonColor.setBackgroundButton(views.attackViews.attackTypesButton, color);
        ButtonColor.setBackgroundButton(views.attackViews.natTypesButton, color);
        ButtonColor.setBackgroundButton(views.basicViews.familyTypeButton, color);
        ButtonColor.setBackgroundButton(views.behaviorViews.avoidOtherMobsTypesButton, color);
        ButtonColor.setBackgroundButton(views.behaviorViews.breedableBabyButton, color);
        ButtonColor.setBackgroundButton(views.behaviorViews.breedableItemsButton, color);
        ButtonColor.setBackgroundButton(views.behaviorViews.tamableItemsButton, color);
        ButtonColor.setBackgroundButton(views.behaviorViews.toLsTypeButton, color);
    }

    /**
     * Receives the names fetched under "friendly" by onBreedableBabyClicked and copies them into
     * an array for the dialog. onImageSelected handles the code requestBreedableBabies by storing
     * the single choice as the mob's ambient sound. An empty list gives a zero-length array and a
     * dialog with no choices.
     */
    private void setBreedableBabyTypes(List<String> list) {
        String[] mobsArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            mobsArray[i] = list.get(i);
        }
        SingleSelectDialog dialog = new SingleSelectDialog();
        dialog.setRequestCode(this, requestBreedableBabies);
        dialog.setItems(mobsArray, mob.getAmbientSound());
        dialog.setListener(this);
        dialog.show(this);
    }

    /**
     * Receives the names fetched under "food" and opens a multi-select dialog. onListSelected
     * stores the result as the mob's sounds under requestBreedableItems.
     */
    private void setBreedableItems(List<String> list) {
        String[] mobsArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            mobsArray[i] = list.get(i);
        }
        MultiSelectDialog dialog = new MultiSelectDialog();
        dialog.setRequestCode(this, requestBreedableItems);
        dialog.setItems(mobsArray, mob.getSounds());
        dialog.setListener(this);
        dialog.show(this);
    }

    /**
     * Uses the same "food" names as setBreedableItems, but its own request code makes
     * onListSelected store the result as equipment instead of sounds.
     */
    private void setTamableItems(List<String> list) {
        String[] mobsArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            mobsArray[i] = list.get(i);
        }
        MultiSelectDialog dialog = new MultiSelectDialog();
        dialog.setRequestCode(this, requestTamableItems);
        dialog.setItems(mobsArray, mob.getEquipment());
        dialog.setListener(this);
        dialog.show(this);
    }

    /**
     * Replaces the mob with the loaded one and refills every input and switch, using the same
     * getter-to-view pairs as onCreate. It leaves the name text, skin image and title alone, so
     * these keep showing the values of the intent mob.
     */
    private void bindMob(Mob mob) {
        this.mob = mob;
        views.basicViews.sizeInput.setText(String.valueOf(this.mob.getWidth()));
        views.basicViews.moveSpeedInput.setText(Double.valueOf(this.mob.getSpeed()).toString());
        views.basicViews.healthInput.setText(Double.valueOf(this.mob.getHealth()).toString());

        // The setChecked calls here fire the switch listeners whenever the loaded value differs
        // from the current state, so the section layouts follow the loaded flags.
        views.featureViews.inventorySwitch.setChecked(this.mob.getCanFly());
        views.featureViews.inventorySizeInput.setText(Integer.valueOf(this.mob.getGroupSize()).toString());
        views.featureViews.pcrSwitch.setChecked(this.mob.getHostile());
        views.featureViews.positionXInput.setText(Double.valueOf(this.mob.getAttackDamage()).toString());
        views.featureViews.positionYInput.setText(Double.valueOf(this.mob.getEyeHeight()).toString());
        views.featureViews.positionZInput.setText(Double.valueOf(this.mob.getKnockback()).toString());
        views.featureViews.teleportSwitch.setChecked(this.mob.getTamable());
        views.featureViews.teleportDistanceInput.setText(Double.valueOf(this.mob.getSightRange()).toString());
        views.featureViews.teleportRtInput.setText(Integer.valueOf(this.mob.getFollowRange()).toString());
        views.featureViews.waterBreachSwitch.setChecked(this.mob.getCanSwim());
        views.featureViews.waterBreachTimesInput.setText(Integer.valueOf(this.mob.getXpReward()).toString());
        views.featureViews.waterBreachBubblesSwitch.setChecked(this.mob.getRidable());
        views.featureViews.burnsInDaylightSwitch.setChecked(this.mob.getFireImmune());
        views.featureViews.hurtWhenWetSwitch.setChecked(this.mob.getPoisonImmune());
        views.featureViews.fireImmuneSwitch.setChecked(this.mob.getLavaImmune());

        views.attackViews.damageSwitch.setChecked(this.mob.getUndead());
        views.attackViews.damageValueInput.setText(Integer.valueOf(this.mob.getTier()).toString());
        views.attackViews.meleeSwitch.setChecked(this.mob.getArmored());
        views.attackViews.meleeAttackSpeedInput.setText(Double.valueOf(this.mob.getScale()).toString());
        views.attackViews.meleeTrackTargetSwitch.setChecked(this.mob.getInvulnerable());
        views.attackViews.rangedAttackSwitch.setChecked(this.mob.getPersistent());
        views.attackViews.attackSpeedInput.setText(Double.valueOf(this.mob.getAttackReach()).toString());
        views.attackViews.attackRadiusInput.setText(Double.valueOf(this.mob.getTrackRange()).toString());
        views.attackViews.attackBurstIntervalInput.setText(Double.valueOf(this.mob.getTurnSpeed()).toString());
        views.attackViews.attackBurstShotsInput.setText(Double.valueOf(this.mob.getFleeSpeed()).toString());
        views.attackViews.nearestAttackableTargetSwitch.setChecked(this.mob.getCanMount());
        views.attackViews.natWithinRadiusInput.setText(Integer.valueOf(this.mob.getLifespan()).toString());

        views.behaviorViews.avoidOtherMobsSwitch.setChecked(this.mob.getGlowing());
        views.behaviorViews.leapAtTargetSwitch.setChecked(this.mob.getNocturnal());
        views.behaviorViews.waterFloatSwitch.setChecked(this.mob.getPeaceful());
        views.behaviorViews.panicSwitch.setChecked(this.mob.getClimbs());
        views.behaviorViews.breedableSwitch.setChecked(this.mob.getDodges());
        views.behaviorViews.tamableSwitch.setChecked(this.mob.getShearable());
        views.behaviorViews.toLsSwitch.setChecked(this.mob.getBreedable());
        views.behaviorViews.fleeSunSwitch.setChecked(this.mob.getTrusting());
        views.behaviorViews.playerCanTameSwitch.setChecked(this.mob.getCarriesItems());
        views.behaviorViews.restrictSunSwitch.setChecked(this.mob.getCanBeLeashed());
        views.behaviorViews.resistFallDamageSwitch.setChecked(this.mob.getCanBeSaddled());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_item, menu);
        return true;
    }

    /**
     * Home runs the back behaviour and then still falls through to super; the save item always
     * consumes the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.itemSave:
                try {
                    // A NumberFormatException from any field stops the save here. No result is set
                    // and the activity stays open, but setters that ran earlier in saveMob have
                    // already changed the mob object in memory.
                    saveMob();
                } catch (NumberFormatException e) {
                    ToastHelper.show(this, R.string.error);
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies every view into the mob in a fixed order and calls each setter as soon as its value
     * is parsed, so a parse failure stops at the first bad field. Integer fields use
     * Integer.valueOf with the same empty-to-"0" default but without the leading-dot step, so ".5"
     * or "2.5" in one of them throws.
     */
    public final void saveMob() {
        // Each double field goes through the same steps. A leading '.' gets a "0" in front, so
        // ".5" becomes "0.5", and empty text becomes "0". Text such as "-" or "1.2.3" still makes
        // Double.valueOf throw NumberFormatException before the result is set; the save item
        // catches it and shows an error, and the screen stays open with the edits.
        String textSpeed = views.basicViews.moveSpeedInput.getText().toString();
        if (!textSpeed.isEmpty()) {
            if (textSpeed.charAt(0) == '.') {
                StringBuilder builder = new StringBuilder(textSpeed);
                builder.insert(0, "0");
                textSpeed = builder.toString();
            }
        }
        // Double.valueOf also accepts a trailing dot, so "3." stores 3.0; after the leading-dot
        // step ".75" stores 0.75.
        mob.setSpeed(Double.valueOf(textSpeed.isEmpty() ? "0" : textSpeed));

        String textHealth = views.basicViews.healthInput.getText().toString();
        if (!textHealth.isEmpty()) {
            if (textHealth.charAt(0) == '.') {
                StringBuilder builder = new StringBuilder(textHealth);
                builder.insert(0, "0");
                textHealth = builder.toString();
            }
        }
        mob.setHealth(Double.valueOf(textHealth.isEmpty() ? "0" : textHealth));

        String textSize = views.basicViews.sizeInput.getText().toString();
        if (!textSize.isEmpty()) {
            if (textSize.charAt(0) == '.') {
                StringBuilder builder = new StringBuilder(textSize);
                builder.insert(0, "0");
                textSize = builder.toString();
            }
        }
        mob.setWidth(Double.valueOf(textSize.isEmpty() ? "0" : textSize));

        boolean inventory = views.featureViews.inventorySwitch.isChecked();
        mob.setCanFly(inventory);

        String textGroupSize = views.featureViews.inventorySizeInput.getText().toString();
        // Integer.valueOf reads "007" as 7. Text beyond the int range, such as "3000000000",
        // throws NumberFormatException and aborts the save.
        mob.setGroupSize(Integer.valueOf(textGroupSize.isEmpty() ? "0" : textGroupSize));

        boolean hostile = views.featureViews.pcrSwitch.isChecked();
        mob.setHostile(hostile);

        // All three position texts are normalised before any of them is parsed, and the setters
        // then run in X, Y, Z order. So a bad Z value still leaves X and Y stored on the mob when
        // the exception stops the save.
        String posXOther = views.featureViews.positionXInput.getText().toString();
        if (!posXOther.isEmpty()) {
            if (posXOther.charAt(0) == '.') {
                StringBuilder builder = new StringBuilder(posXOther);
                builder.insert(0, "0");
                posXOther = builder.toString();
            }
        }

        String posYOther = views.featureViews.positionYInput.getText().toString();
        if (!posYOther.isEmpty()) {
            if (posYOther.charAt(0) == '.') {
                StringBuilder builder = new StringBuilder(posYOther);
                builder.insert(0, "0");
                posYOther = builder.toString();
            }
        }

        String posZOther = views.featureViews.positionZInput.getText().toString();
        if (!posZOther.isEmpty()) {
            if (posZOther.charAt(0) == '.') {
                StringBuilder builder = new StringBuilder(posZOther);
                builder.insert(0, "0");
                posZOther = builder.toString();
            }
        }
        mob.setAttackDamage(Double.valueOf(posXOther.isEmpty() ? "0" : posXOther));
        mob.setEyeHeight(Double.valueOf(posYOther.isEmpty() ? "0" : posYOther));
        mob.setKnockback(Double.valueOf(posZOther.isEmpty() ? "0" : posZOther));

        boolean teleport = views.featureViews.teleportSwitch.isChecked();
        mob.setTamable(teleport);

        String textRt = views.featureViews.teleportRtInput.getText().toString();
        mob.setFollowRange(Integer.valueOf(textRt.isEmpty() ? "0" : textRt));

        String textRange = views.featureViews.teleportDistanceInput.getText().toString();
        if (!textRange.isEmpty()) {
            if (textRange.charAt(0) == '.') {
                StringBuilder builder = new StringBuilder(textRange);
                builder.insert(0, "0");
                textRange = builder.toString();
            }
        }
        mob.setSightRange(Double.valueOf(textRange.isEmpty() ? "0" : textRange));

        boolean waterBreach = views.featureViews.waterBreachSwitch.isChecked();
        mob.setCanSwim(waterBreach);

        String textWbTime = views.featureViews.waterBreachTimesInput.getText().toString();
        mob.setXpReward(Integer.valueOf(textWbTime.isEmpty() ? "0" : textWbTime));

        boolean bubbles = views.featureViews.waterBreachBubblesSwitch.isChecked();
        mob.setRidable(bubbles);

        boolean burns = views.featureViews.burnsInDaylightSwitch.isChecked();
        mob.setFireImmune(burns);

        boolean hurtWhenWet = views.featureViews.hurtWhenWetSwitch.isChecked();
        mob.setPoisonImmune(hurtWhenWet);

        boolean fireImmune = views.featureViews.fireImmuneSwitch.isChecked();
        mob.setLavaImmune(fireImmune);

        //Attack
        boolean damage = views.attackViews.damageSwitch.isChecked();
        mob.setUndead(damage);

        String textDV = views.attackViews.damageValueInput.getText().toString();
        mob.setTier(Integer.valueOf(textDV.isEmpty() ? "0" : textDV));

        boolean melee = views.attackViews.meleeSwitch.isChecked();
        mob.setArmored(melee);

        String textMAS = views.attackViews.meleeAttackSpeedInput.getText().toString();
        if (!textMAS.isEmpty()) {
            if (textMAS.charAt(0) == '.') {
                StringBuilder builder = new StringBuilder(textMAS);
                builder.insert(0, "0");
                textMAS = builder.toString();
            }
        }
        mob.setScale(Double.valueOf(textMAS.isEmpty() ? "0" : textMAS));

        boolean meleeTarget = views.attackViews.meleeTrackTargetSwitch.isChecked();
        mob.setInvulnerable(meleeTarget);

        boolean ranged = views.attackViews.rangedAttackSwitch.isChecked();
        mob.setPersistent(ranged);

        String textAS = views.attackViews.attackSpeedInput.getText().toString();
        if (!textAS.isEmpty()) {
            if (textAS.charAt(0) == '.') {
                StringBuilder builder = new StringBuilder(textAS);
                builder.insert(0, "0");
                textAS = builder.toString();
            }
        }
        mob.setAttackReach(Double.valueOf(textAS.isEmpty() ? "0" : textAS));

        String textAR = views.attackViews.attackRadiusInput.getText().toString();
        if (!textAR.isEmpty()) {
            if (textAR.charAt(0) == '.') {
                StringBuilder builder = new StringBuilder(textAR);
                builder.insert(0, "0");
                textAR = builder.toString();
            }
        }
        mob.setTrackRange(Double.valueOf(textAR.isEmpty() ? "0" : textAR));

        // The burst-shots input is stored as flee speed and the burst-interval input as turn
        // speed, matching the pairs used when filling these views.
        String textBS = views.attackViews.attackBurstShotsInput.getText().toString();
        if (!textBS.isEmpty()) {
            if (textBS.charAt(0) == '.') {
                StringBuilder builder = new StringBuilder(textBS);
                builder.insert(0, "0");
                textBS = builder.toString();
            }
        }
        mob.setFleeSpeed(Double.valueOf(textBS.isEmpty() ? "0" : textBS));

        String textBI = views.attackViews.attackBurstIntervalInput.getText().toString();
        if (!textBI.isEmpty()) {
            if (textBI.charAt(0) == '.') {
                StringBuilder builder = new StringBuilder(textBI);
                builder.insert(0, "0");
                textBI = builder.toString();
            }
        }
        mob.setTurnSpeed(Double.valueOf(textBI.isEmpty() ? "0" : textBI));

        boolean natarget = views.attackViews.nearestAttackableTargetSwitch.isChecked();
        mob.setCanMount(natarget);

        String textAT = views.attackViews.natWithinRadiusInput.getText().toString();
        mob.setLifespan(Integer.valueOf(textAT.isEmpty() ? "0" : textAT));

        //Behaviour
        boolean avoid = views.behaviorViews.avoidOtherMobsSwitch.isChecked();
        mob.setGlowing(avoid);

        boolean leap = views.behaviorViews.leapAtTargetSwitch.isChecked();
        mob.setNocturnal(leap);

        boolean waterFloat = views.behaviorViews.waterFloatSwitch.isChecked();
        mob.setPeaceful(waterFloat);

        boolean panic = views.behaviorViews.panicSwitch.isChecked();
        mob.setClimbs(panic);

        boolean breedable = views.behaviorViews.breedableSwitch.isChecked();
        mob.setDodges(breedable);

        boolean tamable = views.behaviorViews.tamableSwitch.isChecked();
        mob.setShearable(tamable);

        boolean ls = views.behaviorViews.toLsSwitch.isChecked();
        mob.setBreedable(ls);

        boolean flee = views.behaviorViews.fleeSunSwitch.isChecked();
        mob.setTrusting(flee);

        boolean cantame = views.behaviorViews.playerCanTameSwitch.isChecked();
        mob.setCarriesItems(cantame);

        boolean restrict = views.behaviorViews.restrictSunSwitch.isChecked();
        mob.setCanBeLeashed(restrict);

        boolean resist = views.behaviorViews.resistFallDamageSwitch.isChecked();
        mob.setCanBeSaddled(resist);

        // The result intent carries the updated mob under "Element" and the unchanged position.
        // setResult delivers it to whichever activity started this one for a result, whatever
        // component the intent names.
        Intent intent = new Intent(MobActivity.this, ActivityAddon.class);
        intent.putExtra("Element", mob);
        intent.putExtra("position", position);
        Glide.with(this)
                .load(mob.getDescription())
                .into(new ImageView(this));
        // setResult has to come before finish, otherwise the caller would not receive RESULT_OK
        // with this intent.
        setResult(RESULT_OK, intent);
        finish();

        // Posting with zero delay puts the ad call behind the current message on the main queue,
        // so it runs after saveMob has returned and finish has been requested, with this activity
        // passed to the interstitial.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AbstractInterstitial.getInstance().onShowAd(MobActivity.this);
            }
        }, 0);
    }

    /**
     * Shrinks the view from its current measured height toward zero in step with the animation
     * time, and sets it GONE on the last frame. The duration is the height in dp used as
     * milliseconds: 300 px at density 2.0 gives 150 ms, and a view with a measured height of 0
     * gets a duration of 0.
     */
    public static void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE); // Скрываем View после завершения анимации
                } else {
                    // Halfway through on a 300 px view the height is 300 - (int)(300 × 0.5) = 150
                    // px.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation framework that the view's bounds change on
                // each frame, since the height is rewritten every time.
                return true;
            }
        };

        int duration = (int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density);
        a.setDuration(duration);
        view.startAnimation(a);
    }

    /**
     * Makes the view visible and grows its height from 1 px to its measured target. On the last
     * frame the height becomes WRAP_CONTENT, so a layout shown or hidden inside it later still
     * resizes the section. The duration uses the same dp-as-milliseconds rule as collapse.
     */
    public static void expand(final View view) {
        // Получить целевую высоту View (как указано в XML)
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int height = view.getMeasuredHeight();

        // The height is forced small before the view is made visible, so the first drawn frame
        // does not show the section at full size.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);

        // Создать и запустить анимацию
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // For a 400 px target at time 0.25 the height is (int)(400 × 0.25) = 100 px; at
                // time 1 the fixed value is dropped for WRAP_CONTENT.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (height * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        int duration = (int) (height / view.getContext().getResources().getDisplayMetrics().density);
        a.setDuration(duration);
        view.startAnimation(a);
    }

    /**
     * Flips the flag before animating, so fast taps alternate between expand and collapse even
     * while an earlier animation is still running. The arrow changes to the less drawable when the
     * section opens and to the more drawable when it closes. The other three toggle methods repeat
     * this with their own flag and arrow id.
     */
    private void toggleBasicSection(LinearLayout sectionToggle, View event) {
        basicExpanded = !basicExpanded;
        if (basicExpanded) {
            expand(sectionToggle);
            ImageView imageView = findViewById(R.id.arrowBasic);
            imageView.setImageResource(R.drawable.expandable_arrow_less1);
        } else {
            collapse(sectionToggle);
            ImageView imageView = findViewById(R.id.arrowBasic);
            imageView.setImageResource(R.drawable.expandable_arrow_more1);
        }
    }

    private void toggleAttackSection(LinearLayout sectionToggle, View event) {
        attackExpanded = !attackExpanded;
        if (attackExpanded) {
            expand(sectionToggle);
            ImageView imageView = findViewById(R.id.arrowAttack);
            imageView.setImageResource(R.drawable.expandable_arrow_less1);
        } else {
            collapse(sectionToggle);
            ImageView imageView = findViewById(R.id.arrowAttack);
            imageView.setImageResource(R.drawable.expandable_arrow_more1);
        }
    }

    private void toggleFeaturesSection(LinearLayout sectionToggle, View event) {
        featuresExpanded = !featuresExpanded;
        if (featuresExpanded) {
            expand(sectionToggle);
            ImageView imageView = findViewById(R.id.arrowFeatures);
            imageView.setImageResource(R.drawable.expandable_arrow_less1);
        } else {
            collapse(sectionToggle);
            ImageView imageView = findViewById(R.id.arrowFeatures);
            imageView.setImageResource(R.drawable.expandable_arrow_more1);
        }
    }

    private void toggleBehaviorSection(LinearLayout sectionToggle, View event) {
        behaviorExpanded = !behaviorExpanded;
        if (behaviorExpanded) {
            expand(sectionToggle);
            ImageView imageView = findViewById(R.id.arrowBehavior);
            imageView.setImageResource(R.drawable.expandable_arrow_less1);
        } else {
            collapse(sectionToggle);
            ImageView imageView = findViewById(R.id.arrowBehavior);
            imageView.setImageResource(R.drawable.expandable_arrow_more1);
        }
    }

    /**
     * Lists the merged mob names and hands over the mob's current drops. onListSelected writes the
     * result back to drops under requestNatTypes.
     */
    private void onNatTypesClicked(List<String> elements, View event) {
        String[] itemsArray = elements.toArray(new String[0]);
        MultiSelectDialog dialog = new MultiSelectDialog();
        dialog.setItems(itemsArray, mob.getDrops());
        dialog.setRequestCode(this, requestNatTypes);
        dialog.setListener(this);
        dialog.show(this);
    }

    /**
     * Lists the projectile resource array together with the current loot table. onImageSelected
     * stores the single choice back as the loot table.
     */
    private void onProjectilesClicked(View event) {
        SingleSelectDialog dialog = new SingleSelectDialog();
        dialog.setRequestCode(this, requestProjectiles);
        dialog.setItems(getResources().getStringArray(R.array.projectiles), mob.getLootTable());
        dialog.setListener(this);
        dialog.show(this);
    }

    /**
     * Lists the merged mob names together with the current tags; onListSelected stores the result
     * as tags.
     */
    private void onFamilyTypesClicked(List<String> elements, View event) {
        String[] itemsArray = elements.toArray(new String[0]);
        MultiSelectDialog dialog = new MultiSelectDialog();
        dialog.setItems(itemsArray, mob.getTags());
        dialog.setRequestCode(this, requestFamilyTypes);
        dialog.setListener(this);
        dialog.show(this);
    }

    /**
     * Builds a folder name from the mob name in lower case with spaces turned into underscores, so
     * "Iron Golem" becomes "iron_golem". It then requests a JSON index with that same name inside
     * the folder. The chooser is shown only from the callback, once the index has arrived.
     */
    private void onSetSkinClicked(View event) {
        TextureChooser dialog = new TextureChooser();
        dialog.setListener(this, 0);
        String fileName = mob.getName().toLowerCase().replace(" ", "_");
        String linkFile = "gs://storage-bucket.example/mod-maker/custom/mobs/icons/" + fileName + "/";
        String downloadUrl = linkFile + fileName + ".json";

        CloudContentLoader.requestJsonObject(MobActivity.this, downloadUrl, json -> {
            loadSkinIcons(fileName, dialog, linkFile, json);
        });
    }

    /**
     * Builds numbered file names from the index count, starting at 1. For base "iron_golem" and a
     * count of 3 it gives iron_golem1.png, iron_golem2.png and iron_golem3.png, then hands them to
     * the chooser together with the folder path.
     */
    private void loadSkinIcons(String baseName, TextureChooser dialog, String baseUrl, JSONObject jsonObject) {
        // optInt returns 0 when "count" is missing or not numeric, which gives an empty file array
        // and a chooser with nothing to pick.
        int count = jsonObject.optInt("count");
        String[] fileNames = new String[count];
        for (int i = 0; i < count; i++) {
            fileNames[i] = baseName + (i + 1) + ".png";
        }
        dialog.setFiles(fileNames, baseUrl);
        dialog.show(MobActivity.this);
    }

    @Override
    public void onImageSelected(int requestCode, String icon) {
        if (requestCode == requestProjectiles) {
            mob.setLootTable(icon);
        } else if (requestCode == requestBreedableBabies) {
            mob.setAmbientSound(icon);
        } else if (requestCode == requestToLsTypes) {
            mob.setSkinVariant(icon);
        } else {
            mob.setDescription(icon.replace("icons", "skins"));
        }
    }

    @Override
    public void onListSelected(int requestCode, List<String> list) {
        // Any other code, including the single-choice codes requestProjectiles,
        // requestBreedableBabies and requestToLsTypes, is ignored here.
        if (requestCode == requestFamilyTypes) {
            // Each list is stored as given. The matching picker passes the stored list to its
            // dialog on the next open, so that dialog receives this choice.
            mob.setTags(list);
        } else if (requestCode == requestNatTypes) {
            mob.setDrops(list);
        } else if (requestCode == requestAvoidTypes) {
            mob.setBiomes(list);
        } else if (requestCode == requestBreedableItems) {
            mob.setSounds(list);
        } else if (requestCode == requestTamableItems) {
            mob.setEquipment(list);
        }
    }

    /**
     * Fetches the names under "friendly"; the observer is bound to this activity's lifecycle, and
     * each delivered list opens the baby-type dialog through setBreedableBabyTypes.
     */
    private void onBreedableBabyClicked(View event) {
        exporter.fetchElementNames("friendly").observe(this, this::setBreedableBabyTypes);
    }

    /**
     * Fetches the "food" names and delivers them to setBreedableItems, whose request code makes
     * the result land in the mob's sounds.
     */
    private void onBreedableItemsClicked(View event) {
        exporter.fetchElementNames("food").observe(this, this::setBreedableItems);
    }

    /**
     * Uses the same "food" fetch as breedable items, but setTamableItems tags its dialog with
     * requestTamableItems, so the result goes to equipment.
     */
    private void onTamableItemsClicked(View event) {
        exporter.fetchElementNames("food").observe(this, this::setTamableItems);
    }

    /**
     * Single choice over the merged mob names; onImageSelected stores the chosen name as the skin
     * variant under requestToLsTypes.
     */
    private void onToLsTypeClicked(List<String> elements, View event) {
        String[] itemsArray = elements.toArray(new String[0]);
        SingleSelectDialog dialog = new SingleSelectDialog();
        dialog.setItems(itemsArray, mob.getSkinVariant());
        dialog.setRequestCode(this, requestToLsTypes);
        dialog.setListener(this);
        dialog.show(this);
    }

    /**
     * GONE rather than INVISIBLE lets a hidden layout give up its space, so the section's
     * wrap-content height shrinks with it; each of the following checked handlers applies the same
     * rule to its own layout.
     */
    private void onInventoryChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            views.featureViews.inventoryLayout.setVisibility(View.VISIBLE);
        } else {
            views.featureViews.inventoryLayout.setVisibility(View.GONE);
        }
    }

    private void onPcrChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            views.featureViews.pcrLayout.setVisibility(View.VISIBLE);
        } else {
            views.featureViews.pcrLayout.setVisibility(View.GONE);
        }
    }

    private void onTeleportChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            views.featureViews.teleportLayout.setVisibility(View.VISIBLE);
        } else {
            views.featureViews.teleportLayout.setVisibility(View.GONE);
        }
    }

    private void onWaterBreachChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            views.featureViews.waterBreachLayout.setVisibility(View.VISIBLE);
        } else {
            views.featureViews.waterBreachLayout.setVisibility(View.GONE);
        }
    }

    private void onDamageChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            views.attackViews.damageLayout.setVisibility(View.VISIBLE);
        } else {
            views.attackViews.damageLayout.setVisibility(View.GONE);
        }
    }

    private void onMeleeChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            views.attackViews.meleeLayout.setVisibility(View.VISIBLE);
        } else {
            views.attackViews.meleeLayout.setVisibility(View.GONE);
        }
    }

    private void onRangedAttackChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            views.attackViews.rangedAttackLayout.setVisibility(View.VISIBLE);
        } else {
            views.attackViews.rangedAttackLayout.setVisibility(View.GONE);
        }
    }

    private void onNearestAttackableTargetChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            views.attackViews.nearestAttackableTargetLayout.setVisibility(View.VISIBLE);
        } else {
            views.attackViews.nearestAttackableTargetLayout.setVisibility(View.GONE);
        }
    }

    private void onAvoidOtherMobsChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            views.behaviorViews.avoidOtherMobsLayout.setVisibility(View.VISIBLE);
        } else {
            views.behaviorViews.avoidOtherMobsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lists the merged mob names together with the current biomes; onListSelected stores the
     * result back as biomes under requestAvoidTypes.
     */
    private void onAvoidOtherMobsTypesClicked(List<String> elements, View event) {
        String[] itemsArray = elements.toArray(new String[0]);
        MultiSelectDialog dialog = new MultiSelectDialog();
        dialog.setItems(itemsArray, mob.getBiomes());
        dialog.setRequestCode(this, requestAvoidTypes);
        dialog.setListener(this);
        dialog.show(this);
    }

    private void onBreedableChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            views.behaviorViews.breedableLayout.setVisibility(View.VISIBLE);
        } else {
            views.behaviorViews.breedableLayout.setVisibility(View.GONE);
        }
    }

    private void onTamableChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            views.behaviorViews.tamableLayout.setVisibility(View.VISIBLE);
        } else {
            views.behaviorViews.tamableLayout.setVisibility(View.GONE);
        }
    }

    private void onToLsChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            views.behaviorViews.toLsLayout.setVisibility(View.VISIBLE);
        } else {
            views.behaviorViews.toLsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Groups the view references by screen section so onCreate, bindMob and saveMob reach them
     * through one path. The section holders are created along with it, and only onCreate fills
     * their fields.
     */
    public static class MobViews {
        public ImageView skinImage;
        public TextView nameText;
        public Button setSkinButton;
        public FeatureViews featureViews = new FeatureViews();
        public AttackViews attackViews = new AttackViews();
        public BehaviorViews behaviorViews = new BehaviorViews();
        public BasicViews basicViews = new BasicViews();

        /**
         * Four layouts here are shown only while their matching switch is on; the five buttons
         * open the avoid, breedable items, breedable baby, tamable items and toLs pickers.
         */
        public static class BehaviorViews {
            public SwitchCompat avoidOtherMobsSwitch, leapAtTargetSwitch, waterFloatSwitch, panicSwitch, breedableSwitch, tamableSwitch, toLsSwitch;
            public SwitchCompat fleeSunSwitch, playerCanTameSwitch, restrictSunSwitch, resistFallDamageSwitch;
            public LinearLayout avoidOtherMobsLayout, breedableLayout, tamableLayout, toLsLayout;
            public Button avoidOtherMobsTypesButton, breedableItemsButton, breedableBabyButton, tamableItemsButton, toLsTypeButton;

        }

        /**
         * The four layouts follow the damage, melee, ranged-attack and nearest-attackable-target
         * switches; the two buttons open the projectile and nat pickers.
         */
        public static class AttackViews {
            public SwitchCompat damageSwitch, meleeSwitch, meleeTrackTargetSwitch, rangedAttackSwitch, nearestAttackableTargetSwitch;
            public LinearLayout damageLayout, meleeLayout, rangedAttackLayout, nearestAttackableTargetLayout;
            public EditText damageValueInput, meleeAttackSpeedInput, attackSpeedInput, attackRadiusInput, attackBurstShotsInput, attackBurstIntervalInput, natWithinRadiusInput;
            public Button attackTypesButton, natTypesButton;

        }

        /**
         * The four layouts follow the inventory, pcr, teleport and water-breach switches, while
         * the remaining four switches are stand-alone flags.
         */
        public static class FeatureViews {
            public SwitchCompat inventorySwitch, pcrSwitch, teleportSwitch, waterBreachSwitch;
            public SwitchCompat waterBreachBubblesSwitch, burnsInDaylightSwitch, hurtWhenWetSwitch, fireImmuneSwitch;
            public LinearLayout inventoryLayout, pcrLayout, teleportLayout, waterBreachLayout;
            public EditText inventorySizeInput, positionXInput, positionYInput, positionZInput, teleportRtInput, teleportDistanceInput, waterBreachTimesInput;

        }

        /**
         * The size input shows and stores the mob's width; the button opens the family picker,
         * whose result goes to tags.
         */
        public static class BasicViews {
            public Button familyTypeButton;
            public EditText healthInput, moveSpeedInput, sizeInput;

        }
    }
}
