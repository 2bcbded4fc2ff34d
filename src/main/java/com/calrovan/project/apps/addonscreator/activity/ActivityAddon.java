/*
 * Edits one addon (name, author, version, description, icon and list of elements) and writes it
 * through AddonRepository. onCreate fills the screen from saved instance state, from a Model in
 * the intent, or from a blank Model. Elements come either from the model itself or are loaded from
 * storage by addonName. Tapping an element opens an editor chosen by the element's class name, the
 * floating buttons open choosers for new items and mobs, and onActivityResult merges what they
 * return into elements. saveAddon checks the name, copies the text fields into model, saves,
 * deletes the old folder after a rename and returns the model and position to the caller.
 */
package com.calrovan.project.apps.addonscreator.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovan.project.R;
import com.calrovan.project.ads.abs.AbstractBanner;
import com.calrovan.project.ads.abs.AbstractInterstitial;
import com.calrovan.project.apps.addonscreator.activity.items.ArmorActivity;
import com.calrovan.project.apps.addonscreator.activity.items.BlockActivity;
import com.calrovan.project.apps.addonscreator.activity.items.DifferentActivity;
import com.calrovan.project.apps.addonscreator.activity.items.FoodActivity;
import com.calrovan.project.apps.addonscreator.activity.items.InstrumentActivity;
import com.calrovan.project.apps.addonscreator.activity.items.MaterialActivity;
import com.calrovan.project.apps.addonscreator.activity.items.MechanismActivity;
import com.calrovan.project.apps.addonscreator.activity.items.PlantActivity;
import com.calrovan.project.apps.addonscreator.activity.items.ProjectileActivity;
import com.calrovan.project.apps.addonscreator.activity.items.TNTActivity;
import com.calrovan.project.apps.addonscreator.activity.items.TransportActivity;
import com.calrovan.project.apps.addonscreator.activity.items.WeaponActivity;
import com.calrovan.project.apps.addonscreator.activity.mobs.MobActivity;
import com.calrovan.project.apps.addonscreator.models.Element;
import com.calrovan.project.apps.addonscreator.models.Model;
import com.annimon.stream.Stream;
import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;
import com.ironsource.mediationsdk.IronSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddonExporter;
import unnamed.AddonRepository;
import unnamed.AddonCreatorBaseActivity;
import unnamed.CloudContentLoader;
import unnamed.EditBlockActivity;
import unnamed.EditFoodActivity;
import unnamed.ElementAdapter;
import unnamed.EditItemActivity;
import unnamed.EditWeaponActivity;
import unnamed.ScreenHelper;
import unnamed.SwipeCallback;

/**
 * Acts as the adapter's click listener and as the swipe callback's listener, so taps open editors
 * and right swipes remove elements.
 */
