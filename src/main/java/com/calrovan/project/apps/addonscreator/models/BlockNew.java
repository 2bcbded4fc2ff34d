/*
 * Holds the editable properties of a block: texture, model and sound paths, physical numbers such
 * as hardness, friction, resistance and slipperiness, two flags, stack and harvest limits, a
 * render layer and a map of drops. Plain getters and setters sit over the public fields. It
 * travels between Android components as a Parcelable: writeToParcel emits each field in one fixed
 * sequence, and CREATOR builds a fresh instance by reading the same sequence back through the
 * setters. The two sequences must stay in lockstep, because adding, removing or reordering a field
 * on one side only shifts every later read.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class BlockNew extends Element implements Parcelable {
    public String description = "";
    /**
     * Unlike description, these three start as null; Parcel's writeString and readString carry
     * null through, so an unset texture comes back null rather than empty.
     */
    public String texture, model, sound;
    public double hardness = 1.0f;
    public int miningLevel = 1;
    public double friction = 0.9;
    public double resistance = 0.0f;
    public double slipperiness = 0.25f;
    public boolean opaque = false;
    public int stackSize = 6;
    public int harvestLevel = 6;
    public boolean flammable = false;
    public int renderLayer = 1;
    /**
     * Drops are keyed by integer; setDrops stores the caller's map itself rather than a copy, so
     * later changes to that map show here.
     */
    public HashMap<Integer, Element> drops = new HashMap<>();

    public BlockNew(String namespace, String name) {
        super(namespace, name);
    }

    public void setFriction(double friction) {
        this.friction = friction;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public void setHarvestLevel(int harvestLevel) {
        this.harvestLevel = harvestLevel;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public void setStackSize(int stackSize) {
        this.stackSize = stackSize;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDrops(HashMap<Integer, Element> drops) {
        this.drops = drops;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getResistance() {
        return resistance;
    }

    public int getRenderLayer() {
        return renderLayer;
    }

    public double getHardness() {
        return hardness;
    }

    public double getSlipperiness() {
        return slipperiness;
    }

    public int getMiningLevel() {
        return miningLevel;
    }

    public double getFriction() {
        return friction;
    }

    public String getTexture() {
        return texture;
    }

    public int getHarvestLevel() {
        return harvestLevel;
    }

    public int getStackSize() {
        return stackSize;
    }

    public HashMap<Integer, Element> getDrops() {
        return drops;
    }

    public boolean isFlammable() {
        return flammable;
    }

    public boolean isOpaque() {
        return opaque;
    }

    public void setResistance(double resistance) {
        this.resistance = resistance;
    }

    public void setFlammable(boolean flammable) {
        this.flammable = flammable;
    }

    public void setRenderLayer(int renderLayer) {
        this.renderLayer = renderLayer;
    }

    public static final Creator<BlockNew> CREATOR = new Creator<BlockNew>() {
        @Override
        public BlockNew createFromParcel(Parcel in) {
            // The first two strings read go to the constructor, matching the two strings
            // writeToParcel writes first; every read below mirrors the writes in the same order.
            BlockNew block = new BlockNew(in.readString(), in.readString());
            block.setDescription(in.readString());
            block.setTexture(in.readString());
            block.setModel(in.readString());
            block.setSound(in.readString());
            block.setHardness(in.readDouble());
            block.setMiningLevel(in.readInt());
            block.setFriction(in.readDouble());
            block.setResistance(in.readDouble());
            block.setSlipperiness(in.readDouble());
            // Booleans travel as ints: true is written as 1 and read back as 1 != 0, which is
            // true; any nonzero int reads as true.
            block.setOpaque(in.readInt() != 0);
            block.setStackSize(in.readInt());
            block.setHarvestLevel(in.readInt());
            block.setFlammable(in.readInt() != 0);
            block.setRenderLayer(in.readInt());
            // A new map is filled by readMap instead of reusing the default one, and Element's
            // class loader is passed so that map values of custom classes can be resolved while
            // unmarshalling.
            HashMap<Integer, Element> drops = new HashMap<>();
            in.readMap(drops, Element.class.getClassLoader());
            block.setDrops(drops);
            return block;
        }

        @Override
        public BlockNew[] newArray(int size) {
            return new BlockNew[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Id and name go first because the reader passes these two strings straight to the
        // constructor as namespace and name.
        dest.writeString(super.getId());
        dest.writeString(super.getName());
        dest.writeString(description);
        dest.writeString(texture);
        dest.writeString(model);
        dest.writeString(sound);
        dest.writeDouble(hardness);
        dest.writeInt(miningLevel);
        dest.writeDouble(friction);
        dest.writeDouble(resistance);
        dest.writeDouble(slipperiness);
        dest.writeInt(opaque ? 1 : 0);
        dest.writeInt(stackSize);
        dest.writeInt(harvestLevel);
        dest.writeInt(flammable ? 1 : 0);
        dest.writeInt(renderLayer);
        // writeMap encodes each key and value with Parcel's generic value format, so every Element
        // in drops must be a type Parcel can marshal, or this call throws.
        dest.writeMap(drops);
    }

    public void setHardness(double hardness) {
        this.hardness = hardness;
    }

    public void setSlipperiness(double slipperiness) {
        this.slipperiness = slipperiness;
    }

    public void setMiningLevel(int miningLevel) {
        this.miningLevel = miningLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
