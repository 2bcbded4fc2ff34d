/*
 * Stores an instrument's sound and pitch as strings, plus a texture through Element's accessors,
 * and carries them through an Android Parcel after the namespace and name.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Instrument extends Element implements Parcelable {
    public String sound = "";
    /**
     * Pitch is kept as a string, not a number, so it is parcelled with writeString like the sound.
     */
    public String pitch = "";

    public Instrument(String namespace, String name) {
        super(namespace, name);
    }

    public String getPitch() {
        return pitch;
    }

    public String getSound() {
        return sound;
    }

    public void setPitch(String pitch) {
        this.pitch = pitch;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public static final Creator<Instrument> CREATOR = new Creator<Instrument>() {
        @Override
        public Instrument createFromParcel(Parcel in) {
            // Reads in the order namespace, name, sound, pitch, texture, matching writeToParcel.
            // Texture goes through the inherited setter because this class declares no texture
            // field.
            Instrument instrument = new Instrument(in.readString(), in.readString());
            instrument.setSound(in.readString());
            instrument.setPitch(in.readString());
            instrument.setTexture(in.readString());
            return instrument;
        }

        @Override
        public Instrument[] newArray(int size) {
            return new Instrument[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(super.getId());
        dest.writeString(super.getName());
        dest.writeString(sound);
        dest.writeString(pitch);
        dest.writeString(getTexture());
    }
}
