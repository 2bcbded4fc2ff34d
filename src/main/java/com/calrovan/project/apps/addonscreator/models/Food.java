/*
 * Models a food item with nutrition and saturation values, a list of Effect entries, an item name,
 * a return item, an eat sound, a duration, and a texture reached through Element's accessors.
 * Parcel round-tripping goes through the five-argument constructor. CREATOR reads namespace, name,
 * nutrition, saturation and the effect list as constructor arguments, then applies the remaining
 * strings, the duration and the texture with setters, in the same order writeToParcel writes them.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Food extends Element implements Parcelable {
    public String itemName = "";
    public int nutrition = 0, saturation = 0;
    public List<Effect> effects = new ArrayList<>();
    public String returnItem = "";
    public String eatSound = "";
    public int duration = 0;

    public Food(String namespace, String name) {
        super(namespace, name);
    }

    /**
     * The list is kept by reference, not copied.
     */
    public Food(String namespace, String name, int nutrition, int saturation, List<Effect> effects) {
        super(namespace, name);
        this.nutrition = nutrition;
        this.saturation = saturation;
        this.effects = effects;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getNutrition() {
        return nutrition;
    }

    /**
     * Returns the live list, not a copy, so callers that edit it change this Food's effects.
     */
    public List<Effect> getEffects() {
        return effects;
    }

    public String getEatSound() {
        return eatSound;
    }

    public int getSaturation() {
        return saturation;
    }

    public String getReturnItem() {
        return returnItem;
    }

    public String getItemName() {
        return itemName;
    }

    public void setNutrition(int nutrition) {
        this.nutrition = nutrition;
    }

    public void setEffects(List<Effect> effects) {
        this.effects = effects;
    }

    public void setEatSound(String eatSound) {
        this.eatSound = eatSound;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public void setReturnItem(String returnItem) {
        this.returnItem = returnItem;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public static final Creator<Food> CREATOR = new Creator<Food>() {
        @Override
        public Food createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so these five reads take the first five
            // written values; createTypedArrayList pairs with writeTypedList and yields null when
            // a null list was written.
            Food food = new Food(in.readString(),
                    in.readString(),
                    in.readInt(),
                    in.readInt(),
                    in.createTypedArrayList(Effect.CREATOR));
            food.setItemName(in.readString());
            food.setReturnItem(in.readString());
            food.setEatSound(in.readString());
            food.setDuration(in.readInt());
            food.setTexture(in.readString());
            return food;
        }

        @Override
        public Food[] newArray(int size) {
            return new Food[size];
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
        dest.writeInt(nutrition);
        dest.writeInt(saturation);
        // writeTypedList writes a count and then each Effect through its own writeToParcel; a null
        // list is written as a count of -1.
        dest.writeTypedList(effects);
        dest.writeString(itemName);
        dest.writeString(returnItem);
        dest.writeString(eatSound);
        dest.writeInt(duration);
        // Texture is last on both sides, so the reader's setTexture receives it only after
        // duration has been read.
        dest.writeString(getTexture());
    }
}
