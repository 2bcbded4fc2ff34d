package com.calrovan.project.apps.addonscreator.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovan.project.R;
import com.calrovan.project.activity.ActivitySettings;
import com.calrovan.project.ads.abs.AbstractBanner;
import com.calrovan.project.apps.addonscreator.models.Element;
import com.calrovan.project.apps.addonscreator.models.Model;
import com.calrovan.project.apps.addonscreator.models.TNT;
import com.calrovan.project.util.ButtonColor;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.ironsource.mediationsdk.IronSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddonExporter;
import unnamed.AddonRepository;
import unnamed.AdsConfig;
import unnamed.AddonCreatorBaseActivity;
import unnamed.MinecraftLauncher;
import unnamed.ModelAdapter;
import unnamed.PermissionHelper;
import unnamed.ScreenHelper;
import unnamed.SwipeCallback;
import unnamed.ToastHelper;

/**
 * The activity is its own listener for the adapter, the swipe helper and PermissionHelper, so
 * every callback from those parts lands in the methods below.
 */
public class ActivityCreator extends AddonCreatorBaseActivity implements SwipeCallback.Listener, ModelAdapter.ItemListener, PermissionHelper.Callback {

    public static final String TAG = ActivityCreator.class.getSimpleName();
    public ModelAdapter adapter;
    public FloatingActionMenu addMenu;
    public TextView emptyView;
    /**
     * applyModels, showModels, state restore and a permission denial replace this list, and each
     * replacement is followed by adapter.setModels. onActivityResult changes the list in place and
     * only notifies the adapter, so those changes show only if the adapter was last given this
     * same list.
     */
    public List<Model> models = new ArrayList<>();
    public LinearLayout permissionLayout;
    public Button permissionButton;
    public AbstractBanner banner;
    public FloatingActionButton newButton;
    public FloatingActionButton importButton;
    public AddonRepository addonRepository;
    public PermissionHelper.Callback permissionCallback;
    /**
     * Recorded by onItemOpen before the export starts.
     */
    public int selectedPosition = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It is static, so it
     * is shared by all instances of this activity.
     */
    public static long back_pressed;

    /**
     * Observer for a reload after a successful import: it swaps in the reloaded list and hides the
     * empty label on the UI thread.
     */
    private void applyModels(List<Model> models) {
        this.models = models;
        adapter.setModels(models);

        runOnUiThread(this::hideEmptyView);
    }

    /**
     * Request code 100 marks the permission-layout path, which onPermissionResult maps to loading
     * the list.
     */
    private void onPermissionButtonClick(View v) {
        PermissionHelper.request(this, 100);
    }

    /**
     * Request code 1001 makes a granted permission open the file picker instead of loading the
     * list.
     */
    private void onImportClick(View v) {
        PermissionHelper.request(this, 1001);
    }

    private void onNewClick(View v) {
        openNewAddon();
    }

    /**
     * Called from the exportAddon callback with the boolean that the export reports; false only
     * shows a generic error toast.
     */
    private void openAddonInMinecraft(int position, boolean permissionResult) {
        if (permissionResult) {

            if (MinecraftLauncher.isInstalled(this)) {
                // The path is rebuilt from AddonExporter.ROOT_DIR and the model name, e.g. a model
                // named "TNT Mod" gives ROOT_DIR + "/TNT Mod.mcaddon". The file is found only if
                // the export used that same name.
                File file = new File(AddonExporter.ROOT_DIR + "/" + models.get(position).getName() + ".mcaddon");

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets the receiving app open in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The file path is passed as the import query parameter of the custom-scheme URI.
                intent.setData(Uri.parse("minecraft://?import=" + Uri.parse(file.toString())));
                startActivity(intent);

            } else {
                ToastHelper.show(this, R.string.minecraft_not_installed);
            }
        } else {
            ToastHelper.show(this, R.string.error);
        }
    }

