package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every add-on element: an id (namespace key), a name and a texture path (gs:// or local).
 * Only id and name travel in the base Parcel; subclasses write the texture themselves.
 */
public class Element implements Parcelable {
    public static final Creator<Element> CREATOR = Model.CREATOR_EL;
    public String id;
    public String name;
    public String image = "";

    public Element(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public Element(Parcel in) {
        this(in.readString(), in.readString());
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTexture() {
        return image == null ? "" : image;
    }

    public void setTexture(String texture) {
        this.image = texture;
    }

    /** The list/preview icon: the element's texture. */
    public String getImage() {
        return getTexture();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
