/*
 * Parcelable pair of a string id and a name. writeToParcel writes id then name, the protected
 * constructor reads them back in that order, and CREATOR rebuilds single objects and makes typed
 * arrays.
 */
package com.draranix.volvo.Entity.VzTaiwan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A theme for the touring-site filter. A null id stands for all themes.
 */
public class Subject implements Parcelable {
    /**
     * A null id passes through a parcel unchanged, since writeString accepts null and readString
     * returns it, so the all-themes entry keeps its meaning.
     */
    public String id = null;
    public String name = null;

    public Subject() {
    }

    /**
     * Passing a null id builds the all-themes entry.
     */
    public Subject(String id, String name) {
        this.id = id;
        this.name = name;
    }

    protected Subject(Parcel in) {
        // Read in the order writeToParcel writes.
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

    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel in) {
            return new Subject(in);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };
}
