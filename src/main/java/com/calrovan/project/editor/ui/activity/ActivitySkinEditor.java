/*
 * Hosts the skin editor screen, where a libGDX model view sits inside an Android layout between
 * tool button rows and two scrollable side columns whose sizes and anchors depend on tablet or
 * phone and on orientation. Most buttons only post events on the default EventBus. The activity
 * and four of its controllers subscribe to them between onResume and onPause. Save results come
 * back through saveSkin, and saveSussed records them so the play handler knows whether to show the
 * save button or the run buttons. onCreate has to finish the view lookups before
 * setupViewAccordingToOrientation runs, and that method runs again on every configuration change.
 */
package com.calrovan.project.editor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calrovan.project.R;
import com.calrovan.project.ads.abs.AbstractBanner;
import com.calrovan.project.ads.abs.AbstractInterstitial;
import com.calrovan.project.ads.admob.AdMobVideoRewarded;
import com.calrovan.project.editor.eventbus.EventErrorSkin;
import com.calrovan.project.editor.eventbus.EventPickBackgroundColor;
import com.calrovan.project.editor.eventbus.EventPickColor;
import com.calrovan.project.editor.eventbus.EventPlay;
import com.calrovan.project.editor.eventbus.EventRedo;
import com.calrovan.project.editor.eventbus.EventSave;
import com.calrovan.project.editor.eventbus.EventSaveToMCPE;
import com.calrovan.project.editor.eventbus.EventUndo;
import com.calrovan.project.editor.eventbus.EventUpdateScreen;
import com.calrovan.project.editor.eventbus.EventZoom;
import com.calrovan.project.editor.libgdx.LibGDX;
import com.calrovan.project.editor.libgdx.ScreenModel;
import com.calrovan.project.editor.settings.Settings;
import com.calrovan.project.editor.ui.ctrl.ViewsCtrlEnabledMap;
import com.calrovan.project.editor.ui.ctrl.ViewsCtrlInputMode;
import com.calrovan.project.editor.ui.ctrl.ViewsCtrlNewCharacted;
import com.calrovan.project.editor.ui.ctrl.ViewsCtrlOutlines;
import com.calrovan.project.editor.ui.ctrl.ViewsCtrlSave;
import com.calrovan.project.editor.ui.dialogues.DialogError;
import com.calrovan.project.editor.ui.dialogues.DialogMenu;
import com.calrovan.project.editor.zlib.theme.Theme;
import com.calrovan.project.editor.zlib.utils.Utils;
import com.calrovan.project.editor.zlib.view.Toolbar;
import com.calrovan.project.util.achievements.AchievementsManager;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.ironsource.mediationsdk.IronSource;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import unnamed.Analytics;
import unnamed.AdsConfig;
import androidx.constraintlayout.widget.ConstraintSet;
import unnamed.EventLogger2;
import unnamed.LocaleUtils;
import unnamed.MinecraftLauncher;
import unnamed.ToastHelper;

public class ActivitySkinEditor extends AndroidApplication implements ViewsCtrlSave.OnResultViewsCtrlSave {

    public static final String TAG = ActivitySkinEditor.class.getSimpleName();
    /**
     * Request codes that onRequestPermissionsResult dispatches on: 1002 reopens the new-character
     * controller, and 1003 loads an interstitial, logs a reward and then starts the save
     * controller.
     */
    public static final int REQUEST_CODE_DIALOG_NEW = 1002;
    public static final int REQUEST_CODE_DIALOG_SAVE = 1003;
    /**
     * Holds the path part of an image Uri shared into the activity through EXTRA_STREAM. It is
     * only assigned, never cleared here, so a value from an earlier launch stays put when a later
     * intent carries no image.
     */
    public static String imageUriPath;
    /**
     * Raised by the share button just before the save controller runs. Only the static initializer
     * sets it back to false in this class.
     */
    public static boolean SHOULD_SHARE;
    public static String skinPath;
    public static String minecraftPath;

    public LinearLayout bannerLayout;
    private ViewsCtrlEnabledMap ctrlEnabledMap;
    private ViewsCtrlNewCharacted ctrlNewCharacted;
    private boolean enabledClothes;
    /**
     * libGDX application hosted in lModelContainer. The background-color and play handlers cast
     * its current screen to ScreenModel, so that must be the active screen whenever those events
     * arrive.
     */
    public LibGDX libGDX;
    /**
     * Container that holds the GL view at index 0. setupViewAccordingToOrientation resizes it to
     * one of four fixed dp sizes.
     */
    public ConstraintLayout lModelContainer;

