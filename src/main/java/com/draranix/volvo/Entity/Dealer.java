package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * A dealer (also used for exhibition houses and used-car points), stored by DealerDao under its
 * id. coordinate is null when the server gave no usable latitude and longitude; the map skips
 * such dealers. It is stored as "lat,lng" text through CoordinateConverter.
 */
public class Dealer implements Parcelable {
    public String id = null;
    public String name = null;
    public String address = null;
    public LatLng coordinate = null;
    public String fixPhone = null;
    public String phone = null;
    public String serviceTime = null;
    public String examTime = null;
    public String attachNote = null;
    public String image = null;
    public boolean isFavorite = false;
    public int cityId = 0;

    public Dealer() {
    }

    public Dealer(String id, String name, String address, LatLng coordinate, String fixPhone,
                  String phone, String serviceTime, String examTime, String attachNote,
                  String image, boolean isFavorite, int cityId) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.coordinate = coordinate;
        this.fixPhone = fixPhone;
        this.phone = phone;
        this.serviceTime = serviceTime;
        this.examTime = examTime;
        this.attachNote = attachNote;
        this.image = image;
        this.isFavorite = isFavorite;
        this.cityId = cityId;
    }

    protected Dealer(Parcel in) {
        // Read in the order writeToParcel writes. The coordinate travels as a flag byte and two
        // doubles, so null round-trips.
        id = in.readString();
        name = in.readString();
        address = in.readString();
        coordinate = in.readByte() != 0 ? new LatLng(in.readDouble(), in.readDouble()) : null;
        fixPhone = in.readString();
        phone = in.readString();
        serviceTime = in.readString();
        examTime = in.readString();
        attachNote = in.readString();
        image = in.readString();
        isFavorite = in.readByte() != 0;
        cityId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        if (coordinate != null) {
            dest.writeByte((byte) 1);
            dest.writeDouble(coordinate.latitude);
            dest.writeDouble(coordinate.longitude);
        } else {
            dest.writeByte((byte) 0);
        }
        dest.writeString(fixPhone);
        dest.writeString(phone);
        dest.writeString(serviceTime);
        dest.writeString(examTime);
        dest.writeString(attachNote);
        dest.writeString(image);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeInt(cityId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Dealer> CREATOR = new Creator<Dealer>() {
        @Override
        public Dealer createFromParcel(Parcel in) {
            return new Dealer(in);
        }

        @Override
        public Dealer[] newArray(int size) {
            return new Dealer[size];
        }
    };

    /**
     * Turns coordinates into a LatLng and back. The column text is "lat,lng", for example
     * "25.033,121.565".
     */
    public static class CoordinateConverter implements PropertyConverter<LatLng, String> {

        /**
         * Builds the coordinate from the server's latitude and longitude text. A blank or
         * non-numeric value on either side gives null, so the dealer has no coordinate.
         */
        public static LatLng convertToEntityProperty(String lat, String lng) {
            if (lat == null || lng == null || lat.trim().isEmpty() || lng.trim().isEmpty()) {
                return null;
            }
            try {
                return new LatLng(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public LatLng convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            String[] parts = databaseValue.split(",", -1);
            return parts.length == 2 ? convertToEntityProperty(parts[0], parts[1]) : null;
        }

        @Override
        public String convertToDatabaseValue(LatLng entityProperty) {
            return entityProperty == null ? null : entityProperty.latitude + "," + entityProperty.longitude;
        }
    }
}
