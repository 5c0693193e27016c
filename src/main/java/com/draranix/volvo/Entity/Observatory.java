/*
 * Holds three strings, site, aqi and status, and makes them Parcelable. The parcel constructor
 * reads them in the same order writeToParcel writes them, so any change to one side must be made
 * at the same position on the other.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Observatory implements Parcelable {
    public String site = null;
    public String aqi = null;
    public String status = null;

    public Observatory() {
    }

    protected Observatory(Parcel in) {
        site = in.readString();
        aqi = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(site);
        dest.writeString(aqi);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Observatory> CREATOR = new Creator<Observatory>() {
        @Override
        public Observatory createFromParcel(Parcel in) {
            return new Observatory(in);
        }

        @Override
        public Observatory[] newArray(int size) {
            return new Observatory[size];
        }
    };
}
