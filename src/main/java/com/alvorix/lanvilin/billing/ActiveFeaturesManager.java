/*
 * Applies a developer override to the shared active-feature map, or falls back to loading features
 * from the database. The override is used only when neither the active_features set nor the
 * service_packages set contains AUTO. It then grants CRUD quota to every listed feature, but only
 * if the package mode includes PURCHASED or TRIAL_ACTIVE; otherwise the map is left empty.
 */
package com.alvorix.lanvilin.billing;

import android.content.Context;
import android.preference.PreferenceManager;

import com.alvorix.lanvilin.enums.LanvilinFunction;
import com.alvorix.lanvilin.enums.LanvilinQuota;

import java.util.Collections;
import java.util.Set;

/**
 * Class that hold information about active features and their access status.
 */

public class ActiveFeaturesManager extends ActiveFeaturesManagerBase {

    public static final String PREF_ACTIVE_FEATURES = "active_features";
    public static final String PREF_VALUE_AUTO = "AUTO";

    public static void init(Context context) {
        Set<String> activeFeatures = PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(PREF_ACTIVE_FEATURES, Collections.singleton(PREF_VALUE_AUTO));
        Set<String> userMode = PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(ServicePackageManager.PREF_SERVICE_PACKAGES, Collections.singleton(ServicePackageManager.PREF_VALUE_AUTO));

        if (!activeFeatures.contains(PREF_VALUE_AUTO) && !userMode.contains(ServicePackageManager.PREF_VALUE_AUTO)) {

            // Cleared before filling, so under the override only the listed features remain, or
            // none at all without a purchased or trial mode.
            ActiveFeaturesManagerBase.activeFeatures.clear();

            if (userMode.contains(ServicePackageManager.PREF_VALUE_PURCHASED) || userMode.contains(ServicePackageManager.PREF_VALUE_TRIAL_ACTIVE)) {
                for (String feature : activeFeatures) {
                    ActiveFeaturesManagerBase.activeFeatures.put(LanvilinFunction.safeValueOf(feature), LanvilinQuota.CRUD);
                }
            }

        } else {
            ActiveFeaturesManagerBase.init(context);
        }
    }
}
