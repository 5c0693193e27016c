/*
 * Gathers app-wide constants in one static holder: storage paths and the database file name,
 * string keys, small text pieces, integer request codes, shared date and number formatters, and
 * three enums. The formatter objects are created once when the class loads and are then shared by
 * every caller.
 */
package com.draranix.volvo.Global;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class C {

    /**
     * Each of the app paths begins and ends with a slash, so a base directory can go in front and
     * a file name can follow without adding separators.
     */
    public static final String APP_PATH = "/volvo/";
    /**
     * Points into the package's private data directory and ends with a slash, so DATABASE_NAME can
     * be appended directly.
     */
    public static final String DB_PATH = "/data/data/com.draranix.volvo/";
    public static final String APP_LOG_PATH = "/volvo/log/";
    public static final String APP_MEDIA_PATH = "/volvo/Media/";
    public static final String DATABASE_NAME = "volvo.db";
    public static final String AUTH_NOW = "AUTH_NOW";
    public static final String STATUS_PROPERTY = "statusProperty";
    public static final String EMPTY = "";
    public static final String NULL = "null";
    public static final String TROLL = "(´･д･｀)";
    public static final String DASH = "-";
    public static final String L = "L";
    public static final String M = "M";
    public static final String S = "S";
    public static final String SPACE = " ";
    /**
     * Includes a trailing space, so items joined with it read as "a, b".
     */
    public static final String SEPERATE_SIGN = ", ";
    public static final String KEYWORD = "KEYWORD";
    public static final String ROAD_TYPE = "ROAD_TYPE";
    public static final String TYPE = "TYPE";
    public static final String CCTV = "CCTV";
    public static final String NEWCAR = "NEWCAR";
    public static final String CAR = "CAR";
    public static final String MESSAGE = "MESSAGE";
    public static final String SECTION_ID = "SECTION_ID";
    public static final String ARTICLE = "ARTICLE";
    public static final String FROM_HOME = "FROM_HOME";
    public static final String MONEY = "$";
    public static final String HANDLER_PUT_STRING_KEY = "msg";
    /* Request Code */
    public static final int REQUEST_SPEED_PERMISSION = 991;
    /**
     * The request codes run from 991 to 999 without repeats, so a result callback can tell each
     * request apart by its code alone.
     */
    public static final int REQUEST_GUIDE = 992;
    public static final int REQUEST_CALL_PHONE_PERMISSION = 993;
    public static final int REQUEST_ACCIDENT_STEP = 994;
    public static final int REQUEST_RECEIVER_TOGGLE = 995;
    public static final int REQUEST_CHECK_SETTINGS = 996;
    public static final int REQUEST_PERMISSION = 997;
    public static final int REQUEST_APPOINTMENT = 998;
    public static final int REQUEST_CAR_AUTHENTICATION = 999;
    public static final String AIRPORT = "AIRPORT";
    public static final String APPOINTMENT_DATETIME = "APPOINTMENT_DATETIME";
    public static final String APPOINTMENT = "APPOINTMENT";
    public static final String APPOINTABLE = "APPOINTABLE";
    public static final String SELECT_START = "SELECT_START";
    public static final String SELECT_END = "SELECT_END";
    public static final String TITLE = "TITLE";
    public static final String DATE_TIME = "DATE_TIME";
    public static final String COUPON = "COUPON";
    public static final String ICOUPON = "ICOUPON";
    public static final String MEMBER_BUTTON_CLICK = "member_button_click";
    public static final String MEMBER_BUTTON_NAME = "member_button_name";
    public static final String PUBLIC_BUTTON_CLICK = "public_button_click";
    public static final String PUBLIC_BUTTON_NAME = "public_button_name";
    public static final String DEALER = "DEALER";
    public static final String DEALERS = "DEALERS";
    public static final String TOURING_SITE = "TOURING_SITE";
    public static final String PARKING_LOTS = "PARKING_LOTS";
    public static final String GAS_STATIONS = "GAS_STATIONS";
    public static final String GOLF = "GOLF";
    public static final String LIGHT = "LIGHT";
    public static final String CAR_VIN = "CAR_VIN";
    public static final String CERTIFICATEDVIN_CODE = "CERTIFICATEDVIN_CODE";
    public static final String GOLFS = "GOLFS";
    public static final String LAST_ALERT_TIME = "LAST_ALERT_TIME";
    public static final String LAST_LOAD_COUPON_TIME = "LAST_LOAD_COUPON_TIME";
    public static final String LAST_LOAD_MESSAGE_TIME = "LAST_LOAD_MESSAGE_TIME";
    public static final String FONT_SIZE = "FONT_SIZE";
    public static final String NEVER_SHOW_GUIDE = "NEVER_SHOW_GUIDE";
    public static final String NEVER_SHOW_TERM = "NEVER_SHOW_TERM";
    /**
     * RGT_LFT is RGT followed by LFT, the sequence that sits between adjacent bracketed items such
     * as "[a][b]".
     */
    public static final String LFT = "[", RGT = "]";
    public static final String RGT_LFT = "][";
    //Dateformat
    public static final String yyyy_MM_ddTHH_mm_ssZ = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * The pattern quotes T and Z as literals, so the trailing Z is matched as plain text, not read
     * as an offset. Times are therefore read in the default time zone, since none is set on the
     * formatter. Locale.US keeps the digits and symbols fixed whatever the device language.
     */
    public static final SimpleDateFormat sdf_yyyy_MM_ddTHH_mm_ssZ = new SimpleDateFormat(yyyy_MM_ddTHH_mm_ssZ, Locale.US);
    /**
     * The Joda formatters dtf to dtf3 pad month and day to two digits and differ only in separator
     * and in whether hours and minutes follow. dtf4 uses single letters, so month 3 prints as "3"
     * instead of "03".
     */
    public static final DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy/MM/dd");
    public static final DateTimeFormatter dtf2 = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm");
    public static final DateTimeFormatter dtf3 = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
    public static final DateTimeFormatter dtf4 = DateTimeFormat.forPattern("yyyy/M/d");
    /**
     * Groups thousands with no decimals, so 1234567 formats as "1,234,567".
     */
    public static final DecimalFormat df_point = new DecimalFormat("#,###");
    /**
     * Keeps at most one decimal and drops a zero fraction, so 3.0 formats as "3" and 3.14 as
     * "3.1".
     */
    public static final DecimalFormat df = new DecimalFormat("#.#");

    public enum Category {
        TRUEFALSE, CHOICE, SHORTANSWER
    }

    /**
     * Constant names are lowercase, so any name() or valueOf lookup must use these exact
     * spellings.
     */
    public enum MessageType {
        message, link, article, vLife, questionnaire_newcar, questionnaire_appointment, coupon
    }

    public enum FragmentType {
        TITLE, TEXT, PHOTO, LINK, FILE, YOUTUBE, MAP
    }

}
