/*
 * Keeps the app's persisted settings behind static accessors over Android SharedPreferences. There
 * are three stores: the default store for most values, a separate store of autosteer connection
 * flags keyed by SSID, and a token store. init must run once before the accessors, because they
 * read the static context and preference fields it sets. The typed getPref and setPref overloads
 * are the shared primitives, and the named getters and setters wrap them, often storing numbers as
 * strings. getProviderType resolves the active GPS source from the autosteer flags, the direct
 * Wi-Fi settings and the stored source, and the display-name and source-item methods branch on its
 * result.
 */
package com.alvorix.lanvilin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanvilin.gps_guidance.nav.NavPattern;
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType;
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.device.NovatelSmartAg;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.user_flow.DemoMode;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode;
import mobi.lanvilin.device.steer.talratec.utils.ParamsUtils;

/**
 * Application Settings. Custom variable class
 *
 */
@SuppressWarnings({"unused"})
public class lanviLinSettings {
    // The string value, not the constant name, is the key on disk, so changing a string makes
    // values already saved under it unreachable. Several strings differ from their constant names,
    // so look keys up by value.
    public static final String FIRST_SYNC_POSITIVE_FLAG = "firs_sync_positive";
    public static final String NEWEST_VERSION_NUMBER = "NEWEST_VERSION_NUMBER";
    @Deprecated
    public static final String REFRESH_TOKEN_RESTORE = "REFRESH_TOKEN_RESTORE";
    public static final String REVERSE_MOVEMENT_RECOGNITION = "REVERSE_MOVEMENT_RECOGNITION";
    public static final String FIELD_BOUNDARY_ALERT = "FIELD_BOUNDARY_ALERT";
    // These three keys carry the class name as a prefix in the stored string, unlike most other
    // keys here.
    public static final String LAST_TIME_SHOW_OFFERS_SCREEN = "lanviLinSettings.LAST_TIME_SHOW_OFFERS_SCREEN";
    public static final String INTERVAL_TIME_SHOW_OFFERS_SCREEN = "lanviLinSettings.INTERVAL_TIME_SHOW_OFFERS_SCREEN";
    public static final String COUNT_SKIP_OFFER_SCREEN = "lanviLinSettings.COUNT_SKIP_OFFER_SCREEN";
    public static final String APP_VERSION = "APP_VERSION";
    public static final String LANGUAGE_CHOSEN = "language_chosen";
    public static final String AUTO_IMPLEMENT = "auto_implement";
    public static final String QUICK_START_MODE = "quick_start_mode";
    public static final String NAV_ALERT_SOUND = "nav_alert_sound";
    public static final String U_TURN_ALERT_SOUND ="uTurn_alert";
    public static final String AUTOSTEER_ENABLE = "autosteer_enable";
    public static final String AUTOSTEER_SEAT_SWITCH_ENABLE = "autosteer_seat_switch_enable";
    public static final String AUTOSTEER_DEVICE_CONNECTION_TYPE = "autosteer_device_connection_type";
    public static final String AUTOSTEER_DEVICE_HOST = "autosteer_device_host";
    public static final String AUTOSTEER_VOICE_SOUND_ALERT = "AUTOSTEER_VOICE_SOUND_ALERT";
    public static final String AUTOSTEER_BIP_SOUND_ALERT = "AUTOSTEER_BIP_SOUND_ALERT";
    public static final String AUTOSTEER_DISENGAGE_MODE = "AUTOSTEER_DISENGAGE_MODE";
    public static final String AUTOSTEER_WHEEL_STEERING_MODE = "AUTOSTEER_WHEEL_STEERING_MODE";
    public static final String WHATS_NEW_APP_VERSION = "WHATS_NEW_APP_VERSION";
    public static final String WORK_TYPE = "work_type";
    public static final String AUTOSTEER_FIRST_CONNECTED ="AUTOSTEER_FIRST_CONNECTED";
    public static final String IMPLEMENT_STATUS_SOUND_ALERT = "IMPLEMENT_STATUS_SOUND_ALERT";
    public static final String CATEGORY_AUTOSTEER = "autosteer";
    public static final String AUTOSTEER_DEVICE_SSID = "autosteer_device_ssid";
    public static final String SAFETY_INFO_READ = "SAFETY_INFO_READ";
    public static final String SHOW_SAFETY_DIALOG_PERIOD = "SHOW_SAFETY_DIALOG_PERIOD";
    public static final String UPDATE_ALGO_DIALOG = "UPDATE_ALGO_DIALOG";
    public static final String REMIND_ME_UPDATE_DIALOG = "REMIND_ME_IN_SEVEN_DAYS";
    public static final String REMIND_SUBSCRIPTION = "REMIND_ME_IN_ONE_DAYS";
    public static final String REMIND_SUBSCRIPTION_FOR_PREMIUM = "REMIND_USER_ABOUT_PREMIUM_IN_WORK";
    public static final String GDPR_ACCEPT = "GDPR_ACCEPT";
    public static final String MANUAL_ROUTE_CREATION_GREETING = "MANUAL_ROUTE_CREATION_GREETING";
    public static final String PREF_SCREEN_ACCOUNTS_LOGIN = "screen_login";
    public static final String PREF_SCREEN_ACCOUNTS_EMAIL = "screen_email";
    public static final String PREF_SCREEN_ACCOUNTS_FIRST_NAME = "screen_first_name";
    public static final String PREF_SCREEN_ACCOUNTS_LAST_NAME = "screen_user_name";
    public static final String PREF_SCREEN_ACCOUNTS_ADDRESS = "screen_address";
    public static final String PREF_USERPROFILE_MOID = "user_profile_moid";
    public static final String PREF_USER_URI = "user_uri";
    public static final String PREF_USER_ORG_URI = "user_org_uri";
    public final static String PREF_HEADER_SYSTEM = "header.system";
    public final static String PREF_HEADER_NAVIGATION = "header.gps_guidance";
    public final static String PREF_HEADER_EXTRACT_NMEA = "header.extract_nmea";
    public final static String PREF_HEADER_GPS = "header.gps";
    public final static String PREF_HEADER_ABOUT = "header.about";
    public final static String PREF_HEADER_VERSION = "header.version";
    public final static String PREF_HEADER_UTURN_PARAMS = "header.uturn_params";
    public final static String PREF_HEADER_SUPPORT = "header.support";
    public final static String PREF_LAST_NAV_PATTERN = "last_nav_pattern";
    public static final String PREF_NOVATEL_CHANNEL = "novatel_channel";
    public static final String PREF_MIN_GPS_ACCURACY = "min_gps_accuracy";
    public final static String PREF_GPS_SOURCE = "gps_source";
    public final static String PREF_GPS_DEVICE = "gps_device";
    public final static String PREF_GPS_FIX_QUALITY = "gps_fix_quality";
    public final static String PREF_GPS_FIX_QUALITY_FILTER = "gps_fix_quality_filter";
    public final static String PREF_GPS_DEVICE_NAME = "gps_device_name";
    public final static String PREF_GPS_IMPLEMENT_OFFSET = "gps_implement_offset";
    public final static String PREF_GPS_IMPLEMENT_WIDTH = "gps_implement_width";
    public final static String PREF_GPS_IMPLEMENT_DIST_TO_TRACTOR = "gps_implement_dist_to_tractor";
    public final static String PREF_GPS_DEVICE_LOG = "gps_device_log";
    // Two distinct stored keys exist for the maximum steering wheel rotation time, each with its
    // own string. Code reading one does not see values written under the other.
    public final static String MAX_TIME_FOR_ROTATION_STEERING_WHEEL = "Maximum Steering Wheel Rotation Time";
    public final static String MAX_STEERING_WHEEL_ROTATION_TIME = "MAX_STEERING_WHEEL_ROTATION_TIME";
    public final static String IMPLEMENT_POSITION_LEARN_SHOW = "IMPLEMENT_POSITION_LEARN_SHOW";
    public final static String MHL_SWITCHER_LEARN_SHOW = "MHL_SWITCHER_LEARN_SHOW";
    public static final String TRACK_LEARN_SHOW = "TRACK_LEARN_SHOW";
    public final static String PREF_SUPPORT_EMAIL = "pref.support.email";
    public final static String PREF_SUPPORT_FB_COMMUNITY = "pref.support.facebook_community";
    public final static String PREF_SUPPORT_WHATSAPP = "pref.support.whatsapp";
    public final static String PREF_SUPPORT_REMOTE = "pref.support.remote_support";
    public final static String PREF_ABOUT_SITE = "screen_about_site";
    public final static String PREF_ABOUT_YOUTUBE = "screen_about_youtube";
    public final static String PREF_ABOUT_INSTAGRAM = "screen_about_instagram";
    public final static String PREF_ABOUT_FACEBOOK = "screen_about_facebook";
    public final static String RESTORE_PASSWORD = "restore_password";
    public final static String RELEASE_NOTES = "release_notes";
    public final static String SEND_FEEDBACK = "send_feedback";
    public final static String PREF_ABOUT_VERSION = "screen_about_version";
    public final static String CUSTOMER_PORTAL = "customer_portal";
    public final static String DELETE_ACCOUNT = "delete_account";
    public final static String PREF_METRIC_SYSTEM = "metric_system";
    public final static String PREF_APP_LOCALIZATION = "app_localization";
    public final static String PREF_UNIT_OF_MEASURE = "unit_of_measure";
    public final static String START_SYNC = "start_sync";
    public final static String LOGOUT = "logout";
    public final static String SYNC_DEV_ENDPOINT = "SYNC_DEV_ENDPOINT";
    public final static String WIFI_DEVICE_ENABLE = "wifi_device_enable";
    public final static String WIFI_DEVICE_IP = "wifi_device_ip";
    public final static String WIFI_DEVICE_PORT = "wifi_device_port";
    // These four floats are plain default values, not preference keys. getMinGpsAccuracy falls
    // back to its own literal default of 10 rather than DEFAULT_GPS_ACCURACY.
    public final static float DEFAULT_GPS_ACCURACY = 50;
    public final static float DEFAULT_GPS_AGG_DISTANCE = 4.0f;
    public final static float DEFAULT_GPS_AXIS_DISTANCE = 0.0f;
    public final static float DEFAULT_NAVIGATION_TOLERANCE = 0.01f;
    public final static String PREF_DEVICEID = "device_id";
    public final static String PREF_PHONE_IMEI = "phone_imei";
    public final static String GPS_DEVICE_ID = "wifi_device_id";
    public final static String DEVICE_IN_SIMULATION_MODE = "DEVICE_IN_SIMULATION_MODE";
    public final static String PREF_NOVATEL_STEADYLINE_MODE = "novatel_steadyline_mode";
    public final static String DOWNLOAD_LAST_UPDATED_APP = "download_last_updated_app";
    public final static String DEV_ENDPOINT = "DEV_ENDPOINT";
    public final static String SHOW_RTK_AGE_DIALOG = "SHOW_RTK_AGE_DIALOG";

