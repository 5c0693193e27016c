/*
 * Parcelable pair of a string id and a name. writeToParcel writes id then name, the protected
 * constructor reads them back in the same order, and CREATOR uses that constructor and also makes
 * typed arrays.
 */
package com.draranix.volvo.Entity.VzTaiwan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city for the touring-site filter. A null id stands for all cities.
 */
public class City implements Parcelable {
    /**
     * Parcel.writeString accepts null and readString returns it, so a null id survives parcelling
     * and the all-cities entry keeps its meaning.
     */
    public String id = null;
    public String name = null;

    public City() {
    }

    /**
     * Passing a null id builds the all-cities entry.
     */
    public City(String id, String name) {
        this.id = id;
        this.name = name;
    }

    protected City(Parcel in) {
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

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
