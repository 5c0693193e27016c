/*
 * Describes a road section as seven string fields plus two optional Cctv entries, and flattens it
 * to a Parcel. writeToParcel writes the strings first and then the two cameras. The Parcel
 * constructor reads them back in the same order. CREATOR routes all unparcelling through that
 * constructor.
 */
package com.draranix.volvo.Entity.RoadCondition;

import android.os.Parcel;
import android.os.Parcelable;

public class Road implements Parcelable {

    public String name = null, startName = null, startVKT = null, endName = null, endVKT = null, speedSouth = null, speedNorth = null;
    public Cctv cctvL = null, cctvR = null;

    public Road() {

    }

    protected Road(Parcel in) {
        this.name = in.readString();
        this.startName = in.readString();
        this.startVKT = in.readString();
        this.endName = in.readString();
        this.endVKT = in.readString();
        this.speedSouth = in.readString();
        this.speedNorth = in.readString();
        // Nested cameras are read with Cctv's class loader so the Parcel can find Cctv.CREATOR; a
        // null camera written by writeParcelable comes back as null.
        this.cctvL = in.readParcelable(Cctv.class.getClassLoader());
        this.cctvR = in.readParcelable(Cctv.class.getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.startName);
        dest.writeString(this.startVKT);
        dest.writeString(this.endName);
        dest.writeString(this.endVKT);
        dest.writeString(this.speedSouth);
        dest.writeString(this.speedNorth);
        // cctvL must be written before cctvR to match the reading order in the constructor.
        dest.writeParcelable(this.cctvL, flags);
        dest.writeParcelable(this.cctvR, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Road> CREATOR = new Creator<Road>() {
        @Override
        public Road createFromParcel(Parcel source) {
            return new Road(source);
        }

        @Override
        public Road[] newArray(int size) {
            return new Road[size];
        }
    };

}
