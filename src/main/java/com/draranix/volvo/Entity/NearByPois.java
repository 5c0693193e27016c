/*
 * Describes a nearby point of interest by id, name, photos text, an optional rank and a web link,
 * and makes it Parcelable. The reads mirror the writes field for field, so both sides must change
 * together.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NearByPois implements Parcelable {
    public String id = null;
    public String name = null;
    public String photos = null;
    public Float rank = null;
    public String webLink = null;

    public NearByPois() {
    }

    protected NearByPois(Parcel in) {
        id = in.readString();
        name = in.readString();
        photos = in.readString();
        // rank is a nullable Float, so it goes through writeValue and readValue. These record a
        // type tag and can carry null, which writeFloat could not.
        rank = (Float) in.readValue(Float.class.getClassLoader());
        webLink = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(photos);
        dest.writeValue(rank);
        dest.writeString(webLink);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NearByPois> CREATOR = new Creator<NearByPois>() {
        @Override
        public NearByPois createFromParcel(Parcel in) {
            return new NearByPois(in);
        }

        @Override
        public NearByPois[] newArray(int size) {
            return new NearByPois[size];
        }
    };
}
