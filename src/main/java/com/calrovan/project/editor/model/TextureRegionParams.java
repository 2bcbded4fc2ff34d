/*
 * An immutable rectangle given by x, y, width and height in texture pixels.
 */
package com.calrovan.project.editor.model;

/**
 * A face's rectangle on the skin texture, in texture pixels.
 */
public class TextureRegionParams {
    public final int x;
    public final int y;
    public final int width;
    public final int height;

    public TextureRegionParams(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // Prints all four values, e.g. for logging a face's region.
        return "TextureRegionParams{x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + '}';
    }
}
