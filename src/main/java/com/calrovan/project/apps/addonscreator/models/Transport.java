/*
 * Describes a transport element with fuel and model names and a texture, parcelled as five
 * strings. writeToParcel writes id, name, fuel, model and texture in that order. CREATOR reads
 * them back in the same order, builds the Transport from id and name, and applies the rest through
 * setters.
 */
package com.calrovan.project.apps.addonscreator.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Transport extends Element implements Parcelable {
    public static final Creator<Transport> CREATOR = new Creator<Transport>() {
        @Override
        public Transport createFromParcel(Parcel in) {
            String id = in.readString();
            String name = in.readString();
            String fuel = in.readString();
            String model = in.readString();
            Transport transport = new Transport(id, name);
            transport.setFuel(fuel);
            transport.setModel(model);
            transport.setTexture(in.readString());
            return transport;
        }

        @Override
        public Transport[] newArray(int size) {
            return new Transport[size];
        }
    };
    /**
     * Both start empty for a Transport made directly; CREATOR replaces them with the values read.
     */
    public String fuel = "";
    public String model = "";

    public Transport(String id, String name) {
        super(id, name);
    }

    public String getModel() {
        return model;
    }

    public String getFuel() {
        return fuel;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(super.getId());
        dest.writeString(super.getName());
        dest.writeString(fuel);
        dest.writeString(model);
        // The texture comes from Element's getter and is written last, where CREATOR reads it.
        dest.writeString(getTexture());
    }
}
