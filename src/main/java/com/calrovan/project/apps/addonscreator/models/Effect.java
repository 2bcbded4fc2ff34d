/*
 * Describes a status effect by name, chance, duration and amplifier, and writes those four values
 * to and reads them from an Android Parcel.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Effect implements Parcelable {
    public String name;
    /**
     * These defaults are always overwritten, because the only constructor assigns all four fields.
     */
    public double chance = 0.3;
    public int duration = 0;
    public int amplifier = 0;

    public Effect(String name, double chance, int duration, int amplifier) {
        this.name = name;
        this.chance = chance;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public double getChance() {
        return chance;
    }

    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns only the name, so any display that relies on toString shows just the effect's name.
     */
    @Override
    public String toString() {
        return name;
    }

    public static final Creator<Effect> CREATOR = new Creator<Effect>() {
        @Override
        public Effect createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads happen in the order name,
            // chance, duration, amplifier, which matches writeToParcel.
            return new Effect(in.readString(),
                    in.readDouble(),
                    in.readInt(),
                    in.readInt());
        }

        @Override
        public Effect[] newArray(int size) {
            return new Effect[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(chance);
        dest.writeInt(duration);
        dest.writeInt(amplifier);
    }
}
