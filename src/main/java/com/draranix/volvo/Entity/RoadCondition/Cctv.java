/*
 * Holds one camera entry as three strings and makes it Parcelable so it can be passed between
 * Android components; writeToParcel and the Parcel constructor move the fields in one fixed order,
 * and CREATOR rebuilds instances through that constructor.
 */
package com.draranix.volvo.Entity.RoadCondition;

import android.os.Parcel;
import android.os.Parcelable;

public class Cctv implements Parcelable {

    public String cctvId = null, road = null, url = null;

    public Cctv() {

    }

    protected Cctv(Parcel in) {
        // Reads must follow the write order below (cctvId, road, url), or values land in the wrong
        // fields.
        this.cctvId = in.readString();
        this.road = in.readString();
        this.url = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cctvId);
        dest.writeString(this.road);
        dest.writeString(this.url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Cctv> CREATOR = new Creator<Cctv>() {
        @Override
        public Cctv createFromParcel(Parcel source) {
            return new Cctv(source);
        }

        @Override
        public Cctv[] newArray(int size) {
            return new Cctv[size];
        }
    };

}
