/*
 * Holds one timetable row as four strings, train number, train type, time and price, and makes it
 * Parcelable. The reads in the parcel constructor follow the write order exactly, so a field added
 * to one side must be added at the same position on the other.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TraStationTime implements Parcelable {
    public String trainNO = null;
    public String trainType = null;
    public String time = null;
    public String price = null;

    public TraStationTime() {
    }

    protected TraStationTime(Parcel in) {
        trainNO = in.readString();
        trainType = in.readString();
        time = in.readString();
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trainNO);
        dest.writeString(trainType);
        dest.writeString(time);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TraStationTime> CREATOR = new Creator<TraStationTime>() {
        @Override
        public TraStationTime createFromParcel(Parcel in) {
            return new TraStationTime(in);
        }

        @Override
        public TraStationTime[] newArray(int size) {
            return new TraStationTime[size];
        }
    };
}
