/*
 * Parcelable value holding an int id, which defaults to -1, and a name. It is written to the
 * parcel as an int and then a string, and CREATOR reads them back in that order.
 */
package com.draranix.volvo.Entity.VLife;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An article category.
 */
public class Category implements Parcelable {
    /**
     * Stays -1 until set, and the parcel carries -1 like any other value.
     */
    public int id = -1;
    public String name = null;

    public Category() {
    }

    /**
     * Reading in any other order than writeToParcel would swap or corrupt the fields.
     */
    protected Category(Parcel in) {
        // Read in the order writeToParcel writes.
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
