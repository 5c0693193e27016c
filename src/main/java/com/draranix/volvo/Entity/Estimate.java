/*
 * Carries a distance and duration pair through a Parcel as two ints, distance first, rebuilt by
 * CREATOR through the Parcel constructor.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A driving estimate: distance in metres and duration in seconds.
 */
public class Estimate implements Parcelable {
    /**
     * Both start at 0, so an estimate the fetch never filled reads as zero metres and zero
     * seconds.
     */
    public int distance = 0;
    public int duration = 0;

    public Estimate() {
    }

    protected Estimate(Parcel in) {
        // Read in the order writeToParcel writes.
        distance = in.readInt();
        duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(distance);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Estimate> CREATOR = new Creator<Estimate>() {
        @Override
        public Estimate createFromParcel(Parcel in) {
            return new Estimate(in);
        }

        @Override
        public Estimate[] newArray(int size) {
            return new Estimate[size];
        }
    };
}
