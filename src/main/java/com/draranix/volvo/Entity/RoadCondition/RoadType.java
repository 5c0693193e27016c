/*
 * Carries a road category as an int id and two strings, and converts it to and from a Parcel. It
 * writes id, name, icon in that order and reads them back in the same order through the
 * constructor that CREATOR calls.
 */
package com.draranix.volvo.Entity.RoadCondition;

import android.os.Parcel;
import android.os.Parcelable;

public class RoadType implements Parcelable {

    /**
     * Defaults to -1 until set; a parcel round trip keeps whatever value it holds.
     */
    public int id = -1;
    public String name = null, icon = null;

    public RoadType() {

    }

    protected RoadType(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.icon = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoadType> CREATOR = new Creator<RoadType>() {
        @Override
        public RoadType createFromParcel(Parcel source) {
            return new RoadType(source);
        }

        @Override
        public RoadType[] newArray(int size) {
            return new RoadType[size];
        }
    };

}
