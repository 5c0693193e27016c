/*
 * Holds an insurance company's name and phone and passes both through a Parcel as strings, name
 * first, rebuilt by CREATOR through the Parcel constructor.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An insurance company and its phone number.
 */
public class Insurance implements Parcelable {
    /**
     * Both fields start null and are written as null strings if nothing set them.
     */
    public String name = null;
    public String phone = null;

    public Insurance() {
    }

    protected Insurance(Parcel in) {
        // Read in the order writeToParcel writes.
        name = in.readString();
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Insurance> CREATOR = new Creator<Insurance>() {
        @Override
        public Insurance createFromParcel(Parcel in) {
            return new Insurance(in);
        }

        @Override
        public Insurance[] newArray(int size) {
            return new Insurance[size];
        }
    };
}
