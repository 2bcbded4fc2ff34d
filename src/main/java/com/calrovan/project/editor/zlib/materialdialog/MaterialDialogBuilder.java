package com.calrovan.project.editor.zlib.materialdialog;

import android.content.Context;

import com.calrovan.project.R;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Applies a MaterialDialogTheme to the dialog builder.
 */
public class MaterialDialogBuilder extends MaterialDialog.Builder {
    public MaterialDialogBuilder(Context context) {
        super(context);
    }

    /**
     * A value of -1 means the theme left that color unset, so the builder's own default is kept.
     * The dark button selector is applied on every call, whatever the theme holds.
     */
    public MaterialDialogBuilder theme(MaterialDialogTheme theme) {
        if(theme.getTitleColor() != -1) {
            titleColor(theme.getTitleColor());
        }

        if(theme.getContentColor() != -1) {
            contentColor(theme.getContentColor());
        }

        if(theme.getLinkColorAttr() != -1) {
            linkColor(theme.getLinkColorAttr());
        }

        if(theme.getDividerColor() != -1) {
            dividerColor(theme.getDividerColor());
        }

        if(theme.getBackgroundColor() != -1) {
            backgroundColor(theme.getBackgroundColor());
        }

        if(theme.getPositiveColor() != -1) {
            positiveColor(theme.getPositiveColor());
        }

        if(theme.getNegativeColor() != -1) {
            negativeColor(theme.getNegativeColor());
        }

        if(theme.getNeutralColor() != -1) {
            neutralColor(theme.getNeutralColor());
        }

        if(theme.getButtonRippleColor() != -1) {
            buttonRippleColor(theme.getButtonRippleColor());
        }

        btnSelector(R.drawable.md_btn_selector_dark);

        return this;
    }
}
