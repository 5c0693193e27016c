package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city, used for the dealer cities (stored by CityDao) and the golf cities (broadcast only).
 * id is the greenDAO key (a Long); null marks the placeholder row of CitySpinner.
 */
public class City implements Parcelable {
    public Long id = null;
    public String name = null;

    public City() {
    }

    public City(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    protected City(Parcel in) {
        // readValue keeps a null id.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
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