    public final static String PREF_GPS_BT_DEVICE_ADDRESS = "gps_bt_address";
    public final static String PREF_GPS_BT_DEVICE_NAME = "gps_bt_name";

    public final static String PREF_NOVATEL_STEADYLINE_TRANSITION_TIME = "novatel_steadyline_transition_time";
    public final static String FIRST_SYNC_DATE_FROM = "FIRST_SYNC_DATE_FROM";
    public final static String LAST_SYNC_DATE_FROM = "LAST_SYNC_DATE_FROM";

    public final static String SAVE_WORK_TYPE = "save_work_type";

    public static final String APP_LOW_SPEED = "APP_LOW_SPEED";
    public static final String APP_SOUND = "app_sound";
    public static final String APP_UPDATE = "app_update";
    public static final String APP_VOICE = "app_voice";
    public static final String DEVICE_URI = "device_uri";
    public static final String ERR_SYNC_CASE_NAME = "ERR_SYNC_CASE_NAME";
    public static final String EXTRACT_NMEA_TO_EXTERNAL_STORAGE = "Extract nmea to external storage";
    public static final String FIELD_CARD_TASK_FILTER = "FIELD_CARD_TASK_FILTER";
    public static final String FIELD_CROP_ID = "FIELD_CROP_ID";
    public static final String FIELD_FILTER_STATUS = "FIELD_FILTER_STATUS";
    public static final String FIELD_GROUP_ID = "FIELD_GROUP_ID";
    public static final String FIELD_MAP_MODE = "FIELD_MAP_MODE";
    public static final String FIELD_SEASON_ID = "FIELD_SEASON_ID";
    public static final String FIELD_SORT = "FIELD_SORT";
    public static final String FIELD_SORT_DIRECTION = "FIELD_SORT_DIRECTION";
    public static final String GPS_SOURCE_ITEM_TYPE = "GPS_SOURCE_ITEM_TYPE";
    public static final String GROUP_FIELD = "group_field";
    public static final String IS_FIRST_TIME_USAGE_OPENGL = "IS_FIRST_TIME_USAGE_OPENGL";
    public static final String IS_SIMULATION_MODE = "IS_SIMULATION_MODE";
    public static final String LAST_ASB_INSTALLATION_ID = "LAST_ASB_INSTALLATION_ID";
    public static final String LAST_FILE_FK_URI = "last_file_fk_uri";
    public static final String LAST_FILE_URI = "last_file_uri";
    public static final String LAST_GPS_AREA_ID = "last_gps_ara_id";
    public static final String LAST_GPS_TASK_ID = "last_gps_task_id";
    public static final String LAST_GPS_TASK_TYPE_ID = "last_gps_task_type_id";
    public static final String LAST_GPS_VEHICLE_ID = "last_gps_vehicle_id";
    @Deprecated
    public static final String LAST_GPS_VEHICLE_WIDTH = "last_gps_vehicle_width";
    // As with the rotation-time pair above, the u-turn speed has two separate keys with different
    // strings.
    public static final String MAX_SPEED_FOR_UTURN = "Maximum u-turn speed";
    public static final String MAX_UTURN_SPEED = "MAX_UTURN_SPEED";
    public static final String NEED_TO_SEND_DB = "NEED_TO_SEND_DB";
    public static final String NOTIFICATION_VERSION_COUNT = "NOTIFICATION_VERSION_COUNT";
    public static final String POI_CATEGORY_ID = "POI_CATEGORY_ID";
    public static final String POI_END_DATE = "POI_END_DATE";
    public static final String POI_FIELD_ID = "POI_FIELD_ID";
    public static final String POI_FILTER = "POI_FILTER";
    public static final String POI_FILTER_STATUS = "POI_FILTER_STATUS";
    public static final String POI_START_DATE = "POI_START_DATE";
    public static final String POI_TYPE_ID = "POI_TYPE_ID";
    public static final String PS_TO_CURRENT_POS_LEARN_SHOW = "PS_TO_CURRENT_POS_LEARN_SHOW";
    public static final String SEND_AS_LOGS = "send_as_logs";
    public static final String SEND_POWER_LOGS = "send_power_logs";
    public static final String SEND_SHORT_TRACKS_TO_FB = "Send short tracks";
    public static final String SHOW_HISTORY_ROUTE_SYNC = "SHOW_HISTORY_ROUTE_SYNC";
    public static final String SHOW_HISTORY_ROUTE_SYNC_DATE = "SHOW_HISTORY_ROUTE_SYNC_DATE";
    public static final String SHOW_LINE_DEVIATION = "SHOW_LINE_DEVIATION";
    public static final String SYNC_URL_INDEX = "SYNC_URL_INDEX";
    public static final String TASK_CROP_ID = "TASK_CROP_ID";
    public static final String TASK_DEEP_LINK = "task_deep_link";
    public static final String TASK_END_DATE = "TASK_END_DATE";
    public static final String TASK_FIELD_ID = "TASK_FIELD_ID";
    public static final String TASK_FILTER_STATUS = "TASK_FILTER_STATUS";
    public static final String TASK_SORT = "TASK_SORT";
    public static final String TASK_SORT_DIRECTION = "TASK_SORT_DIRECTION";
    public static final String TASK_START_DATE = "TASK_START_DATE";
    public static final String TASK_TYPE_ID = "TASK_TYPE_ID";
    public static final String TASK_WORKER_ID = "TASK_WORKER_ID";
    public static final String TILT_COMPENSATION = "Tilt Compensation";
    public static final String TRACK_IMPLEMENT_ID = "TRACK_IMPLEMENT_ID";
    public static final String TRACK_VEHICLE_ID = "TRACK_VEHICLE_ID";
    public static final String USER_FLOW_STARTUP_SKIPPED = "user_flow_skipped";

