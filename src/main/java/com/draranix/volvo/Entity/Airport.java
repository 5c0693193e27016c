package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An airport by its IATA code and name; btnIcon is the image of its button in the airport list.
 */
public class Airport implements Parcelable {
    public String airportIATA = null;
    public String airportName = null;
    public String btnIcon = null;

    public Airport() {
    }

    protected Airport(Parcel in) {
        // Read in the order writeToParcel writes.
        airportIATA = in.readString();
        airportName = in.readString();
        btnIcon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(airportIATA);
        dest.writeString(airportName);
        dest.writeString(btnIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Airport> CREATOR = new Creator<Airport>() {
        @Override
        public Airport createFromParcel(Parcel in) {
            return new Airport(in);
        }

        @Override
        public Airport[] newArray(int size) {
            return new Airport[size];
        }
    };
}
