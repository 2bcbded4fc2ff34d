/*
 * A block element whose Parcel form is id, name and then texture.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;

/**
 * An old-generation block element: id, name and texture.
 */
public class Block extends Element {
    public static final Creator<Block> CREATOR = new Creator<Block>() {
        @Override
        public Block createFromParcel(Parcel in) {
            // Reads id and name in the order Element.writeToParcel writes them.
            Block block = new Block(in.readString(), in.readString());
            block.setTexture(in.readString());
            return block;
        }

        @Override
        public Block[] newArray(int size) {
            return new Block[size];
        }
    };

    public Block(String id, String name) {
        super(id, name);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The texture follows id and name; the base class does not write it.
        dest.writeString(getTexture());
    }
}
