/*
 * Holds the member's profile and car list as public fields, with a converter that turns the list
 * into JSON text and back for a single database column. convertToDatabaseValue writes one object
 * per car. convertToEntityProperty rebuilds new Car objects in array order. A null value maps to
 * null in both directions. A JSONException is passed to L.e and the data built so far is returned
 * instead of being thrown.
 */
package com.draranix.volvo.Entity.Member;

import com.draranix.volvo.Global.L;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The signed-in member, stored by MeDao (one row). cars is kept in a TEXT column as JSON through
 * CarsConverter, so it comes back with loadAll.
 */
public class Me {
    /**
     * Null until the first insert, when MeDao copies the new row id into it.
     */
    public Long id = null;
    public String accessToken = null;
    public String email = null;
    public String name = null;
    public String phone = null;
    public String certificatedVinCode = null;
    /**
     * Null and empty are kept apart: null is stored as SQL NULL and reads back as null, while an
     * empty list is stored as "[]" and reads back as an empty list.
     */
    public ArrayList<Car> cars = null;

    public Me() {
    }

    /**
     * The argument order matches the column order that MeDao.readEntity passes in.
     */
    public Me(Long id, String accessToken, String email, String name, String phone,
              String certificatedVinCode, ArrayList<Car> cars) {
        this.id = id;
        this.accessToken = accessToken;
        this.email = email;
        this.name = name;
        this.phone = phone;
        this.certificatedVinCode = certificatedVinCode;
        this.cars = cars;
    }

    /**
     * Maps the car list to a JSON array of objects with the keys VIN, licensePlate, image and
     * phone, and back. A missing key reads back as null.
     */
    public static class CarsConverter implements PropertyConverter<ArrayList<Car>, String> {
        /**
         * These are the key names inside the stored text. Renaming one makes rows already saved
         * read back null for that field.
         */
        private static final String VIN = "VIN";
        private static final String LICENSE_PLATE = "licensePlate";
        private static final String IMAGE = "image";
        private static final String PHONE = "phone";

        @Override
        public ArrayList<Car> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            }
            ArrayList<Car> cars = new ArrayList<>();
            try {
                // Text that is not a JSON array throws here and yields an empty list. A later
                // failure keeps the cars already added: "[{\"VIN\":\"A\"},5]" gives one car with
                // VIN "A" and its other fields null, because getJSONObject(1) throws on 5.
                JSONArray array = new JSONArray(databaseValue);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Car car = new Car();
                    // isNull is true both for a missing key and for JSON null, so both become Java
                    // null. getString alone would throw on a missing key.
                    car.VIN = object.isNull(VIN) ? null : object.getString(VIN);
                    car.licensePlate = object.isNull(LICENSE_PLATE) ? null : object.getString(LICENSE_PLATE);
                    car.image = object.isNull(IMAGE) ? null : object.getString(IMAGE);
                    car.phone = object.isNull(PHONE) ? null : object.getString(PHONE);
                    cars.add(car);
                }
            } catch (JSONException e) {
                L.e(e);
            }
            return cars;
        }

        @Override
        public String convertToDatabaseValue(ArrayList<Car> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            // An empty list gives "[]".
            JSONArray array = new JSONArray();
            try {
                for (Car car : entityProperty) {
                    JSONObject object = new JSONObject();
                    // put with a null value leaves the key out.
                    object.put(VIN, car.VIN);
                    object.put(LICENSE_PLATE, car.licensePlate);
                    object.put(IMAGE, car.image);
                    object.put(PHONE, car.phone);
                    array.put(object);
                }
            } catch (JSONException e) {
                L.e(e);
            }
            // If an exception stops the loop, the cars added so far are still returned as text.
            return array.toString();
        }
    }
}
