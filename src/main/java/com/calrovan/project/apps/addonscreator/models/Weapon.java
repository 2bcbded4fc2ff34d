/*
 * Holds a weapon's texture and model names on top of an Element's key and name. It can write all
 * four strings into an Android Parcel and rebuild an equal weapon from one.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Weapon extends Element implements Parcelable {

    public Weapon(String shortKey, String name) {
        super(shortKey, name);
    }

    public String textureName = "";
    public String modelName = "";

    public String getModelName() {
        return modelName;
    }

    public String getTextureName() {
        return textureName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setTextureName(String textureName) {
        this.textureName = textureName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here (id, name, texture, model) must match the read order in createFromParcel,
        // because Parcel stores values by position with no field tags.
        parcel.writeString(super.getId());
        parcel.writeString(super.getName());
        parcel.writeString(textureName);
        parcel.writeString(modelName);
    }

    public static final Parcelable.Creator<Weapon> CREATOR = new Parcelable.Creator<Weapon>() {

        @Override
        public Weapon createFromParcel(Parcel parcel) {
            // Reads the four strings back in the order they were written. The first one becomes
            // the constructor's key argument, and the last two go through the setters.
            String shortKey = parcel.readString();
            String name = parcel.readString();
            String textureName = parcel.readString();
            String modelName = parcel.readString();
            Weapon weapon = new Weapon(shortKey, name);
            weapon.setTextureName(textureName);
            weapon.setModelName(modelName);
            return weapon;
        }

        @Override
        public Weapon[] newArray(int size) {
            return new Weapon[size];
        }
    };
}
