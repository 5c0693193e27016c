/*
 * Moves one weather-and-air-quality record between Android components through a Parcel.
 * writeToParcel writes the sixteen strings and the icon list field by field, and the Parcel
 * constructor, reached through CREATOR, reads them back in exactly that sequence. Moving, adding
 * or removing a field on one side only would shift every later value into the wrong field.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Weather and air quality at the nearest site. icons starts empty, never null, because the page
 * iterates it even when the fetch gave nothing.
 */
public class Environment implements Parcelable {
    public String city = null;
    public String flag = null;
    public String status = null;
    public String aqi = null;
    public String site = null;
    public String publishTime = null;
    public ArrayList<String> icons = new ArrayList<>();
    public String temperature = null;
    public String weatherIcon = null;
    public String o3_8hr = null;
    public String o3 = null;
    public String pm2_5Avg = null;
    public String pm2_5 = null;
    public String pm10Avg = null;
    public String pm10 = null;
    public String cO_8hr = null;
    public String cO = null;

    public Environment() {
    }

    protected Environment(Parcel in) {
        // Read in the order writeToParcel writes.
        city = in.readString();
        flag = in.readString();
        status = in.readString();
        aqi = in.readString();
        site = in.readString();
        publishTime = in.readString();
        // createStringArrayList replaces the initial empty list with a new ArrayList built from
        // the strings in the parcel.
        icons = in.createStringArrayList();
        temperature = in.readString();
        weatherIcon = in.readString();
        o3_8hr = in.readString();
        o3 = in.readString();
        pm2_5Avg = in.readString();
        pm2_5 = in.readString();
        pm10Avg = in.readString();
        pm10 = in.readString();
        cO_8hr = in.readString();
        cO = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(flag);
        dest.writeString(status);
        dest.writeString(aqi);
        dest.writeString(site);
        dest.writeString(publishTime);
        // writeStringList writes the list size ahead of the strings, which is how
        // createStringArrayList knows how many to read back.
        dest.writeStringList(icons);
        dest.writeString(temperature);
        dest.writeString(weatherIcon);
        dest.writeString(o3_8hr);
        dest.writeString(o3);
        dest.writeString(pm2_5Avg);
        dest.writeString(pm2_5);
        dest.writeString(pm10Avg);
        dest.writeString(pm10);
        dest.writeString(cO_8hr);
        dest.writeString(cO);
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this static CREATOR when unparcelling; newArray lets it build typed
     * Environment arrays.
     */
    public static final Creator<Environment> CREATOR = new Creator<Environment>() {
        @Override
        public Environment createFromParcel(Parcel in) {
            return new Environment(in);
        }

        @Override
        public Environment[] newArray(int size) {
            return new Environment[size];
        }
    };
}
