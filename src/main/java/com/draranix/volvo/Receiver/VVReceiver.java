/*
 * Shared base for the app's broadcast receivers: it fixes the action name they listen on and the
 * integer codes that tell one BroadCastData message from another. The subclasses here each read
 * the parcel under "msg", compare its messageType with one or two of these codes and ignore every
 * other value, so a sender and its receiver must agree on the code. The class adds no behaviour of
 * its own, and onReceive stays abstract as inherited from BroadcastReceiver.
 */
package com.draranix.volvo.Receiver;

import android.content.BroadcastReceiver;

public abstract class VVReceiver extends BroadcastReceiver {
    /**
     * Key name for a message type value; the subclasses here read their type from the parcel's
     * messageType field instead.
     */
    public static final String MSG_TYPE = "MessageType";
    /**
     * Action string built from the Package object's string form followed by ".vvreceiver"; senders
     * and registrations should take it from this constant rather than retype it, since
     * Package.toString is not just the bare package name.
     */
    public static final String NAME_FILTER = VVReceiver.class.getPackage() + ".vvreceiver";

    /**
     * Codes run from 0 to 79 with every value used exactly once, but they are not declared in
     * numeric order because 16 appears further down. A new code needs an unused value, because a
     * duplicate would make receivers act on the wrong message.
     */
    public static final int TYPE_GCM_RECEIVE = 0;
    public static final int TYPE_CERTIFICATE_SUCCESS = 1;
    public static final int TYPE_CERTIFICATE_NEED_MAIL = 2;
    public static final int TYPE_SET_EMAIL_SUCCESS = 3;
    public static final int TYPE_FETCH_BANNER_SUCCESS = 4;
    public static final int TYPE_FETCH_MEMBER_BANNER_SUCCESS = 5;
    public static final int TYPE_FETCH_CAR = 6;
    public static final int TYPE_FETCH_CAR_RECORDS = 7;
    public static final int TYPE_DELETE_CAR = 8;
    public static final int TYPE_FETCH_ME = 9;
    public static final int TYPE_FETCH_CITIES = 10;
    public static final int TYPE_FETCH_DEALERS = 11;
    public static final int TYPE_FETCH_AVAILABLE_DAYS = 12;
    public static final int TYPE_FETCH_AVAILABLE_TIMES = 13;
    public static final int TYPE_FETCH_MACHANICS = 14;
    public static final int TYPE_ADD_APPOINTMENT = 15;
    public static final int TYPE_FETCH_VZ_CITIES = 17;
    public static final int TYPE_FETCH_SUBJECTS = 18;
    public static final int TYPE_FETCH_TOURING_SITES = 19;
    public static final int TYPE_FETCH_NEARBY_TOURING_SITES = 20;
    public static final int TYPE_FETCH_COUPONS = 21;
    public static final int TYPE_FETCH_COUPON = 22;
    /**
     * Error codes are separate values rather than flags, so a message carries one outcome; for
     * example SetEmailReceiver tells success (3) from failure (26) purely by this number.
     */
    public static final int TYPE_DMS_ERROR = 23;
    public static final int TYPE_NETWORK_ERROR = 24;
    public static final int TYPE_CERTIFICATE_FAILED = 25;
    public static final int TYPE_SET_EMAIL_FAILED = 26;
    public static final int TYPE_FETCH_PAY_LINK = 27;
    public static final int TYPE_FETCH_PAY_LINK_FAILED = 28;
    public static final int TYPE_FETCH_UNVERIFIED_PAY_LINK = 29;
    public static final int TYPE_FETCH_UNVERIFIED_PAY_LINK_FAILED = 30;
    public static final int TYPE_FETCH_INSURANCES = 31;
    public static final int TYPE_FETCH_AIRPORTS = 32;
    /**
     * Fills the gap between TYPE_ADD_APPOINTMENT (15) and TYPE_FETCH_VZ_CITIES (17).
     */
    public static final int TYPE_ADD_FAVORITE = 16;
    public static final int TYPE_FETCH_DEPARTURE_FLIGHTS = 33;
    public static final int TYPE_FETCH_ARRIVAL_FLIGHTS = 34;
    public static final int TYPE_FETCH_GAS_STATIONS = 35;
    public static final int TYPE_FETCH_PARKING_LOTS = 36;
    public static final int TYPE_FETCH_GUEST_DEALERS = 37;
    public static final int TYPE_FETCH_GUEST_EXHIBITION_HOUSES = 38;
    public static final int TYPE_FETCH_GUEST_USED_CARS = 39;
    public static final int TYPE_FETCH_THSR_STATIONS = 40;
    public static final int TYPE_FETCH_THSR_STATION_TIME = 41;
    public static final int TYPE_FETCH_TRA_TYPES = 42;
    public static final int TYPE_FETCH_TRA_CITIES = 43;
    public static final int TYPE_FETCH_TRA_STATIONS = 44;
    public static final int TYPE_FETCH_TRA_STATION_TIME = 45;
    public static final int TYPE_FETCH_ENVIRONMENT = 46;
    public static final int TYPE_FETCH_OBSERVATORIES = 47;
    public static final int TYPE_FETCH_GOLFS = 48;
    public static final int TYPE_FETCH_SECTIONS = 49;
    public static final int TYPE_FETCH_GOLF_CITIES = 50;
    public static final int TYPE_FETCH_GOLF = 51;
    public static final int TYPE_FETCH_ROAD_TYPES = 52;
    public static final int TYPE_FETCH_ROADS = 53;
    public static final int TYPE_FETCH_TRA_STATIONS_FAILED = 54;
    public static final int TYPE_FETCH_ENVIRONMENT_FAILED = 55;
    public static final int TYPE_FETCH_MESSAGES = 56;
    public static final int TYPE_CHECK_SPEED_PERMISSION = 57;
    public static final int TYPE_SPEED_ALERT = 58;
    public static final int TYPE_FETCH_CALL = 59;
    public static final int TYPE_REFRESH_TOKEN_SUCCESS = 60;
    public static final int TYPE_REFRESH_TOKEN_FAILED = 61;
    public static final int TYPE_FETCH_VERSION = 62;
    public static final int TYPE_SET_READ = 63;
    public static final int TYPE_FETCH_UNREAD = 64;
    public static final int TYPE_FETCH_VLIFE_CATEGORIES = 65;
    public static final int TYPE_FETCH_VLIFE_ARTICLES = 66;
    public static final int TYPE_FETCH_VLIFE_ARTICLE = 67;
    public static final int TYPE_TOGGLE_ARTICLE_FAV = 68;
    public static final int TYPE_FETCH_FAV_ARTICLES = 69;
    public static final int TYPE_STATISTIC = 70;
    public static final int TYPE_FETCH_ICOUPON_LIST = 71;
    public static final int TYPE_FETCH_ICOUPON = 72;
    public static final int TYPE_FETCH_BOUTIQUE = 73;
    public static final int TYPE_FETCH_ACCESSORIES = 74;
    public static final int TYPE_FETCH_CHARGE_STATIONS_BY_BOUND = 75;
    public static final int TYPE_FETCH_CHARGE_STATION = 76;
    public static final int TYPE_FETCH_CHARGE_STATIONS_BY_KEYWORD = 77;
    public static final int TYPE_FETCH_ESTIMATE = 78;
    /**
     * Highest code in use; the next free value is 80.
     */
    public static final int TYPE_FETCH_QAS = 79;
}
