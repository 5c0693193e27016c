/*
 * Holds one charge station's data, including nested NearByPois and Charger lists, and moves it
 * between Android components as a Parcel. A Parcel is read by position, so writeToParcel and the
 * protected constructor must touch the fields in the same order. Each pair of calls must also
 * match: writeValue with readValue, writeTypedList with createTypedArrayList. CREATOR is the entry
 * point the framework uses to rebuild a station.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A charge station. The list fetch fills the summary fields; the detail fetch adds photo,
 * nearByPois, chargers, chargerPhase and kmHr. latitude and longitude are null when unknown.
 */
public class ChargeStation implements Parcelable {
    public int id = -1;
    public String name = null;
    public Double latitude = null;
    public Double longitude = null;
    /**
     * ranking and parkingFee are primitives, so unlike the coordinates they cannot be null and
     * stay 0 until set.
     */
    public int ranking = 0;
    public String address = null;
    public String openHour = null;
    public String phone = null;
    public String photo = null;
    public String chargerPhase = null;
    public String kmHr = null;
    public int parkingFee = 0;
    public ArrayList<NearByPois> nearByPois = null;
    public ArrayList<Charger> chargers = null;

    public ChargeStation() {
    }

    protected ChargeStation(Parcel in) {
        // Boxed Doubles go through readValue/writeValue so null survives. Lists written as null
        // come back as null.
        id = in.readInt();
        name = in.readString();
        // The boxed Double is read back by its type tag and cast. Swapping this for readDouble
        // would misread the tag written by writeValue.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        ranking = in.readInt();
        address = in.readString();
        openHour = in.readString();
        phone = in.readString();
        photo = in.readString();
        chargerPhase = in.readString();
        kmHr = in.readString();
        parkingFee = in.readInt();
        // Each element is rebuilt through NearByPois.CREATOR, so that class must read exactly what
        // its own writeToParcel writes, or every field after it shifts.
        nearByPois = in.createTypedArrayList(NearByPois.CREATOR);
        chargers = in.createTypedArrayList(Charger.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        // writeValue puts a type tag before the number. It takes more room than writeDouble, but
        // it can represent null.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeInt(ranking);
        dest.writeString(address);
        dest.writeString(openHour);
        dest.writeString(phone);
        dest.writeString(photo);
        dest.writeString(chargerPhase);
        dest.writeString(kmHr);
        dest.writeInt(parkingFee);
        // writeTypedList calls each element's own writeToParcel in list order. The reader gets the
        // elements back in the same order.
        dest.writeTypedList(nearByPois);
        dest.writeTypedList(chargers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChargeStation> CREATOR = new Creator<ChargeStation>() {
        @Override
        public ChargeStation createFromParcel(Parcel in) {
            return new ChargeStation(in);
        }

        @Override
        public ChargeStation[] newArray(int size) {
            return new ChargeStation[size];
        }
    };
}
