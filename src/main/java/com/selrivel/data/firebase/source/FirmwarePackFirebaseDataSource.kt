/*
 * Exposes five Firestore collections of firmware pack records as cold Flows that emit the whole
 * collection, mapped to a DTO list, each time it changes. Every method runs the same pipeline: a
 * collection reference, a snapshot listener that skips metadata-only changes, conversion with
 * toObjects, then flowOn so upstream work runs on the injected dispatcher. Each collector opens
 * its own listener, which is removed when collection is cancelled.
 */
package com.selrivel.data.firebase.source

import com.selrivel.data.firebase.dto.FirmwarePackAsbCanGatewayDto
import com.selrivel.data.firebase.dto.FirmwarePackAsbEcuDto
import com.selrivel.data.firebase.dto.FirmwarePackAsbImuDto
import com.selrivel.data.firebase.dto.FirmwarePackCspDto
import com.selrivel.data.firebase.dto.FirmwarePackL2Dto
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.snapshots
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class FirmwarePackFirebaseDataSource(
    private val firestore: FirebaseFirestore,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * MetadataChanges.EXCLUDE suppresses snapshots that differ only in pending-write or cache
     * flags, so a local write later confirmed by the server does not re-emit the same list. An
     * empty collection emits an empty list. flowOn moves only the listener and mapping onto
     * ioDispatcher, not the collector.
     */
    fun getFirmwarePacksL2(): Flow<List<FirmwarePackL2Dto>> {
        return firestore
            .collection(COLLECTION_FIRMWARE_PACK_L2)
            .snapshots(MetadataChanges.EXCLUDE)
            .map { snapshot -> snapshot.toObjects(FirmwarePackL2Dto::class.java) }
            .flowOn(ioDispatcher)
    }

    fun getFirmwarePacksCsp(): Flow<List<FirmwarePackCspDto>> {
        return firestore
            .collection(COLLECTION_FIRMWARE_PACK_CSP)
            .snapshots(MetadataChanges.EXCLUDE)
            .map { snapshot -> snapshot.toObjects(FirmwarePackCspDto::class.java) }
            .flowOn(ioDispatcher)
    }

    fun getFirmwarePacksAsbEcu(): Flow<List<FirmwarePackAsbEcuDto>> {
        return firestore
            .collection(COLLECTION_FIRMWARE_PACK_ASB_ECU)
            .snapshots(MetadataChanges.EXCLUDE)
            .map { snapshot -> snapshot.toObjects(FirmwarePackAsbEcuDto::class.java) }
            .flowOn(ioDispatcher)
    }

    fun getFirmwarePacksAsbImu(): Flow<List<FirmwarePackAsbImuDto>> {
        return firestore
            .collection(COLLECTION_FIRMWARE_PACK_ASB_IMU)
            .snapshots(MetadataChanges.EXCLUDE)
            .map { snapshot -> snapshot.toObjects(FirmwarePackAsbImuDto::class.java) }
            .flowOn(ioDispatcher)
    }

    fun getFirmwarePacksAsbCanGateway(): Flow<List<FirmwarePackAsbCanGatewayDto>> {
        return firestore
            .collection(COLLECTION_FIRMWARE_PACK_ASB_CAN)
            .snapshots(MetadataChanges.EXCLUDE)
            .map { snapshot -> snapshot.toObjects(FirmwarePackAsbCanGatewayDto::class.java) }
            .flowOn(ioDispatcher)
    }

    /**
     * These IDs must match the Firestore collection names exactly; a misspelled name yields an
     * empty list rather than an error.
     */
    companion object {
        private const val COLLECTION_FIRMWARE_PACK_L2 = "iot-l2-firmware-packs"
        private const val COLLECTION_FIRMWARE_PACK_ASB_ECU = "iot-asb-firmware-packs"
        private const val COLLECTION_FIRMWARE_PACK_ASB_IMU = "iot-asb-imu-firmware-packs"
        private const val COLLECTION_FIRMWARE_PACK_ASB_CAN = "iot-asb-cw-firmware-packs"
        private const val COLLECTION_FIRMWARE_PACK_CSP = "iot-csp-firmware-packs"
    }
}
