/*
 * Sends app analytics: static helpers pass named events, property sets and user-profile updates to
 * Mixpanel and, on most paths, to Firebase through FirebaseHelperKt. One MixpanelAPI client is
 * created lazily from the first Context passed in, and every helper reuses it afterwards; each
 * Mixpanel track is followed at once by a flush. authUser attaches the user ID to Mixpanel, its
 * People profile, Crashlytics and Firebase. Feature areas log either through nested LogEvent
 * subclasses or through annotated interfaces whose shared instances come from
 * EventBuilder.createEvent. Each LogEvent subclass is built with an event name and passes log a
 * flat list of alternating property names and values, and it reports failures from log to
 * Crashlytics instead of letting them reach the caller.
 */
package com.alvorix.lanvilin.core;

import android.content.Context;
import android.webkit.URLUtil;

import com.lanvilin.gps_guidance.nav.NavPattern;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.event.Action;
import com.alvorix.lanvilin.core.event.Event;
import com.alvorix.lanvilin.core.event.EventBuilder;
import com.alvorix.lanvilin.core.event.Property;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.user_flow.model.Banner;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.JSONObjectBuilder;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Pair;

import org.json.JSONObject;

/**
 * Callers use only static members: string keys and values, one shared logger per feature area, and
 * the static methods that talk to Mixpanel and Firebase.
 */
