/*
 * Holds app-wide preference keys, intent action strings, permission and activity request codes,
 * and a few mutable static fields that several classes read and write as shared state. @Keep keeps
 * the class and its members from being stripped or renamed by code shrinking.
 */
package com.app.food_magic_delivery.util;

import androidx.annotation.Keep;

@Keep
public class Constant {
    public static final String BASE_URL_LICENSE = "https://api.vendor.example/";
    /**
     * ANLIVER and ANLIVER_CHECKED are PrefsStore keys for the boolean flags SplashScreenActivity
     * uses to choose its startup branch.
     */
    public static final String ANLIVER = "anLiver";
    public static final String ANLIVER_CHECKED = "anLiveChecked";
    public static final String FCM_TOKEN = "FCM_TOKEN";
    public static final String ACTION_START_LOCATION_SERVICE = "startLocationService";
    public static final String ACTION_STOP_LOCATION_SERVICE = "stopLocationService";
    public static final String SMS_TONE = "SMS_TONE";
    /**
     * These match the literal setting names and keys used in SplashScreenActivity, so the constant
     * and the literal must change together.
     */
    public static final String STORE_COLOR = "storeColor";
    public static final String INTENT_DOMAINS = "intentDomains";
    /**
     * Request codes 100 to 105 are distinct, which lets onRequestPermissionsResult and
     * onActivityResult tell the answers apart. A new code must not reuse any of them or the
     * notification code 123 used in the splash screen.
     */
    public static final int REQUEST_FOR_GPS = 104;
    public final static int REQUEST_FINE_LOCATION = 100;
    public final static int REQUEST_ACCESS_BACKGROUND_LOCATION = 101;
    public final static int REQUEST_FINE_BACKGROUND_LOCATION = 102;
    public final static int REQUEST_FINE_COARSE_LOCATION = 103;
    public final static int APP_UPDATE_REQUEST_CODE = 105;
    public static final String TOKEN_AVAILABLE = "TOKEN_AVAILABLE";
    /**
     * Preference key for whether the terms were accepted; SplashScreenActivity skips its terms
     * dialog when it is true.
     */
    public static final String TERMS_AND_CONDITION_AGREED = "terms_and_condition";
    public static final int LOCATION_SERVICE_ID = 175;
    //Permission region
    public static Boolean GPS_PROVIDED = true;
    //	Sensor change region
    public static final long SENSOR_CHANGED_SECONDS = 5000;
    /**
     * latitude, longitude and header are mutable statics shared across the process and default to
     * 0; like GPS_PROVIDED above, they are not final.
     */
    public static double latitude, longitude;
    public static int header = 0;
    /**
     * Mutable: fetchAppSettings overwrites it with the stored ANLIVER_BASE_URL value when that is
     * non-empty.
     */
    public static String BASE_URL = "BASE_URL";
    public static final String ANLIVER_BASE_URL = "anLiverBaseUrl";
    public static final String ANLIVER_BASE_URL_WITH_DELIVERY = "anliverBaseUrlWithSlash";
    public static final String UserId = "UserId";
    public static final String HASH = "#";
    public static final String ORDER_ID = "order_id";
    public static final String PLAYING_FOR_ORDER_ID = "playing_for_order_id";
    public static final String RESTART_INTENT = "foodomaa.socket.restarter";
    public static final String HAS_SOCKET = "has_socket";
    public static final String LOGGED_IN = "LoggedIn";

}