    // Application context set by init. Resource lookups for labels, defaults and string arrays go
    // through it.
    private static Context context;
    // Default preference store. Nearly every getPref and setPref overload reads or writes it.
    private static SharedPreferences p;
    // Separate store opened under AS_DEVICES_PREF. It holds one boolean per autosteer SSID.
    private static SharedPreferences connectedAutosteersPref;
    // Store named "tokens". It is only read here, by isAccessTokenExist.
    private static SharedPreferences tokenPrefs;

    // Only a Bluetooth source whose device entry is stored as 6 and whose name contains
    // "selrivel", compared in lower case, counts as FIELD_BEE. Every other Bluetooth device maps
    // to OTHERS. INTERNAL and any type not listed fall through to INTERNAL.
    public static String getGpsSourceNameByProviderType() {
        // The branch follows getProviderType. An enabled autosteer therefore yields AUTOSTEER
        // before any stored source is consulted. The result is an enum name string, not the enum
        // itself.
        switch (getProviderType()) {
            case EXTERNAL_BT:
                if (getGpsDevice() == 6 && getGpsBtName().toLowerCase().contains("selrivel")) {
                    return GpsSourceItems.FIELD_BEE.name();
                }
                return GpsSourceItems.OTHERS.name();
            case EXTERNAL_SOCKET:
            // EXTERNAL_SOCKET and ASB_L2 both map to the same source item, so callers cannot tell
            // them apart from this string.
            case ASB_L2:
                return GpsSourceItems.FIELD_BEE_L2.name();
            case ASB: return GpsSourceItems.FIELD_BEE_AUTOSTEER.name();
            case STEER_READY: return GpsSourceItems.STEER_READY.name();
            case MOVING_ROVER: return GpsSourceItems.FIELD_BEE_DUAL_KIT.name();
            case AUTOSTEER: return GpsSourceItems.AUTOSTEER.name();
            case DEMO:
            case DEMO_SENSOR:
            case DEMO_GPX:
            case MOCK: return GpsSourceItems.OTHERS.name();
        }
        return GpsSourceItems.INTERNAL.name();
    }

