/*
 * Represents an item's display name, icon, model, sound name, enchanted flag, stack size and an
 * integer-keyed map of Element properties, and lets Android pass it between components as a
 * Parcelable. writeToParcel and CREATOR must write and read the same fields in the same order,
 * starting with the namespace and name that feed the constructor.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ItemNew extends Element implements Parcelable {
    public String itemName = "";
    public String icon = "";
    /**
     * model and soundName start null and have setters but no getters in this class; a null is
     * written and read back as null.
     */
    public String model, soundName;
    public boolean enchanted = false;
    public int stackSize = 1;
    public HashMap<Integer, Element> properties = new HashMap<>();

    public ItemNew(String namespace, String name) {
        super(namespace, name);
    }

    public int getStackSize() {
        return stackSize;
    }

    public String getIcon() {
        return icon;
    }

    public HashMap<Integer, Element> getProperties() {
        return properties;
    }

    public boolean isEnchanted() {
        return enchanted;
    }

    public void setEnchanted(boolean enchanted) {
        this.enchanted = enchanted;
    }

    public void setStackSize(int stackSize) {
        this.stackSize = stackSize;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setProperties(HashMap<Integer, Element> properties) {
        this.properties = properties;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public static final Creator<ItemNew> CREATOR = new Creator<ItemNew>() {
        @Override
        public ItemNew createFromParcel(Parcel in) {
            // Fields are restored in write order. stackSize follows enchanted, so reading the two
            // swapped would put the flag's int into the stack size.
            ItemNew item = new ItemNew(in.readString(), in.readString());
            item.setItemName(in.readString());
            item.setIcon(in.readString());
            item.setModel(in.readString());
            item.setSoundName(in.readString());
            // The flag was written as 1 or 0, and any nonzero int reads back as true.
            item.setEnchanted(in.readInt() != 0);
            item.setStackSize(in.readInt());
            // A new map is filled rather than the default one reused, and values are resolved with
            // Element's class loader.
            HashMap<Integer, Element> properties = new HashMap<>();
            in.readMap(properties, Element.class.getClassLoader());
            item.setProperties(properties);
            return item;
        }

        @Override
        public ItemNew[] newArray(int size) {
            return new ItemNew[size];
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
        dest.writeString(soundName);
        dest.writeInt(enchanted ? 1 : 0);
        dest.writeInt(stackSize);
        dest.writeMap(properties);
    }
}
