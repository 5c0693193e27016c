/*
 * Describes a touring site with text details, image and theme lists, optional distance, price and
 * rank, and a map coordinate, and makes it Parcelable. The parcel constructor reads the fourteen
 * fields in the exact order writeToParcel writes them. Each read uses the same kind of call as its
 * write (string, string list, value or parcelable), so the stream stays aligned.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class TouringSite implements Parcelable{
    public String id = null;
    public ArrayList<String> images = null;
    public String name = null;
    public Float distance = null;
    public Integer price = null;
    public String address = null;
    public String country = null;
    public ArrayList<String> themes = null;
    public String description = null;
    public String phone = null;
    public String openTime = null;
    public String website = null;
    public LatLng coordinate = null;
    public Float rank = null;


    public TouringSite() {
    }

    protected TouringSite(Parcel in) {
        id = in.readString();
        // createStringArrayList returns null when a null list was written, so images and themes
        // keep their null state across the parcel.
        images = in.createStringArrayList();
        name = in.readString();
        // distance, price and rank are boxed and may be null, so they use readValue and
        // writeValue, whose type tag keeps null distinct from zero.
        distance = (Float) in.readValue(Float.class.getClassLoader());
        price = (Integer) in.readValue(Integer.class.getClassLoader());
        address = in.readString();
        country = in.readString();
        themes = in.createStringArrayList();
        description = in.readString();
        phone = in.readString();
        openTime = in.readString();
        website = in.readString();
        // The coordinate uses LatLng's class loader to rebuild the map type, matching
        // writeParcelable below.
        coordinate = in.readParcelable(LatLng.class.getClassLoader());
        rank = (Float) in.readValue(Float.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeStringList(images);
        dest.writeString(name);
        dest.writeValue(distance);
        dest.writeValue(price);
        dest.writeString(address);
        dest.writeString(country);
        dest.writeStringList(themes);
        dest.writeString(description);
        dest.writeString(phone);
        dest.writeString(openTime);
        dest.writeString(website);
        dest.writeParcelable(coordinate, flags);
        dest.writeValue(rank);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TouringSite> CREATOR = new Creator<TouringSite>() {
        @Override
        public TouringSite createFromParcel(Parcel in) {
            return new TouringSite(in);
        }

        @Override
        public TouringSite[] newArray(int size) {
            return new TouringSite[size];
        }
    };
}
