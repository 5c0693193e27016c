/*
 * Pairs an int city id with a city name and makes them Parcelable, reading id then name in the
 * order they are written.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TraCity implements Parcelable {
    /**
     * -1 is the id until one is assigned.
     */
    public int id = -1;
    public String cityName = null;

    public TraCity() {
    }

    protected TraCity(Parcel in) {
        id = in.readInt();
        cityName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(cityName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TraCity> CREATOR = new Creator<TraCity>() {
        @Override
        public TraCity createFromParcel(Parcel in) {
            return new TraCity(in);
        }

        @Override
        public TraCity[] newArray(int size) {
            return new TraCity[size];
        }
    };
}
