package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One e-coupon of a group: its number, the hash shown as a QR code, its amount and status.
 * status stays null when the server sends an unknown value.
 */
public class ICouponContent implements Parcelable {
    public int id = -1;
    public String code = null;
    public String hashCode = null;
    public int singleAmount = 0;
    public STATUS status = null;

    public ICouponContent() {
    }

    protected ICouponContent(Parcel in) {
        // Read in the order writeToParcel writes. status travels as its ordinal, -1 for null.
        id = in.readInt();
        code = in.readString();
        hashCode = in.readString();
        singleAmount = in.readInt();
        int tmp_status = in.readInt();
        status = tmp_status == -1 ? null : STATUS.values()[tmp_status];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(hashCode);
        dest.writeInt(singleAmount);
        dest.writeInt(status == null ? -1 : status.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ICouponContent> CREATOR = new Creator<ICouponContent>() {
        @Override
        public ICouponContent createFromParcel(Parcel in) {
            return new ICouponContent(in);
        }

        @Override
        public ICouponContent[] newArray(int size) {
            return new ICouponContent[size];
        }
    };

    public enum STATUS {
        NOT_START, AVALIABLE, ARCHIVED
    }
}
