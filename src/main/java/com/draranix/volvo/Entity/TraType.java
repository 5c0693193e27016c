/*
 * Pairs an int type id with a type name and makes them Parcelable, reading typeId then typeName in
 * the order they are written.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TraType  implements Parcelable {
    /**
     * -1 is the type id until one is assigned.
     */
    public int typeId = -1;
    public String typeName = null;
    public TraType() {
    }
    protected TraType(Parcel in) {
        typeId = in.readInt();
        typeName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typeId);
        dest.writeString(typeName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TraType> CREATOR = new Creator<TraType>() {
        @Override
        public TraType createFromParcel(Parcel in) {
            return new TraType(in);
        }

        @Override
        public TraType[] newArray(int size) {
            return new TraType[size];
        }
    };
}
