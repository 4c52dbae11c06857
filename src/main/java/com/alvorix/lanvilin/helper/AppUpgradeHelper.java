/*
 * Runs one-time data migrations when the installed version code is higher than the one saved in
 * lanviLinSettings. runUpgradeIfNeeded compares the two and asks getUpgradeMethods for every
 * method carrying the runtime @Upgrade annotation whose threshold is at or above the saved
 * version. It invokes them in ascending threshold order and then saves the new version. The
 * migrations rewrite shared preferences, prune document attachments and their files, leave demo
 * mode, and start a background copy of the old external lanviLin folder. A first launch with no
 * saved version only records the version and runs nothing.
 */
package com.alvorix.lanvilin.helper;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.user_flow.DemoMode;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * Class for operations, which should be executed on any app version update.
 *
 * All migration methods must be annotated with @Upgrade
 */
public class AppUpgradeHelper {
    private static final String LOGTAG = AppUpgradeHelper.class.getSimpleName();

    /**
     * RUNTIME retention is required, because getUpgradeMethods reads this annotation through
     * reflection while the app runs.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    private @interface Upgrade {
        /**
         * Highest saved version code for which the migration still runs, compared inclusively
         * against the saved version.
         */
        int fromVersionEqualsOrLess();
    }

    private Context context;

    public AppUpgradeHelper(Context context) {
        this.context = context;
    }

    /**
     * A saved version equal to or above the installed one does nothing, so downgrades run no
     * migrations.
     */
    public void runUpgradeIfNeeded() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int currentAppVersionCode = packageInfo.versionCode;
            int oldVersionCode = lanviLinSettings.getVersionCode(-1);
            // -1 is the default returned when no version was ever stored, so a fresh install
            // records its version without migrating.
            if (oldVersionCode == -1) {
                lanviLinSettings.setVersionCode(currentAppVersionCode);
            } else if (currentAppVersionCode > oldVersionCode){
                Log.d(LOGTAG, String.format("Upgrading from %d to %d", oldVersionCode, currentAppVersionCode));
                ArrayList<Method> upgradeMethods = getUpgradeMethods(oldVersionCode);
                for (Method m: upgradeMethods) {
                    Log.d(LOGTAG, String.format("Running %s upgrade", m.getName()));
                    // invoke is called from inside the declaring class, so the private migrations
                    // are reachable without setAccessible; anything a migration throws arrives
                    // wrapped in InvocationTargetException.
                    m.invoke(this);
                }
                // Reached only after every migration returned, so a failure leaves the old version
                // stored and the next call reruns all matching migrations, including those that
                // already finished.
                lanviLinSettings.setVersionCode(currentAppVersionCode);
            }
        } catch (PackageManager.NameNotFoundException | InvocationTargetException | IllegalAccessException e) {
            CrashlyticsUtils.logThrowable(e);
            e.printStackTrace();
        }
    }

    /**
     * Example: a saved version of 2370 selects fixGpsSourcePreference and
     * deleteDocumentAttachments (2370), fixWorkTypePreference (2422), disableDemoMode (2598) and
     * copyDataFromExternal (2599), skipping both 2339 methods. Collections.sort is stable, so
     * methods with equal thresholds keep getDeclaredMethods order, which Java does not specify.
     */
    private ArrayList<Method> getUpgradeMethods(int oldVersionCode) {
        Method[] allMethods = this.getClass().getDeclaredMethods();
        ArrayList<Method> result = new ArrayList<>(allMethods.length);
        for (Method m: allMethods) {
            if (m.isAnnotationPresent(Upgrade.class)) {
                Upgrade annotation = m.getAnnotation(Upgrade.class);
                if (oldVersionCode <= annotation.fromVersionEqualsOrLess()) result.add(m);
            }
        }
        Collections.sort(result, new Comparator<Method>() {
            @Override
            public int compare(final Method lhs, final Method rhs) {
                return lhs.getAnnotation(Upgrade.class).fromVersionEqualsOrLess()
                        - rhs.getAnnotation(Upgrade.class).fromVersionEqualsOrLess();
            }
        });
        return result;
    }

    /**
     * converts the stored gps source to a provider type name
     */
    @Upgrade(fromVersionEqualsOrLess = 2339)
    private void migrateGpsSourcePreference() {
        // The stored value "external" becomes EXTERNAL_BT's enum name; any other value is
        // upper-cased, so "internal" would become "INTERNAL". Locale.ROOT keeps the result the
        // same whatever the device language.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String gpsSource = preferences.getString("gps_source", null);
        if (gpsSource != null) {
            if (gpsSource.equals("external")) {
                gpsSource = LocationProvider.ProviderType.EXTERNAL_BT.name();
            } else {
                gpsSource = gpsSource.toUpperCase(Locale.ROOT);
            }

            preferences.edit().putString("gps_source", gpsSource).apply();
        }
    }

    /**
     * remaps the stored gps device index to its new value
     */
    @Upgrade(fromVersionEqualsOrLess = 2339)
    private void migrateGpsDevicePreference() {
        // Remaps the stored index "0" to "4" and "1" to "0"; any other stored value has no entry,
        // so null is written back under the key.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String gpsDevice = preferences.getString("gps_device", null);
        if (gpsDevice != null) {
            HashMap<String, String> indexNamesMap = new HashMap<>();
            indexNamesMap.put("0", "4");
            indexNamesMap.put("1", "0");

            gpsDevice = indexNamesMap.get(gpsDevice);
            preferences.edit().putString("gps_device", gpsDevice).apply();
        }
    }

    /**
     * sets a default provider type if none is stored
     */
    @Upgrade(fromVersionEqualsOrLess = 2370)
    private void fixGpsSourcePreference() {
        // Fills only a missing value, choosing DEMO while demo mode is on and INTERNAL otherwise.
        if (lanviLinSettings.getProviderType() == null) {
            lanviLinSettings.setProviderType(DemoMode.isEnabled() ?
                    LocationProvider.ProviderType.DEMO : LocationProvider.ProviderType.INTERNAL);
        }
    }

    /**
     * deletes attachments with an uri and empty local attachments,
     * marks the remaining ones without uri to be deleted after send
     */
    @Upgrade(fromVersionEqualsOrLess = 2370)
    private void deleteDocumentAttachments() {
        // The selection ends with the URI column name so each statement can append its own
        // comparison: " <> ''" picks rows with a non-empty URI, " = ''" rows with an empty one.
        // Under SQL rules a NULL URI satisfies neither, so such rows are untouched by all three
        // statements.
        String documentFilterSend = SimpleDBHelper.in(
                lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.TYPE.getName(),
                new String[] {"GEOMETRY", "CSV", "NMEA", "OTHER"}) + " AND " +
                lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.URI_COLUMN.getName();
        ArrayList<DocumentAttachmentEntity> filesList = SimpleDBHelper.getEntityList(
                SimpleDBHelper.query(context.getContentResolver(), TABLES.DOCUMENT_ATTACHMENTS,
                        (String[]) null, documentFilterSend + " <> ''", (String[]) null, (String) null),
                DocumentAttachmentEntity.ENTITY_CREATOR);
        // A failed file delete is reported, but the row is still removed.
        for (DocumentAttachmentEntity file : filesList) {
            if (!file.getFile().delete()) {
                CrashlyticsUtils.logThrowable(new IOException("Can't delete file: "
                        + file.getFile().getAbsolutePath()));
            }
            SimpleDBHelper.delete(context.getContentResolver(), file);
        }

        ArrayList<DocumentAttachmentEntity> emptyUriDBList = SimpleDBHelper.getEntityList(
                SimpleDBHelper.query(context.getContentResolver(), TABLES.DOCUMENT_ATTACHMENTS,
                        (String[]) null, documentFilterSend + " = ''", (String[]) null, (String) null),
                DocumentAttachmentEntity.ENTITY_CREATOR);

        for (DocumentAttachmentEntity entity : emptyUriDBList) {
            // File.length() is also 0 for a file that does not exist, so rows pointing at missing
            // files are removed here too.
            if (entity.getFile().length() == 0) {
                if (!entity.getFile().delete()) {
                    CrashlyticsUtils.logThrowable(new IOException("Can't delete file: "
                            + entity.getFile().getAbsolutePath()));
                }
                SimpleDBHelper.delete(context.getContentResolver(), entity);
            }
        }
        // Runs after both delete passes, so the flag lands only on empty-URI rows whose file kept
        // content.
        ContentValues cv = new ContentValues();
        cv.put(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.DELETE_AFTER_SEND.getName(), true);
        context.getContentResolver().update(TABLES.DOCUMENT_ATTACHMENTS.getUri(),
                cv,
                documentFilterSend + " = ''", null);
    }

    /**
     * migrate WorkType property data from string of true/false to an int value
     */
    @Upgrade(fromVersionEqualsOrLess = 2422)
    private void fixWorkTypePreference() {
        // "true" in any letter case becomes 1 and every other string 0; nothing changes when the
        // key is absent.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String workTypeString = preferences.getString("work_type", null);
        if (workTypeString != null) {
            boolean workTypeBoolean = Boolean.parseBoolean(workTypeString);
            preferences.edit().remove("work_type").putInt("work_type", workTypeBoolean ? 1 : 0).apply();
        }
    }

    /**
     * Here we disabling demo mode
     */
    @Upgrade(fromVersionEqualsOrLess = 2598)
    private void disableDemoMode() {
        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(context, LocationProvider.ProviderType.INTERNAL);
        }
    }

    /**
     * copies data from the lanviLin folder on external storage to the app folder
     */
    @Upgrade(fromVersionEqualsOrLess = 2599)
    private void copyDataFromExternal() {
        // Without READ_EXTERNAL_STORAGE nothing is copied, and since the version is saved
        // afterwards the step is not attempted again.
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PermissionChecker.PERMISSION_GRANTED) {
            Log.d("TAG", "copyDataFromExternal:");
            final File externalPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "lanviLin");
            final File newPath = new File(ExternalDataManager.APP_FOLDER_PATH);

            // The copy runs on the io scheduler, so the later migrations and the version save go
            // ahead before copying finishes.
            Completable.fromAction(() -> copyDirectory(externalPath, newPath))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
    }

    /**
     * Recursively mirrors sourceLocation into targetLocation, writing each file's bytes over any
     * existing target. A directory that cannot be created or listed is skipped silently with
     * everything below it, while a file that fails to copy is logged and its siblings still copy.
     */
    private void copyDirectory(File sourceLocation, File targetLocation) {
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                if (!targetLocation.mkdirs()) return;
            }
            String[] children = sourceLocation.list();
            if (children == null) return;
            for (String child: children) {
                copyDirectory(new File(sourceLocation, child), new File(targetLocation, child));
            }
        } else {
            File directory = targetLocation.getParentFile();
            if (directory != null && !directory.exists()) {
                if (!directory.mkdirs()) return;
            }
            try (FileChannel src = new FileInputStream(sourceLocation).getChannel();
                 FileChannel dst = new FileOutputStream(targetLocation).getChannel()) {
                dst.transferFrom(src, 0, src.size());
            } catch (IOException e) {
                CrashlyticsUtils.logError(LOGTAG,"Error copying file: " + sourceLocation.getAbsolutePath(), e);
            }
        }
    }
}
