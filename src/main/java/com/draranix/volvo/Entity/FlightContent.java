/*
 * Bundles an airport timetable's three lists into one Parcelable. writeToParcel writes airlines,
 * airports and flights with writeTypedList, and the Parcel constructor rebuilds each one with the
 * matching element CREATOR in the same order. Each list must be read with the CREATOR of the type
 * it was written with.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One airport timetable: the airlines and airports for the filters, and the flights. The lists
 * start empty, never null.
 */
public class FlightContent implements Parcelable {
    public ArrayList<Airline> airlines = new ArrayList<>();
    public ArrayList<Airport> airports = new ArrayList<>();
    public ArrayList<Flight> flights = new ArrayList<>();

    public FlightContent() {
    }

    protected FlightContent(Parcel in) {
        // Read in the order writeToParcel writes.
        airlines = in.createTypedArrayList(Airline.CREATOR);
        airports = in.createTypedArrayList(Airport.CREATOR);
        flights = in.createTypedArrayList(Flight.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(airlines);
        dest.writeTypedList(airports);
        dest.writeTypedList(flights);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FlightContent> CREATOR = new Creator<FlightContent>() {
        @Override
        public FlightContent createFromParcel(Parcel in) {
            return new FlightContent(in);
        }

        @Override
        public FlightContent[] newArray(int size) {
            return new FlightContent[size];
        }
    };
}