    /**
     * Positive button of the delete dialog. The row has already left the adapter, so this only
     * removes the stored addon by name and shows the add menu again, which scrolling may have
     * hidden.
     */
    private void confirmDeleteModel(Model model, DialogInterface dialog, int which) {
        addonRepository.deleteAddon(model.getName());
        addMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Negative button: puts the removed model back at its old adapter index and hides the empty
     * label that onItemDelete may have shown.
     */
    private void restoreModel(Model model, int adapterPosition, DialogInterface dialog, int which) {
        adapter.restoreItem(model, adapterPosition);
        findViewById(R.id.empty).setVisibility(View.GONE);
    }

    /**
     * Observer used by loadModels: the list goes through showModels on the UI thread, which adds a
     * sample entry when the list is empty.
     */
    private void onModelsUpdated(List<Model> models) {
        runOnUiThread(() -> showModels(models));
    }

    /**
     * Request code 0 marks creation, and onActivityResult appends the returned model.
     */
    public final void openNewAddon() {
        Intent intent = new Intent(this, ActivityAddon.class);
        startActivityForResult(intent, 0);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    // 0: addon not found, 1: no network, 2: imported
    private void handleImportResult(Integer status) {
        // Any status other than 0, 1 or 2 is ignored.
        if (status == 0) {
            runOnUiThread(this::showImportFailedDialog);
        } else if (status == 1) {
            runOnUiThread(this::showNoNetworkDialog);
        } else if (status == 2) {
            // After a successful import the whole list is loaded again and given to applyModels.
            // Unlike loadModels, this path adds no sample entry.
            addonRepository.loadAddons().observe(this, this::applyModels);
        }
    }

    public final void openFilePicker() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, ""), 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, ""), 2);
        }
    }

    /**
     * Called at start-up when permission is already held, and again after request 100 is granted.
     */
    public final void loadModels() {
        Log.d(TAG, "onUpdateRecyclerView");
        addonRepository.loadAddons().observe(this, this::onModelsUpdated);
    }

    /**
     * Not cancelable, so the OK button is the only way to close the dialog.
     */
    private void showNoNetworkDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle(R.string.import_failed)
                .setMessage(R.string.no_network);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNegativeButton(android.R.string.ok, (dialog, id) -> dialog.cancel());
        alertDialogBuilder.create().show();
    }

    /**
     * Shown for import status 0; like the network dialog, it can only be closed with OK.
     */
    private void showImportFailedDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder
                .setTitle(R.string.import_failed)
                .setMessage(R.string.addon_not_found);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNegativeButton(android.R.string.ok, (dialog, id) -> dialog.cancel());
        alertDialogBuilder.create().show();
    }

    /**
     * Request code 1 marks editing. The position travels with the model so that onActivityResult
     * can replace the same row.
     */
    public final void editModel(int position) {
        Intent intent = new Intent(this, ActivityAddon.class);
        intent.putExtra("model", models.get(position));
        intent.putExtra("position", position);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onItemEdit(int position) {
        editModel(position);
    }

    @Override
    public void onItemOpen(int selectedPosition) {
        // The bounds check skips positions beyond the current list. The export runs first, and its
        // boolean result decides whether the game is launched.
        this.selectedPosition = selectedPosition;
        if (selectedPosition < models.size())
            addonRepository.exportAddon(models.get(selectedPosition), result -> openAddonInMinecraft(selectedPosition, result));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These match the request codes used in openNewAddon (0) and editModel (1); code 2 is the
        // file picker.
        final int CREATE = 0;
        final int EDIT = 1;

        if (requestCode == CREATE) {
            // Only resultCode 1 carries a model back; any other result, including a cancel, leaves
            // the list unchanged.
            if (resultCode == 1) {
                Model newModel = data.getParcelableExtra("model");
                if (newModel != null) {
                    models.add(newModel);
                    emptyView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                }

            }
        } else if (requestCode == EDIT) {
            if (resultCode == 1) {
                Model newModel = data.getParcelableExtra("model");

                // A missing position defaults to 0. If the list has shrunk below it, e.g. position
                // 3 with only 2 models, the model is appended at index 2 instead of replacing a
                // row.
                int position = data.getIntExtra("position", 0);
                if (newModel != null) {
                    if (models.size() > position) {
                        models.set(position, newModel);
                        adapter.notifyItemChanged(position);
                    } else {
                        models.add(newModel);
                        adapter.notifyItemInserted(models.size() - 1);
                    }
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();

                // The status that importAddon emits is handled by handleImportResult.
                addonRepository.importAddon(uri).observe(this, this::handleImportResult);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!AdsConfig.adsDisabled) {
            // Two presses within 2000 ms close the activity. The first press, or one after a
            // longer gap, only shows the toast and records the time. With ads disabled, back keeps
            // its default behaviour.
            if (System.currentTimeMillis() - back_pressed > 2000) {
                Toast.makeText(this, R.string.back_pressed, Toast.LENGTH_SHORT).show();
                back_pressed = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_creator);
        ScreenHelper.configureWindow(this, AdsConfig.adsDisabled);

        addonRepository = new AddonRepository(getApplicationContext());
        // The adapter starts empty and is filled later, either from saved state or by the
        // repository.
        adapter = new ModelAdapter(ActivityCreator.this, new ArrayList<>());
        permissionCallback = this;

        banner = AbstractBanner.getInstance(this);
        banner.onCreate();

        permissionLayout = findViewById(R.id.layout_permission);
        permissionButton = findViewById(R.id.buttonPermission);
        ButtonColor.setBackgroundButton(permissionButton, ButtonColor.COLOR_BLUE);
        permissionButton.setOnClickListener(this::onPermissionButtonClick);
        emptyView = findViewById(R.id.empty);
        addMenu = findViewById(R.id.btnAdd);
        importButton = findViewById(R.id.fabItemImport);
        importButton.setOnClickListener(this::onImportClick);
        newButton = findViewById(R.id.fabItemNew);
        newButton.setOnClickListener(this::onNewClick);

        // After a configuration change the saved list is shown at once. If permission is held, the
        // repository load at the end of onCreate replaces it again.
        if (savedInstanceState != null && savedInstanceState.containsKey("items")) {
            models = savedInstanceState.getParcelableArrayList("items");
            if (!models.isEmpty()) {
                findViewById(R.id.empty).setVisibility(View.GONE);
            }
            adapter.setModels(models);
        }

        adapter.setItemListener(this);

        RecyclerView recyclerView = findViewById(R.id.lvMain);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling down hides the add menu and scrolling up shows it again; the
                // visibility checks stop either change from repeating.
                if (dy > 0 && addMenu.getVisibility() == View.VISIBLE) {
                    addMenu.setVisibility(View.GONE);
                } else if (dy < 0 && addMenu.getVisibility() != View.VISIBLE) {
                    addMenu.setVisibility(View.VISIBLE);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(ActivityCreator.this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Rows are removed by swiping to the right.
        SwipeCallback swipeCallback = new SwipeCallback(0, ItemTouchHelper.RIGHT, this);
        // Swipes reach onItemDelete through the SwipeCallback listener.
        ItemTouchHelper swipeTouchHelper = new ItemTouchHelper(swipeCallback);
        swipeTouchHelper.attachToRecyclerView(recyclerView);

        // Without permission, the permission layout stays visible and nothing is loaded until the
        // button's request is granted.
        if (PermissionHelper.hasPermissions(this)) {
            permissionLayout.setVisibility(View.GONE);
            addMenu.setVisibility(View.VISIBLE);
            loadModels();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // The settings item exists only when ads are enabled, because the menu is inflated only
        // then.
        if (!AdsConfig.adsDisabled)
            menuInflater.inflate(R.menu.main_menu_creator, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.settings) {
            Intent intent = new Intent(this, ActivitySettings.class);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The IronSource SDK is told about each pause here and each resume in onResume.
        IronSource.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty permissions array means the request was interrupted, so nothing changes.
        if (permissions.length == 0) {
            return;
        }

        // Only the first result is checked, so a request for several permissions counts as granted
        // when its first permission is granted.
        boolean granted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

        if (granted) {
            if (permissionCallback != null)
                permissionCallback.onPermissionResult(requestCode);
        } else {
            // On denial the list is emptied, so no earlier addons stay on screen.
            models = new ArrayList<>();
            adapter.setModels(models);
            Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle state) {
        super.onSaveInstanceState(state);
        // The list is saved under "items", the key that onCreate checks to restore it.
        state.putParcelableArrayList("items", (ArrayList<Model>) models);
    }

    private void showModels(List<Model> models) {
        this.models = models;
        // Never empty once shown: an empty list gets the sample below.
        findViewById(R.id.empty).setVisibility(View.GONE);
        // The sample is a TNT model holding one TNT element, inserted at index 0 of the loaded
        // list, so that list has to accept additions.
        if (models.isEmpty()) {
            Model myModel = new Model(
                    "TNT Mod",
                    "Example Studio",
                    "Increases explosion power by 5x",
                    "0.0.1",
                    Uri.parse("gs://addon-assets.example/mod-maker/default/block/icons/tnt.png")
            );

            List<Element> elements = new ArrayList<>();
            TNT tnt = new TNT(
                    "TNT",
                    "TNT"
            );
            tnt.setTexture("gs://addon-assets.example/mod-maker/default/block/icons/tnt.png");

            tnt.setPrimed(true);
            tnt.setPower(20.0);
            tnt.setExplosionSound("gs://addon-assets.example/mod-maker/default/block/tnt.png");
            tnt.setBreakSound("blocks/tnt_side.png");
            tnt.setPlaceSound("blocks/tnt_bottom.png");
            tnt.setFuseSound("blocks/tnt_top.png");
            elements.add(tnt);
            myModel.setElements(elements);
            // The sample is added only to the in-memory list; nothing in this method stores it in
            // the repository.
            this.models.add(0, myModel);
        }
        adapter.setModels(this.models);
    }

    @Override
    public void onPermissionResult(int requestCode) {
        Log.d(TAG, "onPermissionSuccessResult");

        // Only codes 100 and 1001 are handled; any other granted code does nothing.
        switch (requestCode) {
            case 100:
                permissionLayout.setVisibility(View.GONE);
                addMenu.setVisibility(View.VISIBLE);
                loadModels();
                break;
            case 1001:
                openFilePicker();
                break;
        }
    }

    @Override
    public void onItemDelete(RecyclerView.ViewHolder viewHolder) {
        // Swipes on any other kind of view holder are ignored.
        if (viewHolder instanceof ModelAdapter.ModelViewHolder) {

            // backup of removed item for undo purpose
            final Model deletedItem = models.get(viewHolder.getAdapterPosition());
            // Captured before removeAt so that restoreModel can put the model back at the same
            // index.
            final int deletedIndex = viewHolder.getAdapterPosition();

            adapter.removeAt(viewHolder.getAdapterPosition());

            // Shows the empty label when the removed row was the last one.
            if (models.isEmpty()) {
                findViewById(R.id.empty).setVisibility(View.VISIBLE);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCreator.this);
            builder.setTitle(getString(R.string.are_you_sure));
            builder.setMessage(getString(R.string.do_you_want_delete));
            builder.setPositiveButton(R.string.delete, (dialog, which) -> confirmDeleteModel(deletedItem, dialog, which));

            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> restoreModel(deletedItem, deletedIndex, dialog, which));

            // Not cancelable, so the swiped row is either deleted from storage or restored; it
            // cannot be left in between.
            builder.setCancelable(false);
            builder.show();
        }
    }
}