@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public class AppboyHelper {

    // Performance indicator actions
    public static final String VIEW_DIALOG_NAME             = "Dialog name";
    public static final String SIGN_IN                      = "Sign in";
    public static final String BEGIN_SIGN_IN                = "Begin sign in";
    public static final String BEGIN_SIGN_UP                = "Begin sign up";
    public static final String AUTHORIZATION_METHOD         = "Method";
    public static final String EMAIL                        = "Email";
    public static final String EMAIL_2                      = "email_2";
    public static final String SIGN_UP                      = "Sign up";
    public static final String GPS_SIGN_OUT                 = "Sign out";
    // These strings serve as event names, property keys or profile counters, depending on which
    // helper they are passed to; GPS_RESTORE_PASSWORD, for example, is sent as an event name by
    // authUser.
    public static final String TRIAL_EXTEND_COUNT           = "Trial extend count";
    public static final String RESTORE_PASSWORD             = "Restore password";
    public static final String RESTORE_EMAIL                = "Restore email";
    public static final String VIEW_ACTIVITY                = "Viewed Activity";
    public static final String VIEW_DIALOG                  = "Viewed Dialog";
    public static final String EDIT_PROGRESS                = "Edit progress";
    public static final String PORTRAIT                     = "Portrait";
    public static final String LANDSCAPE                    = "Landscape";
    public static final String SCREEN_ORIENTATION           = "Screen Orientation";
    public static final String DONE                         = "Done";
    public static final String PHOTOS_COUNT                 = "Photos count";
    public static final String FIELDS_COUNT                 = "Fields count";
    public static final String SYNC_COUNT                   = "Syncs count";
    public static final String TRACKS_COUNT                 = "Tracks count";
    public static final String ROUTES_COUNT                 = "Routes count";
    public static final String CRASHES_COUNT                = "Crashes counts";
    public static final String HW_MEMORY_CLASS              = "Memory class";
    public static final String HW_CPU_FREQ                  = "Cpu freq";
    public static final String HW_CPU_CORES                 = "Cpu cores";
    public static final String SW_LOW_MEMORY_COUNT          = "SW low memory count";
    public static final String SW_MIN_MEMORY                = "SW min memory";
    public static final String SW_MAX_LAG                   = "SW max lag";
    public static final String SW_LAG_COUNT                 = "SW lag count";
    public static final String HW_MAX_TEMP                  = "HW max temp";
    public static final String HW_HIGH_TEMP_COUNT           = "HW high temp count";
    public static final String SESSION_COUNT                = "Sessions count";
    public static final String SEND_DATABASE                = "Send database";
    public static final String SYNC                         = "Sync";
    public static final String SOURCE                       = "Source";

    // Guidance indicator actions
    public static final String GPS_START_TRACK              = "eFP start track";
    public static final String GPS_PAUSE_TRACK              = "eFP pause track";
    public static final String TRACK_CONTINUE               = " eFP continue track";
    public static final String GPS_SAVE_TRACK               = "eFP Save track";
    public static final String GPS_SAVE_FIELD               = "eFP Save field";
    public static final String GPS_DELETE_TRACK             = "eFP Delete track";
    public static final String GPS_RESTORE_PASSWORD         = "eFP Restore password";
    // These three are property keys, not event names; Track.logTrackParams reuses the
    // location-provider and field-present keys, so renaming them changes the keys on saved-track
    // events too.
    public static final String GPS_SAVE_TRACK_LOCATION_PROVIDER     = "GPS source";
    public static final String GPS_SAVE_TRACK_DEVICE_NAME           = "GPS device";
    public static final String GPS_SAVE_TRACK_IS_FIELD_PRESENT      = "Field present";
    public static final String GPS_DEMO_ON                  = "eFP Demo acivated";
    public static final String GPS_DEMO_OFF                 = "eFP Demo deactivated";
    public static final String GPS_SOURCE_FROM_STATUS       = "eFP GPS source from status";
    public static final String GPS_SOURCE_FROM_HINT         = "eFP GPS source from hint";
    public static final String GPS_PASS_2_LOC               = "eFP Passes to Location";
    public static final String GPS_RETURN_2_PASS            = "eFP Shift to AB";
    public static final String GPS_MANUAL_ADJUST            = "eFP Manual Adjust";
    public static final String VIEW_TRACK                   = "View track";
    public static final String RECORD_TRACK_FROM_TASK       = "Record track from task";
    public static final String AUTO                         = "Auto";
    public static final String MANUAL                       = "Manual";

    // logEntityChange's own comment lists ADD, UPDATE and DELETE as its status values; any of
    // these strings ends up under the STATUS key, e.g. DELETE is sent as Status = "Delete".
    public static final String ADD                          = "Add";
    public static final String NEW                          = "New";
    public static final String UPDATE                       = "Update";
    public static final String DELETE                       = "Delete";
    public static final String CANCEL                       = "Cancel";
    public static final String ERROR                        = "Error";
    public static final String STATUS                       = "Status";
    public static final String TYPE                         = "Type";
    public static final String START                        = "Start";
    public static final String RULER                        = "Ruler";
    public static final String PROFILE                      = "Profile";
    public static final String SAVE_CROP                    = "Save crop";
    public static final String PERFORMANCE                  = "Performance";
    public static final String PERFORMED                    = "Performed";
    public static final String COUNT                        = "count";
    // Guidance.getPatternName sends this when a pattern is null, so a missing pattern shows up in
    // analytics as the literal text "null" rather than as a missing property.
    public static final String NO_DATA                      = "null";
    public static final String CURRENT_IMU_VERSION          = "imu_version";
    public static final String CURRENT_ESP_VERSION          = "esp_version";
    public static final String AUTOSTEER                    = "AUTOSTEER";

    public static final String OK                           = "OK";
    public static final String ERROR_MESSAGE                = "Error message";

    //Motor mode  - Disengage / Power Steer
    public static final String MOTOR_MODE                   = "$motor_mode";
    // These "$"-prefixed keys are plain strings in this class; no code here treats the prefix
    // specially.
    public static final String ALGORITHM_TYPE               = "$algorithm_type";
    public static final String DISENGAGE                    = "Disengage";
    public static final String START_TRACK_OPERATION_TYPE                           = "$operation_type";
    public static final String START_TRACK_VEHICLE_NAME                             = "$vehicle_name";
    public static final String LIB_ERROR                    = "Lib error";
    public static final String LIB_ERROR_CODE               = "Lib error code";
    public static final String LIB_ERROR_NAME               = "Lib name";
    public static final String LIB_ERROR_VERSION            = "Lib version";
    public static final String OFFERS_SKIP_EVENT            = "OFFERS_SKIP_EVENT";
    public static final String OFFERS_INTERESTED_EVENT      = "OFFERS_INTERESTED_EVENT";
    public static final String OFFERS_CLICK_EVENT           = "OFFERS_CLICK_EVENT";

    //PhoneNumber
    public static final String PHONE_NUMBER                 = "Phone number";
    public static final String PHONE_VALIDATION             = "Phone Validation";
    public static final String PROFILE_INFO                 = "Phone Info";
    // Passing these names to setUserProperty writes them to the Mixpanel People profile and to
    // Firebase under exactly these keys.
    public static final String USER_PARAMETER_PHONE         = "$phone";
    public static final String USER_PARAMETER_FIRST_NAME    = "$first_name";
    public static final String USER_PARAMETER_LAST_NAME     = "$last_name";



    // Each feature logger is built once while the class initializes and then shared by every
    // caller; the subclasses declare only final strings of their own, so one instance serves all
    // calls.
    public  static final Shop           SHOP           = new Shop();
    public  static final Guidance       GUIDANCE       = new Guidance();
    public  static final PassBuilder    PASS_BUILDER   = new PassBuilder();

    // These types are interfaces with no implementation in this class, so their shared instances
    // come from EventBuilder.createEvent instead of a constructor; the @Event, @Action and
    // @Property annotations on them hold the event, action and property names.
    public  static final Trial                      TRIAL                      = EventBuilder.createEvent(Trial.class);
    public  static final QuickStart                 QUICK_START                = EventBuilder.createEvent(QuickStart.class);
    public  static final UserFlowStartup            USER_FLOW_STARTUP          = EventBuilder.createEvent(UserFlowStartup.class);
    public  static final SelriVelStatus             FIELD_BEE_STATUS           = EventBuilder.createEvent(SelriVelStatus.class);
    public  static final UserSupport                USER_SUPPORT               = EventBuilder.createEvent(UserSupport.class);

    public  static final Permission                 PERMISSION                 = new Permission();
    public  static final ShiftLines                 SHIFT_LINES                = new ShiftLines();
    public  static final Settings                   SETTINGS                   = new Settings();
    public  static final RemoteSupport              REMOTE_SUPPORT             = new RemoteSupport();
    public  static final AsbConnectionFlowStatistics ASB_CONNECTION_FLOW_STATISTICS = new AsbConnectionFlowStatistics();
    public  static final FirebaseDynamicLinkProperties DYNAMIC_LINK_PROPERTIES = new FirebaseDynamicLinkProperties();
    public  static final Fields                     FIELDS                     = new Fields();
    public  static final Track                      TRACK                      = new Track();

    // Shared Mixpanel client: null until getMixpanel first runs, then reused by every method here.
    private static MixpanelAPI instance;

    // Holds the same text as AsbConnectionFlowStatistics.PROPERTY_RECEIVER_ID, but the two are
    // separate constants, so changing one leaves the other as it is.
    public static final String PROPERTY_RECEIVER_ID = "deviceID";

    /**
     * Log events and properties
     *
     * @param paramProperties pairs of name value properties
     */
    @SafeVarargs
    public static void logParamEventsWithFirebase(Context context, String eventEntity, Pair<String, Object>... paramProperties) {
        // Mixpanel gets the pairs as one JSON object, while Firebase gets the original pairs array
        // further down. For example, a single pair ("Status", "Add") becomes the property Status =
        // Add.
        JSONObjectBuilder properties = new JSONObjectBuilder();

        for (Pair<String, Object> property : paramProperties) {
            properties.put(property.getFirst(), property.getSecond());
        }

        // The Mixpanel step runs first and does not depend on the check below. Firebase logging is
        // skipped only when context or eventEntity is null, after the Mixpanel event has already
        // been tracked.
        logMixpanelParamEvents(context, eventEntity, properties.build());
        if (context == null || eventEntity == null)
            return;
        FirebaseHelperKt.logFirebaseParamEvents(context, eventEntity, paramProperties);
    }

    /**
     * Log user property
     */

    public static void setUserProperty(Context context, String name, String value) {
        // Writes the same name and value to the Mixpanel People profile and to a Firebase user
        // property. If no Mixpanel client exists yet, context must be non-null, because
        // getMixpanel reads the token through it.
        getMixpanel(context).getPeople().set(name, value);
        FirebaseHelperKt.setFireBaseUserProperty(context, name, value);
    }


    /**
     * Identifies user with corresponding ID.
     */
    public static void authUser(Context context, String userId) {
        // The same user ID goes to the main Mixpanel client, Crashlytics, the People profile and
        // Firebase, so events, crash reports and profile updates all refer to one identity.
        final MixpanelAPI.People people = getMixpanel(context).getPeople();
        getMixpanel(context).identify(userId);
        FirebaseCrashlytics.getInstance().setUserId(userId);
        people.identify(userId);

        FirebaseHelperKt.setFireBaseUserId(context, userId);

        // parseBoolean is true only for "true" in any letter case; a missing preference falls back
        // to "false", and any other stored value also skips the event.
        boolean is_password_restore = Boolean.parseBoolean(lanviLinSettings.getPref("restore_password", String.valueOf(false)));

        if (is_password_restore) {
            // Sent after the identify calls above, so the event goes out with the user ID already
            // set. Writing "false" back right after means one stored flag produces exactly one
            // restore-password event.
            logCustomEventsWithFirebase(context, GPS_RESTORE_PASSWORD);
            lanviLinSettings.setPref("restore_password", String.valueOf(false));
        }
    }

    public static MixpanelAPI getMixpanel(final Context context) {
        // The first call must pass a non-null context, because the token is read from the
        // mixpanel_token string resource. Later calls return the cached client and ignore the
        // context they are given.
        if (instance == null) {
            instance = MixpanelAPI.getInstance(context, context.getString(R.string.mixpanel_token));
        }
        return instance;
    }

    /**
     * Send custom event to MixPanel.
     */
    public static void logCustomEvents(Context context, String eventEntity) {
        // flush asks Mixpanel to send queued events now instead of waiting for its regular upload,
        // so every custom event is pushed right after it is tracked.
        final MixpanelAPI mixpanel = getMixpanel(context);
        mixpanel.track(eventEntity);
        mixpanel.flush();
    }

    /**
     * Send custom event to MixPanel.
     */
    public static void logMixpanelParamEvents(Context context, String eventEntity, JSONObject properties) {
        // Same track-and-flush order as logCustomEvents, but with a JSON property object;
        // logParamEventsWithFirebase builds that object from its pairs.
        final MixpanelAPI mixpanel = getMixpanel(context);
        mixpanel.track(eventEntity, properties);
        mixpanel.flush();
    }

    /**
     * Increment action count
     */
    public static void incrementAction(Context context, String action) {
        // Adds exactly one to the counter, e.g. calling this twice with SYNC_COUNT raises "Syncs
        // count" by 2.
        incrementAction(context, action, 1);
    }

    /**
     * Increment action count
     */
    public static void incrementAction(Context context, String action, double value) {
        // People.increment adds value to a numeric property on the user's Mixpanel profile; unlike
        // the event helpers, nothing here is sent to Firebase.
        final MixpanelAPI.People people = getMixpanel(context).getPeople();
        people.increment(action, value);
    }

    /**
     * Log entity status change ADD, UPDATE, DELETE, etc
     */
    public static void logEntityChange(Context context, String entity, String status) {
        // The entity string is used as the event name and status as its one property, e.g. (ctx,
        // "Field", ADD) sends event "Field" with Status = "Add" to both Mixpanel and Firebase.
        logParamEventsWithFirebase(context, entity, new Pair<>(STATUS, status));
    }

    public static void logTaskEntityChange(Context context, String entity, String status) {
        // The "Task " prefix keeps task changes under their own event names: (ctx, "Field",
        // DELETE) sends event "Task Field" with Status = "Delete", separate from plain "Field"
        // events.
        logParamEventsWithFirebase(context, "Task " + entity, new Pair<>(STATUS, status));
    }

    /**
     * Log custom events to MixPanel and firebase
     */
    public static void logCustomEventsWithFirebase(Context context, String eventEntity) {
        // Mixpanel gets the bare event and flushes it before Firebase receives the same name with
        // no properties; there is no null check on this path.
        logCustomEvents(context, eventEntity);
        FirebaseHelperKt.logFirebaseParamEvents(context, eventEntity);
    }

    /**
     * Log link click
     */
    public static void logLinkOpening(Context context, String link) {
        // Only a string that URLUtil accepts as a URL is rewritten: each run of characters other
        // than letters and digits, such as "://" or a single ".", becomes one underscore. Strings
        // it rejects keep their original text after the "Link_" prefix.
        if (URLUtil.isValidUrl(link)) {
            link = link.replaceAll("[^a-zA-Z0-9]+","_");
        }
        logCustomEventsWithFirebase(context, "Link_" + link);
    }

    /**
     * Log banner performance
     */
    public static void logBanner(Context context, Banner banner) {
        // banner must be non-null, since its code is read for both the event name and a property.
        // "type" records the banner's runtime class name and "from" records the runtime class name
        // of the context, such as the calling screen.
        AppboyHelper.logParamEventsWithFirebase(context, "Banner_" + banner.getCode(),
                new Pair<String, Object>("code", banner.getCode()),
                new Pair<String, Object>("type", banner.getClass().getSimpleName()),
                new Pair<String, Object>("from", context.getClass().getSimpleName()));
    }

    // Trial-flow event; apart from later, every action carries the service package, and some add a
    // source, phone number or error text.
    @Event("Trial")
    public interface Trial {

        String PROPERTY_PACKAGE = "Package";
        String PROPERTY_FROM = "From";

        @Action("Activate")
        void activate(Context context, @Property(PROPERTY_PACKAGE) String servicePackage);

        /**
         * Shares the action name "Activate" with activate; the extra "Error" property is the only
         * thing that tells a failed activation from a plain one.
         */
        @Action("Activate")
        void activateError(Context context, @Property(PROPERTY_PACKAGE) String servicePackage, @Property("Error") String errorMessage);

        @Action("Activated")
        void activated(Context context, @Property(PROPERTY_PACKAGE) String servicePackage);

        @Action("Call back")
        void callBack(Context context, @Property(PROPERTY_PACKAGE) String servicePackage, @Property("Phone number") String phoneNumber);

        @Action("Begin Activation")
        void beginActivation(Context context, @Property(PROPERTY_PACKAGE) String servicePackage, @Property(PROPERTY_FROM) String from);

        @Action("Cancel Activation")
        void cancelActivation(Context context, @Property(PROPERTY_PACKAGE) String servicePackage);

        @Action("Continue")
        void continueTrial(Context context, @Property(PROPERTY_PACKAGE) String servicePackage);

        @Action("Later")
        void later(Context context);

        @Action("Send Feedback")
        void sendFeedback(Context context, @Property(PROPERTY_PACKAGE) String servicePackage);

        /**
         * The argument is recorded under the "From" key, not under "Package" as in the other trial
         * actions.
         */
        @Action("Shop")
        void shop(Context context, @Property(PROPERTY_FROM) String servicePackage);
    }

    // Quick-start event: "Try" carries the chosen list item, and "Watch Video" adds the video name
    // and a duration passed as text.
    @Event("Quick Start")
    public interface QuickStart {
        String LIST_ITEM_NAME = "List item name";
        String VIDEO = "Video";
        String DURATION = "Duration";
        String START_VIDEO = "Start video";
        String END_VIDEO = "End video";
        String CLOSE_VIDEO = "Close video";

        @Action("Try")
        void startTry(Context context, @Property(LIST_ITEM_NAME) String listItem);

        @Action("Watch Video")
        void watchVideo(Context context, @Property(LIST_ITEM_NAME) String listItem, @Property(VIDEO) String videoName, @Property(DURATION) String duration);
    }

    @Event("User Flow Startup")
    public interface UserFlowStartup {
        @Action("Skip")
        void skip(Context context);
    }

    // Every status action carries "Device Name" plus two readings, with numbers sent as double or
    // int depending on the action.
    @Event("SelriVel Status")
    public interface SelriVelStatus {

        String DEVICE_NAME = "Device Name";

        @Action("Base Station")
        void baseStationStatus(Context context, @Property(DEVICE_NAME) String deviceName, @Property("Base Station Distance") double distance);

        @Action("Battery")
        void batteryStatus(Context context, @Property(DEVICE_NAME) String deviceName, @Property("Battery Status") String status, @Property("Battery Level") int level);

        @Action("Correction")
        void correctionStatus(Context context, @Property(DEVICE_NAME) String deviceName, @Property("Wi-Fi Status") String status, @Property("Correction Level") int level);

        @Action("Fix")
        void fixStatus(Context context, @Property(DEVICE_NAME) String deviceName, @Property("Fix Type") String type, @Property("Accuracy") double accuracy);
    }

    // registerPhone sends its not-a-farmer marker as an int, not a boolean.
    @Event("User Support")
    public interface UserSupport {

        String USER_PHONE_NUMBER = "User phone number";
        String USER_NOT_A_FARMER = "Not a farmer";
        String USER_NAME = "User name";

        @Action("Register phone")
        void registerPhone(Context context, @Property(USER_PHONE_NUMBER) String phoneNumber, @Property(USER_NOT_A_FARMER) int notFarmer);

        @Action("Call me back")
        void callMeBack(Context context, @Property(USER_NAME) String name, @Property(USER_PHONE_NUMBER) String phoneNumber);
    }

    // Shop event: each method sends an "Action" pair, and some add "Package", "Status" or "License
    // Key" pairs in that order.
    public static final class Shop extends LogEvent {

        public Shop() { super("Shop"); }

        final String PROPERTY_PACKAGE = "Package";
        final String PROPERTY_ACTION = "Action";
        final String PROPERTY_STATUS = "Status";
        final String PROPERTY_LICENSE_KEY = "License Key";

        final String ACTION_VIEW = "View";
        final String ACTION_ENTER_KEY = "Enter Key";
        final String ACTION_BUY = "Buy";
        final String ACTION_BUY_ANTENNA = "Buy Antenna";

        final String STATUS_OK = "OK";
        final String STATUS_INVALID_KEY = "Invalid Key";
        final String STATUS_CANCEL = "Cancel";
        final String STATUS_ALREADY_ACTIVATED = "Already activated";

        public void view(final Context context, final String servicePackage) {
            // Sends [Action, View, Package, servicePackage] through logCommon.
            logCommon(context, ACTION_VIEW, servicePackage);
        }

        public void buy(final Context context, final String servicePackage) {
            logCommon(context, ACTION_BUY, servicePackage);
        }

        public void buyAntenna(final Context context) {
            try {
                // Only the action pair is sent; no package is attached to the antenna purchase.
                log(context, Arrays.asList(PROPERTY_ACTION, ACTION_BUY_ANTENNA));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void enterKeyOk(final Context context) {
            // With no extra properties the list holds four entries: Action, Enter Key, Status, OK.
            enterKey(context, STATUS_OK);
        }

        public void enterKeyInvalidKey(final Context context, final String licenseKey) {
            // The license key is appended as one more pair after Status, giving six entries in
            // total.
            enterKey(context, STATUS_INVALID_KEY, PROPERTY_LICENSE_KEY, licenseKey);
        }

        public void enterKeyCancel(final Context context) {
            enterKey(context, STATUS_CANCEL);
        }

        public void enterKeyAlreadyActivated(final Context context, final String licenseKey) {
            enterKey(context, STATUS_ALREADY_ACTIVATED, PROPERTY_LICENSE_KEY, licenseKey);
        }

        private void enterKey(final Context context, final String status, final Object... properties) {
            // The base list is copied into an ArrayList because the list Arrays.asList returns has
            // a fixed size, and addAll on it would throw UnsupportedOperationException.
            ArrayList<Object> props = new ArrayList<>(Arrays.asList(
                    PROPERTY_ACTION, ACTION_ENTER_KEY,
                    PROPERTY_STATUS, status
            ));
            // Extra properties are appended in the order given, so callers must pass them as name
            // followed by value to keep the pairs aligned; empty varargs adds nothing.
            props.addAll(Arrays.asList(properties));
            try {
                log(context, props);
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        /**
         * Shared by view and buy: an Action pair followed by a Package pair. A failure from log is
         * reported to Crashlytics instead of reaching the UI caller.
         */
        private void logCommon(final Context context, final String action, final String servicePackage) {
            try {
                log(context, Arrays.asList(
                        PROPERTY_ACTION, action,
                        PROPERTY_PACKAGE, servicePackage
                ));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }
    }

    // Guidance event: most methods pair an Action with the current pattern name; the rest send
    // on/off flags, vehicle profile values or premium-feature statuses.
    public static final class Guidance extends LogEvent {
        public Guidance() { super("Guidance"); }

        final String PROPERTY_PATTERN = "Pattern";
        final String PROPERTY_ACTION = "Action";
        final String PROPERTY_DEVICE_MODE = "Device mode";

        final String ACTION_S = "S";
        final String ACTION_A = "A";
        final String ACTION_B = "B";
        final String ACTION_A_MANUAL = "A_MANUAL";
        final String ACTION_B_MANUAL = "B_MANUAL";
        final String ACTION_CLEANED_ROUTE = "Cleaned routes";
        final String ACTION_CLEANED_PERIMETER = "Cleaned perimeter";
        final String ACTION_SELECT_PATTERN = "Select Pattern";
        final String ACTION_USED_PATTERN = "Used Pattern";
        final String TRACK_FOLLOW = "Track Follow";
        final String TRACK_FOLLOW_TRACK = "Track";
        final String TRACK_FOLLOW_TRACK_NO = "No Track";
        final String PROPERTY_QUICKSTART_MODE = "EasyStart";
        final String PROPERTY_AUTOSTEER_DISENGAGE_MODE = "Stop_and_Go";
        final String TURNED_ON_PROPERTY = "ON";

        final String PROPERTY_WHEEL_BASE = "wheel_base";
        final String PROPERTY_WHEEL_ANGLE = "wheel_angle";
        final String PROPERTY_FRONT_OFFSET = "front_offset";

        /*
         *   premium feature info
         */

        final String UTURN_STATUS = "uturn_status";
        final String HEADLAND_STATUS = "headland_status";
        final String ASYMMETRIC_IMPLEMENT_STATUS = "asymmetric_implement_status";
        final String REVERSIBLE_IMPLEMENT_STATUS = "reversible_implement_status";

        /**
         * The perimeter step is recorded under the short action "S"; a null pattern is sent as
         * "null".
         */
        public void setPerimeter(final Context context, final NavPattern pattern) {
            try {
                log(context, Arrays.asList(
                        PROPERTY_ACTION, ACTION_S,
                        PROPERTY_PATTERN, getPatternName(context, pattern)
                ));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        /**
         * Records setting point A with the pattern in use; setB below is identical except for the
         * action "B".
         */
        public void setA(final Context context, final NavPattern pattern) {
            try {
                log(context, Arrays.asList(
                        PROPERTY_ACTION, ACTION_A,
                        PROPERTY_PATTERN, getPatternName(context, pattern)
                ));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void setB(final Context context, final NavPattern pattern) {
            try {
                log(context, Arrays.asList(
                        PROPERTY_ACTION, ACTION_B,
                        PROPERTY_PATTERN, getPatternName(context, pattern)
                ));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        /**
         * The manual variants use the distinct actions A_MANUAL and B_MANUAL, so manually placed
         * points can be counted apart from regular ones.
         */
        public void setAManual(final Context context, final NavPattern pattern) {
            try {
                log(context, Arrays.asList(
                        PROPERTY_ACTION, ACTION_A_MANUAL,
                        PROPERTY_PATTERN, getPatternName(context, pattern)
                ));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void setBManual(final Context context, final NavPattern pattern) {
            try {
                log(context, Arrays.asList(
                        PROPERTY_ACTION, ACTION_B_MANUAL,
                        PROPERTY_PATTERN, getPatternName(context, pattern)
                ));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        /**
         * Cleaning routes and cleaning the perimeter share the same pattern property but use
         * separate action names.
         */
        public void cleanRoutes(final Context context, final NavPattern pattern) {
            try {
                log(context, Arrays.asList(
                        PROPERTY_ACTION, ACTION_CLEANED_ROUTE,
                        PROPERTY_PATTERN, getPatternName(context, pattern)
                ));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void cleanPerimeter(final Context context, final NavPattern pattern) {
            try {
                log(context, Arrays.asList(
                        PROPERTY_ACTION, ACTION_CLEANED_PERIMETER,
                        PROPERTY_PATTERN, getPatternName(context, pattern)
                ));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void selectPattern(final Context context, final NavPattern pattern) {
            try {
                log(context, Arrays.asList(
                        PROPERTY_ACTION, ACTION_SELECT_PATTERN,
                        PROPERTY_PATTERN, getPatternName(context, pattern)
                ));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        /**
         * No pattern argument: the pattern property is always the enum name of AB_RECENT_ROUTE.
         */
        public void selectRecentUsed(final Context context) {
            try {
                log(context, Arrays.asList(
                        PROPERTY_ACTION, ACTION_USED_PATTERN,
                        PROPERTY_PATTERN, NavPattern.AB_RECENT_ROUTE.name()
                ));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void trackClick(final Context context) {
            try {
                // If no GPS device name is stored, nothing is logged at all. The catch below takes
                // any Exception, so it also covers failures while reading settings, not just from
                // log.
                String deviceMode = lanviLinSettings.getGpsDeviceName();
                if (deviceMode != null) {
                    log(context, Arrays.asList(
                            PROPERTY_ACTION, TRACK_FOLLOW_TRACK,
                            PROPERTY_PATTERN, TRACK_FOLLOW,
                            PROPERTY_DEVICE_MODE, deviceMode
                    ));
                }
            } catch (Exception e) {
                CrashlyticsUtils.logThrowable(e);
            }
        }

        public void noTrack(final Context context) {
            try {
                log(context, Arrays.asList(
                        PROPERTY_ACTION, TRACK_FOLLOW_TRACK_NO,
                        PROPERTY_PATTERN, TRACK_FOLLOW
                ));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        /**
         * Returns the enum constant's declared name, e.g. AB_RECENT_ROUTE, or the NO_DATA text
         * "null" when pattern is null.
         */
        private String getPatternName(final Context context, NavPattern pattern) {
            if (pattern == null) {
                return NO_DATA;
            } else {
                return pattern.name();
            }
        }

        /**
         * Sends only EasyStart = ON; this class has no matching off event.
         */
        public void quickStart(final Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_QUICKSTART_MODE, TURNED_ON_PROPERTY));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void autosteerDisengageMode(final Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_AUTOSTEER_DISENGAGE_MODE, TURNED_ON_PROPERTY));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        /**
         * All three values must be non-null, because toString on a null Double throws
         * NullPointerException, which the IllegalArgumentException catch does not handle. rearAxel
         * is sent under the wheel_angle key.
         */
        public void profileParams(final Context context, final Double wheelBase, final Double rearAxel, final Double frontOffset) {
            try {
                log(context, Arrays.asList(
                        PROPERTY_WHEEL_BASE, wheelBase.toString(),
                        PROPERTY_WHEEL_ANGLE, rearAxel.toString(),
                        PROPERTY_FRONT_OFFSET, frontOffset.toString()));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void uTurnStatus(final Context context, final String uTurnStatus) {
            try {
                // Sends just the U-turn status pair; premiumFeatureInfo sends it together with the
                // other premium statuses in one event.
                log(context, Arrays.asList(UTURN_STATUS, uTurnStatus));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void headlandStatus(final Context context, final String headlandStatus) {
            try {
                log(context, Arrays.asList(HEADLAND_STATUS, headlandStatus));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void asymmetricImplementStatus(final Context context, final String asymmetricImplement) {
            try {
                log(context, Arrays.asList(ASYMMETRIC_IMPLEMENT_STATUS, asymmetricImplement));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        /**
         * Sends all four premium-feature statuses in one event; the reversible-implement status is
         * sent only by this method.
         */
        public void premiumFeatureInfo(final Context context, final String uTurnStatus, final String headlandStatus,
                                       final String asymmetricImplementStatus, final String reversibleImplementStatus) {
            try {
                log(context, Arrays.asList(
                        UTURN_STATUS, uTurnStatus,
                        HEADLAND_STATUS, headlandStatus,
                        ASYMMETRIC_IMPLEMENT_STATUS, asymmetricImplementStatus,
                        REVERSIBLE_IMPLEMENT_STATUS, reversibleImplementStatus));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }
    }

    // PassBuilder event: one method that sends the exception text, builder name and step as three
    // pairs.
    public static final class PassBuilder extends LogEvent {

        public PassBuilder() { super("PassBuilder"); }

        final String PROPERTY_PASS_BUILDER_EXCEPTION = "Pass Builder Exception";
        final String PROPERTY_PASS_BUILDR_NAME       = "Pass Builder Name";
        final String PROPERTY_PASS_BUILDR_STEP       = "Pass Builder Step";

        public void onPassBuilderException(final Context context, final String ipassBuilderException, final String ipassBuilderName, final String ipassBuilderStep) {
            try {
                log(context, Arrays.asList(
                        PROPERTY_PASS_BUILDER_EXCEPTION, ipassBuilderException,
                        PROPERTY_PASS_BUILDR_NAME, ipassBuilderName,
                        PROPERTY_PASS_BUILDR_STEP, ipassBuilderStep));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }
    }

    // ConnectionFlow event: the methods here send only Action, $device_id and $app_error_name; the
    // other public key names can be read through the shared instance.
    public static final class AsbConnectionFlowStatistics extends LogEvent {

        public AsbConnectionFlowStatistics() { super("ConnectionFlow"); }

        public final String PROPERTY_ACTION = "Action";
        public final String PROPERTY_DURATION = "$event_time_spent(duration)";
        public final String PROPERTY_APP_BUILD_NUMBER = "$app_build_number";
        public final String PROPERTY_ERROR_MESSAGE = "$app_error_name";
        public final String PROPERTY_SCREEN_NAME = "$activity_name(fragment)";
        public final String PROPERTY_DEVICE_ID = "$device_id";
        public final String PROPERTY_DEVICE_MODE = "$device_mode";
        public final String PROPERTY_RECEIVER_ID = "deviceID";
        public final String PROPERTY_VEHICLE_ID = "$vehicle_id";
        public final String PROPERTY_VEHICLE_NAME = "$vehicle_name";
        public final String PROPERTY_CALIBRATION_TYPE = "$calibration_type";
        public final String PROPERTY_CALIBRATION_RESULT_STATUS = "$status";
        public final String PROPERTY_STEER_SCALE = "$steer_scale";
        public final String PROPERTY_ASYMMETRICITY = "$asymmetricity";
        public final String PROPERTY_VEHICLE_TYPE = "$vehicle_type";
        public final String PROPERTY_DB_INSERT_EXCEPTION_POINT = "$db_insert_exception_point";

        final String ACTION_POWER_WHEEL_DISENGAGE = "AutoSteer disengage (Manual)";
        final String ACTION_POWER_WHEEL_ERROR = "AutoSteer disengage (Error)";

        /**
         * A manual AutoSteer disengage is recorded with the device ID under $device_id.
         */
        public void onPowerSteerDisengageClick(final Context context, final String deviceId) {
            try {
                log(context, Arrays.asList(
                        PROPERTY_ACTION, ACTION_POWER_WHEEL_DISENGAGE,
                        PROPERTY_DEVICE_ID, deviceId)
                );
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        /**
         * Same as the manual case but with an error action, and the error text under
         * $app_error_name placed between the action and the device ID.
         */
        public void onPowerSteerDisengageError(final Context context, final String errorMessage, final String deviceId) {
            try {
                log(context, Arrays.asList(
                        PROPERTY_ACTION, ACTION_POWER_WHEEL_ERROR,
                        PROPERTY_ERROR_MESSAGE, errorMessage,
                        PROPERTY_DEVICE_ID, deviceId)
                );
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }
    }

    // Permission event: the key names the permission kind and the value is the outcome, e.g.
    // deniedCamera sends Camera Permission = Permission Denied.
    public static final class Permission extends LogEvent {

        public Permission() { super("Permission"); }

        final String PERMISSION_GRATED  = "Permission Granted";
        final String PERMISSION_DENIED  = "Permission Denied";
        final String LOCATION_PERMISSION  = "Location Permission";
        final String STORAGE_PERMISSION  = "Storage Permission";
        final String CAMERA_PERMISSION  = "Camera Permission";

        public void grantedStorage(final Context context) {
            try {
                log(context, Arrays.asList(STORAGE_PERMISSION, PERMISSION_GRATED));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void deniedStorage(final Context context) {
            try {
                log(context, Arrays.asList(STORAGE_PERMISSION, PERMISSION_DENIED));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }
        public void grantedLocation(final Context context) {
            try {
                log(context, Arrays.asList(LOCATION_PERMISSION, PERMISSION_GRATED));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void deniedLocation(final Context context) {
            try {
                log(context, Arrays.asList(LOCATION_PERMISSION, PERMISSION_DENIED));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void grantedCamera(final Context context) {
            try {
                log(context, Arrays.asList(CAMERA_PERMISSION, PERMISSION_GRATED));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void deniedCamera(final Context context) {
            try {
                log(context, Arrays.asList(CAMERA_PERMISSION, PERMISSION_DENIED));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }
    }

    // Shiftlines event: almost every method sends one Action pair; shiftInRecording uses its own
    // key instead.
    public static final class ShiftLines extends LogEvent {
        public ShiftLines() { super("Shiftlines"); }

        final String PROPERTY_ACTION  = "Action";
        final String OPEN             = "Open";
        final String SHIFT_TO_CURRENT_POSS = "Shift to current position.";
        final String RESET            = "Reset";
        final String SAVE             = "Save";
        final String CLOSE            = "Close";
        final String DISCARD          = "Discard";
        final String PROPERTY_SHIFT_TO_THE_LINE_IN_RECORDING = "Shift to the line in recording track";
        final String ON_SHIFT_LINE_MAP_FRAGMENT_CLICK = "On Shift line clicked";

        public void shiftOpen(final Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, OPEN));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void shiftSave(final Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, SAVE));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void shiftToCurrentPass(final Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, SHIFT_TO_CURRENT_POSS));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void shiftClose(final Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, CLOSE));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void shiftReset(final Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, RESET));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void shiftDiscard(final Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, DISCARD));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void shiftManual(final Context context) {
            try {
                // MANUAL comes from the outer class, so this sends Action = "Manual".
                log(context, Arrays.asList(PROPERTY_ACTION, MANUAL));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void shiftInRecording(final Context context) {
            try {
                // Unlike the other shift methods, the key here is the recording-track property,
                // not "Action".
                log(context, Arrays.asList(PROPERTY_SHIFT_TO_THE_LINE_IN_RECORDING, ON_SHIFT_LINE_MAP_FRAGMENT_CLICK));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }
    }

    public static final class Settings extends LogEvent {
        /**
         * Logged under the event name "UserSupport", unlike the USER_SUPPORT interface, whose
         * event is "User Support" with a space.
         */
        public Settings() { super("UserSupport"); }
        final String PROPERTY_ACTION = "Action";

        final String MESSENGER = "Messenger";
        final String WHATS_APP = "WhatsApp";

        public void helpEmail(final Context context) {
            try {
                // EMAIL is the outer constant "Email", so this sends Action = "Email".
                log(context, Arrays.asList(PROPERTY_ACTION, EMAIL));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void helpMessenger(final Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, MESSENGER));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void helpWhatsApp(final Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, WHATS_APP));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }
    }

    // RemoteSupport event: one method records that the remote-desktop help app was opened.
    public static final class RemoteSupport extends LogEvent {
        public RemoteSupport() { super("RemoteSupport"); }

        final String PROPERTY_ACTION = "Action";

        final String ANY_DESK = "Open AnyDesk App";

        public void helpAnyDesk(final Context context) {
            try {
                log(context, Arrays.asList(PROPERTY_ACTION, ANY_DESK));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }
    }

    public static final class FirebaseDynamicLinkProperties extends LogEvent {

        final String MEDIA_SOURCE = "media source";
        final String FIRST_INSTALL = "first install";

        public FirebaseDynamicLinkProperties() { super("FirebaseDynamicLinkProperties"); }

        /**
         * Sends media source and first-install values as two properties of the event named
         * FirebaseDynamicLinkProperties.
         */
        public void setFirebaseDynamicLinkProperties(final Context context, final String mediaSource, final String firstInstall) {
            try {
                log(context, Arrays.asList(MEDIA_SOURCE, mediaSource, FIRST_INSTALL, firstInstall));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }
    }

    public static final class Fields extends LogEvent {
        public Fields() { super("Fields"); }

        final String GPS_FIELD_MEASURING_OFFSET = "gps_measuring_field_offset";

        /**
         * Fields event: the offset arrives as a string and is sent as is under
         * gps_measuring_field_offset.
         */
        public void gpsFieldMeasuringOffset(final Context context, final String gpsFieldMeasuringOffset) {
            try {
                log(context, Arrays.asList(GPS_FIELD_MEASURING_OFFSET, gpsFieldMeasuringOffset));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }
    }

    // "Track Save" event: both overloads send area and time first, and end with the outer
    // GPS_SAVE_TRACK_IS_FIELD_PRESENT and GPS_SAVE_TRACK_LOCATION_PROVIDER keys.
    public static final class Track extends LogEvent {
        public Track() {super("Track Save");}

        public final String TRACK_AREA = "track_area";
        public final String TRACK_TIME = "track_time";
        public final String TRACK_IMPLEMENT_OPERATION_TYPE = "operation_type";

        public void logTrackParams(final Context context, final String trackArea, final String trackTime, final String isFieldPresent, final String gpsSource) {
            try {
                // Eight entries, four pairs: area, time, field present and GPS source; there is no
                // operation type.
                log(context, Arrays.asList(TRACK_AREA, trackArea, TRACK_TIME, trackTime, GPS_SAVE_TRACK_IS_FIELD_PRESENT, isFieldPresent, GPS_SAVE_TRACK_LOCATION_PROVIDER, gpsSource));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }

        public void logTrackParams(final Context context, final String trackArea, final String trackTime, final String operationType, final String isFieldPresent, final String gpsSource) {
            try {
                // Same as the overload above with an operation_type pair inserted after time,
                // making ten entries.
                log(context, Arrays.asList(TRACK_AREA, trackArea, TRACK_TIME, trackTime, TRACK_IMPLEMENT_OPERATION_TYPE, operationType, GPS_SAVE_TRACK_IS_FIELD_PRESENT, isFieldPresent, GPS_SAVE_TRACK_LOCATION_PROVIDER, gpsSource));
            } catch (IllegalArgumentException ex) {
                CrashlyticsUtils.logThrowable(ex);
            }
        }
    }
}
