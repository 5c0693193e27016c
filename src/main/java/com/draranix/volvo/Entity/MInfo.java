/*
 * Holds a related article's id, title, cover and date and passes them through a Parcel in that
 * order. The Parcel constructor, reached through CREATOR, reads back the same sequence.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A related article shown under an article: enough to open it.
 */
public class MInfo implements Parcelable {
    /**
     * -1 marks an article id that has not been set.
     */
    public int id = -1;
    public String title = null;
    public String cover = null;
    /**
     * The date travels as the string it arrived as; nothing here parses it.
     */
    public String date = null;

    public MInfo() {
    }

    protected MInfo(Parcel in) {
        // Read in the order writeToParcel writes.
        id = in.readInt();
        title = in.readString();
        cover = in.readString();
        date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MInfo> CREATOR = new Creator<MInfo>() {
        @Override
        public MInfo createFromParcel(Parcel in) {
            return new MInfo(in);
        }

        @Override
        public MInfo[] newArray(int size) {
            return new MInfo[size];
        }
    };
}
