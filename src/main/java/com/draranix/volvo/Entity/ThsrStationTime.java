/*
 * Holds one timetable row as four strings, train number, time, time interval and price, and makes
 * it Parcelable. The reads in the parcel constructor follow the write order exactly, so a field
 * added to one side must be added at the same position on the other.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThsrStationTime implements Parcelable {
    public String trainNO = null;
    public String time = null;
    public String timeInterval = null;
    public String price = null;
    public ThsrStationTime() {
    }
    protected ThsrStationTime(Parcel in) {
        trainNO = in.readString();
        time = in.readString();
        timeInterval = in.readString();
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trainNO);
        dest.writeString(time);
        dest.writeString(timeInterval);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThsrStationTime> CREATOR = new Creator<ThsrStationTime>() {
        @Override
        public ThsrStationTime createFromParcel(Parcel in) {
            return new ThsrStationTime(in);
        }

        @Override
        public ThsrStationTime[] newArray(int size) {
            return new ThsrStationTime[size];
        }
    };
}
