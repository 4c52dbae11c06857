/*
 * Reads the service packages table through the content resolver, sorted by position, and wraps
 * each row as a BillingEntity, from which the subscription and paid-package lists are derived.
 * Trial and license-key activation each check the network first, call the billing API client and
 * refresh the packages. They then leave demo mode, wait UPDATE_DELAY and refresh again before
 * returning a result type. Table reads run on the IO dispatcher, and exceptions in the activation
 * flows become failure results instead of propagating.
 */
package com.lanvilin.task_manager.billing.data

import android.app.Application
import android.util.Log
import com.lanvilin.task_manager.billing.domain.ActivationResult
import com.lanvilin.task_manager.billing.domain.BillingRepository
import com.lanvilin.task_manager.billing.domain.StartTrialResult
import com.alvorix.lanvilin.billing.BillingApiClient
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.billing.ServicePackagesUpdate
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.db.entity.billing.PackageType
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.user_flow.DemoMode
import com.alvorix.lanvilin.user_flow.UserFlow
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class BillingRepositoryImpl(
    private val context: Application
) : BillingRepository {
    /**
     * Resolves to the first package, in position order, whose name is non-empty, or null when
     * there is none.
     */
    override suspend fun getBillingEntity(): BillingEntity? {
        return loadSubscription()
    }

    override suspend fun getAddonsBillingEntities(): List<BillingEntity> {
        return loadPackage().filter {
            it.servicePackage.additionalParams.packageType != PackageType.ADDON
        }
    }

    /**
     * filter keeps the position-ascending order from loadPackage.
     */
    override suspend fun getPaidPackageBillingEntities(): List<BillingEntity> {
        return loadPackage().filter {
            it.servicePackage.additionalParams.packageType == PackageType.PAID
        }
    }

    override suspend fun startTrial(billingEntity: BillingEntity?): StartTrialResult {
        if (billingEntity == null) {
            return StartTrialResult.NoInternetConnection
        }
        // The begin event is recorded before the network check, so a missing connection is
        // reported as an activation error for the same package code.
        AppboyHelper.TRIAL.beginActivation(context, billingEntity.code, javaClass.simpleName)

        if (!NetworkHelper.isNetworkConnected(context)) {
            AppboyHelper.TRIAL.activateError(
                context,
                billingEntity.code,
                "no_internet_connection"
            )
            return StartTrialResult.NoInternetConnection
        }

        // If activateTrial throws, none of the later steps run (no activated event, demo exit or
        // user-flow change), and the exception is carried in ActivationFailed.
        return try {
            AppboyHelper.TRIAL.activate(context, billingEntity.code)
            activateTrial(billingEntity.code)
            AppboyHelper.TRIAL.activated(context, billingEntity.code)
            DemoMode.exitDemo(context, LocationProvider.ProviderType.INTERNAL)
            UserFlow.startTrial(context)
            // Waits 2500 ms before a second package refresh; activateTrial has already run one
            // update right after the API call.
            delay(UPDATE_DELAY)
            updateServicePackages()
            StartTrialResult.TrialActivated
        } catch (ex: Exception) {
            CrashlyticsUtils.logThrowable(ex)
            StartTrialResult.ActivationFailed(ex)
        }
    }

    private suspend fun loadSubscription(): BillingEntity? {
        return withContext(Dispatchers.IO) {
            loadPackage().firstOrNull { it.name.isNotEmpty() }
        }
    }

    private suspend fun loadPackage(): List<BillingEntity> {
        return withContext(Dispatchers.IO) {
            // A null projection requests every column; rows are sorted by the POSITION column
            // ascending.
            val cursor = context.applicationContext.contentResolver.query(
                TABLES.SERVICE_PACKAGES.uri,
                null,
                null,
                null,
                lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.POSITION.name + " ASC"
            )

            if (cursor != null) {
                // The cursor is put on its first row before getEntityList builds one BillingEntity
                // per row via ServicePackageEntity.ENTITY_CREATOR.
                cursor.moveToFirst()
                SimpleDBHelper.getEntityList(cursor) { cur ->
                    BillingEntity(
                        context.applicationContext,
                        ServicePackageEntity.ENTITY_CREATOR.makeEntity(cur)
                    )
                }!!
            } else {
                listOf()
            }
        }
    }

    /**
     * Any exception from the update or reload is logged and swallowed, so callers get no signal
     * that the refresh failed.
     */
    override suspend fun updateServicePackages() {
        try {
            withContext(Dispatchers.IO) {
                ServicePackagesUpdate.update(context)
            }
            loadPackage()
        } catch (ex: Exception) {
            CrashlyticsUtils.logThrowable(ex)
        }
    }

    /**
     * Unlike startTrial, this catches Throwable, and the failure result also carries the entered
     * code.
     */
    override suspend fun activateLicenseKey(code: String): ActivationResult {
        if (!NetworkHelper.isNetworkConnected(context)) {
            return ActivationResult.NoInternetConnection
        }

        return try {
            activateCode(code)
            Log.e("activateLicenseKey_S", "activated ")
            AppboyHelper.SHOP.enterKeyOk(context)
            DemoMode.exitDemo(context, LocationProvider.ProviderType.INTERNAL)
            delay(UPDATE_DELAY)
            // This update runs on the caller's dispatcher, not inside withContext(Dispatchers.IO).
            ServicePackagesUpdate.update(context)
            Log.e("activateLicenseKey_R", "ActivatedSuccessfully ")
            ActivationResult.ActivatedSuccessfully
        } catch (e: Throwable) {
            Log.e("activateLicenseKey", "$e")
            ActivationResult.ActivationFailed(e, code)
        }
    }

    private fun activateCode(licenseKey: String) {
        // When getClient returns null, the safe call skips activation, but the package update
        // still runs.
        BillingApiClient.getClient(context)?.activateCode(licenseKey)
        ServicePackagesUpdate.update(context)
    }

    private fun activateTrial(servicePackageCode: String) {
        BillingApiClient.getClient(context)?.activateTrial(servicePackageCode)
        ServicePackagesUpdate.update(context)
    }

    companion object {
        /**
         * Milliseconds, passed to delay in both activation flows.
         */
        const val UPDATE_DELAY = 2500L
        /**
         * A non-positive endDay gives -1. Otherwise one day is added and the result is truncated
         * to whole days, then clamped at 0. For example, an end 36 h ahead gives 60 h, so 2 days.
         * An end 1 h ago gives 23 h, so 0. An end 48 h ago gives -24 h, so -1, clamped to 0.
         */
        fun calculateLeftDays(endDay: Long): Int {
            return if (endDay <= 0) {
                -1
            } else TimeUnit.DAYS.convert(
                (endDay - System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS)),
                TimeUnit.MILLISECONDS
            ).toInt().coerceAtLeast(0)
        }
    }
}
