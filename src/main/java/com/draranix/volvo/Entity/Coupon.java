package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.joda.time.DateTime;

/**
 * A coupon. CouponDao stores only id and frontEndText, as the list gives them; the other fields
 * come from the single-coupon fetch and are not stored.
 */
public class Coupon implements Parcelable {
    public Long id = null;
    public String frontEndText = null;
    public String image = null;
    public String gift = null;
    public String snType = null;
    public String couponCode = null;
    public DateTime deadLine = null;
    public String howToUse = null;
    public String notice = null;
    public String link = null;

    public Coupon() {
    }

    public Coupon(Long id, String frontEndText) {
        this.id = id;
        this.frontEndText = frontEndText;
    }

    protected Coupon(Parcel in) {
        // Read in the order writeToParcel writes. readValue keeps a null id; deadLine goes
        // through Java serialization, and null round-trips.
        id = (Long) in.readValue(Long.class.getClassLoader());
        frontEndText = in.readString();
        image = in.readString();
        gift = in.readString();
        snType = in.readString();
        couponCode = in.readString();
        deadLine = (DateTime) in.readSerializable();
        howToUse = in.readString();
        notice = in.readString();
        link = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(frontEndText);
        dest.writeString(image);
        dest.writeString(gift);
        dest.writeString(snType);
        dest.writeString(couponCode);
        dest.writeSerializable(deadLine);
        dest.writeString(howToUse);
        dest.writeString(notice);
        dest.writeString(link);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
