/*
 * Describes a material by render type and texture path, and carries both through an Android Parcel
 * after the namespace and name.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Material extends Element implements Parcelable {
    public String renderType = "";
    /**
     * This class declares its own texture field with its own getter and setter, so writeToParcel
     * writes the field directly and CREATOR restores it through this class's setter.
     */
    public String texture = "";

    public Material(String namespace, String name) {
        super(namespace, name);
    }

    public String getTexture() {
        return texture;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public static final Creator<Material> CREATOR = new Creator<Material>() {
        @Override
        public Material createFromParcel(Parcel in) {
            // Reads namespace and name for the constructor, then the render type and the texture,
            // in the order writeToParcel writes them.
            Material material = new Material(in.readString(), in.readString());
            material.setRenderType(in.readString());
            material.setTexture(in.readString());
            return material;
        }

        @Override
        public Material[] newArray(int size) {
            return new Material[size];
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
        dest.writeString(renderType);
        dest.writeString(texture);
    }
}
