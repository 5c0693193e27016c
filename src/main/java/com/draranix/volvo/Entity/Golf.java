/*
 * Holds one golf course and moves it through a Parcel. writeToParcel writes the three int ids, the
 * float distance, sixteen strings, the coordinate and the nested Cctv. The Parcel constructor,
 * reached through CREATOR, reads them back in exactly that order. A record built by the list fetch
 * travels the same way, with its unfilled fields still null.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.draranix.volvo.Entity.RoadCondition.Cctv;
import com.google.android.gms.maps.model.LatLng;

/**
 * A golf course. The list fetch fills id, name, phone, address, distance (km), sectionId and
 * cityId; the detail fetch adds the rest, with the weather and the course's CCTV.
 */
public class Golf implements Parcelable {
    /**
     * -1 marks an id that has not been set; the fetch replaces it with the real value.
     */
    public int id = -1;
    public int sectionId = -1;
    public int cityId = -1;
    /**
     * Kept as a float in kilometres, so a distance of 1.5 stays 1.5 and is not rounded.
     */
    public float distance = 0f;
    public String name = null;
    public String phone = null;
    public String address = null;
    public String icon = null;
    public String description = null;
    public String temperature = null;
    public String rainProbability = null;
    public String city = null;
    public String engName = null;
    public String faxPhone = null;
    public String businessHours = null;
    public String fairway = null;
    public String fairwayLength = null;
    public String greenFee = null;
    public String poleFee = null;
    public String website = null;
    public LatLng coordinate = null;
    public Cctv cctv = null;

    public Golf() {
    }

    protected Golf(Parcel in) {
        // Read in the order writeToParcel writes. coordinate travels as a flag byte and two
        // doubles, so null round-trips.
        id = in.readInt();
        sectionId = in.readInt();
        cityId = in.readInt();
        distance = in.readFloat();
        name = in.readString();
        phone = in.readString();
        address = in.readString();
        icon = in.readString();
        description = in.readString();
        temperature = in.readString();
        rainProbability = in.readString();
        city = in.readString();
        engName = in.readString();
        faxPhone = in.readString();
        businessHours = in.readString();
        fairway = in.readString();
        fairwayLength = in.readString();
        greenFee = in.readString();
        poleFee = in.readString();
        website = in.readString();
        // Java evaluates the two readDouble calls left to right, matching the
        // latitude-then-longitude write order. Example: a flag byte of 1 followed by 25.0 and
        // 121.5 gives LatLng(25.0, 121.5); a flag byte of 0 reads no doubles at all.
        coordinate = in.readByte() != 0 ? new LatLng(in.readDouble(), in.readDouble()) : null;
        cctv = in.readParcelable(Cctv.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(sectionId);
        dest.writeInt(cityId);
        dest.writeFloat(distance);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeString(temperature);
        dest.writeString(rainProbability);
        dest.writeString(city);
        dest.writeString(engName);
        dest.writeString(faxPhone);
        dest.writeString(businessHours);
        dest.writeString(fairway);
        dest.writeString(fairwayLength);
        dest.writeString(greenFee);
        dest.writeString(poleFee);
        dest.writeString(website);
        // LatLng is written by hand as a presence byte plus two doubles, so the reader has to
        // check that byte first; reading doubles after a 0 would consume the bytes of cctv.
        if (coordinate != null) {
            dest.writeByte((byte) 1);
            dest.writeDouble(coordinate.latitude);
            dest.writeDouble(coordinate.longitude);
        } else {
            dest.writeByte((byte) 0);
        }
        // cctv goes last and is read back with Cctv's class loader, so it must remain the final
        // field on both sides.
        dest.writeParcelable(cctv, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Golf> CREATOR = new Creator<Golf>() {
        @Override
        public Golf createFromParcel(Parcel in) {
            return new Golf(in);
        }

        @Override
        public Golf[] newArray(int size) {
            return new Golf[size];
        }
    };
}
