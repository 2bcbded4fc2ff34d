/*
 * Offers three ways to start a new character and reports the pick to Listener as an Item value.
 * The dialog has only a negative button. Each entry in the custom layout calls the listener first
 * and then dismisses, so the listener runs while the dialog is still open. The handlers are
 * attached in onCreate, after the custom view exists.
 */
package com.calrovan.project.editor.ui.dialogues;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.editor.zlib.materialdialog.MaterialDialogBuilder;
import com.calrovan.project.editor.zlib.materialdialog.MaterialDialogTheme;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogNewCharacter extends MaterialDialog {

    /**
     * This is not null-checked, so a null listener throws NullPointerException on the first entry
     * click.
     */
    private Listener listener;

    public DialogNewCharacter(Builder builder, Listener listener) {
        super(builder);
        this.listener = listener;
    }

    public static DialogNewCharacter create(Context context, Listener listener) {
        Builder builder = new MaterialDialogBuilder(context)
                .theme(MaterialDialogTheme.DEFAULT(context))
                .title(R.string.di_new_character_title)
                .customView(R.layout.view_creator_dialog_new_character, false)
                .negativeText(R.string.di_new_character_negative)
                .backgroundColorRes(R.color.white)
                .titleColorRes(R.color.colorTextDark);
        return new DialogNewCharacter(builder, listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tvSteveSkin = this.getCustomView().findViewById(R.id.tvSteveSkin);
        TextView tvCatalog = this.getCustomView().findViewById(R.id.tvCatalog);
        TextView tvGallery = this.getCustomView().findViewById(R.id.tvGallery);
        tvSteveSkin.setOnClickListener(view -> {
            listener.onDialogNewCharacterEvent(Item.STEVE_SKIN);
            this.dismiss();
        });
        tvGallery.setOnClickListener(view -> {
            listener.onDialogNewCharacterEvent(Item.GALLERY);
            this.dismiss();
        });
        tvCatalog.setOnClickListener(view -> {
            listener.onDialogNewCharacterEvent(Item.SKIN_CATALOG);
            this.dismiss();
        });
    }

    /**
     * There is one constant per clickable entry: tvSteveSkin, tvGallery and tvCatalog map to
     * STEVE_SKIN, GALLERY and SKIN_CATALOG.
     */
    public enum Item {
        STEVE_SKIN,
        GALLERY,
        SKIN_CATALOG
    }

    public interface Listener {
        void onDialogNewCharacterEvent(Item item);
    }
}
