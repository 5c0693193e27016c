/*
 * Holds one coupon group and passes it through a Parcel. writeToParcel writes the id, four strings
 * and the available count, and the Parcel constructor reads them back in that order through
 * CREATOR.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group of e-coupons with its redeem period and the count still available.
 */
public class ICoupon implements Parcelable {
    public int id = -1;
    public String title = null;
    public String name = null;
    /**
     * The redeem period stays as the strings received; nothing here parses or compares them.
     */
    public String startDate = null;
    public String endDate = null;
    /**
     * Starts at 0, so a group whose count was never set shows none available.
     */
    public int avaliableCount = 0;

    public ICoupon() {
    }

    protected ICoupon(Parcel in) {
        // Read in the order writeToParcel writes.
        id = in.readInt();
        title = in.readString();
        name = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        avaliableCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(avaliableCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ICoupon> CREATOR = new Creator<ICoupon>() {
        @Override
        public ICoupon createFromParcel(Parcel in) {
            return new ICoupon(in);
        }

        @Override
        public ICoupon[] newArray(int size) {
            return new ICoupon[size];
        }
    };
}