public class ActivityAddon extends AddonCreatorBaseActivity implements ElementAdapter.OnItemClickListener, SwipeCallback.Listener {
    /**
     * Loads elements by addon name, saves the addon and deletes an old folder after a rename.
     */
    public AddonRepository storage;
    public Model model;
    /**
     * Name the addon had when this screen opened, or null for a new addon. loadElements reads by
     * it, and saveAddon compares the edited name against it to detect a rename and to pick the
     * folder to delete.
     */
    public String addonName;
    /**
     * Index handed in by the caller, 0 if absent, and handed back unchanged in the result of
     * saveAddon.
     */
    public int position;
    /**
     * Request codes that onActivityResult uses to tell image picks, element edits and element
     * additions apart.
     */
    public final int requestPickImage = 0;
    public final int requestEditElement = 1;
    public final int requestAddElement = 2;
    public ElementAdapter adapter;
    public RecyclerView recyclerView;
    public AbstractBanner banner;
    /**
     * Backing list for the adapter and what saveAddon writes. A restored state and showElements
     * replace the list object itself, so each replacement must be passed to the adapter again.
     */
    public List<Element> elements;
    public Views views;
    /**
     * True when an existing addon is being edited. It turns off the name clash check in saveAddon
     * unless the name changes, and it turns on removal of the old folder after a rename.
     */
    public boolean editMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addon);
        ScreenHelper.setup(this,true);
        storage = new AddonRepository(this);
        views = new Views();
        // Ad objects are set up before any content, and the interstitial is loaded here ahead of
        // the onShowAd calls made when a chooser or editor opens.
        banner = AbstractBanner.getInstance(this);
        banner.onCreate();
        AbstractInterstitial.getInstance().onLoadAd(this);
        configureListView(views.listView);
        // A Model extra means an existing addon. Without one, model stays null and the blank-addon
        // branch below runs.
        this.model = getIntent().getParcelableExtra("model");
        this.position = getIntent().getIntExtra("position",0);
        views.nameField = findViewById(R.id.textEditName);
        views.authorField = findViewById(R.id.textEditAuthor);
        views.versionField = findViewById(R.id.textEditVersion);
        views.descriptionField = findViewById(R.id.textEditDescription);
        views.iconView = findViewById(R.id.imageView);
        views.tapIconView = findViewById(R.id.imageViewTap);
        recyclerView = findViewById(R.id.recyclerView);
        views.fabAddItem = findViewById(R.id.fab_add_item);
        views.fabAddMob = findViewById(R.id.fab_add_mob);
        views.iconView.setOnClickListener(view -> pickImage(view));
        views.tapIconView.setOnClickListener(view -> pickTapImage(view));
        // The adapter starts on this empty list. Whichever list the branches below leave in
        // elements is handed to it by setElements after them.
        elements = new ArrayList<Element>();
        adapter = new ElementAdapter(this,elements);
        adapter.setOnItemClickListener(this);
        // A recreated activity takes its state from the bundle written by onSaveInstanceState,
        // using the same keys, instead of from the intent.
        if (savedInstanceState != null && savedInstanceState.containsKey("Model")) {
            model = savedInstanceState.getParcelable("Model");
            // This replaces the list object the adapter was built with; the setElements call after
            // the branches connects the restored list.
            elements = savedInstanceState.getParcelableArrayList("items");
            editMode = savedInstanceState.getBoolean("edit",false);
            addonName = savedInstanceState.getString("addonName");
            if (!model.getName().isEmpty()){
                getSupportActionBar().setTitle(model.getName());
            }else {
                getSupportActionBar().setTitle(R.string.addon);
            }
            views.tapIconView.setVisibility(View.GONE);
            views.iconView.setVisibility(View.VISIBLE);
            if (model.getImageUri().toString().contains("gs://")) {
                CloudContentLoader.loadImageInto(this, model.getImageUri().toString(), views.iconView);
            } else {
                if (!model.getImageUri().toString().equals("default_icon.png")) {
                    Glide.with(this).load(model.getImageUri()).into(views.iconView);
                } else {
                    views.tapIconView.setVisibility(View.VISIBLE);
                    views.iconView.setVisibility(View.GONE);
                    views.tapIconView.setImageResource(R.drawable.pack_icon);
                }
            }
            configureListView(views.listView);
        }else {
            Model loadedModel = model;
            if (loadedModel != null) {
                addonName = loadedModel.getName();
                String version = loadedModel.getVersion();
                String author = loadedModel.getAuthor();
                String description = loadedModel.getDescription();
                String link = loadedModel.getImageUri().toString();
                getSupportActionBar().setTitle(loadedModel.getName());
                views.nameField.setText(loadedModel.getName());
                views.nameField.setFocusable(true);
                views.nameField.setLongClickable(true);
                views.nameField.setCursorVisible(true);
                views.authorField.setText(author);
                views.versionField.setText(version);
                views.descriptionField.setText(description);
                // An addon passed in through the intent is always edited in place, which turns off
                // the name clash check in saveAddon while it keeps its name.
                editMode = true;
                // Elements come either from the model or asynchronously from storage, so the list
                // may still be empty when the adapter is set below.
                loadElements();
                views.tapIconView.setVisibility(View.GONE);
                views.iconView.setVisibility(View.VISIBLE);
                ImageView icon = findViewById(R.id.imageView);
                if (link.contains("gs://")) {
                    CloudContentLoader.loadImageInto(this, link, icon);
                } else {
                    if (!model.getImageUri().toString().equals("default_icon.png")) {
                        Glide.with(this).load(link).into(icon);
                    } else {
                        views.tapIconView.setVisibility(View.VISIBLE);
                        views.iconView.setVisibility(View.GONE);
                        views.tapIconView.setImageResource(R.drawable.pack_icon);
                    }
                }
            }else {
                // A new addon starts as a fresh Model built from three empty strings, "0.0.0" and
                // the default_icon.png uri, and saveAddon later fills it from the text fields.
                // editMode false keeps the name clash check on.
                model = new Model("", "", "", "0.0.0", Uri.parse("default_icon.png"));
                views.tapIconView.setImageResource(R.drawable.pack_icon);
                editMode = false;
            }
        }
        // Needed for every branch, because after a restore elements is a different list from the
        // one the adapter was constructed with.
        adapter.setElements(elements);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        configureListView(views.listView);
        views.addButton = findViewById(R.id.btnAdd);
        views.fabAddItem.setOnClickListener(view -> onAddItemClicked(view));
        views.fabAddMob.setOnClickListener(view -> onAddMobClicked(view));
        // Elements are removed by swiping to the right.
        SwipeCallback callback = new SwipeCallback(0, ItemTouchHelper.RIGHT, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Has an empty body, so its calls in onCreate and onActivityResult leave the screen unchanged.
     */
    public static void configureListView(ListView listView) {
    }

    /**
     * Asks the system for a PNG image; the result arrives in onActivityResult under
     * requestPickImage. A failure to start the picker is logged and otherwise ignored.
     */
    private void pickImage(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/png");
            startActivityForResult(intent, requestPickImage);
        }catch (Exception e){
            Log.d("ActivityAddon", e.getMessage());
        }
    }

    /**
     * Makes the same request as pickImage, but is wired to the placeholder shown while no icon is
     * set, so both views lead to the same result handling.
     */
    private void pickTapImage(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/png");
            startActivityForResult(intent, requestPickImage);
        }catch (Exception e){
            Log.d("ActivityAddon", e.getMessage());
        }
    }

    private void onAddItemClicked(View view) {
        openItemsActivity();
    }

    private void onAddMobClicked(View view) {
        openMobsActivity();
    }

    /**
     * Callback for the storage load. It replaces elements with the delivered list and gives that
     * list to the adapter, so later edits, additions and saves act on it.
     */
    private void showElements(List elements) {
        this.elements = elements;
        adapter.setElements(elements);
    }

    /**
     * Opens the item chooser, and an element it returns is added by onActivityResult under
     * requestAddElement. The interstitial is posted to the main looper with no delay, so it runs
     * after the current click handling returns rather than inside it.
     */
    public final void openItemsActivity() {
        startActivityForResult(new Intent(this, ActivityItems.class), requestAddElement);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AbstractInterstitial.getInstance().onShowAd(ActivityAddon.this);
            }
        }, 0);
    }

    /**
     * Same as openItemsActivity but opens the mob chooser, whose result goes through the same
     * addition path.
     */
    public final void openMobsActivity() {
        startActivityForResult(new Intent(this, ActivityMobs.class), requestAddElement);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AbstractInterstitial.getInstance().onShowAd(ActivityAddon.this);
            }
        }, 0);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the list are ignored.
        if (position < elements.size()){
            Intent intent = null;
            Element element = elements.get(position);
            // The editor is chosen by the simple name of the element's runtime class. Any simple
            // name not listed below falls to TransportActivity.
            String elementName = element.getClass().getSimpleName();
            switch (elementName){
                case "Block":
                    intent = new Intent(this, BlockActivity.class);
                    break;
                case "Weapon":
                    intent = new Intent(this, WeaponActivity.class);
                    break;
                case "Instrument":
                    intent = new Intent(this, InstrumentActivity.class);
                    break;
                case "Mechanism":
                    intent = new Intent(this, MechanismActivity.class);
                    break;
                case "Armor":
                    intent = new Intent(this, ArmorActivity.class);
                    break;
                case "Food":
                    intent = new Intent(this, FoodActivity.class);
                    break;
                case "Mob":
                    intent = new Intent(this, MobActivity.class);
                    break;
                case "Projectile":
                    intent = new Intent(this, ProjectileActivity.class);
                    break;
                case "Different":
                    intent = new Intent(this, DifferentActivity.class);
                    break;
                case "TNT":
                    intent = new Intent(this, TNTActivity.class);
                    // TNTActivity receives the element and position inside a Bundle stored under
                    // "bundle", with this class's loader set for unparcelling. Every other editor
                    // gets them as top-level "Element" and "position" extras below.
                    intent.setExtrasClassLoader(ActivityAddon.this.getClass().getClassLoader());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("Element", element);
                    bundle.putInt("position", position);
                    intent.putExtra("bundle", bundle);
                    break;
                case "Material":
                    intent = new Intent(this, MaterialActivity.class);
                    break;
                case "Plant":
                    intent = new Intent(this, PlantActivity.class);
                    break;
                case "BlockNew":
                    intent = new Intent(this, EditBlockActivity.class);
                    break;
                case "WeaponNew":
                    intent = new Intent(this, EditWeaponActivity.class);
                    break;
                case "ItemNew":
                    intent = new Intent(this, EditItemActivity.class);
                    break;
                case "FoodNew":
                    intent = new Intent(this, EditFoodActivity.class);
                    break;
                default:
                    intent = new Intent(this, TransportActivity.class);
                    break;
            }
            if (!elementName.equals("TNT")) {
                intent.putExtra("Element", element);
                intent.putExtra("position", position);
            }
            // The editor's result is read under requestEditElement, where the returned element is
            // written back at the returned position.
            startActivityForResult(intent, requestEditElement);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AbstractInterstitial.getInstance().onShowAd(ActivityAddon.this);
                }
            }, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        if (requestCode == requestPickImage) {
            if (resultCode == RESULT_OK) {
                ImageView icon = findViewById(R.id.imageView);
                Uri selectedImageUri = resultIntent.getData();
                // A pick that returns no data stores Uri.EMPTY as the icon uri.
                model.setImageUri(selectedImageUri == null ? Uri.EMPTY : selectedImageUri);
                Glide.with(this).load(model.getImageUri()).into(icon);
                views.tapIconView.setVisibility(View.GONE);
                views.iconView.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == requestEditElement) {
            if (resultCode == RESULT_OK) {
                Element element = resultIntent.getParcelableExtra("Element");
                int position = resultIntent.getIntExtra("position", 0);
                if (element != null) {
                    // An edited element replaces the one at the returned position, which defaults
                    // to 0 when missing. On an empty list it is appended instead.
                    if (!elements.isEmpty()) {
                        elements.set(position, element);
                    }else {
                        elements.add(element);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }else if (requestCode == requestAddElement) {
            if (resultCode == RESULT_OK) {
                Element element = resultIntent.getParcelableExtra("Element");
                // A new element is dropped when one of the same class with the same name, ignoring
                // case, is already present. With a Block named Stone in the list, a returned Block
                // named stone is ignored, while a Food named stone is added.
                if (element != null && !Stream.of(elements).anyMatch(e -> e.getClass().equals(element.getClass()) &&
                        e.getName().equalsIgnoreCase(element.getName()))) {
                    elements.add(element);
                    adapter.notifyDataSetChanged();
                    configureListView(views.listView);
                }
            }
        }else {
            super.onActivityResult(requestCode, resultCode, resultIntent);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving always asks first, and the dialog can only be closed with its buttons. Yes runs
        // saveAddon, which stays on this screen if the name is empty or clashes; no finishes
        // without saving.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.are_you_sure).setMessage(R.string.do_you_want_to_save);
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.yes, (dialog, which) -> confirmSave(dialog, which));
        builder.setNegativeButton(android.R.string.no, (dialog, which) -> confirmExit(dialog, which));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        // These keys match the ones read back in onCreate, and the cast requires elements to be an
        // ArrayList at this point.
        outState.putParcelable("Model",model);
        outState.putParcelableArrayList("items", (ArrayList<Element>) elements);
        outState.putBoolean("edit",editMode);
        outState.putString("addonName",addonName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate and sets model again from the same Model key.
        model = savedInstanceState.getParcelable("Model");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.neworedit_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            // Home opens the save prompt and then still reaches the superclass handler, while save
            // is handled fully here.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.itemSave:
                saveAddon();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void saveAddon() {
        // An empty name only shows a message; nothing is saved and the screen stays open.
        if (views.nameField.getText().toString().isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.empty_field).setMessage(R.string.name_field_empty);
            builder.setCancelable(false);
            builder.setNegativeButton(android.R.string.ok, (dialog, which) -> dialog.cancel());
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            // The text fields are copied into model before the name is used for the folder path
            // and the clash check.
            model.setName(views.nameField.getText().toString());
            model.setAuthor(views.authorField.getText().toString());
            model.setVersion(views.versionField.getText().toString());
            model.setDescription(views.descriptionField.getText().toString());
            File addonPath = new File(AddonExporter.addonsDir + "/" + model.getName());
            // A name clash is reported when a folder of that name already exists, for a new addon
            // and for an edited addon given another name, so an addon opened for editing writes
            // over its own folder only under its own name.
            boolean renamed = !model.getName().equalsIgnoreCase(addonName);
            // Some worked cases. Editing Pack and saving it as Pack or pack gives renamed false,
            // so it saves over its own folder. Saving it as Other when an Other folder exists is a
            // clash. A new addon has addonName null, which equalsIgnoreCase treats as different,
            // so any existing folder of its name clashes. The check also needs the name field to
            // be long-clickable.
            boolean addonExists = (addonPath.exists() && views.nameField.isLongClickable() && (!editMode || renamed));
            if (addonExists) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.name_already_exist);
                builder.setMessage(R.string.addon_exists);
                builder.setNegativeButton(android.R.string.ok, (dialog, which) -> dialog.cancel());
                builder.show();
            } else {
                storage.save(model, elements);
                // A renamed addon moves: the folder under its old name goes once the new one is written.
                if (editMode && renamed) storage.deleteAddon(addonName);
                Intent intent = new Intent(ActivityAddon.this, ActivityCreator.class);
                intent.putExtra("model",model);
                intent.putExtra("position",position);
                // Result code 1 goes back to the caller with the saved model and the original
                // position. The intent's target class does not decide where the result is
                // delivered.
                setResult(1,intent);
                finish();
            }
        }
    }

    public final void loadElements() {
        // Elements carried inside the model are moved into the screen's list and cleared from the
        // model, since saveAddon passes the list separately. With none, they are loaded from
        // storage by addonName and delivered to showElements, with this activity as the lifecycle
        // owner of the observation.
        if (!model.getElements().isEmpty()){
            elements.addAll(model.getElements());
            adapter.setElements(elements);
            model.getElements().clear();
        }else {
            storage.load(addonName).observe(this, list-> showElements(list));
        }
    }

    private void confirmSave(DialogInterface dialog, int which) {
        saveAddon();
    }
    
    private void confirmExit(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public void onItemDelete(RecyclerView.ViewHolder viewHolder) {
        // Only element rows are removed, using the row's current adapter position.
        if (viewHolder instanceof ElementAdapter.ElementViewHolder) {
            elements.get(viewHolder.getAdapterPosition()).getName();
            adapter.removeAt(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause and resume lifecycle to the IronSource SDK, which its mediation
        // expects.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * Holds the widgets found in onCreate so the rest of the class reaches them through one field.
     */
    public static class Views {
        public TextView nameField;
        public TextView authorField;
        public TextView versionField;
        public TextView descriptionField;
        public Button addButton;
        public ImageView iconView;
        public ListView listView;
        public ImageView tapIconView;
        public FloatingActionButton fabAddItem;
        public FloatingActionButton fabAddMob;
    }
}
