/*
 * Describes a material dialog's colors as nullable Integers, assembled by a nested Builder that
 * resolves color resources through a Context. build copies the Builder's current values into a new
 * theme. MaterialDialogBuilder.theme then reads them back through the getters and applies only the
 * non-null ones. DEFAULT gives the three action buttons the accent color and leaves the rest
 * unset.
 */
package com.calrovan.project.editor.zlib.materialdialog;

import android.content.Context;

import com.calrovan.project.R;

import androidx.core.content.ContextCompat;

/**
 * Immutable set of dialog colors built through Builder; any color never set stays null, which
 * MaterialDialogBuilder treats as "leave default".
 */
public class MaterialDialogTheme {
    /**
     * Builds a new theme on each call, with colors resolved through the given context. The
     * positive, negative and neutral buttons get R.color.colorAccent, and every other color stays
     * null.
     */
    public static MaterialDialogTheme DEFAULT(Context context) {
        return new Builder(context)
                .setPositiveColorRes(R.color.colorAccent)
                .setNegativeColorRes(R.color.colorAccent)
                .setNeutralColorRes(R.color.colorAccent)
                .build();
    }

    /**
     * Integer rather than int, so that null can mark a color as unset.
     */
    private Integer titleColor;
    private Integer contentColor;
    /**
     * Holds whatever int was set, or a resolved color when the Res setter was used;
     * MaterialDialogBuilder passes it to linkColor.
     */
    private Integer linkColorAttr;
    private Integer dividerColor;
    private Integer backgroundColor;
    private Integer positiveColor;
    private Integer neutralColor;
    private Integer negativeColor;
    private Integer buttonRippleColor;

    public Integer getTitleColor() {
        return titleColor;
    }

    public Integer getContentColor() {
        return contentColor;
    }

    public Integer getLinkColorAttr() {
        return linkColorAttr;
    }

    public Integer getDividerColor() {
        return dividerColor;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public Integer getPositiveColor() {
        return positiveColor;
    }

    public Integer getNeutralColor() {
        return neutralColor;
    }

    public Integer getNegativeColor() {
        return negativeColor;
    }

    public Integer getButtonRippleColor() {
        return buttonRippleColor;
    }

    /**
     * Private, so instances come only from Builder.build, which fills the fields directly.
     */
    private MaterialDialogTheme() {
    }

    /**
     * Every color starts at null (unset). Each plain setter takes a ready color int; each Res
     * variant resolves a color resource through the stored context at call time. The last call for
     * a field wins.
     */
    public static class Builder {
        /**
         * Read only by the Res setters; the plain setters need no context.
         */
        private Context context;
        private Integer titleColor;
        private Integer contentColor;
        private Integer linkColorAttr;
        private Integer dividerColor;
        private Integer backgroundColor;
        private Integer positiveColor;
        private Integer neutralColor;
        private Integer negativeColor;
        private Integer buttonRippleColor;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Copies the current values, so the Builder can keep changing and build again without
         * affecting themes already built.
         */
        public MaterialDialogTheme build() {
            MaterialDialogTheme theme = new MaterialDialogTheme();
            theme.titleColor = titleColor;
            theme.contentColor = contentColor;
            theme.linkColorAttr = linkColorAttr;
            theme.dividerColor = dividerColor;
            theme.backgroundColor = backgroundColor;
            theme.positiveColor = positiveColor;
            theme.neutralColor = neutralColor;
            theme.negativeColor = negativeColor;
            theme.buttonRippleColor = buttonRippleColor;
            return theme;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            // The int is boxed into the Integer field, so a color of 0 still counts as set, unlike
            // a color that was never touched.
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setBackgroundColorRes(int resColor) {
            // Resolves the resource at this call through ContextCompat.getColor, so the theme
            // keeps a final color int; an unknown resource id throws here rather than at build.
            this.backgroundColor = ContextCompat.getColor(context, resColor);
            return this;
        }

        public Builder setButtonRippleColor(int buttonRippleColor) {
            // Applied through buttonRippleColor only when set, while the button selector drawable
            // stays fixed whatever this holds.
            this.buttonRippleColor = buttonRippleColor;
            return this;
        }

        public Builder setButtonRippleColorRes(int resColor) {
            this.buttonRippleColor = ContextCompat.getColor(context, resColor);
            return this;
        }

        public Builder setContentColor(int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public Builder setContentColorRes(int resColor) {
            this.contentColor = ContextCompat.getColor(context, resColor);
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setDividerColorRes(int resColor) {
            this.dividerColor = ContextCompat.getColor(context, resColor);
            return this;
        }

        public Builder setLinkColorAttr(int linkColorAttr) {
            this.linkColorAttr = linkColorAttr;
            return this;
        }

        public Builder setLinkColorAttrRes(int resColor) {
            // Reads a color resource, not a theme attribute: the id goes through
            // ContextCompat.getColor like every other Res setter.
            this.linkColorAttr = ContextCompat.getColor(context, resColor);
            return this;
        }

        public Builder setNegativeColor(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder setNegativeColorRes(int resColor) {
            this.negativeColor = ContextCompat.getColor(context, resColor);
            return this;
        }

        public Builder setNeutralColor(int neutralColor) {
            this.neutralColor = neutralColor;
            return this;
        }

        public Builder setNeutralColorRes(int resColor) {
            this.neutralColor = ContextCompat.getColor(context, resColor);
            return this;
        }

        public Builder setPositiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder setPositiveColorRes(int resColor) {
            this.positiveColor = ContextCompat.getColor(context, resColor);
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitleColorRes(int resColor) {
            this.titleColor = ContextCompat.getColor(context, resColor);
            return this;
        }
    }


}
