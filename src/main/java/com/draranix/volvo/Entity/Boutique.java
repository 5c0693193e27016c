/*
 * Holds one boutique entry (an int id, an image string and a link string) and lets Android pass it
 * between components as a Parcel. writeToParcel writes the three fields, and the protected
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A boutique tile: an image opening a link.
 */
public class Boutique implements Parcelable {
    /**
     * Stays -1 unless something assigns it, and a parcelled entry keeps that -1.
     */
    public int id = -1;
    public String image = null;
    public String link = null;

    public Boutique() {
    }

    protected Boutique(Parcel in) {
        // Read in the order writeToParcel writes.
        id = in.readInt();
        image = in.readString();
        link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(image);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Boutique> CREATOR = new Creator<Boutique>() {
        @Override
        public Boutique createFromParcel(Parcel in) {
            return new Boutique(in);
        }

        @Override
        public Boutique[] newArray(int size) {
            return new Boutique[size];
        }
    };
}
