package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.draranix.volvo.Global.C;

/**
 * One block of a message or article body. type is null when the server sends an unknown type.
 */
public class MFragment implements Parcelable {
    public C.FragmentType type = null;
    public String title = null;
    public String content = null;

    public MFragment() {
    }

    protected MFragment(Parcel in) {
        // Read in the order writeToParcel writes. type travels as its ordinal, -1 for null.
        int tmp_type = in.readInt();
        type = tmp_type == -1 ? null : C.FragmentType.values()[tmp_type];
        title = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MFragment> CREATOR = new Creator<MFragment>() {
        @Override
        public MFragment createFromParcel(Parcel in) {
            return new MFragment(in);
        }

        @Override
        public MFragment[] newArray(int size) {
            return new MFragment[size];
        }
    };
}
