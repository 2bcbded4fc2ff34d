/*
 * Models a weapon with texture, model, icon and sound names, a list of effects, numeric tuning
 * values, flags and a map of extra elements keyed by integer, all layered on Element's key and
 * name. Fields are public and can also be reached through getters and setters; createFromParcel
 * uses the setters to fill a fresh instance. writeToParcel and createFromParcel must stay in step,
 * because each value is written and read back at the same position. Adding or reordering a field
 * therefore means changing both.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeaponNew extends Element implements Parcelable {

    public WeaponNew(String shortKey, String name) {
        super(shortKey, name);
    }

    /**
     * textureName starts empty, while modelName, iconName and soundName stay null until a setter
     * runs. Parcel strings carry null, so those nulls survive a round trip.
     */
    public String textureName = "";
    public String modelName;
    public String iconName;
    public String soundName;
    public List<Effect> effects = new ArrayList<>();

    /**
     * These are the defaults for a newly built weapon. A weapon restored from a parcel keeps
     * whatever values were written, not these defaults.
     */
    public int cooldown = 1000;
    public int level = 1;
    public int reach = 22;

    public int range = 1000;
    public boolean stackable = false;
    public boolean hidden = false;
    public boolean enabled = false;
    public double chance = 0.1;
    public HashMap<Integer, Element> extras = new HashMap<>();

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getLevel() {
        return level;
    }

    public int getRange() {
        return range;
    }

    public int getCooldown() {
        return cooldown;
    }

    public List<Effect> getEffects() {
        return effects;
    }

    public int getReach() {
        return reach;
    }

    public String getModelName() {
        return modelName;
    }
    public void setChance(double chance) {
        this.chance = chance;
    }

    public double getChance() {
        return chance;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setExtras(HashMap<Integer, Element> extras) {
        this.extras = extras;
    }

    public HashMap<Integer, Element> getExtras() {
        return extras;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isStackable() {
        return stackable;
    }

    public void setStackable(boolean stackable) {
        this.stackable = stackable;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public void setTextureName(String textureName) {
        this.textureName = textureName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(super.getId());
        dest.writeString(super.getName());
        dest.writeString(textureName);
        dest.writeString(modelName);
        dest.writeString(iconName);
        dest.writeString(soundName);
        // Written as a typed list, so every element must be an Effect that Effect.CREATOR can
        // rebuild on the reading side.
        dest.writeTypedList(effects);
        dest.writeInt(cooldown);
        // Booleans go out as the ints 1 or 0, and the reader turns any non-zero int back into
        // true.
        dest.writeInt(stackable ? 1 : 0);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeInt(range);
        dest.writeInt(reach);
        dest.writeDouble(chance);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(level);
        // writeMap writes each Element value by its runtime type. The reader restores the values
        // with Element's class loader.
        dest.writeMap(extras);
    }

    public static final Parcelable.Creator<WeaponNew> CREATOR = new Parcelable.Creator<WeaponNew>() {

        @Override
        public WeaponNew createFromParcel(Parcel parcel) {
            String shortKey = parcel.readString();
            String name = parcel.readString();
            WeaponNew weapon = new WeaponNew(shortKey, name);
            weapon.setTextureName(parcel.readString());
            weapon.setModelName(parcel.readString());
            weapon.setIconName(parcel.readString());
            weapon.setSoundName(parcel.readString());
            // createTypedArrayList returns a new list, which replaces the default empty list
            // instead of adding to it.
            weapon.setEffects(parcel.createTypedArrayList(Effect.CREATOR));
            weapon.setCooldown(parcel.readInt());
            weapon.setStackable(parcel.readInt() != 0);
            weapon.setHidden(parcel.readInt() != 0);
            weapon.setRange(parcel.readInt());
            weapon.setReach(parcel.readInt());
            weapon.setChance(parcel.readDouble());
            weapon.setEnabled(parcel.readInt() != 0);
            weapon.setLevel(parcel.readInt());
            // readMap fills this fresh map, which then replaces the default extras map of the new
            // weapon.
            HashMap<Integer, Element> map = new HashMap<>();
            parcel.readMap(map, Element.class.getClassLoader());
            weapon.setExtras(map);
            return weapon;
        }

        @Override
        public WeaponNew[] newArray(int size) {
            return new WeaponNew[size];
        }
    };

    public void setEffects(List<Effect> effects) {
        this.effects = effects;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setReach(int reach) {
        this.reach = reach;
    }
}
