/*
 * Holds the settings of a food item through public fields and accessors: display name, icon, model
 * and eat sound, a list of Effect entries, nutrition and saturation, a replacement string, three
 * eating flags, a stack size and an integer-keyed map of Element properties. Android moves it as a
 * Parcelable. writeToParcel emits the fields in one fixed sequence, and CREATOR builds a new
 * instance from namespace and name, then restores every other field by reading the same sequence
 * through the setters. Any change to one sequence must be mirrored in the other.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FoodNew extends Element implements Parcelable {
    /**
     * itemName starts empty, but icon, model and eatSound start null; writeString and readString
     * preserve null, so these come back null if they were never set.
     */
    public String itemName = "", icon, model, eatSound;
    public List<Effect> effects = new ArrayList<>();
    /**
     * The defaults 32 and 4 apply only to instances built with the constructor; parcelled copies
     * take whatever values were written.
     */
    public int nutrition = 32;
    public int saturation = 4;
    public String replacement = "";
    public boolean alwaysEdible = false, fastToEat = false, drinkable = false;
    public int stackSize = 1;
    /**
     * setProperties stores the caller's map itself, so later changes to that map show here.
     */
    public HashMap<Integer, Element> properties = new HashMap<>();

    public FoodNew(String namespace, String name) {
        super(namespace, name);
    }

    public void setReplacement(String replacement) {
        this.replacement = replacement;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setProperties(HashMap<Integer, Element> properties) {
        this.properties = properties;
    }

    public void setEatSound(String eatSound) {
        this.eatSound = eatSound;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getStackSize() {
        return stackSize;
    }

    public int getNutrition() {
        return nutrition;
    }

    public List<Effect> getEffects() {
        return effects;
    }

    public String getIcon() {
        return icon;
    }

    public int getSaturation() {
        return saturation;
    }

    public String getReplacement() {
        return replacement;
    }

    public HashMap<Integer, Element> getProperties() {
        return properties;
    }

    public boolean isFastToEat() {
        return fastToEat;
    }

    public boolean isDrinkable() {
        return drinkable;
    }

    public boolean isAlwaysEdible() {
        return alwaysEdible;
    }

    public void setFastToEat(boolean fastToEat) {
        this.fastToEat = fastToEat;
    }

    public void setDrinkable(boolean drinkable) {
        this.drinkable = drinkable;
    }

    public void setStackSize(int stackSize) {
        this.stackSize = stackSize;
    }

    public void setNutrition(int nutrition) {
        this.nutrition = nutrition;
    }

    public void setEffects(List<Effect> effects) {
        this.effects = effects;
    }

    public void setAlwaysEdible(boolean alwaysEdible) {
        this.alwaysEdible = alwaysEdible;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public static final Creator<FoodNew> CREATOR = new Creator<FoodNew>() {
        @Override
        public FoodNew createFromParcel(Parcel in) {
            FoodNew food = new FoodNew(in.readString(), in.readString());
            food.setItemName(in.readString());
            food.setIcon(in.readString());
            food.setModel(in.readString());
            food.setEatSound(in.readString());
            // createTypedArrayList rebuilds each Effect with Effect.CREATOR and returns null if
            // the writer had a null list; that null then replaces the default empty list.
            food.setEffects(in.createTypedArrayList(Effect.CREATOR));
            food.setNutrition(in.readInt());
            food.setSaturation(in.readInt());
            food.setReplacement(in.readString());
            // Each flag was written as 1 or 0, so fastToEat set to true round-trips as 1 != 0. The
            // three reads must stay in the order alwaysEdible, fastToEat, drinkable.
            food.setAlwaysEdible(in.readInt() != 0);
            food.setFastToEat(in.readInt() != 0);
            food.setDrinkable(in.readInt() != 0);
            food.setStackSize(in.readInt());
            // readMap fills a new map, and Element's class loader lets it resolve values of custom
            // classes.
            HashMap<Integer, Element> properties = new HashMap<>();
            in.readMap(properties, Element.class.getClassLoader());
            food.setProperties(properties);
            return food;
        }

        @Override
        public FoodNew[] newArray(int size) {
            return new FoodNew[size];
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
        dest.writeString(itemName);
        dest.writeString(icon);
        dest.writeString(model);
        dest.writeString(eatSound);
        dest.writeTypedList(effects);
        dest.writeInt(nutrition);
        dest.writeInt(saturation);
        dest.writeString(replacement);
        dest.writeInt(alwaysEdible ? 1 : 0);
        dest.writeInt(fastToEat ? 1 : 0);
        dest.writeInt(drinkable ? 1 : 0);
        dest.writeInt(stackSize);
        // Each property value is written with Parcel's generic encoding, so it must be a type
        // Parcel can marshal, or this call throws.
        dest.writeMap(properties);
    }
}
