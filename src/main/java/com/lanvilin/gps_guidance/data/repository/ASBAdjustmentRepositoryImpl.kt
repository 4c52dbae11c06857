/*
 * Keeps ASB steering adjustment presets in the local database and sends each insert, update and
 * delete to DocumentSync as a creation, modification or deletion change. It also reads and writes
 * a receiver's fuzzy settings, steering algorithm and ahead time over its REST endpoint. Every
 * device call builds a SteeringAdjustmentRepository through RepositoryFactory from a receiver's IP
 * address and device type. Most device calls use the active device from SelrivelDevicesRepository,
 * but getASBAdjustmentFromDevice takes the receiver as a parameter. Database writes take the
 * organization id and uri from the main organization, read through the context's content resolver.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.ASBAdjustment
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.preset.DefaultAsbAdjustPresets
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.mapper.toDeviceType
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.gps_guidance.data.mapper.toASBAdjustment
import com.lanvilin.gps_guidance.data.mapper.toASBAdjustmentEntity
import com.lanvilin.gps_guidance.data.mapper.toASBAdjustmentSync
import com.lanvilin.gps_guidance.data.mapper.toASBFuzzy
import com.lanvilin.gps_guidance.data.mapper.toAlgorithmType
import com.selrivel.selrivel_sdk.data.repository.SteeringAdjustmentRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.model.Algorithm
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import kotlinx.coroutines.Dispatchers
import mobi.lanvilin.sync.document.DocumentChange

class ASBAdjustmentRepositoryImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase,
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : ASBAdjustmentRepository {

    /**
     * The when is an expression, so it must cover both receiver kinds; a dual kit uses its moving
     * rover controller's endpoint, a SelriVel receiver its controller's endpoint.
     */
    private fun DeviceEntity.Receiver.getIpAddress(): String {
        return when (this) {
            is DeviceEntity.Receiver.DualKitReceiver -> this.movingRoverController.endpoint.ipAddress
            is DeviceEntity.Receiver.SelriVelReceiver -> this.controllerEntity.endpoint.ipAddress
        }
    }

    /**
     * The controller is chosen the same way as in getIpAddress, and its provider type is mapped to
     * the SDK DeviceType.
     */
    private fun DeviceEntity.Receiver.getDeviceType(): DeviceType {
        val type = when (this) {
            is DeviceEntity.Receiver.DualKitReceiver -> this.movingRoverController.providerType
            is DeviceEntity.Receiver.SelriVelReceiver -> this.controllerEntity.providerType
        }
        return type.toDeviceType()
    }

    /**
     * An id of zero or below, such as NO_ID (-1) on a default preset, is inserted as a new row;
     * any positive id updates the stored row. The Int is the new row id for an insert and the DAO
     * update result for an update.
     */
    override suspend fun upsertASBAdjustment(adjustmentEntity: ASBAdjustmentEntity): Int {
        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val adjustment = adjustmentEntity.toASBAdjustment(org.foId)

        // The installation uri is looked up by the adjustment's own id; when no row matches, an
        // empty string goes into the sync document.
        val installationUri = database.asbInstallationDao().getUriById(
            "asb_installation",
            adjustment.id
        ) ?: ""

        return if (adjustment.id <= 0) {
            insertASBAdjustment(adjustment, org.uri, installationUri)
        } else {
            updateASBAdjustment(adjustment, org.uri, installationUri)
        }
    }

    /**
     * The modification starts from the stored row's sync form, so the change records the
     * difference between the stored and the new values. The change is offered before the database
     * update runs.
     */
    private fun updateASBAdjustment(
        adjustment: ASBAdjustment,
        orgUri: String,
        asbInstallationUri: String
    ): Int {
        val prevAdjustment = database.asbAdjustmentDao().getById(adjustment.id)
        val documentChange = DocumentChange.startModification(
            prevAdjustment.toASBAdjustmentSync(orgUri, asbInstallationUri)
        )
        // The stored uri replaces the incoming one, so the updated row and the synced document
        // keep the existing document identity.
        val adjustmentForUpdate = adjustment.copy(uri = prevAdjustment.uri)

        val change = documentChange.endModification(adjustmentForUpdate.toASBAdjustmentSync(orgUri, asbInstallationUri))
        DocumentSync.offer(change)
        return database.asbAdjustmentDao().update(adjustmentForUpdate)
    }

    /**
     * The sync object is built first so its uri can be copied onto the row, linking the local row
     * to the created document. The DAO's Long row id is narrowed to Int.
     */
    private fun insertASBAdjustment(
        adjustment: ASBAdjustment,
        orgUri: String,
        asbInstallationUri: String
    ): Int {
        val adjustmentSync = adjustment.toASBAdjustmentSync(orgUri, asbInstallationUri)
        val change = DocumentChange.creation(adjustmentSync)
        DocumentSync.offer(change)
        val adjustmentForInsert = adjustment.copy(uri = adjustmentSync.uri)
        return database.asbAdjustmentDao().insert(adjustmentForInsert).toInt()
    }

    /**
     * Stored presets come first and the built-in defaults are appended, so the list holds the
     * stored count plus one entry per DefaultAsbAdjustPresets value.
     */
    override suspend fun getASBAdjustmentPreset(): List<ASBAdjustmentEntity> {
        val result = database
            .asbAdjustmentDao()
            .getASBAdjustmentPresets()
            .map(ASBAdjustment::toASBAdjustmentEntity)
            .toMutableList()

        result.addAll(getDefaultPreset())
        return result
    }

    /**
     * Each enum constant becomes an entity with id NO_ID and its values copied over, with
     * defaultAsbAdjust pointing back at the constant; saving one through upsert therefore inserts
     * a new row.
     */
    private fun getDefaultPreset(): List<ASBAdjustmentEntity> {
        return DefaultAsbAdjustPresets.values()
            .map { defaultPreset ->
                with(defaultPreset) {
                    ASBAdjustmentEntity(
                        id = NO_ID,
                        name = name,
                        outputLow = outputLow,
                        outputHigh = outputHigh,
                        distanceZero = distanceZero,
                        distanceNear = distanceNear,
                        distanceFar = distanceFar,
                        courseZero = courseZero,
                        courseNear = courseNear,
                        courseFar = courseFar,
                        defaultAsbAdjust = this,
                        algorithmType = algorithmType
                    )
                }
            }
    }

    /**
     * A failed algorithm read passes null into toAlgorithmType rather than stopping the call, but
     * a failed fuzzy read makes the whole result null.
     */
    override suspend fun getASBAdjustmentFromDevice(deviceEntity: DeviceEntity.Receiver): ASBAdjustmentEntity? {
        val adjustmentRepository = getSteeringAdjustmentRepository(
            deviceEntity.getIpAddress(),
            deviceEntity.getDeviceType()
        )

        val algorithmType = adjustmentRepository.getSteeringAlgorithm().getOrNull().toAlgorithmType()
        val savedASBAdjustmentEntities = getASBAdjustmentPreset()

        // find returns the first equal entry, so a stored preset wins over a default with the same
        // values because stored presets come first in the list.
        return adjustmentRepository.getFuzzy().map { asbFuzzy ->
            val deviceASBAdjustmentEntity = asbFuzzy.toASBAdjustmentEntity(algorithmType = algorithmType)
            // Prefer a stored preset equal to the device settings, with the device's algorithm
            val savedASBAdjustment = savedASBAdjustmentEntities.find { savedAdjustment ->
                savedAdjustment == deviceASBAdjustmentEntity
            }
            val asbAdjustmentEntity = savedASBAdjustment?.copy(algorithmType = algorithmType)
                ?: deviceASBAdjustmentEntity
            asbAdjustmentEntity
        }.getOrNull()
    }

    /**
     * Builds a REST v1.0 client for the given address whose calls run on Dispatchers.IO.
     */
    private fun getSteeringAdjustmentRepository(
        ip: String,
        deviceType: DeviceType,
    ): SteeringAdjustmentRepository {
        return RepositoryFactory.create(
            ip,
            deviceType,
            VersionRest.V1_0,
            SteeringAdjustmentRepository::class.java,
            Dispatchers.IO
        )
    }

    /**
     * Unlike the other device calls, this throws instead of returning null: a failed read rethrows
     * through getOrThrow, an empty list makes first() throw, and a device that is not a Receiver
     * raises IllegalStateException.
     */
    private suspend fun getSteeringAdjustmentRepositoryForActiveDevice(): SteeringAdjustmentRepository {
        val activeDevice = selrivelDevicesRepository.read(ReadSpecification.ActiveDevice).getOrThrow().first()
        if (activeDevice !is DeviceEntity.Receiver) throw IllegalStateException("$activeDevice is not supported")

        val deviceIp = activeDevice.getIpAddress()
        val deviceType = activeDevice.getDeviceType()

        val adjustmentRepository: SteeringAdjustmentRepository = RepositoryFactory.create(
            deviceIp,
            deviceType,
            VersionRest.V1_0,
            SteeringAdjustmentRepository::class.java,
            Dispatchers.IO
        )
        return adjustmentRepository
    }

    /**
     * The algorithm is sent even when setFuzzy failed, and its own result is not checked. The
     * return value maps the fuzzy settings the device sent back, together with the algorithm read
     * again afterwards.
     */
    override suspend fun saveASBAdjustmentToDevice(adjustmentEntity: ASBAdjustmentEntity): ASBAdjustmentEntity? {
        val adjustmentRepository = getSteeringAdjustmentRepositoryForActiveDevice()
        val result = adjustmentRepository.setFuzzy(adjustmentEntity.toASBFuzzy())
        val algorithm = Algorithm.valueOf(adjustmentEntity.algorithmType.versionNumber)
        adjustmentRepository.setSteeringAlgorithm(algorithm)

        if (result.isFailure) {
            return null
        }
        val algorithmType = adjustmentRepository.getSteeringAlgorithm().getOrNull().toAlgorithmType()
        return result.getOrNull()?.toASBAdjustmentEntity(algorithmType)
    }

    /**
     * When the stored row has a uri, the deletion change uses it so it targets the synced
     * document; otherwise the uri from the mapping stays. The installation uri is passed as an
     * empty string.
     */
    override suspend fun deleteASBAdjustmentPreset(adjustmentEntity: ASBAdjustmentEntity): Int {
        val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)

        val uri = database.asbAdjustmentDao().getUriById(
            "asb_adjustment",
            adjustmentEntity.id
        )

        val adjustForDel = if (uri != null) {
            adjustmentEntity.toASBAdjustment(org.foId).copy(uri = uri)
        } else {
            adjustmentEntity.toASBAdjustment(org.foId)
        }

        val change = DocumentChange.deletion(adjustForDel.toASBAdjustmentSync(org.uri, ""))
        DocumentSync.offer(change)

        return database.asbAdjustmentDao().delete(adjustForDel)
    }

    /**
     * Returns null when the device read fails.
     */
    override suspend fun getAlgorithmType(): AlgorithmType? {
        val adjustmentRepository = getSteeringAdjustmentRepositoryForActiveDevice()
        return adjustmentRepository.getSteeringAlgorithm().getOrNull()?.toAlgorithmType()
    }

    /**
     * Returns the algorithm the device reports after the write, or null on failure.
     */
    override suspend fun setAlgorithmType(algorithmType: AlgorithmType): AlgorithmType? {
        val adjustmentRepository = getSteeringAdjustmentRepositoryForActiveDevice()
        val algorithm = Algorithm.valueOf(algorithmType.versionNumber)
        val resultAlgorithm = adjustmentRepository.setSteeringAlgorithm(algorithm).getOrNull()
        return resultAlgorithm?.toAlgorithmType()
    }

    /**
     * Returns null when the device read fails.
     */
    override suspend fun getAheadTime(): Int? {
        val adjustmentRepository = getSteeringAdjustmentRepositoryForActiveDevice()
        return adjustmentRepository.getAheadTime().getOrNull()
    }

    /**
     * Returns the value the device reports after the write, or null on failure.
     */
    override suspend fun setAheadTime(aheadTime: Int): Int? {
        val adjustmentRepository = getSteeringAdjustmentRepositoryForActiveDevice()
        return adjustmentRepository.setAheadTime(aheadTime).getOrNull()
    }

    companion object {
        /**
         * Default presets carry this id, and upsert treats any id of zero or below as new.
         */
        private const val NO_ID = -1
    }
}
