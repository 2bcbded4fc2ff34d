/*
 * Describes a plant element with seed and crop names and a texture, parcelled as five strings.
 * writeToParcel writes the id and name itself rather than calling the Element writer. CREATOR
 * reads the same five strings back in order, builds the Plant from the first two and applies the
 * rest through setters.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Plant extends Element implements Parcelable {
    /**
     * Reads id, name, seed, crop and texture in that sequence. This matches writeToParcel, which
     * writes the same five strings.
     */
    public static final Creator<Plant> CREATOR = new Creator<Plant>() {
        @Override
        public Plant createFromParcel(Parcel in) {
            String id = in.readString();
            String name = in.readString();
            String seed = in.readString();
            String crop = in.readString();
            Plant plant = new Plant(id, name);
            plant.setSeed(seed);
            plant.setCrop(crop);
            plant.setTexture(in.readString());
            return plant;
        }

        @Override
        public Plant[] newArray(int size) {
            return new Plant[size];
        }
    };
    /**
     * Both start empty for the id-and-name constructor. CREATOR overwrites them with whatever was
     * written, including null.
     */
    public String seed = "";
    public String crop = "";

    public Plant(String id, String name) {
        super(id, name);
    }

    public String getCrop() {
        return crop;
    }

    public String getSeed() {
        return seed;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(super.getId());
        dest.writeString(super.getName());
        dest.writeString(seed);
        dest.writeString(crop);
        // The texture comes from Element's getter and is written after the Plant fields, matching
        // the final read in CREATOR.
        dest.writeString(getTexture());
    }
}
