/*
 * A mechanism element whose Parcel form is id, name and then texture.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;

/**
 * A mechanism element (lever, piston, ...): id, name and texture.
 */
public class Mechanism extends Element {
    public static final Creator<Mechanism> CREATOR = new Creator<Mechanism>() {
        @Override
        public Mechanism createFromParcel(Parcel in) {
            // Reads id and name first, as Element.writeToParcel writes them.
            Mechanism mechanism = new Mechanism(in.readString(), in.readString());
            mechanism.setTexture(in.readString());
            return mechanism;
        }

        @Override
        public Mechanism[] newArray(int size) {
            return new Mechanism[size];
        }
    };

    public Mechanism(String id, String name) {
        super(id, name);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The texture is appended after id and name, matching CREATOR's read order.
        dest.writeString(getTexture());
    }
}
