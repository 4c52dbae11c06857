/*
 * Process-wide feature state for licensing checks. A static map from LanvilinFunction to
 * LanvilinQuota is filled from the ACTIVE_FEATURES table by init and changed in place by the
 * package-private add and remove methods. The deprecated checks read that map.
 * hasPremium(PackageFeature) instead asks ServicePackagesUpdate, and returns true without asking
 * for demo providers and for ASB-type providers in simulation mode. canRecordWithProvider and
 * canSelectProvider combine both sources to decide whether an external GPS may be used.
 */
package com.alvorix.lanvilin.billing;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import com.lanvilin.datastore.model.subscription.PackageFeature;
import com.lanvilin.gps_guidance.recorder.RecorderType;
import com.lanvilin.task_manager.billing.ui.new_subscription.NewSubscriptionPackageActivity;
import com.alvorix.lanvilin.db.entity.billing.ActiveFeatureEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.LanvilinFunction;
import com.alvorix.lanvilin.enums.LanvilinQuota;
import com.alvorix.lanvilin.location.LocationProvider;

import java.util.HashMap;

/**
 * Class that hold information about active features and their access status.
 */

public class ActiveFeaturesManagerBase {

    /**
     * Shared with ActiveFeaturesManager, which writes to it directly.
     */
    protected static HashMap<LanvilinFunction, LanvilinQuota> activeFeatures = new HashMap<>();

    public static void init(Context context) {
        // Cleared first, so functions whose rows are gone from the table do not linger.
        activeFeatures.clear();
        // The creator fills the map as a side effect and returns null, so the list that
        // getEntityList returns is not used.
        SimpleDBHelper.getEntityList(SimpleDBHelper.query(context.getContentResolver(), TABLES.ACTIVE_FEATURES), new SimpleDBHelper.EntityCreator<Void>() {
            @Override
            public Void makeEntity(Cursor cur) {
                ActiveFeatureEntity activeFeature = new ActiveFeatureEntity(cur);
                // If two rows share a function, the later row's quota wins.
                activeFeatures.put(activeFeature.getFunction(), activeFeature.getQuota());
                return null;
            }
        });
    }

    @Deprecated
    public static boolean hasFeature(LanvilinFunction feature) {
        return activeFeatures.containsKey(feature);
    }

    @Deprecated
    public static LanvilinQuota getQuota(LanvilinFunction feature) {
        // Returns null when the feature is not held.
        if (hasFeature(feature)) {
            return activeFeatures.get(feature);
        }
        return null;
    }

    @Deprecated
    public static boolean canRecordWithProvider(RecorderType recorderType, LocationProvider.ProviderType providerType) {
        if (providerType.isDemo()) return true;
        // POI and FIELD recording always work with the internal GPS; an external source needs the
        // matching feature. TRACK depends only on the AB_STRAIGHT package feature, whatever the
        // provider. Any other recorder type falls through to false.
        switch (recorderType) {
            case POI:
                return providerType == LocationProvider.ProviderType.INTERNAL || hasFeature(LanvilinFunction.FEATURE_RECORD_POI_EXTERNAL_GPS);
            case FIELD:
                return providerType == LocationProvider.ProviderType.INTERNAL || hasFeature(LanvilinFunction.FEATURE_RECORD_FIELD_EXTERNAL_GPS);
            case TRACK:
                return hasPremium(PackageFeature.AB_STRAIGHT);
        }
        return false;
    }

    @Deprecated
    public static boolean canSelectProvider(LocationProvider.ProviderType providerType) {
        if (providerType.isDemo()) return true;
        // Among non-demo providers, only INTERNAL and EXTERNAL_BT can be allowed; every other type
        // returns false.
        switch (providerType) {
            case INTERNAL:
                return true;
            case EXTERNAL_BT:
                return hasPremium(PackageFeature.AB_STRAIGHT)
                        || hasFeature(LanvilinFunction.FEATURE_RECORD_FIELD_EXTERNAL_GPS)
                        || hasFeature(LanvilinFunction.FEATURE_RECORD_POI_EXTERNAL_GPS);
        }
        return false;
    }

    static void addFeature(ActiveFeatureEntity activeFeature) {
        activeFeatures.put(activeFeature.getFunction(), activeFeature.getQuota());
    }

    static void removeFeature(ActiveFeatureEntity activeFeature) {
        removeFeatureByFunction(activeFeature.getFunction());
    }

    static void removeFeatureByFunction(LanvilinFunction function) {
        activeFeatures.remove(function);
    }

    @Deprecated
    public static boolean hasPremium() {
        // A demo provider also counts as premium here.
        return hasFeature(LanvilinFunction.FEATURE_TRACKING)
                || hasFeature(LanvilinFunction.FEATURE_FIELD_GUIDANCE)
                || lanviLinSettings.getProviderType().isDemo();
    }

    /**
     * Checks whether user can use specific feature
     */
    public static boolean hasPremium(PackageFeature feature) {
        if (lanviLinSettings.getProviderType().isDemo()) return true;
        // ASB-type hardware in simulation mode gets every feature without a package check.
        if (isAsbDevice() && lanviLinSettings.isDeviceInSimulationMode()) return true;

        return ServicePackagesUpdate.INSTANCE.isFeatureActive(feature);
    }

    public static void openSubscriptionActivity(FragmentActivity activity, boolean fromNavigation) {
        Intent intent = new Intent(activity, NewSubscriptionPackageActivity.class);
        // The opened activity reads this flag under the key "FROM_NAVIGATION".
        intent.putExtra("FROM_NAVIGATION", fromNavigation);
        activity.startActivity(intent);
    }

    private static boolean isAsbDevice() {
        // Matches exactly four provider types: ASB, MOVING_ROVER, STEER_READY and ASB_L2.
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2;
    }
}
