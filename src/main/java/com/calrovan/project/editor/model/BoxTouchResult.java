/*
 * Carries the outcome of one BoxClothes.onTouch pick: the part, whether a face was hit, which
 * side, the texel row and column, the local and world hit points, and that side's rectangle.
 */
package com.calrovan.project.editor.model;

import com.calrovan.project.editor.zlib.utils.Log;
import com.badlogic.gdx.math.Vector3;

public class BoxTouchResult {

    public Model.Part name;
    public boolean touched;
    public Box.Side side;
    public int texRow;
    public int texColumn;
    public Vector3 untransform;
    public Vector3 intersection;
    public TextureRegionParams regionParams;

    /**
     * Starts as a miss; onTouch fills the other fields only for a hit.
     */
    public BoxTouchResult(Model.Part name) {
        this.name = name;
        touched = false;
    }

    public void log() {
        Log.d(toString());
    }

    @Override
    public String toString() {
        return "BoxTouchResult{" +
                "name=" + name +
                ", touched=" + touched +
                ", side=" + side +
                ", texRow=" + texRow +
                ", texColumn=" + texColumn +
                ", untransform=" + untransform +
                ", intersection=" + intersection +
                ", regionParams=" + regionParams +
                '}';
    }
}
