/*
 * Describes an explosive element with a power value, a primed flag, four sound names and the
 * texture. writeToParcel writes id and name itself, then the TNT fields, then the texture. CREATOR
 * reads the same sequence back, builds the TNT from the id, name, power and flag, and applies the
 * sounds and texture through setters. Reordering any write without the matching read misreads
 * every later value.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TNT extends Element implements Parcelable {
    public static final Creator<TNT> CREATOR = new Creator<TNT>() {
        @Override
        public TNT createFromParcel(Parcel in) {
            String id = in.readString();
            String name = in.readString();
            double power = in.readDouble();
            // primed travels as an int; only an exact 1 reads back as true.
            boolean primed = in.readInt() == 1;
            String explosionSound = in.readString();
            String placeSound = in.readString();
            String breakSound = in.readString();
            String fuseSound = in.readString();
            // Only power and primed go through the constructor. The four sounds keep their empty
            // defaults until the setters below overwrite them.
            TNT tnt = new TNT(id, name, power, primed);
            tnt.setExplosionSound(explosionSound);
            tnt.setPlaceSound(placeSound);
            tnt.setBreakSound(breakSound);
            tnt.setFuseSound(fuseSound);
            tnt.setTexture(in.readString());
            return tnt;
        }

        @Override
        public TNT[] newArray(int size) {
            return new TNT[size];
        }
    };
    /**
     * With the two-argument constructor, power stays 0.0 and primed stays false.
     */
    public double power;
    public boolean primed;
    /**
     * The sound names start empty rather than null for a TNT made directly.
     */
    public String explosionSound = "";
    public String placeSound = "";
    public String breakSound = "";
    public String fuseSound = "";

    public TNT(String id, String name) {
        super(id, name);
    }

    public TNT(String id, String name, double power, boolean primed) {
        super(id, name);
        this.power = power;
        this.primed = primed;
    }

    public double getPower() {
        return power;
    }

    public String getBreakSound() {
        return breakSound;
    }

    public String getExplosionSound() {
        return explosionSound;
    }

    public boolean getPrimed() {
        return primed;
    }

    public void setPrimed(boolean primed) {
        this.primed = primed;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public void setPlaceSound(String placeSound) {
        this.placeSound = placeSound;
    }

    public void setBreakSound(String breakSound) {
        this.breakSound = breakSound;
    }

    public void setFuseSound(String fuseSound) {
        this.fuseSound = fuseSound;
    }

    public void setExplosionSound(String explosionSound) {
        this.explosionSound = explosionSound;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(super.getId());
        dest.writeString(super.getName());
        // power follows id and name, and primed follows it as 1 or 0.
        dest.writeDouble(power);
        dest.writeInt(primed ? 1 : 0);
        dest.writeString(explosionSound);
        dest.writeString(placeSound);
        dest.writeString(breakSound);
        dest.writeString(fuseSound);
        // The texture from Element is written last, matching the final read in CREATOR.
        dest.writeString(getTexture());
    }
}
