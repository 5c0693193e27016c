package com.draranix.volvo.Entity.Member;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car of the member, as listed in the member's profile. Not a table of its own: Me stores its
 * cars as one JSON text column. Parcelable because the chosen car travels in the "CAR" extra.
 */
public class Car implements Parcelable {
    public String VIN = null;
    public String licensePlate = null;
    public String image = null;
    public String phone = null;

    public Car() {
    }

    protected Car(Parcel in) {
        // Read in the order writeToParcel writes.
        VIN = in.readString();
        licensePlate = in.readString();
        image = in.readString();
        phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(VIN);
        dest.writeString(licensePlate);
        dest.writeString(image);
        dest.writeString(phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            return new Car(in);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };
}
