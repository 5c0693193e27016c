/*
 * Moves one timetable flight through a Parcel. writeToParcel writes the airline and target airport
 * as nested Parcelables, then four strings, then the two Joda DateTime values through Java
 * serialization. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

/**
 * One flight of an airport timetable. airline and targetAirport are always set by the fetch.
 */
public class Flight implements Parcelable {
    public Airline airline = null;
    public Airport targetAirport = null;
    public String flightNumber = null;
    public String remark = null;
    public String terminal = null;
    public String gate = null;
    public DateTime scheduleTime = null;
    public DateTime actualTime = null;

    public Flight() {
    }

    protected Flight(Parcel in) {
        // Read in the order writeToParcel writes. The times go through Java serialization.
        airline = in.readParcelable(Airline.class.getClassLoader());
        targetAirport = in.readParcelable(Airport.class.getClassLoader());
        flightNumber = in.readString();
        remark = in.readString();
        terminal = in.readString();
        gate = in.readString();
        // The cast is needed because readSerializable returns a plain Serializable.
        scheduleTime = (DateTime) in.readSerializable();
        actualTime = (DateTime) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is handed on so the nested objects are written under the same flags as this one.
        dest.writeParcelable(airline, flags);
        dest.writeParcelable(targetAirport, flags);
        dest.writeString(flightNumber);
        dest.writeString(remark);
        dest.writeString(terminal);
        dest.writeString(gate);
        dest.writeSerializable(scheduleTime);
        dest.writeSerializable(actualTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Flight> CREATOR = new Creator<Flight>() {
        @Override
        public Flight createFromParcel(Parcel in) {
            return new Flight(in);
        }

        @Override
        public Flight[] newArray(int size) {
            return new Flight[size];
        }
    };
}