    // Private constructor, because the class is used only through its static members.
    private lanviLinSettings() {
    }

    // Must be called before any other accessor, since p, connectedAutosteersPref, tokenPrefs and
    // context stay null until then. Storing getApplicationContext() keeps the static reference
    // from pointing at a single Activity. A second call simply reopens the same named stores.
    public static void init(Context context) {
        lanviLinSettings.context = context.getApplicationContext();
        p = PreferenceManager.getDefaultSharedPreferences(lanviLinSettings.context);
        connectedAutosteersPref = lanviLinSettings.context.getSharedPreferences(AS_DEVICES_PREF, Context.MODE_PRIVATE);
        tokenPrefs = lanviLinSettings.context.getSharedPreferences("tokens", Context.MODE_PRIVATE);
    }

    // The default is computed on every read, from the device locale, and only applies while no
    // localization has been saved.
    public static String getAppLocalization() {
        return lanviLinSettings.getPref(PREF_APP_LOCALIZATION, getDefLocalization(context));
    }

    public static void setAppLocalization(String appLocalization) {
        // Logs the value passed in before saving it.
        Log.d("LOCALIZATION__SAVE", appLocalization);
        lanviLinSettings.setPref(PREF_APP_LOCALIZATION, appLocalization);
    }

    public static int getUserProfileMoId() {
        // The id is stored as a string. When the key is absent, parseInt receives null and throws
        // NumberFormatException, so setUserProfileMoId must have run first.
        return Integer.parseInt(lanviLinSettings.getPref(lanviLinSettings.PREF_USERPROFILE_MOID, (String) null));
    }

