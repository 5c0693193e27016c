package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A dashboard warning light: icon is a drawable resource id, content what it means, situation
 * what to do.
 */
public class Light implements Parcelable {
    public int icon = 0;
    public String content = null;
    public String situation = null;

    public Light(int icon, String content, String situation) {
        this.icon = icon;
        this.content = content;
        this.situation = situation;
    }

    protected Light(Parcel in) {
        // Read in the order writeToParcel writes.
        icon = in.readInt();
        content = in.readString();
        situation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(icon);
        dest.writeString(content);
        dest.writeString(situation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Light> CREATOR = new Creator<Light>() {
        @Override
        public Light createFromParcel(Parcel in) {
            return new Light(in);
        }

        @Override
        public Light[] newArray(int size) {
            return new Light[size];
        }
    };
}
