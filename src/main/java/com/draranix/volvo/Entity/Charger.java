package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One kind of charger at a charge station: how many there are, AC or DC, connector, best
 * speed, and the floors and positions where they are.
 */
public class Charger implements Parcelable {
    public int count = 0;
    public String electricType = null;
    public String connectorName = null;
    public String connectorimage = null;
    public String speed = null;
    public ArrayList<String> floors = null;
    public ArrayList<String> position = null;

    public Charger() {
    }

    protected Charger(Parcel in) {
        // Read in the order writeToParcel writes.
        count = in.readInt();
        electricType = in.readString();
        connectorName = in.readString();
        connectorimage = in.readString();
        speed = in.readString();
        floors = in.createStringArrayList();
        position = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(electricType);
        dest.writeString(connectorName);
        dest.writeString(connectorimage);
        dest.writeString(speed);
        dest.writeStringList(floors);
        dest.writeStringList(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Charger> CREATOR = new Creator<Charger>() {
        @Override
        public Charger createFromParcel(Parcel in) {
            return new Charger(in);
        }

        @Override
        public Charger[] newArray(int size) {
            return new Charger[size];
        }
    };
}
