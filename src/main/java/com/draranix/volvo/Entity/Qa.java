/*
 * Holds a question with an int id and a C.Category, and makes it Parcelable with the same field
 * order in both directions.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.draranix.volvo.Global.C;

public class Qa implements Parcelable {
    public int id = -1;
    public C.Category category = null;
    public String question = null;

    public Qa() {
    }

    protected Qa(Parcel in) {
        id = in.readInt();
        int tmpCategory = in.readInt();
        // The category travels as its enum ordinal, with -1 for null. The reader therefore depends
        // on C.Category keeping the same constant order it had when the parcel was written.
        category = tmpCategory == -1 ? null : C.Category.values()[tmpCategory];
        question = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(category == null ? -1 : category.ordinal());
        dest.writeString(question);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Qa> CREATOR = new Creator<Qa>() {
        @Override
        public Qa createFromParcel(Parcel in) {
            return new Qa(in);
        }

        @Override
        public Qa[] newArray(int size) {
            return new Qa[size];
        }
    };
}
