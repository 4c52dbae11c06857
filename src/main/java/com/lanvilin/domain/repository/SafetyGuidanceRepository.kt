/*
 * Sends and reads the user's acceptance of the safety guidance as Booleans.
 */
package com.lanvilin.domain.repository

interface SafetyGuidanceRepository {
    suspend fun sendSafetyGuidanceAcceptance(): Boolean
    suspend fun getSafetyGuidanceAcceptance(): Boolean
}
