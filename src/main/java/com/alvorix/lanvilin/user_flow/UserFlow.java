/*
 * Static user-flow helpers. They pick the startup screen from sign-in, sync, purchase, trial, demo
 * and free-mode state, and they gate track recording on whether the current location provider
 * allows the recorder type. They also keep timestamp and flag entries in the default shared
 * preferences. isPeriodPassed and createTimestamp share those preferences by key: a key missing
 * means the clock has not started.
 */
package com.alvorix.lanvilin.user_flow;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern;
import com.lanvilin.gps_guidance.recorder.RecorderType;
import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.lanvilin.gps_guidance.ui.dialog.GpsSourceDialogFragment;
import com.lanvilin.task_manager.authorization.AuthActivity;
import com.lanvilin.task_manager.language.SelectLanguageActivity;
import com.lanvilin.task_manager.tasks.TasksActivity;
import com.alvorix.lanvilin.BuildConfig;
import com.alvorix.lanvilin.billing.ActiveFeaturesHelperKt;
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase;
import com.alvorix.lanvilin.billing.ServicePackageManager;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.lanviLinSettings;

import java.util.concurrent.TimeUnit;

public class UserFlow {
    /**
     * Preference keys for flags and timestamps kept in the default shared preferences.
     */
    private static final String PREF_TRIAL_ACTIVE_SHOWN = "trial_active_shown";
    private static final String PREF_TRIAL_EXPIRED_SHOWN = "pref_trial_expired_shown";
    private static final String PREF_TRIAL_OFFER_SHOWN = "trial_offer_shown";
    private static final String PREF_FIRST_DEMO_TRACK_STARTED = "first_demo_track_started";
    @Deprecated
    private static final String PREF_NEED_SELECT_GPS_SOURCE = "need_select_gps_source";
    /**
     * DEBUG builds shrink this delay to 10 seconds; release builds use 10 minutes.
     */
    private static final long TRIAL_OFFER_FIRST_DELAY = (BuildConfig.DEBUG ? TimeUnit.SECONDS : TimeUnit.MINUTES).toMillis(10);
    /**
     * DEBUG builds use 1 minute; release builds use 1 day.
     */
    private static final long TRIAL_OFFER_PERIOD = (BuildConfig.DEBUG ? TimeUnit.MINUTES : TimeUnit.DAYS).toMillis(1);
    /**
     * A trial that is still active counts for extension once at most this many days are left.
     */
    private static final int DAYS_LEFT_FOR_EXTEND_TRIAL = 2;
    private static final String TAG = UserFlow.class.getSimpleName();


    public static boolean trackRecorded(final Activity activity) {
        return true;
    }

