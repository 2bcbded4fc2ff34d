/*
 * Extends the material-dialogs builder with a theme call that copies every color set in a
 * MaterialDialogTheme onto the builder. Color calls made after theme override those values, and
 * the theme overrides earlier calls for each color it sets.
 */
package com.calrovan.project.editor.zlib.materialdialog;

import android.content.Context;

import com.calrovan.project.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class MaterialDialogBuilder extends MaterialDialog.Builder {
    public MaterialDialogBuilder(Context context) {
        super(context);
    }

    /**
     * A null value means the theme left that color unset, so the builder's own default is kept.
     * The dark button selector is applied on every call, whatever the theme holds.
     */
    public MaterialDialogBuilder theme(MaterialDialogTheme theme) {
        if(theme.getTitleColor() != null) {
            titleColor(theme.getTitleColor());
        }

        if(theme.getContentColor() != null) {
            contentColor(theme.getContentColor());
        }

        if(theme.getLinkColorAttr() != null) {
            // The theme's link value goes to linkColor as a color int; the Res setter in
            // MaterialDialogTheme has already resolved it from a resource.
            linkColor(theme.getLinkColorAttr());
        }

        if(theme.getDividerColor() != null) {
            dividerColor(theme.getDividerColor());
        }

        if(theme.getBackgroundColor() != null) {
            backgroundColor(theme.getBackgroundColor());
        }

        if(theme.getPositiveColor() != null) {
            positiveColor(theme.getPositiveColor());
        }

        if(theme.getNegativeColor() != null) {
            negativeColor(theme.getNegativeColor());
        }

        if(theme.getNeutralColor() != null) {
            neutralColor(theme.getNeutralColor());
        }

        if(theme.getButtonRippleColor() != null) {
            buttonRippleColor(theme.getButtonRippleColor());
        }

        btnSelector(R.drawable.md_btn_selector_dark);

        // Returning this lets theme sit in the middle of a builder chain, ahead of build or show.
        return this;
    }
}
