/*
 * Represents one add-on project: its name, version, author, description, an image as both a Uri
 * and a path string, and the list of Element entries it contains. Writing to and reading from a
 * Parcel follow one fixed order, with the element list between imagePath and description. Each
 * element is written with its class name, so reading it back looks up that class's CREATOR through
 * the Element class loader.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Model implements Parcelable {

    /**
     * Builds a bare Element from two strings read in order, id then name. Parcel lookups use the
     * field named CREATOR, so this creator runs only when code passes it in directly.
     */
    public static final Creator<Element> CREATOR_EL = new Creator<Element>() {
        @Override
        public Element createFromParcel(Parcel in) {
            String id = in.readString();
            String name = in.readString();
            return new Element(id, name);
        }

        @Override
        public Element[] newArray(int size) {
            return new Element[size];
        }
    };
    public static final Creator<Model> CREATOR = new Creator<Model>() {
        @Override
        public Model createFromParcel(Parcel in) {
            return new Model(in);
        }

        @Override
        public Model[] newArray(int size) {
            return new Model[size];
        }
    };
    public String name;
    public String version;
    public String author;
    public Uri imageUri;
    public String imagePath;
    public String description = "";
    public List<Element> elements;

    /**
     * elements starts as a new empty list. imagePath stays null until setImagePath is called.
     */
    public Model(String name, String author, String description, String version, Uri imageUri) {
        this.name = name;
        this.version = version;
        this.author = author;
        this.imageUri = imageUri;
        this.description = description;
        this.elements = new ArrayList<>();
    }

    /**
     * Reads name, version, author, imageUri, imagePath, elements and description in the exact
     * order writeToParcel writes them. Changing the order on one side only misreads every later
     * field.
     */
    public Model(Parcel in) {
        name = in.readString();
        version = in.readString();
        author = in.readString();
        imageUri = in.readParcelable(Uri.class.getClassLoader());
        imagePath = in.readString();
        // readArrayList returns null when a null list was written.
        elements = in.readArrayList(Element.class.getClassLoader());
        description = in.readString();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Returns the live list; elements added to it are written by the next writeToParcel.
     */
    public List<Element> getElements() {
        return elements;
    }

    public String getName() {
        return name;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(version);
        dest.writeString(author);
        // writeParcelable writes a null Uri as a null marker, so imageUri reads back as null.
        dest.writeParcelable(imageUri, flags);
        dest.writeString(imagePath);
        // writeList writes each element as a value tagged with its class, which readArrayList in
        // the Parcel constructor resolves again.
        dest.writeList(elements);
        dest.writeString(description);
    }
}
