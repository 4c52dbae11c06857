package com.alvorix.lanvilin.billing

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.gson.Gson
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.NotificationUtils
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.billing.ActiveFeatureEntity
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.CrashlyticsUtils

/**
 * Keeps the user's service packages and the features they unlock in step with the billing server.
 * update() replaces the stored packages and active features with the server's; a feature counts as
 * active while a purchased or trial package that contains it is active. Without a client (not
 * signed in) or on a server error the stored state stays as it was.
 */
object ServicePackagesUpdate {

    private const val PREF_ACTIVE_PACKAGE_FEATURES = "active_package_features"
    private const val PREF_TRIAL_NOTIFIED = "trial_expire_notified_"
    private const val NOTIFY_DAYS_LEFT = 3
    private const val NOTIFICATION_ID = 4201

    private val gson = Gson()

    @Volatile
    private var activeFeatures: Set<String>? = null

    /**
     * Blocking network and database work: call it off the main thread.
     */
    @JvmStatic
    fun update(context: Context) {
        val api = BillingApiClient.getClient(context) ?: return
        try {
            val packages = api.availablePackages
            val activeFunctions = api.activeFeatures
            val cr = context.contentResolver

            SimpleDBHelper.delete(cr, TABLES.SERVICE_PACKAGES, SelectionQueryBuilder())
            val features = HashSet<String>()
            for (i in 0 until packages.length()) {
                val json = packages.getJSONObject(i)
                val servicePackage = gson.fromJson(json.toString(), ServicePackageEntity::class.java)
                if (servicePackage.code == null) continue
                if (servicePackage.activationStatus == null) {
                    servicePackage.activationStatus = ServicePackageEntity.ActivationStatus.AVAILABLE
                }
                servicePackage.setStartDate(json.optString("startDate", ""))
                servicePackage.setEndDate(json.optString("endDate", ""))
                SimpleDBHelper.insertOrUpdate(cr, servicePackage,
                        lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE, servicePackage.code)
                if (servicePackage.isActiveAny) {
                    servicePackage.features?.forEach { feature -> feature.code?.let { features.add(it) } }
                }
            }

            SimpleDBHelper.delete(cr, TABLES.ACTIVE_FEATURES, SelectionQueryBuilder())
            for (i in 0 until activeFunctions.length()) {
                val feature = gson.fromJson(activeFunctions.getJSONObject(i).toString(), ActiveFeatureEntity::class.java)
                // Only the old per-function features (function and quota known) are stored.
                if (feature.function != null && feature.quota != null) {
                    SimpleDBHelper.insert(cr, feature)
                }
            }

            lanviLinSettings.setPref(PREF_ACTIVE_PACKAGE_FEATURES, features)
            activeFeatures = features
            ServicePackageManager.init(context)
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }

    fun isFeatureActive(feature: PackageFeature): Boolean {
        var features = activeFeatures
        if (features == null) {
            features = lanviLinSettings.getPref(PREF_ACTIVE_PACKAGE_FEATURES, emptySet<String>()) ?: emptySet()
            activeFeatures = features
        }
        return features.contains(feature.name)
    }

    /**
     * Reads the stored packages and tells the user, once per package, when an active trial has
     * NOTIFY_DAYS_LEFT days or less to run.
     */
    @JvmStatic
    fun checkNotification(context: Context) {
        try {
            ServicePackageManager.init(context)
            val trials = ServicePackageManager.getTrialActivePackages() ?: return
            for (trial in trials) {
                val daysLeft = trial.trialDaysLeft
                val key = PREF_TRIAL_NOTIFIED + trial.code
                if (daysLeft > NOTIFY_DAYS_LEFT || lanviLinSettings.getPref(key, false)) continue
                NotificationUtils.createDefaultNotificationChannel(context)
                val text = context.getString(R.string.subscription_your_trial_license_will_expire).translate()
                        .let { String.format(it, daysLeft) }
                val notification = NotificationCompat.Builder(context, NotificationUtils.DEFAULT_CHANNEL)
                        .setSmallIcon(R.drawable.notification_logo)
                        .setContentTitle(context.getString(R.string.subscription_trial_title).translate())
                        .setContentText(text)
                        .setAutoCancel(true)
                        .build()
                if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
                }
                lanviLinSettings.setPref(key, true)
            }
        } catch (e: Exception) {
            CrashlyticsUtils.logThrowable(e)
        }
    }
}
