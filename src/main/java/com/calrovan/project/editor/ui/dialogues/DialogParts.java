/*
 * Shows six tiles, one per model part, whose backgrounds show whether that part is enabled on the
 * chosen layer; each tap toggles a part. The EnabledMap passed to create is changed in place, and
 * every change is posted as EventEnabledMap along with the layer flag, so subscribers get the same
 * map object this dialog edits. On the second layer, when enabledMap.texture32 is set, only the
 * head can be toggled; the other tiles are drawn disabled and ignore taps. The tiles are found and
 * wired in onCreate, after the custom view exists.
 */
package com.calrovan.project.editor.ui.dialogues;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calrovan.project.R;
import com.calrovan.project.editor.eventbus.EventEnabledMap;
import com.calrovan.project.editor.model.EnabledMap;
import com.calrovan.project.editor.model.Model;
import com.calrovan.project.editor.zlib.materialdialog.MaterialDialogBuilder;
import com.calrovan.project.editor.zlib.materialdialog.MaterialDialogTheme;

import de.greenrobot.event.EventBus;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Диалоговое окно для включения и выключения частей модели на текущем слое (первом или втором)
 */
public class DialogParts extends MaterialDialog {

    /**
     * The tile views are set in onCreate and stay null until the dialog is created.
     */
    private View vHead;
    private View vBody;
    private View vArmLeft;
    private View vArmRight;
    private View vFootLeft;
    private View vFootRight;

    /**
     * This is shared, mutable state. parts must hold an entry for every Model.Part, because each
     * get result is unboxed and a missing key throws NullPointerException.
     */
    private EnabledMap enabledMap;
    /**
     * True for the second layer and false for the first; it picks the title and, together with
     * texture32, the head-only mode.
     */
    private boolean clothes;

    public DialogParts(Builder builder, EnabledMap enabledMap, boolean clothes) {
        super(builder);
        this.enabledMap = enabledMap;
        this.clothes = clothes;
    }

    public static DialogParts create(Context context, EnabledMap enabledMap, boolean clothes) {
        Builder builder = new MaterialDialogBuilder(context)
                .theme(MaterialDialogTheme.DEFAULT(context))
                .title(clothes ? R.string.di_second_layer : R.string.di_first_layer)
                .customView(R.layout.view_creator_dialog_parts, true)
                .positiveText(android.R.string.ok)
                .backgroundColorRes(R.color.white)
                .titleColorRes(R.color.colorTextDark);

        return new DialogParts(builder, enabledMap, clothes);
    }

    /**
     * Flips the part's flag, repaints the tapped tile and posts the whole map. Example: on the
     * first layer, HEAD false becomes true, the tile switches to colorPartEnabled and
     * EventEnabledMap(map, false) is posted.
     */
    public void onClickPart(View view, Model.Part part) {
        boolean enabled;
        // In head-only mode, a tap on any non-head tile changes nothing and posts no event.
        if (clothes && enabledMap.texture32) {
            // при 32-текстурном шаблоне на втором слое переключается только голова
            if (part.equals(Model.Part.HEAD)) {
                enabled = !enabledMap.parts.get(part).booleanValue();
                enabledMap.parts.put(part, enabled);
                view.setBackgroundResource(enabled ? R.drawable.colorPartEnabled : R.drawable.colorPartDisabled);
                EventBus.getDefault().post(new EventEnabledMap(enabledMap, clothes));
            }
        } else {
            enabled = !enabledMap.parts.get(part).booleanValue();
            enabledMap.parts.put(part, enabled);
            view.setBackgroundResource(enabled ? R.drawable.colorPartEnabled : R.drawable.colorPartDisabled);
            EventBus.getDefault().post(new EventEnabledMap(enabledMap, clothes));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        vHead = this.getCustomView().findViewById(R.id.vHead);
        vBody = this.getCustomView().findViewById(R.id.vBody);
        vArmLeft = this.getCustomView().findViewById(R.id.vArmLeft);
        vArmRight = this.getCustomView().findViewById(R.id.vArmRight);
        vFootLeft = this.getCustomView().findViewById(R.id.vFootLeft);
        vFootRight = this.getCustomView().findViewById(R.id.vFootRight);

        // In head-only mode the other tiles are painted disabled whatever their stored flags say;
        // those flags stay unchanged in the map.
        if (clothes && enabledMap.texture32) {
            vHead.setBackgroundResource(enabledMap.parts.get(Model.Part.HEAD) ? R.drawable.colorPartEnabled : R.drawable.colorPartDisabled);
            vBody.setBackgroundResource(R.drawable.colorPartDisabled);
            vArmLeft.setBackgroundResource(R.drawable.colorPartDisabled);
            vArmRight.setBackgroundResource(R.drawable.colorPartDisabled);
            vFootLeft.setBackgroundResource(R.drawable.colorPartDisabled);
            vFootRight.setBackgroundResource(R.drawable.colorPartDisabled);
        } else {
            vHead.setBackgroundResource(enabledMap.parts.get(Model.Part.HEAD) ? R.drawable.colorPartEnabled : R.drawable.colorPartDisabled);
            vBody.setBackgroundResource(enabledMap.parts.get(Model.Part.BODY) ? R.drawable.colorPartEnabled : R.drawable.colorPartDisabled);
            vArmLeft.setBackgroundResource(enabledMap.parts.get(Model.Part.ARM_LEFT) ? R.drawable.colorPartEnabled : R.drawable.colorPartDisabled);
            vArmRight.setBackgroundResource(enabledMap.parts.get(Model.Part.ARM_RIGHT) ? R.drawable.colorPartEnabled : R.drawable.colorPartDisabled);
            vFootLeft.setBackgroundResource(enabledMap.parts.get(Model.Part.FOOT_LEFT) ? R.drawable.colorPartEnabled : R.drawable.colorPartDisabled);
            vFootRight.setBackgroundResource(enabledMap.parts.get(Model.Part.FOOT_RIGHT) ? R.drawable.colorPartEnabled : R.drawable.colorPartDisabled);
        }


        // Each listener passes its own tile and part, so onClickPart repaints the view that was
        // tapped.
        vHead.setOnClickListener(view -> onClickPart(vHead, Model.Part.HEAD));
        vBody.setOnClickListener(view -> onClickPart(vBody, Model.Part.BODY));
        vArmLeft.setOnClickListener(view -> onClickPart(vArmLeft, Model.Part.ARM_LEFT));
        vArmRight.setOnClickListener(view -> onClickPart(vArmRight, Model.Part.ARM_RIGHT));
        vFootLeft.setOnClickListener(view -> onClickPart(vFootLeft, Model.Part.FOOT_LEFT));
        vFootRight.setOnClickListener(view -> onClickPart(vFootRight, Model.Part.FOOT_RIGHT));
    }
}
