/*
 * Initializes app-wide services in onCreate. It first sets an RxJava fallback error handler, then
 * loads the settings, creates the external folders and runs the upgrade step. For a user with an
 * access token it refreshes service packages and schedules document syncs. Next it sets the phone
 * flag and Firebase Remote Config, installs a crash handler that stops steering and logs before
 * delegating, and starts OneSignal unless the flavor name contains "tafe". It also exposes a
 * static instance, plus a decrypt helper whose AES key is derived from the app signing
 * certificate.
 */
package com.alvorix.lanvilin;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.alvorix.lanvilin.billing.ServicePackagesUpdate;
import com.alvorix.lanvilin.core.GoogleAnalyticsHelper;
import com.alvorix.lanvilin.device.DeviceManagerLite;
import com.alvorix.lanvilin.helper.AppUpgradeHelper;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentAttachmentSyncWorker;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.util.DataBaseExporter;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.onesignal.OneSignal;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Main application class
 */
public class lanviLinApplication extends Application {



    public static String LOG_TAG = "lanvilin";
    public static String PHONE = "phone";

    public static final String APP_NAME = "lanviLin";
    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

    /**
     * Stays false until onCreate compares the screen_type resource with "phone".
     */
    public static boolean isPhone = false;

    /**
     * Null until onCreate runs, and assigned only after the settings are initialized.
     */
    @SuppressLint("StaticFieldLeak")
    private static lanviLinApplication instance = null;
    /**
     * Saves the previous handler so the crash handler can pass every exception on to it.
     */
    private static Thread.UncaughtExceptionHandler mDefaultUEH;

    public static lanviLinApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Without a handler, RxJava passes undeliverable errors to the thread's uncaught exception
        // handler. Here they are only logged, and only when a message exists.
        RxJavaPlugins.setErrorHandler(throwable -> {
            if (throwable.getLocalizedMessage()!=null)
            Log.d("RxUnhandledException", throwable.getLocalizedMessage());
        });

        // Must come before the login and token checks below, which read the settings.
        lanviLinSettings.init(this);
        instance = this;
        // The app's folders on external storage (feedback, logs, exports, attachments write there).
        ExternalDataManager.createFolders();
        new AppUpgradeHelper(this).runUpgradeIfNeeded();
        if (lanviLinSettings.isAccessTokenExist()) {
            try {
                // A failure here is logged but does not stop the sync scheduling that follows.
                ServicePackagesUpdate.update(this);
            } catch (Exception ex) {

                Log.d("PACKAGES_UPDATE_", ex.toString());
                CrashlyticsUtils.logThrowable(ex);
            }
            DocumentAttachmentSyncWorker.scheduleSync(this);
            // Document sync is scheduled only after a first sync has succeeded. The attachment
            // worker above is scheduled whenever a token exists.
            if (lanviLinSettings.isFirstSyncSuccessful()) {
                DocumentSync.scheduleSync();
            }
        }


        isPhone = this.getResources().getString(R.string.screen_type).equals(PHONE);
        setupFirebaseRemoteConfig();


        initUeh();
        if(!(BuildConfig.FLAVOR.contains("tafe"))){
            initOneSignal();
        }

    }


    private void initOneSignal() {
        // Enable verbose OneSignal logging to debug issues if needed.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
    }

    private void setupFirebaseRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Debug builds may fetch on every request. Release builds wait at least 12 hours, which is
        // 43200 seconds.
        long minimumFetchIntervalInSeconds = BuildConfig.DEBUG ? 0 : TimeUnit.HOURS.toSeconds(12);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(minimumFetchIntervalInSeconds)
                .build();
        // Both calls are asynchronous and are not awaited, so early readers may still see the
        // defaults.
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_banners_defaults);
    }

    private void initUeh() {
        // Must be captured before the replacement below, or the new handler would delegate to
        // itself.
        mDefaultUEH = Thread.getDefaultUncaughtExceptionHandler();

        // The steering stop runs first and waits at most one second. Any failure in it is ignored
        // so the crash log and analytics still run. The saved handler, called last, normally ends
        // the process.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            try {
                DeviceManagerLite.getAutosteerDevice(lanviLinApplication.this)
                        .stopSteering()
                        .blockingAwait(1, TimeUnit.SECONDS);
            } catch (Throwable ignored) {
            }

            DataBaseExporter.crashLogger(ex, this);
            new GoogleAnalyticsHelper(this).sendException(ex);
            mDefaultUEH.uncaughtException(thread, ex);
        });
    }

    public void clearDataAndRestartApplication() {
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();
    }

    private byte[] getCertSHA256Fingerprint() {
        try {

            // Reads the first signing certificate and parses it as X.509. An MD5 digest of its
            // encoding gives 16 bytes, which serve as an AES-128 key. Lookup and parsing errors
            // are rethrown unchecked.
            byte[] cert = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            InputStream input = new ByteArrayInputStream(cert);
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate c = (X509Certificate) cf.generateCertificate(input);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] publicKey = md.digest(c.getEncoded());
            return publicKey;
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException | CertificateException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The input is decoded from Base64, decrypted with the certificate-derived key and turned into
     * a String with the platform charset. Crypto failures return null. A RuntimeException from the
     * key step or a Base64 decoding error propagates to the caller.
     */
    public String decryptWithSignature(String valueToDec) {
        try {
            Key key = new SecretKeySpec(getCertSHA256Fingerprint(), "AES");
            Cipher c = Cipher.getInstance("AES");
            c.init(Cipher.DECRYPT_MODE, key);
            byte[] decordedValue = Base64.decode(valueToDec.getBytes(), Base64.DEFAULT);
            byte[] decValue = c.doFinal(decordedValue);
            return new String(decValue);
        } catch (IllegalBlockSizeException | InvalidKeyException | BadPaddingException | NoSuchAlgorithmException | NoSuchPaddingException e) {
            CrashlyticsUtils.logThrowable(e);
            e.printStackTrace();
            return null;
        }
    }
}