    public static void startTrial(final Context ctx) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // apply() writes in the background without reporting failure.
        preferences.edit()
                .remove(PREF_TRIAL_EXPIRED_SHOWN)
                .apply();

    }

    public static void enterDriverMode(Activity activity) {
    }

    public static boolean startRecording(Activity activity, RecorderType type) {
        // If the current provider cannot record with this type, the method shows the GPS source
        // dialog on the platform fragment manager and returns false.
        if (!ActiveFeaturesHelperKt.canRecordWithProvider(type, lanviLinSettings.getProviderType())) {
            GpsSourceDialogFragment.newInstance(type).show(activity.getFragmentManager(), null);
            return false;
        }

        // The demo first-track timestamp is written only once, on the first demo recording.
        if (DemoMode.isEnabled()) {
            createTimestamp(activity, PREF_FIRST_DEMO_TRACK_STARTED);
        }

        return true;
    }

    public static boolean startRecording(Activity activity, RecorderType recorderType, Pattern pattern) {
        // This overload also checks the pattern. On refusal it opens the subscription screen,
        // which needs the activity to be a FragmentActivity, or the cast throws.
        if (!ActiveFeaturesHelperKt.canRecordWithProvider(recorderType, lanviLinSettings.getProviderType(), pattern)) {
            ActiveFeaturesManagerBase.openSubscriptionActivity((FragmentActivity) activity, true);
            return false;
        }

        if (DemoMode.isEnabled()) {
            createTimestamp(activity, PREF_FIRST_DEMO_TRACK_STARTED);
        }

        return true;
    }

    public static boolean isExtendTrialAvailable(ServicePackageEntity servicePackage) {
        // For example, an active trial with 2 days left gives true and one with 3 days left gives
        // false. An expired trial gives true whatever the day count.
        return (servicePackage.isTrialActive() && servicePackage.getTrialDaysLeft() <= DAYS_LEFT_FOR_EXTEND_TRIAL) || servicePackage.isTrialExpired();
    }

    public static Class<? extends Activity> getStartupActivityClass(Context ctx) {
        // Signed in and first sync done leads to recording when there is a purchase, an active or
        // expired trial, or demo mode. Otherwise free mode picks Tasks and the rest fall back to
        // recording. Not signed in goes to language selection until a language is chosen, then to
        // Auth.
        if (lanviLinSettings.isAccessTokenExist() && lanviLinSettings.isFirstSyncSuccessful()) {
            if (ServicePackageManager.hasPurchase() || ServicePackageManager.hasActiveTrial() || ServicePackageManager.hasExpiredTrial() || DemoMode.isEnabled()) {
                return RecordTrackActivity.class;
            }

            return FreeMode.isEnabled() ? TasksActivity.class : RecordTrackActivity.class;
        }

        if (!lanviLinSettings.isLanguageChosen()) {
            return SelectLanguageActivity.class;
        }

        return AuthActivity.class;
    }

    public static void skipUserFlowStartup(Context ctx) {
        // Stored under a literal key through the app settings, not the default shared preferences
        // used below.
        lanviLinSettings.setPref("user_flow_skipped", true);
        AppboyHelper.USER_FLOW_STARTUP.skip(ctx);
    }

    private static boolean isPeriodPassed(Context ctx, String prefName, long period) {
        // Defaults to creating a missing timestamp and resetting it once the period has passed.
        return isPeriodPassed(ctx, prefName, period, true, true);
    }

    /**
     * @param createTimestamp If specified period doesn't have timestamp, create it
     * @param updateIfPassed  If specified period is passed, update timestamp to now()
     */
    private static boolean isPeriodPassed(Context ctx, String prefName, long period, boolean createTimestamp, boolean updateIfPassed) {
        // A missing key returns false, optionally starting the clock at now. For example, with the
        // timestamp at 1000, period 600000 and now 601000, the gap equals the period, so the
        // method returns true and the timestamp is reset to 601000.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        long now = System.currentTimeMillis();
        if (!prefs.contains(prefName)) {
            if (createTimestamp) {
                prefs.edit().putLong(prefName, now).apply();
                if (BuildConfig.DEBUG)
                    Log.d(TAG, "Create timestamp " + prefName);
            }

            return false;
        }

        // The default 0 is not reached, since the key's presence was checked above.
        long oldTime = prefs.getLong(prefName, 0);
        if (now - oldTime >= period) {
            if (updateIfPassed) {
                prefs.edit().putLong(prefName, now).apply();
                if (BuildConfig.DEBUG)
                    Log.d(TAG, "Update timestamp " + prefName);
            }

            return true;
        }

        if (BuildConfig.DEBUG) {
            // The remaining time is converted from milliseconds to seconds before formatting for
            // the debug log.
            Log.d(TAG, String.format("IsPeriodPassed. %s - %s left", prefName, DateUtils.formatElapsedTime(TimeUnit.SECONDS.convert(period - (System.currentTimeMillis() - oldTime), TimeUnit.MILLISECONDS))));
        }

        return false;
    }

    private static boolean createTimestamp(Context ctx, String prefName) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Returns true only when it wrote a new timestamp. An existing value is never overwritten.
        final boolean exist = prefs.contains(prefName);
        if (!exist) {
            if (BuildConfig.DEBUG)
                Log.d(TAG, "Create timestamp " + prefName);
            prefs.edit().putLong(prefName, System.currentTimeMillis()).apply();
            return true;
        }

        return false;
    }
}
