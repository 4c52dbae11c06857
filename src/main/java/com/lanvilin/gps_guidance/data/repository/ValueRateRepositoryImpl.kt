package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.domain.repository.ValueRateRepository
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.synchronize.ServerURLHelper
import mobi.lanvilin.sync.prescription_map.ValueRateApi

class ValueRateRepositoryImpl(private val context: Context) : ValueRateRepository {

    companion object {
        const val TAG = "PrescriptionMapRepository"
    }

    override suspend fun sendPrescriptionMap(
        file: ByteArray,
        fieldUri: String,
        fileName: String,
    ): String {
        val api: ValueRateApi = getSyncClient()
        // The client takes fileName before fieldUri, so the arguments are reordered from this
        // method's signature.
        return api.sendPrescriptionMap(file, fileName, fieldUri).orEmpty()
    }

    override suspend fun sendIsoXmlFile(file: ByteArray, fileName: String): Array<String> {
        val api = getSyncClient()
        return api.sendIsoXmlFile(file, fileName)
    }

    /**
     * A new client is built on every call, so each request uses whatever credentials OAuthHelper
     * holds at that moment, against the sync server URL the settings name.
     */
    private fun getSyncClient(): ValueRateApi {

        val oAuthHelper = OAuthHelper
            .getInstance(context)

        return ValueRateApi(ServerURLHelper.getSyncURL(), oAuthHelper.credentials)
    }


}