    public AchievementsManager mAchievementsManager;
    private AdMobVideoRewarded mAdMobVideoRewarded;

    public FrameLayout lUiContainer;

    /**
     * View returned by initializeForView. Its lifetime is tied to lModelContainer, which empties
     * it in onCreate and in onDestroy.
     */
    private View modelView;
    /**
     * Left and right scrollable button columns. Each has a pair of arrow images that
     * setupScrollViews shows only when the column content overflows.
     */
    public ScrollView lButtons;
    public LinearLayout lButtons1;
    public ImageView lTriangle;
    public ImageView lBottomTriangle;
    public ScrollView rButtons;
    public ImageView rTriangle;
    public ImageView rBottomTriangle;
    public ConstraintLayout editorContentLayout;

    /**
     * Last value passed to saveSkin. When true, the run buttons replace the save button, and the
     * EventPlay handler reapplies that choice when play mode ends.
     */
    private boolean saveSussed;
    public Toolbar toolbar;

    public ImageView ivButtonPencil;
    public ImageView ivButtonModeColorFill;
    public ImageView ivButtonColor;
    public ImageView ivButtonBackgroundColor;
    public ImageView ivButtonEyedropper;

    public ImageView ivButtonUndo;
    public ImageView ivButtonModeEraser;
    public ImageView ivButtonPlay;
    public ImageView ivButtonModeRotate;
    public ImageView ivButtonDefaultPosition;
    public ImageView ivButtonRedo;

    public ImageView ivButtonZoomPlus;
    public ImageView ivButtonZoomMinus;

    public ImageView ivButtonNewCharacted;
    public ImageView ivButtonSave;
    public ImageView ivButtonRunBackground;
    public ImageView ivButtonRun;

    public ImageView ivButtonParts;
    public ImageView ivButtonOutlines;
    public ImageView ivButtonPartsClothes;

    public ImageView ivButtonShare;

    private AndroidApplicationConfiguration config;
    /**
     * Its isPlay flag is written by the EventPlay handler, so the input controller follows play
     * mode.
     */
    private ViewsCtrlInputMode ctrlInputMode;
    private ViewsCtrlSave ctrlSave;

    static {
        // Static defaults: the share flag starts lowered and both paths start as empty strings
        // rather than null.
        SHOULD_SHARE = false;
        skinPath = "";
        minecraftPath = "";
    }

    public ActivitySkinEditor() {
        enabledClothes = false;
        saveSussed = false;
    }

    // A screen diagonal of 7 inches or more counts as a tablet
    private boolean checkIsTablet() {
        // Reads the default display's metrics, which give pixel counts and the physical dots per
        // inch on each axis.
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x, y;
        // widthPixels / xdpi mixes an int with a float, so it is float division in inches. For
        // example, 1080 px and 1920 px at 400 dpi give 2.7 in and 4.8 in, and sqrt(7.29 + 23.04) ≈
        // 5.5 in, which counts as a phone.
        x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double diffonal = Math.sqrt(x + y);
        if (diffonal >= 7) {
            return true;
        }
        return false;
    }

