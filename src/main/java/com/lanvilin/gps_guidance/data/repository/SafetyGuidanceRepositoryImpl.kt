/*
 * Records the user's acceptance of the safety guidance as a user property, together with an expiry
 * timestamp two months ahead. Acceptance is reported only while the property equals 1 and that
 * timestamp is still in the future.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.domain.repository.SafetyGuidanceRepository
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import java.util.Calendar

class SafetyGuidanceRepositoryImpl(val context: Context) : SafetyGuidanceRepository {
    /**
     * Returns false instead of throwing if any step fails. The property is saved before the
     * expiry, so a failure between the two leaves the flag set without a new expiry.
     */
    override suspend fun sendSafetyGuidanceAcceptance(): Boolean {
        return try {
            val user = UserDBHelper.getCurrentUser(context.contentResolver)
            user.saveUpdatePropertyValue(context, "Safety agreement", true)
            val safetyPeriod = Calendar.getInstance().apply {
                add(Calendar.MONTH, 2)
            }
            lanviLinSettings.setPref("SHOW_SAFETY_DIALOG_PERIOD", safetyPeriod.timeInMillis)
            true
        } catch (e: Exception) {
            false
        }
    }

    override suspend fun getSafetyGuidanceAcceptance(): Boolean {
        val user = UserDBHelper.getCurrentUser(context.contentResolver)
        val propertyValues = user.getUserPropertyValue(context.contentResolver, "Safety agreement")
        var result = false
        propertyValues?.let {
            result = propertyValues.propertyValueInt == 1
        }
        // With no stored expiry, the default 0 makes safetyPeriod minus the current time negative,
        // so the result is false even if the property is 1.
        val safetyPeriod = lanviLinSettings.getPref("SHOW_SAFETY_DIALOG_PERIOD", 0L)
        val currDate = Calendar.getInstance().timeInMillis
        return if(result && (safetyPeriod - currDate) > 0) {
            true
        } else {
            false
        }
    }
}
