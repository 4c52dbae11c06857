/*
 * Serves the vehicle reference book from the local database and refills it from the steer-ready
 * tractors endpoint. The read methods map DAO rows to domain entities. Both sync methods build an
 * API client from the OAuth helper's server URL and credentials, then fetch a JSON array. Each
 * element is parsed into a VehicleRefbookSync and stored under the id of the "STEER_READY_TRACTOR"
 * reference book. syncRefbookVehicle catches and reports every exception, while
 * firstSyncRefbookVehicle lets HTTP, IO and document errors reach its caller.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import android.util.Log
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity
import com.lanvilin.domain.repository.RefbookRepository
import com.lanvilin.gps_guidance.data.mapper.toVehicleRefbookDb
import com.lanvilin.gps_guidance.data.mapper.toVehicleRefbookEntity
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.raldetia.rest.api.client.http.HttpException
import mobi.lanvilin.sync.exception.DocumentProccessException
import mobi.lanvilin.sync.steer_ready.SteerReadyTractorsAPI
import mobi.lanvilin.sync.steer_ready.VehicleRefbookSync
import java.io.IOException

class RefbookRepositoryImpl(private val database: SelriVelSpatiaDatabase, private val context: Context) :
    RefbookRepository {

    override suspend fun getRefbookVehicleBrand(): List<VehicleRefbookEntity> {
        return database.vehicleRefbookDao().getBrands().map { it.toVehicleRefbookEntity() }
    }

    override suspend fun getRefbookVehicleModel(brand: String): List<VehicleRefbookEntity> {
        return database.vehicleRefbookDao().getModelsByBrand(brand).map { it.toVehicleRefbookEntity() }
    }

    override suspend fun getRefbookVehicleById(refbookVehicleId: Int): VehicleRefbookEntity {
        return database.vehicleRefbookDao().getVehicleRefbookById(refbookVehicleId).toVehicleRefbookEntity()
    }

    /**
     * Upserts each fetched record. A record whose id matches a row returned by getBrands is
     * updated, and any other record is inserted. Any exception is logged and passed to
     * CrashlyticsUtils instead of reaching the caller, so the caller cannot tell whether the sync
     * finished.
     */
    override suspend fun syncRefbookVehicle(isOnlyHasHandshake: Boolean) {
        try {
            val api = getSyncClient()

            val requestResult = api.getSteerReadyTractors(isOnlyHasHandshake)

            val dao = database.vehicleRefbookDao()

            val prevVehicleRefbook = dao.getBrands()

            // If no reference book of this type exists, -1 is stored as the parent id on every
            // written row.
            val vehicleRefbookId = database.refbookDao().getRefbookByType("STEER_READY_TRACTOR")?.id ?: -1

            Log.d("syncRefbookVehicle_", requestResult.toString())

            for (i in 0 until requestResult.length()) {
                val refbookSync = VehicleRefbookSync()
                refbookSync.updateFromJson(requestResult.getJSONObject(i))
                // The lookup scans the whole previously read list for each fetched record, so n
                // records cost n linear scans.
                val prev = prevVehicleRefbook.firstOrNull { it.id == refbookSync.id }
                if (prev == null) dao.insert(refbookSync.toVehicleRefbookDb(vehicleRefbookId))
                else dao.update(refbookSync.toVehicleRefbookDb(vehicleRefbookId))
            }
        } catch (ex: Exception) {
            Log.e("syncRefbookVehicle", ex.toString())
            CrashlyticsUtils.logThrowable(ex)
        }
    }


    /**
     * Only inserts, with no check for rows that already exist, and catches nothing. A failure
     * partway leaves the rows inserted before it in place.
     */
    @Throws(HttpException::class, IOException::class, DocumentProccessException::class)
    override fun firstSyncRefbookVehicle(isOnlyHasHandshake: Boolean) {
        val api = getSyncClient()

        val requestResult = api.getSteerReadyTractors(isOnlyHasHandshake)

        val dao = database.vehicleRefbookDao()

        val vehicleRefbookId = database.refbookDao().getRefbookByType("STEER_READY_TRACTOR")?.id ?: -1

        for (i in 0 until requestResult.length()) {
            val refbookSync = VehicleRefbookSync()
            refbookSync.updateFromJson(requestResult.getJSONObject(i))
            dao.insert(refbookSync.toVehicleRefbookDb(vehicleRefbookId))
        }
    }

    /**
     * A fresh client is built on each call from whatever URL and credentials the helper holds at
     * that moment.
     */
    @Throws(HttpException::class, IOException::class)
    private fun getSyncClient(): SteerReadyTractorsAPI {
        val authHelper = OAuthHelper.getInstance(context)
        Log.e("syncRefbookVehicle", authHelper.serverUrl.toString())

        // The sync server the helper signs in to (ServerURLHelper: the stored index or the dev endpoint).
        val srApi = SteerReadyTractorsAPI(
            authHelper.serverUrl, authHelper.credentials
        )
        Log.e("syncRefbookVehicle", srApi.toString())
        return srApi
    }

}