    /**
     * Waits for the next layout pass of each column, then shows its top and bottom arrows only if
     * the column can scroll either way, and sets them GONE otherwise. Each listener removes itself
     * after one run, so the check reflects only the first layout after each call, and every call
     * to setupViewAccordingToOrientation attaches a fresh pair.
     */
    private void setupScrollViews() {
        lButtons.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // canScrollVertically(1) tests for more content below and (-1) for more above, so
                // a column already scrolled to its end still shows its arrows.
                if (lButtons.canScrollVertically(1) || lButtons.canScrollVertically(-1)) {
                    lTriangle.setVisibility(View.VISIBLE);
                    lBottomTriangle.setVisibility(View.VISIBLE);
                } else {
                    lTriangle.setVisibility(View.GONE);
                    lBottomTriangle.setVisibility(View.GONE);
                }
                // Removing the listener inside the callback stops the visibility check from
                // running on every later layout pass of the whole tree.
                lButtons.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        rButtons.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rButtons.canScrollVertically(1) || rButtons.canScrollVertically(-1)) {
                    rTriangle.setVisibility(View.VISIBLE);
                    rBottomTriangle.setVisibility(View.VISIBLE);
                } else {
                    rTriangle.setVisibility(View.GONE);
                    rBottomTriangle.setVisibility(View.GONE);
                }
                rButtons.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Sizes the model container and re-anchors the side columns for four cases: tablet or phone,
     * each in landscape or otherwise (treated as portrait). All sizes are dp converted to pixels
     * for the current density. Only the tablet branch also resizes individual buttons; on phones
     * they keep the sizes from the layout XML. It ends by rechecking the column arrows and calling
     * the banner's onCreate, and it needs every view field from onCreate to be set already.
     */
    private void setupViewAccordingToOrientation(int orientation){

        boolean isTablet = checkIsTablet();
        // The casts depend on parent types in the layout: the model container and the save and run
        // buttons must sit in a ConstraintLayout, and every other button in a LinearLayout. If a
        // layout edit moves one of them, this line throws ClassCastException.
        ConstraintLayout.LayoutParams modelLayoutParams = (ConstraintLayout.LayoutParams) lModelContainer.getLayoutParams();
        LinearLayout.LayoutParams newCharacterParams = (LinearLayout.LayoutParams) ivButtonNewCharacted.getLayoutParams();
        ConstraintLayout.LayoutParams saveButtonParams = (ConstraintLayout.LayoutParams) ivButtonSave.getLayoutParams();
        ConstraintLayout.LayoutParams runButtonParams = (ConstraintLayout.LayoutParams) ivButtonRun.getLayoutParams();
        ConstraintLayout.LayoutParams runBackgroundParams = (ConstraintLayout.LayoutParams) ivButtonRunBackground.getLayoutParams();
        LinearLayout.LayoutParams partsButtonParams = (LinearLayout.LayoutParams) ivButtonParts.getLayoutParams();
        LinearLayout.LayoutParams partsClothesButtonParams = (LinearLayout.LayoutParams) ivButtonPartsClothes.getLayoutParams();
        LinearLayout.LayoutParams outlinesButtonParams = (LinearLayout.LayoutParams) ivButtonOutlines.getLayoutParams();
        LinearLayout.LayoutParams defaultPositionButtonParams = (LinearLayout.LayoutParams) ivButtonDefaultPosition.getLayoutParams();
        LinearLayout.LayoutParams shareButtonParams = (LinearLayout.LayoutParams) ivButtonShare.getLayoutParams();

        LinearLayout.LayoutParams pencilParams = (LinearLayout.LayoutParams) ivButtonPencil.getLayoutParams();
        LinearLayout.LayoutParams colorFillParams = (LinearLayout.LayoutParams) ivButtonModeColorFill.getLayoutParams();
        LinearLayout.LayoutParams bucketParams = (LinearLayout.LayoutParams) ivButtonColor.getLayoutParams();
        LinearLayout.LayoutParams backgroundColorParams = (LinearLayout.LayoutParams) ivButtonBackgroundColor.getLayoutParams();
        LinearLayout.LayoutParams eyeDropperParams = (LinearLayout.LayoutParams) ivButtonEyedropper.getLayoutParams();

        LinearLayout.LayoutParams undoParams = (LinearLayout.LayoutParams) ivButtonUndo.getLayoutParams();
        LinearLayout.LayoutParams eraserParams = (LinearLayout.LayoutParams) ivButtonModeEraser.getLayoutParams();
        LinearLayout.LayoutParams playParams = (LinearLayout.LayoutParams) ivButtonPlay.getLayoutParams();
        LinearLayout.LayoutParams rotateParams = (LinearLayout.LayoutParams) ivButtonModeRotate.getLayoutParams();
        LinearLayout.LayoutParams plusParams = (LinearLayout.LayoutParams) ivButtonZoomPlus.getLayoutParams();
        LinearLayout.LayoutParams minusParams = (LinearLayout.LayoutParams) ivButtonZoomMinus.getLayoutParams();
        LinearLayout.LayoutParams redoParams = (LinearLayout.LayoutParams) ivButtonRedo.getLayoutParams();

        // applyDimension returns pixels as a float and the int cast truncates it. For example, 350
        // dp at density 2.625 is 918.75 px, stored as 918.
        int newMobileLandscapeModelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, getResources().getDisplayMetrics());
        int newMobilePortraitModelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
        int newMobilePortraitModelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 350, getResources().getDisplayMetrics());
        int newMobileLandscapeModelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, getResources().getDisplayMetrics());

        int newTablePortraitModelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 410, getResources().getDisplayMetrics());
        int newTablePortraitModelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 710, getResources().getDisplayMetrics());

        int newTableLandscapeModelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, getResources().getDisplayMetrics());
        int newTableLandscapeModelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, getResources().getDisplayMetrics());

        int margin24DPI = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int margin8DPI = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        int margin16DPI = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int margin32DPI = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());

        // Tablet button sizes are 60 dp for the buttons in the side columns and 50 dp for the row
        // buttons, with 8 dp spacing.
        int sideButtonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        int buttonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        int buttonMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        if (isTablet) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                // Tablet landscape makes the model container 230 × 400 dp with a 16 dp top margin.
                modelLayoutParams.height = newTableLandscapeModelHeight;
                modelLayoutParams.width = newTableLandscapeModelWidth;
                modelLayoutParams.topMargin = margin16DPI;

                // ConstraintSet edits go through a copy: clone captures the current constraints,
                // connect rewires only the tops of the two columns, and applyTo writes the set
                // back so the other constraints keep their values.
                final ConstraintLayout cl = (ConstraintLayout) findViewById(R.id.editorContentLayout);
                final ConstraintSet cs = new ConstraintSet();
                cs.clone(cl);
                // In landscape both columns start 16 dp below the top of the content layout
                // instead of below the lButtons1 row.
                cs.connect(R.id.lButtons, ConstraintSet.TOP, R.id.editorContentLayout,
                        ConstraintSet.TOP, margin16DPI);
                cs.connect(R.id.rButtons, ConstraintSet.TOP, R.id.editorContentLayout,
                        ConstraintSet.TOP, margin16DPI);
                cs.applyTo(cl);

            } else {

                // Tablet portrait makes the model container 410 × 710 dp with a 32 dp top margin.
                modelLayoutParams.height = newTablePortraitModelHeight;
                modelLayoutParams.width = newTablePortraitModelWidth;
                modelLayoutParams.topMargin = margin32DPI;

                final ConstraintLayout cl = (ConstraintLayout) findViewById(R.id.editorContentLayout);
                final ConstraintSet cs = new ConstraintSet();
                cs.clone(cl);
                // In portrait both columns hang directly below the bottom of lButtons1, with no
                // gap.
                cs.connect(R.id.lButtons, ConstraintSet.TOP, R.id.lButtons1,
                        ConstraintSet.BOTTOM, 0);
                cs.connect(R.id.rButtons, ConstraintSet.TOP, R.id.lButtons1,
                        ConstraintSet.BOTTOM, 0);
                cs.applyTo(cl);

            }
            // Row buttons are spaced horizontally with an 8 dp left margin each.
            newCharacterParams.width = buttonSize;
            newCharacterParams.height = buttonSize;
            newCharacterParams.leftMargin = buttonMargin;

            saveButtonParams.width = buttonSize;
            saveButtonParams.height = buttonSize;
            saveButtonParams.leftMargin = buttonMargin;

            runButtonParams.width = buttonSize;
            runButtonParams.height = buttonSize;
            runButtonParams.leftMargin = buttonMargin;

            runBackgroundParams.width = buttonSize;
            runBackgroundParams.height = buttonSize;
            runBackgroundParams.leftMargin = buttonMargin;

            partsButtonParams.width = buttonSize;
            partsButtonParams.height = buttonSize;
            partsButtonParams.leftMargin = buttonMargin;

            partsClothesButtonParams.width = buttonSize;
            partsClothesButtonParams.height = buttonSize;
            partsClothesButtonParams.leftMargin = buttonMargin;

            outlinesButtonParams.width = buttonSize;
            outlinesButtonParams.height = buttonSize;
            outlinesButtonParams.leftMargin = buttonMargin;

            defaultPositionButtonParams.width = buttonSize;
            defaultPositionButtonParams.height = buttonSize;
            defaultPositionButtonParams.leftMargin = buttonMargin;

            shareButtonParams.width = buttonSize;
            shareButtonParams.height = buttonSize;
            shareButtonParams.leftMargin = buttonMargin;

            // Side column buttons get 8 dp above and 8 dp below. LinearLayout margins add rather
            // than overlap, so neighbouring buttons end up 16 dp apart.
            pencilParams.width = sideButtonSize;
            pencilParams.height = sideButtonSize;
            pencilParams.topMargin = buttonMargin;
            pencilParams.bottomMargin = buttonMargin;

            colorFillParams.width = sideButtonSize;
            colorFillParams.height = sideButtonSize;
            colorFillParams.topMargin = buttonMargin;
            colorFillParams.bottomMargin = buttonMargin;

            bucketParams.width = sideButtonSize;
            bucketParams.height = sideButtonSize;
            bucketParams.topMargin = buttonMargin;
            bucketParams.bottomMargin = buttonMargin;

            backgroundColorParams.width = sideButtonSize;
            backgroundColorParams.height = sideButtonSize;
            backgroundColorParams.topMargin = buttonMargin;
            backgroundColorParams.bottomMargin = buttonMargin;

            eyeDropperParams.width = sideButtonSize;
            eyeDropperParams.height = sideButtonSize;
            eyeDropperParams.topMargin = buttonMargin;
            eyeDropperParams.bottomMargin = buttonMargin;

            undoParams.width = sideButtonSize;
            undoParams.height = sideButtonSize;
            undoParams.topMargin = buttonMargin;
            undoParams.bottomMargin = buttonMargin;

            eraserParams.width = sideButtonSize;
            eraserParams.height = sideButtonSize;
            eraserParams.topMargin = buttonMargin;
            eraserParams.bottomMargin = buttonMargin;

            playParams.width = sideButtonSize;
            playParams.height = sideButtonSize;
            playParams.topMargin = buttonMargin;
            playParams.bottomMargin = buttonMargin;

            rotateParams.width = sideButtonSize;
            rotateParams.height = sideButtonSize;
            rotateParams.topMargin = buttonMargin;
            rotateParams.bottomMargin = buttonMargin;

            plusParams.width = sideButtonSize;
            plusParams.height = sideButtonSize;
            plusParams.topMargin = buttonMargin;
            plusParams.bottomMargin = buttonMargin;

            minusParams.height = sideButtonSize;
            minusParams.width = sideButtonSize;
            minusParams.topMargin = buttonMargin;
            minusParams.bottomMargin = buttonMargin;

            redoParams.width = sideButtonSize;
            redoParams.height = sideButtonSize;
            redoParams.topMargin = buttonMargin;
            redoParams.bottomMargin = buttonMargin;

        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                // Phone landscape uses the smallest container, 130 × 230 dp with an 8 dp top
                // margin.
                modelLayoutParams.height = newMobileLandscapeModelHeight;
                modelLayoutParams.width = newMobileLandscapeModelWidth;
                modelLayoutParams.topMargin = margin8DPI;

                final ConstraintLayout cl = (ConstraintLayout) findViewById(R.id.editorContentLayout);
                final ConstraintSet cs = new ConstraintSet();
                cs.clone(cl);
                // Connecting with margin 0 and then calling setMargin with 16 dp leaves the same
                // 16 dp gap that the tablet landscape branch sets in one connect call.
                cs.connect(R.id.lButtons, ConstraintSet.TOP, R.id.editorContentLayout,
                        ConstraintSet.TOP, 0);
                cs.connect(R.id.rButtons, ConstraintSet.TOP, R.id.editorContentLayout,
                        ConstraintSet.TOP, 0);

                cs.setMargin(R.id.lButtons, ConstraintSet.TOP, margin16DPI);
                cs.setMargin(R.id.rButtons, ConstraintSet.TOP, margin16DPI);
                cs.applyTo(cl);
            }
            else {


                // Phone portrait makes the container 200 × 350 dp with a 24 dp top margin and
                // anchors the columns under lButtons1, as on tablets.
                modelLayoutParams.height = newMobilePortraitModelHeight;
                modelLayoutParams.width = newMobilePortraitModelWidth;
                modelLayoutParams.topMargin = margin24DPI;

                final ConstraintLayout cl = (ConstraintLayout) findViewById(R.id.editorContentLayout);
                final ConstraintSet cs = new ConstraintSet();
                cs.clone(cl);
                cs.connect(R.id.lButtons, ConstraintSet.TOP, R.id.lButtons1,
                        ConstraintSet.BOTTOM, 0);
                cs.connect(R.id.rButtons, ConstraintSet.TOP, R.id.lButtons1,
                        ConstraintSet.BOTTOM, 0);
                cs.applyTo(cl);
            }
        }
        // Only the model container's params are assigned back. The button params were changed in
        // place on the objects their views already hold.
        lModelContainer.setLayoutParams(modelLayoutParams);
        // The arrow check is registered after the resizing so it measures the columns in their new
        // positions.
        setupScrollViews();

        // The shared banner's onCreate runs after every layout setup, and onResume calls it as
        // well.
        AbstractBanner bannerInstance = AbstractBanner.getInstance(this);
        bannerInstance.onCreate();

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The new-character controller gets the first claim on every result. When it returns true
        // the result counts as handled and the superclass never sees it.
        if (ctrlNewCharacted.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // With ads enabled, back goes to LocaleUtils.exitApp instead of the default handling. With
        // ads disabled, the toolbar also gets a back arrow in onCreate that calls finish.
        if (!AdsConfig.adsDisabled) {
            LocaleUtils.exitApp(this);
        } else {
            super.onBackPressed();
        }
    }

    public void onClickMore() {
        DialogMenu.create(this).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupViewAccordingToOrientation(newConfig.orientation);

        // Resources are refreshed only after the layout has been rebuilt, and they take the system
        // display metrics rather than the activity's.
        this.getResources().updateConfiguration(newConfig, Resources.getSystem().getDisplayMetrics());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The orientation is read before the layout exists and is applied once the views are
        // found.
        int orientation = getResources().getConfiguration().orientation;

        Analytics.getInstance().logScreen(this, "EditorScreen");

        Settings.createInstance(getApplicationContext());
        Theme.getInstance().init(getApplicationContext());

        setContentView(R.layout.activity_creator_fix);
        this.lButtons = (ScrollView) findViewById(R.id.lButtons);
        this.rButtons = (ScrollView) findViewById(R.id.rButtons);
        this.lTriangle = (ImageView) findViewById(R.id.lTriangle);
        this.rTriangle = (ImageView) findViewById(R.id.rTriangle);
        this.lBottomTriangle = (ImageView) findViewById(R.id.lBottomTriangle);
        this.rBottomTriangle = (ImageView) findViewById(R.id.rBottomTriangle);
        this.editorContentLayout = (ConstraintLayout) findViewById(R.id.editorContentLayout);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.lModelContainer = (ConstraintLayout) findViewById(R.id.lModelContainer);
        bannerLayout = (LinearLayout) findViewById(R.id.bannerLayout);

        ivButtonParts = (ImageView) findViewById(R.id.ivButtonParts);
        ivButtonOutlines = (ImageView) findViewById(R.id.ivButtonOutlines);
        ivButtonDefaultPosition = (ImageView) findViewById(R.id.ivButtonDefaultPosition);
        ivButtonRedo = (ImageView) findViewById(R.id.ivButtonRedo);
        ivButtonSave = (ImageView) findViewById(R.id.ivButtonSave);
        ivButtonZoomPlus = (ImageView) findViewById(R.id.ivButtonZoomPlus);
        ivButtonZoomMinus = (ImageView) findViewById(R.id.ivButtonZoomMinus);
        ivButtonNewCharacted = (ImageView) findViewById(R.id.ivButtonNewCharacter);
        ivButtonPartsClothes = (ImageView) findViewById(R.id.ivButtonPartsClothes);
        ivButtonShare = (ImageView) findViewById(R.id.ivButtonShare);
        ivButtonRunBackground = (ImageView) findViewById(R.id.ivButtonRunBackground);
        ivButtonRun = (ImageView) findViewById(R.id.ivButtonRun);
        ivButtonPlay = (ImageView) findViewById(R.id.ivButtonPlay);

        ivButtonPencil = (ImageView) findViewById(R.id.ivButtonModePencil);
        ivButtonModeColorFill = (ImageView) findViewById(R.id.ivButtonModeColorFill);
        ivButtonColor = (ImageView) findViewById(R.id.ivButtonColor);
        ivButtonBackgroundColor = (ImageView) findViewById(R.id.ivButtonBackgroundColor);
        ivButtonEyedropper = (ImageView) findViewById(R.id.ivButtonEyedropper);
        ivButtonUndo = (ImageView) findViewById(R.id.ivButtonUndo);
        ivButtonModeEraser = (ImageView) findViewById(R.id.ivButtonModeEraser);
        ivButtonModeRotate = (ImageView) findViewById(R.id.ivButtonModeRotate);



        mAchievementsManager = new AchievementsManager(this);
        // The toolbar's right side is always emptied. The left side is replaced by a back arrow
        // only when ads are disabled.
        this.toolbar.clearRightViews();
        if (AdsConfig.adsDisabled) {
            this.toolbar.clearLeftViews();
            this.toolbar.addButtonToLeftContainer(R.drawable.ic_arrow_back_white).setOnClickListener(v -> finish());
        }

        this.config = new AndroidApplicationConfiguration();
        // Turning off the wake lock means libGDX does not keep the screen awake while the editor
        // is open.
        this.config.useWakelock = false;

        // The LibGDX application is wrapped into an Android view. Emptying the container first
        // guarantees it holds only this GL view.
        this.libGDX = new LibGDX(this);
        this.modelView = initializeForView(this.libGDX, this.config);
        this.lModelContainer.removeAllViews();
        this.lModelContainer.addView(modelView, 0);

        // Runs only after every button field and the GL view are in place, because it reads all of
        // their layout params.
        setupViewAccordingToOrientation(orientation);



        // Share reuses the save flow and raises SHOULD_SHARE first. ctrlSave is assigned further
        // down in onCreate, and that is in place before any click can be delivered.
        ivButtonShare.setOnClickListener(v -> {
            ActivitySkinEditor.SHOULD_SHARE = true;
            this.ctrlSave.onClick();
        });

        Intent intent = getIntent();
        if (intent != null) {
            final String type = intent.getType();
            if (type != null && type.startsWith("image/")) {
                final Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    imageUriPath = uri.getPath();
                }
            }
        }
        // The background run button posts the save-to-game event without checking anything. The
        // foreground run button first checks that the game is installed and shows a toast if it is
        // not.
        ivButtonRunBackground.setOnClickListener(view -> EventBus.getDefault().post(new EventSaveToMCPE(true)));

        ivButtonRun.setOnClickListener(view -> {
            if (!MinecraftLauncher.isInstalled(this)) {
                ToastHelper.show(this, R.string.minecraft_not_installed);
            } else
                EventBus.getDefault().post(new EventSaveToMCPE(true));
        });

        // Undo, redo and zoom only post events; these buttons change nothing directly.
        ivButtonUndo.setOnClickListener(view -> EventBus.getDefault().post(new EventUndo()));
        ivButtonRedo.setOnClickListener(view -> EventBus.getDefault().post(new EventRedo()));
        ivButtonZoomPlus.setOnClickListener(view -> EventBus.getDefault().post(new EventZoom(EventZoom.Dirrection.POSITIVE)));
        ivButtonZoomMinus.setOnClickListener(view -> EventBus.getDefault().post(new EventZoom(EventZoom.Dirrection.NEGATIVE)));

        // ctrlSave takes this activity as its result listener, so its save results arrive in
        // saveSkin.
        ctrlSave = new ViewsCtrlSave(this, this, mAchievementsManager);
        // The outlines controller is not kept in a field, so the event bus registration in
        // onResume and onPause never includes it.
        new ViewsCtrlOutlines(this);
        ctrlInputMode = new ViewsCtrlInputMode(this);
        ctrlEnabledMap = new ViewsCtrlEnabledMap(this);
        ctrlNewCharacted = new ViewsCtrlNewCharacted(this);

        EventLogger2.logEvent(this, "activity_content_view", "category", "editor");

    }

    @Override
    public void onDestroy() {
        // Removes the GL view from the container before the superclass tears the activity down.
        this.lModelContainer.removeAllViews();
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(final EventErrorSkin event) {
        // runOnUiThread keeps the dialog on the UI thread whichever thread posted the error event.
        runOnUiThread(() -> DialogError.create(this, R.string.di_error_skin_size_title, R.string.di_error_skin_size_text, android.R.string.ok).show());
    }

    @Override
    public void onPause() {
        // The activity and the four stored controllers stop receiving events while the screen is
        // paused. This mirrors the registration in onResume.
        Utils.eventBusUnregister(this);
        Utils.eventBusUnregister(this.ctrlSave);
        Utils.eventBusUnregister(this.ctrlInputMode);
        Utils.eventBusUnregister(this.ctrlEnabledMap);
        Utils.eventBusUnregister(this.ctrlNewCharacted);
        super.onPause();
        IronSource.onPause(this);

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        try {
            if (permissions.length != 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    switch (requestCode) {
                        case ActivitySkinEditor.REQUEST_CODE_DIALOG_NEW: {
                            this.ctrlNewCharacted.onClick();
                            break;
                        }
                        case ActivitySkinEditor.REQUEST_CODE_DIALOG_SAVE: {
                            AbstractInterstitial.getInstance().onLoadAd(this);
                            // The save path loads an interstitial and logs a standard reward
                            // before the save controller starts.
                            EventLogger2.logReward(this.getBaseContext(), AdMobVideoRewarded.RewardId.REWARD_STANDARD.id, false, 1);
                            this.ctrlSave.onClick();
                            break;
                        }
                    }
                    ToastHelper.show(this, R.string.permission_accepted);
                }
                else {
                    ToastHelper.show(this, R.string.permission_denied);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // The activity registers before super.onResume and the controllers after it. Together
        // these are the same five objects that onPause unregisters.
        Utils.eventBusRegister(this);
        super.onResume();
        IronSource.onResume(this);

        Utils.eventBusRegister(this.ctrlSave);
        Utils.eventBusRegister(this.ctrlInputMode);
        Utils.eventBusRegister(this.ctrlEnabledMap);
        Utils.eventBusRegister(this.ctrlNewCharacted);

        AbstractBanner bannerInstance = AbstractBanner.getInstance(this);
        bannerInstance.onCreate();

    }

    @Override
    public void onStop() {
        // Repeats the unregistration for the activity, the save controller and the enabled-map
        // controller.
        Utils.eventBusUnregister(this);
        Utils.eventBusUnregister(this.ctrlSave);
        Utils.eventBusUnregister(this.ctrlEnabledMap);
        super.onStop();
    }

    @Override
    public void saveSkin(boolean checkFiles) {
        this.saveSussed = checkFiles;
        ivButtonSave.setVisibility(checkFiles ? View.GONE : View.VISIBLE);
        ivButtonRunBackground.setVisibility(checkFiles ? View.VISIBLE : View.GONE);
        ivButtonRun.setVisibility(checkFiles ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void onEvent(final EventPickBackgroundColor event) {
        ((ScreenModel) this.libGDX.getScreen()).setBackgroundColor(event.color);
        Settings.getInstance().saveBackgroundColor(event.color);
    }

    @Subscribe
    public void onEvent(final EventPlay event) {
        // The model screen's play mode is switched on the posting thread. Only the view updates go
        // through runOnUiThread.
        boolean play = event.play;
        ((ScreenModel) this.libGDX.getScreen()).setPlay(play);
        runOnUiThread(() -> {
            findViewById(R.id.ivButtonModePencil).setVisibility(play ? View.GONE : View.VISIBLE);
            findViewById(R.id.ivButtonModeColorFill).setVisibility(play ? View.GONE : View.VISIBLE);
            findViewById(R.id.ivButtonColor).setVisibility(play ? View.GONE : View.VISIBLE);
            findViewById(R.id.ivButtonEyedropper).setVisibility(play ? View.GONE : View.VISIBLE);
            // Tools inside the scrolling columns use GONE, so the columns collapse. Eraser,
            // default position and the row buttons use INVISIBLE, so their space is kept and the
            // layout does not shift.
            findViewById(R.id.ivButtonModeEraser).setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            findViewById(R.id.ivButtonModeRotate).setVisibility(play ? View.GONE : View.VISIBLE);
            findViewById(R.id.ivButtonBackgroundColor).setVisibility(play ? View.GONE : View.VISIBLE);
            findViewById(R.id.ivButtonDefaultPosition).setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            ivButtonRedo.setVisibility(play ? View.GONE : View.VISIBLE);
            ivButtonUndo.setVisibility(play ? View.GONE : View.VISIBLE);
            ivButtonZoomMinus.setVisibility(play ? View.GONE : View.VISIBLE);
            ivButtonZoomPlus.setVisibility(play ? View.GONE : View.VISIBLE);
            findViewById(R.id.ivButtonNewCharacter).setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            // Outside play mode these three follow saveSussed. For example, play false and
            // saveSussed true leave save INVISIBLE and both run buttons VISIBLE, while in play
            // mode all three are INVISIBLE.
            ivButtonSave.setVisibility(play ? View.INVISIBLE : (saveSussed? View.INVISIBLE: View.VISIBLE));
            ivButtonRunBackground.setVisibility(play ? View.INVISIBLE : (saveSussed? View.VISIBLE: View.INVISIBLE));
            ivButtonRun.setVisibility(play ? View.INVISIBLE : (saveSussed? View.VISIBLE: View.INVISIBLE));
            findViewById(R.id.ivButtonParts).setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            ivButtonOutlines.setVisibility(play ? View.INVISIBLE : View.VISIBLE);
            ivButtonPartsClothes.setVisibility(play ? View.INVISIBLE : View.VISIBLE);

            // The play button's background switches to the selected selector while playing.
            findViewById(R.id.ivButtonPlay).setBackgroundResource(play ? R.drawable.selector_button_selected : R.drawable.selector_button);
        });
        // isPlay is set right after the UI update is queued, so it can change before the buttons
        // actually switch.
        this.ctrlInputMode.isPlay = play;
    }

    @Subscribe
    public void onEvent(final EventPickColor event) {
        // The color is handed to the input controller on the UI thread.
        runOnUiThread(() -> ctrlInputMode.setColor(event.color));
    }

    @Subscribe
    public void onEvent(final EventUpdateScreen event) {
        // Any screen update resets to the unsaved button set: save shown and run buttons hidden.
        runOnUiThread(() -> saveSkin(false));
    }

}
