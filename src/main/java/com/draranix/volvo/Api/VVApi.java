/*
 * Gives every API task one base: an AsyncTask subclass that passes its type parameters through
 * unchanged, plus shared constants and the MyResponse holder. The banner fetchers extend it as
 * VVApi<Object, Void, MyResponse>. They build the request from CMS_URL in doInBackground, read
 * response fields with the key constants below, and handle the MyResponse in onPostExecute.
 * MyResponse is the Result type that carries the status and body from the worker thread to
 * onPostExecute.
 */
package com.draranix.volvo.Api;

import android.os.AsyncTask;

import okhttp3.MediaType;

/**
 * The class is abstract but declares no abstract method. The doInBackground that AsyncTask
 * requires is what each subclass must supply.
 */
public abstract class VVApi<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * Media type for request bodies sent as JSON, built once and shared by every subclass.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static final String TEST_TOKEN = "";
    public static final String TEST_TOKEN2 = "";

    /**
     * Each key below is matched exactly and case-sensitively by org.json, so each value must equal
     * the server's field name. Changing a value here changes every lookup that uses the constant.
     */
    public static final String CODE = "code";
    public static final String MESSAGE = "message";
    public static final String TAG = "tag";
    public static final String SERVICE_TIME = "serviceTime";
    public static final String IMAGE = "image";
    /**
     * ID and BANNER_ID are separate keys. The banner parsers read BANNER_ID, so a banner object
     * carrying only an id field gets id 0.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String CATEGORY = "category";
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String WEBSITE = "website";
    public static final String OPEN_TIME = "openTime";
    public static final String REMARK = "remark";
    /**
     * IS_FAVORITED and IS_FAVORITE further down are distinct keys, not aliases; use whichever the
     * endpoint returns.
     */
    public static final String IS_FAVORITED = "isFavorited";
    public static final String DESCRIPTION = "description";


    public static final String ENG_NAME = "engName";
    public static final String CITY = "city";
    public static final String CITY_ID = "cityId";
    public static final String CITY_NAME = "cityName";
    public static final String COUNTY = "county";
    public static final String ROAD = "road";


    /**
     * IMAGES, PHOTOS and ICONS are the plural keys beside IMAGE, PHOTO and ICON, and each is
     * looked up as its own field.
     */
    public static final String IMAGES = "images";
    public static final String QUESTION = "question";
    public static final String DURATION = "duration";
    public static final String COUNT = "count";
    public static final String ROWS = "rows";
    public static final String TIME = "time";
    public static final String DATE = "date";
    public static final String CREATED_AT = "createdAt";
    public static final String TYPE = "type";
    public static final String STATION_ID = "stationId";
    public static final String IS_FAVORITE = "isFavorite";
    public static final String COUPON_CODE = "couponCode";
    public static final String VALUE = "value";

    public static final String VIN_CODE = "vinCode";
    public static final String DEALER_ID = "dealerId";
    public static final String CERTIFICATEDVIN_CODE = "certificatedVinCode";
    public static final String EMAIL = "email";
    public static final String EXPIRE_BONUS_12 = "expireBonus12";
    public static final String EXPIRE_BONUS_6 = "expireBonus6";
    public static final String BONUS = "bonus";
    public static final String SHARE_LINK = "shareLink";
    public static final String IS_READED = "isReaded";
    public static final String FRAGMENTS = "fragments";
    public static final String POSITION = "position";

    /**
     * The banner parsers read these keys: BANNER_ID with optInt, and IMAGE and LINK with
     * optString.
     */
    public static final String BANNER_ID = "bannerId";
    public static final String LINK = "link";
    public static final String URL = "url";
    public static final String WEBLINK = "webLink";

    public static final String KM_HR = "kmHr";
    public static final String TEMPERATURE = "temperature";
    /**
     * The value keeps its underscore and capital P exactly, unlike the constant name.
     */
    public static final String FIX_PHONE = "fix_Phone";
    public static final String VEHICLE_NUMBER = "vehicleNumber";
    public static final String FAX_PHONE = "faxPhone";
    public static final String LOCATION = "location";

    public static final String LINK_IMAGE = "linkImage";
    public static final String THEMES = "themes";
    public static final String PUBLISH_TIME = "publishTime";
    public static final String RELATED_INFOS = "relatedInfos";

    public static final String STATION_NAME = "stationName";
    public static final String TYPE_ID = "typeId";
    public static final String TYPE_NAME = "typeName";
    public static final String ADDRESS = "address";
    public static final String TIME_INTERVAL = "timeInterval";
    public static final String FLOORS = "floors";
    public static final String RANK = "rank";
    public static final String RANKING = "ranking";
    public static final String COVER = "cover";
    public static final String PRICE = "price";
    public static final String SPEED = "speed";
    /**
     * LNG and LAT are separate keys from LONGITUDE and LATITUDE; which pair applies depends on the
     * payload being read.
     */
    public static final String LNG = "lng";
    public static final String PAY_LINK = "payLink";
    public static final String LAT = "lat";

    public static final String POLE_FEE = "poleFee";
    public static final String PARKING_FEE = "parkingFee";
    public static final String BUSINESS_HOURS = "businessHours";
    public static final String DEAD_LINE = "deadLine";
    public static final String SCHEDULE_TIME = "scheduleTime";

    public static final String FLAG = "flag";
    public static final String CCTV_ID = "cctvId";
    public static final String SPEED_NORTH = "speedNorth";
    public static final String SPEED_SOUTH = "speedSouth";
    public static final String ICONS = "icons";

    public static final String LEGS = "legs";
    public static final String DISTANCE = "distance";
    public static final String ROUTES = "routes";



    /**
     * The constant is named STATUS_2, but the key is plain status. The snake_case keys in this
     * group differ from the camelCase used elsewhere, so both spellings must stay as written.
     */
    public static final String STATUS_2 = "status";
    public static final String RESULTS = "results";
    public static final String NEXT_PAGE_TOKEN = "next_page_token";
    public static final String ICON = "icon";


    public static final String AQI = "aqi";
    public static final String PM2_5 = "pm2_5";
    public static final String PM10 = "pm10";
    public static final String O3 = "o3";
    public static final String O3_8HR = "o3_8hr";
    public static final String PM10AVG = "pm10Avg";
    public static final String PM2_5AVG = "pm2_5Avg";
    /**
     * CO and CO_8HR both use cO with a capital O, so a lowercase lookup would miss them.
     */
    public static final String CO = "cO";
    public static final String CO_8HR = "cO_8hr";
    public static final String SITE = "site";
    public static final String NEAR_BY_POIS = "nearByPOIS";
    public static final String NOTICE = "notice";
    public static final String OPEN_HOUR = "openHour";

    /**
     * The key ends in uppercase NO, so trainNo would not match.
     */
    public static final String TRAIN_NO = "trainNO";
    public static final String TRAIN_TYPE = "trainType";
    public static final String ACTUAL_TIME = "actualTime";
    public static final String EXAM_TIME = "examTime";
    public static final String WEATHER_ICON = "weatherIcon";
    public static final String WEATHER = "weather";
    public static final String RAIN_PROBABILITY = "rainProbability";

    public static final String AIRLINE = "airline";
    public static final String AIRPORT = "airport";
    public static final String FLIGHT = "flight";
    public static final String FLIGHT_NUMBER = "flightNumber";
    public static final String GATE = "gate";
    public static final String SN_TYPE = "snType";
    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";
    public static final String START_VKT = "startVKT";
    public static final String END_VKT = "endVKT";
    public static final String START_NAME = "startName";
    public static final String END_NAME = "endName";
    public static final String PHONE = "phone";
    public static final String WORK_DESC = "workDesc";
    public static final String AVALIABLE_COUNT = "avaliableCount";
    public static final String CCTV = "cctv";
    public static final String TERMINAL = "terminal";
    public static final String TARGET_AIRPORT = "targetAirport";
    public static final String SINGLE_AMOUNT = "singleAmount";
    public static final String CAR_TYPE_NAME = "carTypeName";
    public static final String CAR_TYPE_IMAGE = "carTypeImage";
    public static final String ATTACH_NOTE = "attachNote";
    public static final String CCTV_LINK = "cctvLink";
    public static final String CCTV_TEXT = "cctvText";
    public static final String AIRLINE_ID = "airlineId";
    public static final String AIRLINE_NAME = "airlineName";
    public static final String AIRPORT_ID = "airportId";
    public static final String AIRPORT_IATA = "airportIATA";
    public static final String AIRPORT_NAME = "airportName";

    public static final String FAIRWAY = "fairway";
    public static final String FAIRWAY_LENGTH = "fairwayLength";
    public static final String GREEN_FEE = "greenFee";
    public static final String CARS = "cars";

    public static final String SECTION = "section";
    public static final String OUT_DATE = "outDate";
    public static final String GIFT = "gift";
    public static final String GOLF = "golf";
    /**
     * These two keys start with a capital letter, unlike the rest.
     */
    public static final String GOLFCITY_ID = "GolfCityId";
    public static final String GOLFSECTION_ID = "GolfSectionId";
    public static final String DATA = "data";
    public static final String FRONT_END_TEXT = "frontEndText";
    public static final String BTN_ICON = "btnIcon";
    public static final String PHOTO = "photo";
    public static final String PHOTOS = "photos";
    public static final String HASH_CODE = "hashCode";

    public static final String GOOGLE_VERSION = "googleVersion";
    /**
     * The base address has no trailing slash. Callers append paths that begin with a slash, such
     * as /banners, so adding a slash here would double it.
     */
    public static final String CMS_URL = "https://cms.example/api";
    public static final String HOW_TO_USE = "howToUse";
    public static final String CHARGER_LIST = "chargerList";
    public static final String CHARGER_PHASE = "chargerPhase";
    public static final String ELECTRIC_TYPE = "electricType";
    public static final String CONNECTOR_TYPE = "connectorType";

    /**
     * Result of one request: the HTTP status code and the full body text. Subclasses return
     * statusCode -1 with an empty body when no response arrived, so onPostExecute always gets a
     * non-null object.
     */
    public static class MyResponse {
        /**
         * The only constructor always overwrites these initializers, so callers see exactly the
         * values passed in, including a null body if one is passed.
         */
        public int statusCode = -1;
        public String body = null;
        /**
         * The fields are public and not final, and readers such as onPostExecute access statusCode
         * and body directly.
         */
        public MyResponse(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }
    }
}
