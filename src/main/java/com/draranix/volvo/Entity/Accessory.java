/*
 * A plain holder of six public fields that passes between Android components as a Parcelable.
 * writeToParcel writes one int and then five strings, and the protected constructor, reached
 * through CREATOR, reads them back in that same sequence.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An accessory entry: the link and its image, under a car type with its own name and image.
 */
public class Accessory implements Parcelable {
    /**
     * An accessory made with the no-argument constructor keeps -1 and nulls until its fields are
     * filled in.
     */
    public int id = -1;
    public String name = null;
    public String link = null;
    public String linkImage = null;
    public String carTypeName = null;
    public String carTypeImage = null;

    public Accessory() {
    }

    protected Accessory(Parcel in) {
        // Read in the order writeToParcel writes.
        id = in.readInt();
        name = in.readString();
        link = in.readString();
        linkImage = in.readString();
        carTypeName = in.readString();
        carTypeImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(link);
        dest.writeString(linkImage);
        dest.writeString(carTypeName);
        dest.writeString(carTypeImage);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<Accessory> CREATOR = new Creator<Accessory>() {
        @Override
        public Accessory createFromParcel(Parcel in) {
            return new Accessory(in);
        }

        @Override
        public Accessory[] newArray(int size) {
            return new Accessory[size];
        }
    };
}
