/*
 * Bundles an OrganizationEntity, an RbVehicleEntity, an EquipmentStock and a DocumentChange into
 * one immutable value, all four required and non-null.
 */
package com.lanvilin.gps_guidance.data.repository

import com.lanvilin.datastore.model.EquipmentStock
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import mobi.lanvilin.sync.document.DocumentChange

data class UpdateInstallationContainer(
    val org: OrganizationEntity,
    val rbVehicle: RbVehicleEntity,
    val stock: EquipmentStock,
    val documentChange: DocumentChange
)
