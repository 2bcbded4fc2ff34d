/*
 * Holds one color as four float channels on a 0–255 scale, white and opaque by default, and
 * converts it to an Android packed int or a libGDX color.
 */
package com.calrovan.project.editor.utils;

import android.graphics.Color;

public class AppColor {
    public float r = 255f;
    public float g = 255f;
    public float b = 255f;
    public float a = 255f;

    public int toAndroidColor(){
        // Casts truncate fractional channels, so 127.9f becomes 127.
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    public com.badlogic.gdx.graphics.Color toLibGDXColor(){
        return new com.badlogic.gdx.graphics.Color(r / 255.0f, g / 255.0f, b / 255.0f, a / 255.0f);
    }

    @Override
    public String toString() {
        return "AppColor{" +
                "r=" + r +
                ", g=" + g +
                ", b=" + b +
                '}';
    }

    public AppColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public AppColor() {
    }
}
