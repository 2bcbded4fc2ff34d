/*
 * Represents an element told apart by a subtype and a variant string, plus a texture reached
 * through Element's getTexture and setTexture, and carries all of it across Android Parcels.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Different extends Element implements Parcelable {
    public String subtype = "", variant = "";

    public Different(String namespace, String name) {
        super(namespace, name);
    }

    public static final Creator<Different> CREATOR = new Creator<Different>() {
        @Override
        public Different createFromParcel(Parcel in) {
            // Reads namespace and name, then subtype, variant and texture, in the same order
            // writeToParcel writes them; changing either side alone misaligns every later value.
            Different different = new Different(in.readString(), in.readString());
            different.setSubtype(in.readString());
            different.setVariant(in.readString());
            different.setTexture(in.readString());
            return different;
        }

        @Override
        public Different[] newArray(int size) {
            return new Different[size];
        }
    };

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getVariant() {
        return variant;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(super.getId());
        dest.writeString(super.getName());
        dest.writeString(subtype);
        dest.writeString(variant);
        // Texture comes from the inherited accessor, not a field of this class, and is written
        // last so that the reader's final setTexture call receives it.
        dest.writeString(getTexture());
    }
}
