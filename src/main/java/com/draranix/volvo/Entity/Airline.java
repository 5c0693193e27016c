package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An airline by its code and name. Parcelable so that FlightContent can carry it.
 */
public class Airline implements Parcelable {
    public String airlineId = null;
    public String airlineName = null;

    public Airline() {
    }

    protected Airline(Parcel in) {
        // Read in the order writeToParcel writes.
        airlineId = in.readString();
        airlineName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(airlineId);
        dest.writeString(airlineName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Airline> CREATOR = new Creator<Airline>() {
        @Override
        public Airline createFromParcel(Parcel in) {
            return new Airline(in);
        }

        @Override
        public Airline[] newArray(int size) {
            return new Airline[size];
        }
    };
}
