/*
 * Resolves equipment stock records in the spatial database by device serial number, creating one
 * when none exists. getStock looks up an existing row and falls back to createNewStock.
 * createNewStock builds a self-activated record under the main organization, queues its creation
 * for document sync, and then inserts it locally with the sync URI. mapToEquipmentType turns the
 * provider type into the stored equipment type used for new records.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.converter.ActivationMethod
import com.lanvilin.datastore.converter.EquipmentLifecycleStage
import com.lanvilin.datastore.converter.EquipmentType
import com.lanvilin.datastore.model.EquipmentStock
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.gps_guidance.data.mapper.toEquipmentStockSync
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import mobi.lanvilin.sync.document.DocumentChange

/**
 * When no provider type is passed, it defaults to ASB, so a new stock gets EquipmentType.ASB_SDU.
 */
fun SelriVelSpatiaDatabase.getStock(
    context: Context,
    deviceSerialNumber: String,
    equipmentProviderType: EquipmentProviderType = EquipmentProviderType.ASB
): EquipmentStock {
    // Only an empty string is rejected; a blank serial such as " " passes through to the lookup.
    if (deviceSerialNumber.isEmpty()) {
        throw Exception("Invalid 'deviceSerialNumber'. Serial number can't be empty!")
    }
    val equipmentStock =
        equipmentStockDao().getEquipmentStockByNumber(deviceSerialNumber)
    return equipmentStock
        ?: createNewStock(context, deviceSerialNumber, equipmentProviderType.mapToEquipmentType())
}

/**
 * Callers need a Context because the owning organization comes from the content resolver, not from
 * this database.
 */
private fun SelriVelSpatiaDatabase.createNewStock(
    context: Context,
    deviceSerialNumber: String,
    equipmentType: EquipmentType
): EquipmentStock {
    val farmingOrganization =
        OrganizationDBHelper.getMainOrganization(context.contentResolver)

    val equipmentStock = EquipmentStock(
        orgId = farmingOrganization.foId,
        name = "Self activated",
        activationMethod = ActivationMethod.CUSTOMER,
        lifecycleStage = EquipmentLifecycleStage.CLIENT_CONFIGURED,
        equipmentType = equipmentType,
        serialNumber = deviceSerialNumber,
    )

    val equipmentStockSync =
        equipmentStock.toEquipmentStockSync(farmingOrganization.uri)
    // The creation is queued for sync before the local insert, and its URI is copied into the
    // local row so both records share it.
    DocumentSync.offer(DocumentChange.creation(equipmentStockSync))

    // New equipment stock record
    val newEquipmentStock = equipmentStock.copy(
        uri = equipmentStockSync.uri,
    )
    // The id returned by the insert is narrowed with toInt before it is placed in the returned
    // model.
    val stockId =
        equipmentStockDao().insert(newEquipmentStock)

    // The result is copied again so the caller gets the database id as well as the sync URI.
    return newEquipmentStock.copy(id = stockId.toInt())
}

/**
 * Any provider type not listed falls through to EquipmentType.OTHER.
 */
fun EquipmentProviderType.mapToEquipmentType(): EquipmentType = when (this) {
    EquipmentProviderType.AUTOSTEER -> EquipmentType.ECUS1_MDUG4
    EquipmentProviderType.ASB -> EquipmentType.ASB_SDU
    EquipmentProviderType.ASB_L2 -> EquipmentType.ASB_MANUAL
    EquipmentProviderType.EXTERNAL_SOCKET -> EquipmentType.L2_RECEIVER
    EquipmentProviderType.MOVING_ROVER -> EquipmentType.MOVING_ROVER
    EquipmentProviderType.MOVING_BASE -> EquipmentType.MOVING_BASE
    EquipmentProviderType.STEER_READY -> EquipmentType.ASB_HDU
    else -> EquipmentType.OTHER
}
