/*
 * An armor element that travels through a Parcel as id, name, texture, two skins and four part
 * textures, in that fixed order. writeToParcel and CREATOR must list the fields in the same order,
 * because Parcel strings are read back by position, not by name.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;

/**
 * An armor set: icon texture, two skin layers and the textures of its four parts. An empty part
 * means the set has no such piece.
 */
public class Armor extends Element {
    /**
     * Reads back exactly what writeToParcel wrote: id and name from the base, then texture, skin1,
     * skin2, helmet, plate, legging, boot.
     */
    public static final Creator<Armor> CREATOR = new Creator<Armor>() {
        @Override
        public Armor createFromParcel(Parcel in) {
            // The first two strings are the id and name that Element.writeToParcel writes.
            Armor armor = new Armor(in.readString(), in.readString());
            armor.setTexture(in.readString());
            armor.setSkin1(in.readString());
            armor.setSkin2(in.readString());
            armor.setHelmet(in.readString());
            armor.setPlate(in.readString());
            armor.setLegging(in.readString());
            armor.setBoot(in.readString());
            return armor;
        }

        @Override
        public Armor[] newArray(int size) {
            return new Armor[size];
        }
    };
    /**
     * Every part starts as an empty string, which marks the piece as absent until a setter fills
     * it.
     */
    public String skin1 = "", skin2 = "", helmet = "", plate = "", legging = "", boot = "";

    public Armor(String id, String name) {
        super(id, name);
    }

    public String getHelmet() {
        return helmet;
    }

    public String getPlate() {
        return plate;
    }

    public String getLegging() {
        return legging;
    }

    public String getBoot() {
        return boot;
    }

    public void setSkin1(String skin1) {
        this.skin1 = skin1;
    }

    public void setSkin2(String skin2) {
        this.skin2 = skin2;
    }

    public void setHelmet(String helmet) {
        this.helmet = helmet;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public void setLegging(String legging) {
        this.legging = legging;
    }

    public void setBoot(String boot) {
        this.boot = boot;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The base writes only id and name, so the texture has to be written here, right after
        // them, to match the read order in CREATOR.
        dest.writeString(getTexture());
        dest.writeString(skin1);
        dest.writeString(skin2);
        dest.writeString(helmet);
        dest.writeString(plate);
        dest.writeString(legging);
        dest.writeString(boot);
    }
}
