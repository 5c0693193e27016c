/*
 * Holds a string id and a name and makes them Parcelable, so an instance can travel in an Android
 * Intent or Bundle.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Machanic implements Parcelable {
    public String id = null;
    public String name = null;

    public Machanic() {
    }

    public Machanic(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads id before name, matching writeToParcel; swapping either side would silently exchange
     * the two values.
     */
    protected Machanic(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Machanic> CREATOR = new Creator<Machanic>() {
        @Override
        public Machanic createFromParcel(Parcel in) {
            return new Machanic(in);
        }

        @Override
        public Machanic[] newArray(int size) {
            return new Machanic[size];
        }
    };
}
