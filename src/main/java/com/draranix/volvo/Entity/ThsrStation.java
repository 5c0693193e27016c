/*
 * Pairs a station id with a station name and makes them Parcelable. The parcel constructor reads
 * stationId then stationName, the same order in which writeToParcel writes them.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ThsrStation implements Parcelable {
    public String stationId = null;
    public String stationName = null;
    public ThsrStation() {
    }
    protected ThsrStation(Parcel in) {
        stationId = in.readString();
        stationName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format for this class, so any added field must be
        // written and read at the same position.
        dest.writeString(stationId);
        dest.writeString(stationName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ThsrStation> CREATOR = new Creator<ThsrStation>() {
        @Override
        public ThsrStation createFromParcel(Parcel in) {
            return new ThsrStation(in);
        }

        @Override
        public ThsrStation[] newArray(int size) {
            return new ThsrStation[size];
        }
    };

}