    public static String getLogin() {
        // The account getters fall back to the localized "no items" resource string instead of
        // null or an empty string.
        return lanviLinSettings.getPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_LOGIN, getNAString());
    }

    public static String getEmail() {
        return lanviLinSettings.getPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_EMAIL, getNAString());
    }

    public static String getFirstName() {
        return lanviLinSettings.getPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_FIRST_NAME, getNAString());
    }

    public static String getLastName() {
        return lanviLinSettings.getPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_LAST_NAME, getNAString());
    }

    public static String getAddress() {
        return lanviLinSettings.getPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_ADDRESS, getNAString());
    }

    public static void setUserProfileMoId(int userProfileMoId) {
        // Written as a string so that getUserProfileMoId can parse it back with Integer.parseInt.
        lanviLinSettings.setPref(lanviLinSettings.PREF_USERPROFILE_MOID, String.valueOf(userProfileMoId));
    }

    public static void setLogin(String login) {
        lanviLinSettings.setPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_LOGIN, login);
    }

    public static void setEmail(String email) {
        lanviLinSettings.setPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_EMAIL, email);
    }

    public static void setFirstName(String firstName) {
        lanviLinSettings.setPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_FIRST_NAME, firstName);
    }

    public static void setLastName(String lastName) {
        lanviLinSettings.setPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_LAST_NAME, lastName);
    }

    public static void setAddress(String address) {
        lanviLinSettings.setPref(lanviLinSettings.PREF_SCREEN_ACCOUNTS_ADDRESS, address);
    }

    public static void setUserOrgUri(String uri) {
        lanviLinSettings.setPref(lanviLinSettings.PREF_USER_ORG_URI, uri);
    }

    public static String getUserOrgUri() {
        // Both URI getters return an empty string when nothing is saved, not null.
        return lanviLinSettings.getPref(lanviLinSettings.PREF_USER_ORG_URI,"");
    }

    public static void setUserUri(String uri) {
        lanviLinSettings.setPref(lanviLinSettings.PREF_USER_URI, uri);
    }

    public static String getUserUri() {
        return lanviLinSettings.getPref(lanviLinSettings.PREF_USER_URI,"");
    }

    public static void setDeviceId(int deviceId) {
        // Stored as a string under PREF_DEVICEID. No getter in this class reads it back.
        lanviLinSettings.setPref(lanviLinSettings.PREF_DEVICEID, String.valueOf(deviceId));
    }

    public static float getMinGpsAccuracy() {
        // The accuracy is kept as a string and parsed to float, with a default of "10". A stored
        // non-numeric string makes parseFloat throw NumberFormatException.
        return Float.parseFloat(lanviLinSettings.getPref(lanviLinSettings.PREF_MIN_GPS_ACCURACY, String.valueOf(10)));
    }

    private static String getNAString() {
        // Placeholder text shown for unset account fields.
        return context.getResources().getString(R.string.main_no_items);
    }

    // Picks the first match among the app's supported language values. It tries the full locale
    // string first, then the bare language, then the first array entry. For example, with device
    // locale en_GB and an array holding "en", "en_GB" is not found, "en" is, and "en" is returned.
    // With a locale whose language is absent too, languages[0] is used, so the array must not be
    // empty.
    private static String getDefLocalization(Context context) {
        String phone_locale = Locale.getDefault().toString(); // "ru_UA"
        String[] languages = context.getResources().getStringArray(R.array.language_list_vales);
        if (!Arrays.asList(languages).contains(phone_locale)) {
            phone_locale =  Locale.getDefault().getLanguage(); // "ru"
            if (!Arrays.asList(languages).contains(phone_locale)) {
                phone_locale = languages[0];
            }
        }
        return phone_locale;
    }

    // Stored as a string. A missing key gives 0, and a present value must parse as an integer or
    // parseInt throws.
    public static int getCurrentMetricSystem() {
        String metric_system = lanviLinSettings.getPref(PREF_METRIC_SYSTEM, (String) null);
        if (metric_system == null) {
            return 0;
        }
        return Integer.parseInt(metric_system);
    }

    public static boolean isAccessTokenExist() {
        // Reads the refresh token from the separate token store, not the default one. An absent or
        // empty token both give false through TextUtils.isEmpty.
        String refreshToken = tokenPrefs.getString("refreshToken",null);
        return !TextUtils.isEmpty(refreshToken);
    }

    public static boolean isGpsDeviceLog() {
        return getPref(PREF_GPS_DEVICE_LOG, false);
    }

    // Get Preferences

    public static String getPref(String param, String def) {
        return p.getString(param, def);
    }

    public static Set<String> getPref(String param, Set<String> def) {
        return p.getStringSet(param, def);
    }

    public static int getPref(String param, int def) {
        return p.getInt(param, def);
    }

    public static long getPref(String param, long def) {
        return p.getLong(param, def);
    }

    public static float getPref(String param, float def) {
        return p.getFloat(param, def);
    }

    public static boolean getPref(String param, boolean def) {
        return p.getBoolean(param, def);
    }

    // Set Preferences

    public static void setPref(String param, String val) {
        p.edit().putString(param, val).apply();
    }

    // Store a set the caller will not mutate afterwards, because SharedPreferences may keep the
    // instance handed to it.
    public static void setPref(String param, Set<String> val) {
        p.edit().putStringSet(param, val).apply();
    }

    public static void setPref(String param, int val) {
        p.edit().putInt(param, val).apply();
    }

    public static void setPref(String param, long val) {
        p.edit().putLong(param, val).apply();
    }

    public static void setPref(String param, float val) {
        p.edit().putFloat(param, val).apply();
    }

    public static void setPref(String param, boolean val) {
        p.edit().putBoolean(param, val).apply();
    }

    // Removing a key makes later getPref calls return their default again.
    public static void removePref(String key) {
        p.edit().remove(key).apply();
    }

    public static double getDefaultTrackWidth() {
        // Demo mode bypasses stored values and returns a fixed width of 12.
        if (DemoMode.isEnabled()) {
            return 12;
        }

        // The resource string must parse as a float. A stored width that is zero or negative falls
        // back to this resource default, so a saved 0 reads as the resource value.
        float def = Float.parseFloat(context.getString(R.string.def_track_width));
        float pref = getPref(PREF_GPS_IMPLEMENT_WIDTH, def);
        return pref > 0 ? pref : def;
    }

    // Unlike the track width, zero and negative stored distances are returned as they are. Only
    // demo mode forces 0.
    public static double getDefaultDistanceToImplement() {
        if (DemoMode.isEnabled()) {
            return 0;
        }
        float def = Float.parseFloat(context.getString(R.string.default_distance_zero));
        return getPref(PREF_GPS_IMPLEMENT_DIST_TO_TRACTOR, def);
    }

    public static double getDefaultImplementOffset() {
        if (DemoMode.isEnabled()) {
            return 0;
        }
        float def = Float.parseFloat(context.getString(R.string.default_distance_zero));
        // PREF_GPS_IMPLEMENT_OFFSET must be stored as a float, since this getPref overload calls
        // getFloat.
        return getPref(PREF_GPS_IMPLEMENT_OFFSET, def);
    }

    public static int getVersionCode(int defaultValue) {
        // The version is stored as a string and parsed back. A missing key yields defaultValue
        // through its own string form.
        return Integer.valueOf(getPref(APP_VERSION, String.valueOf(defaultValue)));
    }

    public static void setVersionCode(int versionCode) {
        setPref(APP_VERSION, String.valueOf(versionCode));
    }

    public static LocationProvider.ProviderType getProviderType() {
        // Priority order: an effectively enabled autosteer wins, then an active direct Wi-Fi link,
        // then the stored source.
        if (isAutosteerEnabled()) {
            return LocationProvider.ProviderType.AUTOSTEER;
        } else {
            if (isOnDirectWifiConnection()) {
                // On a direct Wi-Fi link the missing-key default is EXTERNAL_SOCKET rather than
                // INTERNAL.
                String wifiDevicePrefValue = getPref(PREF_GPS_SOURCE, LocationProvider.ProviderType.EXTERNAL_SOCKET.name());
                // The stored value "DUAL_KIT" has no enum constant of that name and is translated
                // to MOVING_ROVER before the enum lookup.
                if(wifiDevicePrefValue.equals("DUAL_KIT")) {
                    return LocationProvider.ProviderType.MOVING_ROVER;
                }
                // Enum valueOf throws IllegalArgumentException when the stored string names no
                // ProviderType constant, unlike the safeValueOf call on the non-Wi-Fi branch.
                return LocationProvider.ProviderType.valueOf(wifiDevicePrefValue);
            }
            return LocationProvider.ProviderType.safeValueOf(getPref(PREF_GPS_SOURCE, LocationProvider.ProviderType.INTERNAL.name()));
        }
    }

    public static void setProviderType(LocationProvider.ProviderType providerType) {
        // Saves locally first, then writes the same name into the user's device settings entity
        // through UserEntity.
        setPref(PREF_GPS_SOURCE, providerType.name());
        UserEntity.getDeviceSetting(context).saveUpdatePropertyValue(context, PREF_GPS_SOURCE, providerType.name());
    }

    public static int getGpsDevice() {
        // A stored non-numeric string makes parseInt throw. After clearGpsBtDevice this returns
        // -1.
        return Integer.parseInt(getPref(PREF_GPS_DEVICE, "0"));
    }

    public static void clearGpsBtDevice() {
        // One editor commits all three fields together, so the device id, address and name are
        // reset as a group.
        p.edit()
                .putString(PREF_GPS_DEVICE, String.valueOf(-1))
                .putString(PREF_GPS_BT_DEVICE_ADDRESS, "")
                .putString(PREF_GPS_BT_DEVICE_NAME, "")
                .apply();
    }

    public static String getGpsDeviceName() {
        // When the stored device value is not in gps_device_values, the index is -1 and null is
        // returned instead of reading the names array.
        int index = getGpsDeviceIndex();
        return index == -1 ? null : context.getResources().getStringArray(R.array.gps_device_names)[index];
    }

    // SelriVel-type sources append the stored GPS_DEVICE_ID, or "__" when none is saved. For
    // autosteer, Ethernet shows a fixed label and other connection types show the SSID, which may
    // be null.
    public static String getGpsDeviceDisplayName() {
        switch (getProviderType()) {
            case EXTERNAL_BT:
                return getGpsBtName();
            case EXTERNAL_SOCKET:
                return context.getString(R.string.gps_source_field_bee_l2) + ": " + getPref(lanviLinSettings.GPS_DEVICE_ID, "__");
            case ASB_L2:
                return context.getString(R.string.gps_source_field_bee_l2_autosteer) + ": " + getPref(lanviLinSettings.GPS_DEVICE_ID, "__");
            case ASB:
                return context.getString(R.string.gps_source_field_bee_autosteer) + ": " + getPref(lanviLinSettings.GPS_DEVICE_ID, "__");
            case STEER_READY:
                return context.getString(R.string.gps_source_field_bee_steer_ready) + ": " + getPref(lanviLinSettings.GPS_DEVICE_ID, "__");
            case MOVING_ROVER:
                return context.getString(R.string.gps_source_field_bee_autosteer_dual_kit) + ": " + getPref(lanviLinSettings.GPS_DEVICE_ID, "__");
            case AUTOSTEER:
                // For AUTOSTEER, a non-Ethernet connection shows the stored SSID.
                return getAutosteerDeviceConnectionType().equals(AutosteerDeviceConnectionType.ETHERNET) ? context.getString(R.string.autosteer) : getAutosteerSsid();
            case DEMO:
            case DEMO_SENSOR:
            case DEMO_GPX:
            case MOCK:
                return context.getString(R.string.gps_source_demo);
        }
        return context.getString(R.string.gps_source_internal_gps);
    }
    // Same mapping as getGpsDeviceDisplayName, but with the short label resources. The internal
    // GPS fallback uses the same string in both methods.
    public static String getShortGpsDeviceDisplayName() {
        switch (getProviderType()) {
            case EXTERNAL_BT:
                return getGpsBtName();
            case EXTERNAL_SOCKET:
                return context.getString(R.string.gps_source_field_bee_l2_short) + ": " + getPref(lanviLinSettings.GPS_DEVICE_ID, "__");
            case ASB_L2:
                return context.getString(R.string.gps_source_field_bee_l2_autosteer_short) + ": " + getPref(lanviLinSettings.GPS_DEVICE_ID, "__");
            case ASB:
                return context.getString(R.string.gps_source_field_bee_autosteer_short) + ": " + getPref(lanviLinSettings.GPS_DEVICE_ID, "__");
            case STEER_READY:
                return context.getString(R.string.gps_source_field_bee_steer_ready_short) + ": " + getPref(lanviLinSettings.GPS_DEVICE_ID, "__");
            case MOVING_ROVER:
                return context.getString(R.string.gps_source_field_bee_autosteer_dual_kit_short) + ": " + getPref(lanviLinSettings.GPS_DEVICE_ID, "__");
            case AUTOSTEER:
                return getAutosteerDeviceConnectionType().equals(AutosteerDeviceConnectionType.ETHERNET) ? context.getString(R.string.autosteer) : getAutosteerSsid();
            case DEMO:
            case DEMO_SENSOR:
            case DEMO_GPX:
            case MOCK:
                return context.getString(R.string.gps_source_demo_short);
        }
        return context.getString(R.string.gps_source_internal_gps);
    }

    public static int getGpsDeviceIndex() {
        // Resources come from the application instance rather than the stored context. The stored
        // device string is matched exactly against gps_device_values, so the same position is used
        // in the parallel names and implementations arrays.
        List<String> deviceValues = Arrays.asList(lanviLinApplication.getInstance().getResources().getStringArray(R.array.gps_device_values));
        return deviceValues.indexOf(getPref(PREF_GPS_DEVICE, "0"));
    }

    public static String getGpsBtAddress() {
        return getPref(PREF_GPS_BT_DEVICE_ADDRESS, "");
    }

    public static String getGpsBtName() {
        return getPref(PREF_GPS_BT_DEVICE_NAME, "");
    }

    public static void setLastTimeShowOfferScreen(long time) {
        setPref(LAST_TIME_SHOW_OFFERS_SCREEN, time);
    }

    public static boolean isNeedShowOffersScreen() {
        // Never shown means a last time of 0, so the elapsed time is the whole current epoch time
        // and the check returns true.
        long lastTimeShowOffers = getPref(LAST_TIME_SHOW_OFFERS_SCREEN, 0L);
        // The interval is read as a long number of days, default 3, and converted to milliseconds:
        // 3 days is 259,200,000 ms. The key must hold a long.
        long timePeriodShowOffers = TimeUnit.DAYS.toMillis(getPref(INTERVAL_TIME_SHOW_OFFERS_SCREEN, 3L));
        long timeFromLastAppStarting = System.currentTimeMillis() - lastTimeShowOffers;
        // For example, shown 2 days ago with the default interval, 172,800,000 is below
        // 259,200,000, so the result is false.
        return timeFromLastAppStarting >= timePeriodShowOffers;
    }

    public static NavPattern getLastNavPattern(NavPattern defaultValue) {
        // A null defaultValue passes null as the default string into safeValueOf.
        return NavPattern.safeValueOf(p.getString(PREF_LAST_NAV_PATTERN, defaultValue == null ? null : defaultValue.name()));
    }

    public static void setLastNavPattern(NavPattern lastNavPattern) {
        // Stores the enum name, so the value read back depends on the constant name staying the
        // same.
        setPref(PREF_LAST_NAV_PATTERN, lastNavPattern.name());
    }

    public static NovatelSmartAg.DynamicsMode getSteadylineMode(NovatelSmartAg.DynamicsMode defaultValue) {
        // The mode is stored as the enum name, and getLastNavPattern uses the same null-default
        // handling.
        return NovatelSmartAg.DynamicsMode.safeValueOf(getPref(PREF_NOVATEL_STEADYLINE_MODE, defaultValue == null ? null : defaultValue.name()));
    }

    public static String getGpsDeviceImplementation() {
        int index = getGpsDeviceIndex();
        // Shares the index from getGpsDeviceIndex, so the implementations array must line up
        // position for position with gps_device_values.
        return index == -1 ? null : context.getResources().getStringArray(R.array.gps_device_implementations)[index];
    }

    public static void setAutosteerFirstConnected(boolean firstConnected) {
        setPref(AUTOSTEER_FIRST_CONNECTED, firstConnected);
    }

    public static boolean getAutosteerFirstConnected() {
        return getPref(AUTOSTEER_FIRST_CONNECTED, false);
    }

    public static void setCurrentAutosteerWasConnected(boolean connected) {
        // The flag is keyed by the current SSID, so each autosteer device gets its own entry.
        // Changing the saved SSID switches which entry is read and written.
        connectedAutosteersPref.edit().putBoolean(getAutosteerSsid(), connected).apply();
    }

    public static boolean getCurrentAutosteerWasConnected() {
        // An SSID never recorded reads as false.
        return connectedAutosteersPref.getBoolean(getAutosteerSsid(), false);
    }

    // Name of the separate preference file opened in init for per-SSID connection flags.
    public static final String AS_DEVICES_PREF = "as_devices_pref";

    public static void setWheelSteeringMode(SteeringMode steeringMode) {
        // Stores the mode's integer value, not its name.
        setPref(AUTOSTEER_WHEEL_STEERING_MODE, steeringMode.getValue());
    }

    public static SteeringMode getWheelSteeringMode() {
        // Reads the stored integer, default 0, and maps it back to a SteeringMode through
        // ParamsUtils.getParamsByValue.
        return ParamsUtils.getParamsByValue(SteeringMode.class, getPref(AUTOSTEER_WHEEL_STEERING_MODE, 0));
    }

    public static boolean isAutosteerEnabled() {
        // Autosteer counts as enabled only when the stored flag is true and the connection is
        // usable. Wi-Fi and Wi-Fi router need a saved SSID, while Ethernet needs nothing more. For
        // example, flag true, type WI_FI and SSID null gives false, but flag true with ETHERNET
        // gives true.
        AutosteerDeviceConnectionType connectionType = getAutosteerDeviceConnectionType();

        return p.getBoolean(AUTOSTEER_ENABLE, false)
                && (((AutosteerDeviceConnectionType.WI_FI.equals(connectionType)
                || AutosteerDeviceConnectionType.WI_FI_ROUTER.equals(connectionType))
                &&  getAutosteerSsid() != null)
                || AutosteerDeviceConnectionType.ETHERNET.equals(connectionType));
    }

    public static void setAutosteerEnabled(boolean enable) {
        // The order matters. When enabling, demo mode exits with the provider type still computed
        // from the old flag, and only then is the provider set to AUTOSTEER. The flag itself is
        // written last.
        if (enable) {
            if (DemoMode.isEnabled()) {
                DemoMode.exitDemo(context, getProviderType());
            }
            setProviderType(LocationProvider.ProviderType.AUTOSTEER);
        } else {
            // Checked while the stored flag still holds its old value, so the source is reset to
            // INTERNAL only when autosteer was effectively active before the call.
            if (isAutosteerEnabled()) {
                setProviderType(LocationProvider.ProviderType.INTERNAL);
            }
        }

        setPref(AUTOSTEER_ENABLE, enable);
    }

    public static boolean isSeatSwitchEnabled() {
        // Returns false no matter what is stored under AUTOSTEER_SEAT_SWITCH_ENABLE.
        return false;
    }

    public static String getAutosteerSsid() {
        // Returns null when no SSID is saved. isAutosteerEnabled relies on this for the Wi-Fi
        // connection types.
        return p.getString(AUTOSTEER_DEVICE_SSID, null);
    }

    public static void setAutosteerSsid(String ssid) {
        setPref(AUTOSTEER_DEVICE_SSID, ssid);
    }


    public static String getAutosteerHost() {

        // The default host depends on the connection type: Wi-Fi uses one fixed address, and
        // router and Ethernet share another. A host saved with setAutosteerHost takes precedence
        // over either default.
        String defaultHost = null;
        switch (getAutosteerDeviceConnectionType()) {
            case WI_FI:
                defaultHost = "10.100.100.100";
                break;
            case WI_FI_ROUTER:
            case ETHERNET:
                defaultHost = "10.1.1.1";
                break;
        }

        return p.getString(AUTOSTEER_DEVICE_HOST, defaultHost);
    }

    public static void setAutosteerHost(String ipAddress) {
        setPref(AUTOSTEER_DEVICE_HOST, ipAddress);
    }

    public static AutosteerDeviceConnectionType getAutosteerDeviceConnectionType() {
        // The type is stored through getTypeStringValue, and WI_FI's string is the default when
        // nothing is saved.
        return AutosteerDeviceConnectionType.getByValue((p.getString(AUTOSTEER_DEVICE_CONNECTION_TYPE, AutosteerDeviceConnectionType.WI_FI.getTypeStringValue())));
    }

    public static void setAutosteerDeviceConnectionType(AutosteerDeviceConnectionType type) {
        setPref(AUTOSTEER_DEVICE_CONNECTION_TYPE, type.getTypeStringValue());
    }

    public static boolean isOnDirectWifiConnection() {
        // All three conditions must hold, and they are evaluated left to right with
        // short-circuiting. For example, enabled with an empty IP returns false without the port
        // ever being parsed.
        return getPref(lanviLinSettings.WIFI_DEVICE_ENABLE, false)
                && !lanviLinSettings.getWifiDeviceIpAddress().isEmpty()
                && lanviLinSettings.getWifiDevicePortIntValue() > 0;
    }

    public static String getWifiDeviceIpAddress() {
        return getPref(lanviLinSettings.WIFI_DEVICE_IP, "");
    }
    public static int getWifiDevicePortIntValue() {
        // getWifiDevicePort substitutes "5555" for blank values, so a parse failure only comes
        // from stored non-numeric text.
        return Integer.parseInt(Objects.requireNonNull(getWifiDevicePort()));
    }

    public static String getWifiDevicePort() {
        // The "5555" default covers a missing key, and the isBlank check extends it to stored
        // empty or whitespace-only ports. A port of "  " therefore reads as "5555".
        String port = getPref(lanviLinSettings.WIFI_DEVICE_PORT, "5555");
        return port == null || StringsKt.isBlank(port) ? "5555" : port;
    }

    public static void setReverseMovementRecognition(boolean isSet){
        setPref(REVERSE_MOVEMENT_RECOGNITION, isSet);
    }

    public static boolean getReverseMovementRecognition() {
        // Reverse movement recognition defaults to on when never set.
        return getPref(REVERSE_MOVEMENT_RECOGNITION, true);
    }

    public static boolean getFieldBoundaryAlert() {
        return getPref(FIELD_BOUNDARY_ALERT, false);
    }

    public static void setFieldBoundaryAlert(boolean isSet) {
        setPref(FIELD_BOUNDARY_ALERT, isSet);
    }

    public static boolean isFirstSyncSuccessful() {
        // The flag is kept as the string "true" or "false", not as a boolean. A missing key reads
        // as "false", and anything other than exactly "true" counts as not successful.
        return lanviLinSettings.getPref(FIRST_SYNC_POSITIVE_FLAG, String.valueOf(false)).equals(String.valueOf(true));
    }

    public static void setFirstSyncSuccessful(boolean flag) {
        // Written with String.valueOf so the stored string matches what isFirstSyncSuccessful
        // compares against.
        lanviLinSettings.setPref(FIRST_SYNC_POSITIVE_FLAG, String.valueOf(flag));
    }

    public static void setLanguageChosen(boolean chosen) {
        lanviLinSettings.setPref(LANGUAGE_CHOSEN, chosen);
    }

    public static boolean isLanguageChosen() {
        return lanviLinSettings.getPref(LANGUAGE_CHOSEN,false);
    }

    public static void resetSkipOfferCounter() {
        lanviLinSettings.setPref(COUNT_SKIP_OFFER_SCREEN, 0);
    }

    public static void increaseOfferCounter() {
        // Reads then writes the stored int. Because apply() updates memory immediately,
        // consecutive calls on one thread count 0, 1, 2 correctly.
        int count = lanviLinSettings.getPref(COUNT_SKIP_OFFER_SCREEN, 0);
        count++;
        lanviLinSettings.setPref(COUNT_SKIP_OFFER_SCREEN, count);
    }

    public static boolean isAutoImplementEnabled() {
        // Auto implement and navigation alert sounds both default to enabled.
        return getPref(AUTO_IMPLEMENT, true);
    }

    public static void setAutoImplementEnabled(boolean value) {
        setPref(AUTO_IMPLEMENT, value);
    }

    public static void setNavAlertSoundEnabled(boolean isSoundEnabled) {
        setPref(NAV_ALERT_SOUND, isSoundEnabled);
    }

    public static boolean isNavAlertSoundEnabled() {
        return getPref(NAV_ALERT_SOUND, true);
    }

    public static boolean isQuickStartMode () {
        return getPref(QUICK_START_MODE, false);
    }

    public static boolean isSimulationMode() { return getPref(IS_SIMULATION_MODE, false); }

    public static void setQuickStartMode(boolean isQuickStartMode) {
        setPref(QUICK_START_MODE, isQuickStartMode);
    }

    public static boolean isUTurnAlertSoundEnabled() {
        // The u-turn alert sound defaults to off, unlike the navigation alert sound.
        return lanviLinSettings.getPref(U_TURN_ALERT_SOUND, false);
    }

    // This overload takes a boolean and stores it. The no-argument overload of the same name reads
    // the value back.
    public static void isUTurnAlertSoundEnabled(boolean isUTurnAlertSoundEnabled) {
        setPref(U_TURN_ALERT_SOUND, isUTurnAlertSoundEnabled);
    }

    public static void setDeviceSimulationModeStatus(boolean status){
        // The device simulation flag is stored under DEVICE_IN_SIMULATION_MODE, a different key
        // from IS_SIMULATION_MODE, which isSimulationMode reads.
        setPref(lanviLinSettings.DEVICE_IN_SIMULATION_MODE, status);
    }

    public static boolean isDeviceInSimulationMode(){
        return lanviLinSettings.getPref(lanviLinSettings.DEVICE_IN_SIMULATION_MODE, false);
    }
}
