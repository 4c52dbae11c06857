/*
 * Derives a subscription or trial state for the UI from the first named service package in a
 * content-provider table, and answers premium-feature checks. Both state methods read packages on
 * the IO dispatcher through loadPackage and loadSubscription. They then pick a state in a fixed
 * branch order, with day counts from calculateLeftDays. Two shared preferences link the calls:
 * closeForDaySubscription writes a dismissal time and a premium-in-work flag, which
 * isShowSubscriptionView later reads to hide the subscription view, and an expired purchase clears
 * that flag again.
 */
package com.lanvilin.gps_guidance.data.repository

import android.app.Application
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.entity.subscription.CheckSubscriptionFlow
import com.lanvilin.domain.entity.subscription.SubscriptionStateEntity
import com.lanvilin.domain.repository.subscription.SubscriptionRepository
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.lanviLinSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.concurrent.TimeUnit

class SubscriptionRepositoriesImpl(
    private val context: Application
) : SubscriptionRepository {

    /**
     * Threshold in days: an active purchase is only reported by getSubscriptionState when fewer
     * days than this remain.
     */
    private val DAYS_OF_CLOSE_PREMIUM_SUBSCRIPTION = 7

    /**
     * Minimum whole days since the last dismissal before the subscription view may show again.
     */
    private val DAYS_OF_CLOSE_SUBSCRIPTION = 1

    /**
     * Returns Idle without reading the database when the view is currently dismissed and the
     * caller asks for the view flow; other flows skip this gate.
     */
    override suspend fun getSubscriptionState(checkSubscriptionFlow: CheckSubscriptionFlow): SubscriptionStateEntity {
        if (!isShowSubscriptionView() && checkSubscriptionFlow == CheckSubscriptionFlow.SUBSCRIPTION_VIEW) {
            return SubscriptionStateEntity.Idle
        }

        val subscriptionPurchased = loadSubscription() ?: return SubscriptionStateEntity.Idle

        val servicePackage = subscriptionPurchased.servicePackage

        return when {
            // Branch order decides the state. An active purchase only wins here when fewer than 7
            // days are left; otherwise the trial and expiry checks run next.
            servicePackage.isPurchasedActive() &&
                    calculateLeftDays(servicePackage.premiumEndDate) < DAYS_OF_CLOSE_PREMIUM_SUBSCRIPTION -> SubscriptionStateEntity.SubscriptionInWork(
                calculateLeftDays(servicePackage.premiumEndDate)
            )

            servicePackage.isTrialActive() -> SubscriptionStateEntity.TrialInWork(
                calculateLeftDays(servicePackage.trialExpirationDate)
            )

            servicePackage.isPurchasedExpired() -> {
                // Clearing the flag lets isShowSubscriptionView fall back to the one-day rule
                // instead of hiding the view whenever a dismissal time is stored.
                lanviLinSettings.setPref(
                    "REMIND_USER_ABOUT_PREMIUM_IN_WORK",
                    false
                )
                SubscriptionStateEntity.SubscriptionExpired
            }

            servicePackage.isTrialExpired() -> SubscriptionStateEntity.TrialExpired

            servicePackage.isTrialAvailable() -> SubscriptionStateEntity.TrialAvailable

            else -> SubscriptionStateEntity.Idle
        }
    }

    /**
     * Unlike getSubscriptionState, this applies no dismissal gate and no seven-day threshold: any
     * purchase wins first, so a purchase with 30 days left yields SubscriptionInWork(30).
     */
    override suspend fun getPurchasedState(): SubscriptionStateEntity {
        val subscriptionPurchased = loadSubscription() ?: return SubscriptionStateEntity.Idle

        val servicePackage = subscriptionPurchased.servicePackage
        return when {
            servicePackage.isPurchasedAny() -> SubscriptionStateEntity.SubscriptionInWork(
                calculateLeftDays(servicePackage.premiumEndDate)
            )

            servicePackage.isTrialActive() -> SubscriptionStateEntity.TrialInWork(
                calculateLeftDays(servicePackage.trialExpirationDate)
            )

            servicePackage.isPurchasedExpired() -> {
                lanviLinSettings.setPref(
                    "REMIND_USER_ABOUT_PREMIUM_IN_WORK",
                    false
                )
                SubscriptionStateEntity.SubscriptionExpired
            }

            servicePackage.isTrialExpired() -> SubscriptionStateEntity.TrialExpired

            servicePackage.isTrialAvailable() -> SubscriptionStateEntity.TrialAvailable

            else -> SubscriptionStateEntity.Idle
        }
    }

    /**
     * The dismissal time is stored in every case. The premium flag is set only for
     * SubscriptionInWork, after which isShowSubscriptionView returns false however much time
     * passes, until the expired branch clears it.
     */
    override fun closeForDaySubscription(subscriptionStateEntity: SubscriptionStateEntity) {
        lanviLinSettings.setPref(
            "REMIND_ME_IN_ONE_DAYS",
            System.currentTimeMillis()
        )
        if (subscriptionStateEntity is SubscriptionStateEntity.SubscriptionInWork)
            lanviLinSettings.setPref(
                "REMIND_USER_ABOUT_PREMIUM_IN_WORK",
                true
            )
    }

    private suspend fun loadSubscription(): BillingEntity? {
        // Packages arrive sorted by POSITION, so the lowest-position entry with a non-empty name
        // is used; if none has a name, the result is null and callers return Idle.
        return loadPackage().firstOrNull {
            it.name.isNotEmpty()
        }
    }

    /**
     * Runs the content-provider query on the IO dispatcher; a null cursor gives an empty list.
     */
    private suspend fun loadPackage(): List<BillingEntity> = withContext(Dispatchers.IO) {
        val cursor = context.applicationContext.contentResolver.query(
            TABLES.SERVICE_PACKAGES.uri, null, null, null,
            lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.POSITION.name + " ASC"
        )
        if (cursor != null) {
            cursor.moveToFirst()
            val list: List<BillingEntity> = SimpleDBHelper
                .getEntityList(cursor) {
                    // Each row becomes a ServicePackageEntity wrapped in a BillingEntity with the
                    // application context.
                    BillingEntity(
                        context.applicationContext,
                        ServicePackageEntity.ENTITY_CREATOR.makeEntity(it)
                    )
                }
            list
        } else {
            emptyList()
        }
    }

    private fun isShowSubscriptionView(): Boolean {
        val savedDate = lanviLinSettings.getPref("REMIND_ME_IN_ONE_DAYS", 0L)

        val onceCloseSubscriptionImWork =
            lanviLinSettings.getPref("REMIND_USER_ABOUT_PREMIUM_IN_WORK", false)

        // A stored time of 0 means no dismissal was recorded, so the view shows.
        if (savedDate != 0L) {
            if (onceCloseSubscriptionImWork) {
                return false
            }
            val diffInMillis = Date().time - Date(savedDate).time
            // Conversion truncates: 23 hours since dismissal gives 0 days and keeps the view
            // hidden, while 24 hours gives 1 and shows it.
            val daysPassed = TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS)
            return daysPassed >= DAYS_OF_CLOSE_SUBSCRIPTION
        } else {
            return true
        }
    }

    /**
     * Each premium check asks ActiveFeaturesManagerBase about a single PackageFeature; the
     * steer-ready check uses ISO_BUS_INTEGRATION.
     */
    override fun isUserHasAsymmetricPremium(): Boolean {
        return ActiveFeaturesManagerBase.hasPremium(PackageFeature.ASYMMETRIC_IMPLEMENT)
    }

    override fun isUserHasSectionPremium(): Boolean {
        return ActiveFeaturesManagerBase.hasPremium(PackageFeature.SECTION_CONTROL)
    }

    override fun isUserHasSteerReadyPremium(): Boolean {
        return ActiveFeaturesManagerBase.hasPremium(PackageFeature.ISO_BUS_INTEGRATION)
    }

    companion object {
        fun calculateLeftDays(endDay: Long): Int {
            // Non-positive end dates return -1, the only negative result this method gives.
            if (endDay <= 0) return -1

            val daysInMillis = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS)
            // Adding one day before truncating counts a partial day as a whole one: 2.5 days left
            // gives 3, 1 hour past the end gives 0, and 3 days past gives -2, which coerceAtLeast
            // raises to 0.
            val daysUntilEnd = endDay - System.currentTimeMillis() + daysInMillis

            return TimeUnit.DAYS.convert(daysUntilEnd, TimeUnit.MILLISECONDS).toInt()
                .coerceAtLeast(0)
        }
    }
}
