/*
 * Triggers server document sync and OAuth login, turning each outcome into a Boolean. Each sync
 * call builds a fresh DocumentLoader for one SyncCase. Any exception becomes false instead of
 * propagating.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.domain.repository.SyncServerRepository
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentLoader
import mobi.lanvilin.sync.document.SyncCase

class SyncServerRepositoryImpl(
    private val context: Context
): SyncServerRepository{
    override fun syncVehicleEntityFromServer(): Boolean {
        return try {
            val documentLoader = DocumentLoader()
            // A non-negative loader result counts as success; a negative one gives false.
            documentLoader.loadDocuments(
                context,
                SyncCase.RB_VEHICLE
            ) >= 0
        } catch (e: Exception) {
            false
        }

    }

    override fun syncAll(): Boolean {
        return try {
            val documentLoader = DocumentLoader()
            // Same rule as the vehicle sync, but with the ALL sync case.
            documentLoader.loadDocuments(
                context,
                SyncCase.ALL
            ) >= 0
        } catch (e: Exception) {
            false
        }
    }

    override fun authorize(username: String, password: String): Boolean {
        return try {
            // Success means authorize returned without throwing; its result is not checked.
            val oauthHelper = OAuthHelper.getInstance(context)
            oauthHelper.authorize(username, password)
            true
        } catch (e: Exception) {
            false
        }
    }
}
