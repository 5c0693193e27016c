/*
 * Holds a golf region as an id and a name and passes it through a Parcel, int first then string,
 * rebuilt by CREATOR through the Parcel constructor.
 */
package com.draranix.volvo.Entity.GolfCourse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A region of golf courses.
 */
public class Section implements Parcelable {
    /**
     * -1 means no region id has been assigned yet.
     */
    public int id = -1;
    public String name = null;

    public Section() {
    }

    protected Section(Parcel in) {
        // Read in the order writeToParcel writes.
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Section> CREATOR = new Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel in) {
            return new Section(in);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };
}
