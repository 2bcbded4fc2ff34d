/*
 * Lets the user pick a color, starting from a given one, and sends the result over EventBus
 * instead of returning it. A foreground pick shows the opacity bar and posts EventPickColor. A
 * background pick hides that bar and posts EventPickBackgroundColor. The picker is set up in
 * onCreate and read back in the positive-button callback, so onClick depends on onCreate having
 * run.
 */
package com.calrovan.project.editor.ui.dialogues;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.calrovan.project.R;
import com.calrovan.project.editor.eventbus.EventPickBackgroundColor;
import com.calrovan.project.editor.eventbus.EventPickColor;
import com.calrovan.project.editor.utils.AppColor;
import com.calrovan.project.editor.zlib.materialdialog.MaterialDialogBuilder;
import com.calrovan.project.editor.zlib.materialdialog.MaterialDialogTheme;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import de.greenrobot.event.EventBus;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Диалоговое окно палитры цветов
 */
public class DialogPalette extends MaterialDialog implements MaterialDialog.SingleButtonCallback {

    private ColorPicker cpPicker;
    private AppColor initColor;
    /**
     * True for the drawing color and false for the background; this decides both whether the
     * opacity bar is linked and which event type is posted.
     */
    private boolean foreground;

    public DialogPalette(Builder builder, AppColor initColor, boolean foreground) {
        super(builder);

        builder.onPositive(this);

        this.foreground = foreground;
        this.initColor = initColor;
    }

    public static DialogPalette create(Context context, AppColor color, boolean foreground) {
        Builder builder = new MaterialDialogBuilder(context)
                .theme(MaterialDialogTheme.DEFAULT(context))
                .title(R.string.di_palette_title)
                .customView(R.layout.view_creator_dialog_palette, true)
                .positiveText(R.string.di_palette_positive)
                .negativeText(R.string.di_palette_negative)
                .backgroundColorRes(R.color.white)
                .titleColorRes(R.color.colorTextDark);

        return new DialogPalette(builder, color, foreground);
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        int colorInt = cpPicker.getColor();
        // Splits the packed ARGB int into channels in the order the AppColor constructor takes
        // them: red, green, blue, alpha. For example, 0x80FF0000 gives 255, 0, 0, 128.
        AppColor color = new AppColor(Color.red(colorInt), Color.green(colorInt), Color.blue(colorInt), Color.alpha(colorInt));

        //EVENT PICKED TO :: BUS
        if (foreground) {
            EventBus.getDefault().post(new EventPickColor(color));
        } else {
            EventBus.getDefault().post(new EventPickBackgroundColor(color));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cpPicker = this.getCustomView().findViewById(R.id.cpPicker);
        SVBar cpSvBar = this.getCustomView().findViewById(R.id.cpSvBar);
        OpacityBar cpOpacityBar = this.getCustomView().findViewById(R.id.opacitybar);

        // The opacity bar is linked only for foreground picks; for background picks it is hidden
        // and never connected to the picker.
        cpPicker.addSVBar(cpSvBar);
        if (foreground) {
            cpPicker.addOpacityBar(cpOpacityBar);
        } else {
            cpOpacityBar.setVisibility(View.GONE);
        }

        int oldColor = cpPicker.getColor();
        // The old and new centers both start at the initial color, so the two halves match until
        // the user moves the picker; setShowOldCenterColor keeps the starting color visible for
        // comparison.
        cpPicker.setNewCenterColor(initColor.toAndroidColor());
        cpPicker.setOldCenterColor(initColor.toAndroidColor());
        cpPicker.setColor(initColor.toAndroidColor());
        cpPicker.setShowOldCenterColor(true);
    }
}
