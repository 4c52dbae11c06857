/*
 * Developer switch for service-package data, driven by the service_packages string set in the
 * default preferences. In AUTO mode, or when the key is missing, it resets the active_features
 * override to AUTO and leaves the stored packages alone. Otherwise it runs a delete on
 * SERVICE_PACKAGES and inserts a synthetic package for each selected mode; FROM_JSON also upserts
 * packages from a bundled raw JSON file. Both paths end with
 * ServicePackageManagerBase.init(context).
 */
package com.alvorix.lanvilin.billing;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Class that holds information about service packages and their activation status.
 */

public class ServicePackageManager extends ServicePackageManagerBase {

    public static final String PREF_SERVICE_PACKAGES = "service_packages";
    public static final String PREF_VALUE_PURCHASED = "PURCHASED";
    public static final String PREF_VALUE_TRIAL_INACTIVE = "TRIAL_INACTIVE";
    public static final String PREF_VALUE_TRIAL_ACTIVE = "TRIAL_ACTIVE";
    public static final String PREF_VALUE_TRIAL_EXPIRED = "TRIAL_EXPIRED";
    public static final String PREF_VALUE_FROM_JSON = "FROM_JSON";
    public static final String PREF_VALUE_AUTO = "AUTO";


    public static void init(Context context) {
        Set<String> userMode = PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(PREF_SERVICE_PACKAGES, Collections.singleton(PREF_VALUE_AUTO));

        if (userMode.contains(PREF_VALUE_AUTO)) {
            // Turning the package override off also turns off the feature override read by
            // ActiveFeaturesManager.init.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet(ActiveFeaturesManager.PREF_ACTIVE_FEATURES, Collections.singleton(ActiveFeaturesManager.PREF_VALUE_AUTO)).apply();
        } else {
            // Runs with a fresh SelectionQueryBuilder before the synthetic rows below are
            // inserted.
            SimpleDBHelper.delete(context.getContentResolver(), TABLES.SERVICE_PACKAGES, new SelectionQueryBuilder());

            if (userMode.contains(PREF_VALUE_PURCHASED)) {
                // Modes can be combined; each adds its own row with a distinct dev_ code.
                add(context, "dev_purchased", ServicePackageEntity.ActivationStatus.PURCHASED_ACTIVE, 0);
            }

            if (userMode.contains(PREF_VALUE_TRIAL_INACTIVE)) {
                add(context, "dev_trial_inactive", ServicePackageEntity.ActivationStatus.TRIAL_AVAILABLE, 0);
            }

            if (userMode.contains(PREF_VALUE_TRIAL_ACTIVE)) {
                // The trial ends 86,400,000 ms (one day) after now.
                add(context, "dev_trial_active", ServicePackageEntity.ActivationStatus.TRIAL_ACTIVE, System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS));
            }

            if (userMode.contains(PREF_VALUE_TRIAL_EXPIRED)) {
                // The expiry is set one day in the past.
                add(context, "dev_trial_expired", ServicePackageEntity.ActivationStatus.TRIAL_EXPIRED, System.currentTimeMillis() - TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS));
            }

            if (userMode.contains(PREF_VALUE_FROM_JSON)) {
                Gson gson = new Gson();
                // The raw resource is parsed as an array of ServicePackageEntity and written with
                // insertOrUpdate, keyed on the CODE column.
                ServicePackageEntity[] servicePackages = gson.fromJson(new InputStreamReader(context.getResources().openRawResource(R.raw.service_packages)), ServicePackageEntity[].class);
                for (ServicePackageEntity servicePackage : servicePackages) {
                    SimpleDBHelper.insertOrUpdate(context.getContentResolver(), servicePackage,
                            lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE, servicePackage.getCode());
                }
            }
        }

        // Runs on both paths, after the table has been rewritten.
        ServicePackageManagerBase.init(context);
    }

    /**
     * Sets only the code, status and trial expiry; all other entity fields keep their defaults.
     */
    private static void add(Context context, String code, ServicePackageEntity.ActivationStatus activationStatus, long trialExpirationDate) {
        ServicePackageEntity servicePackage = new ServicePackageEntity();
        servicePackage.setCode(code);
        servicePackage.setActivationStatus(activationStatus);
        servicePackage.setTrialExpirationDate(trialExpirationDate);
        SimpleDBHelper.insert(context.getContentResolver(), servicePackage);
    }

}
