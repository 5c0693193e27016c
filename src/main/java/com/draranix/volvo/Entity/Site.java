/*
 * Describes a place with an id, name, address, a distance and a map coordinate, and makes it
 * Parcelable. The static convertToEntityProperty builds the coordinate from two text values and
 * falls back to 0,0 when either cannot be parsed.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class Site implements Parcelable {
    public String id = null;
    public String name = null;
    public String address = null;
    /**
     * -1 is the default distance until one is assigned.
     */
    public float distance = -1;
    public LatLng coordinate = null;

    private static final Double DEFAULT_LAT = 0.0;
    private static final Double DEFAULT_LNG = DEFAULT_LAT;
    private static final String SPLIT_SIGN = ", ";
    /**
     * Any parse failure, including null or non-numeric input, is caught and yields LatLng(0.0,
     * 0.0). For example, "25.03" with "abc" gives 0,0 for both values, not a partial result.
     */
    public static LatLng convertToEntityProperty(String lat, String lng) {
        try{
            return new LatLng(Double.valueOf(lat), Double.valueOf(lng));
        }catch (Exception e){
            return new LatLng(DEFAULT_LAT, DEFAULT_LNG);
        }

    }

    public Site() {
    }

    protected Site(Parcel in) {
        id = in.readString();
        name = in.readString();
        address = in.readString();
        distance = in.readFloat();
        // Uses LatLng's class loader to rebuild the map type, mirroring writeParcelable below.
        // That pairing also carries a null coordinate through as null.
        coordinate = in.readParcelable(LatLng.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeFloat(distance);
        dest.writeParcelable(coordinate, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Site> CREATOR = new Creator<Site>() {
        @Override
        public Site createFromParcel(Parcel in) {
            return new Site(in);
        }

        @Override
        public Site[] newArray(int size) {
            return new Site[size];
        }
    };
}
