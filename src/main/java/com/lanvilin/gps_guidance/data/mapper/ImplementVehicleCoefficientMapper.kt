/*
 * Maps the implement–vehicle coefficient between the domain entity, the datastore model and the
 * sync object. The sync object carries uris instead of ids. Converting from it therefore needs
 * implement and vehicle ids from the caller, and converting to it needs their uris.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.model.track.ImplementVehicleCoefficient
import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity
import mobi.lanvilin.sync.data.ImplementVehicleCoefficientSync

fun ImplementVehicleCoefficientEntity.toImplementVehicleCoefficientDb(uri: String = "") = ImplementVehicleCoefficient(
    id = id,
    uri = uri,
    implementId = implementId,
    vehicleId = vehicleId,
    coefficient = coefficient
)

/**
 * The uri held by the datastore model is not passed to the domain entity.
 */
fun ImplementVehicleCoefficient.toImplementVehicleCoefficientEntity() = ImplementVehicleCoefficientEntity(
    id = id,
    implementId = implementId,
    vehicleId = vehicleId,
    coefficient = coefficient
)

/**
 * No id is passed here, unlike toImplementVehicleCoefficientDB, so the result keeps the
 * constructor's default id.
 */
fun ImplementVehicleCoefficientSync.toImplementVehicleCoefficientEntity(
    implementId: Int,
    vehicleId: Int
): ImplementVehicleCoefficientEntity = ImplementVehicleCoefficientEntity(
    implementId = implementId,
    vehicleId = vehicleId,
    coefficient = coefficient
)

fun ImplementVehicleCoefficientSync.toImplementVehicleCoefficientDB(
    id: Int,
    implementId: Int,
    vehicleId: Int,
) = ImplementVehicleCoefficient(
    id = id,
    implementId = implementId,
    vehicleId = vehicleId,
    coefficient = coefficient
)

/**
 * The id, implementId and vehicleId are not copied. The caller resolves the implement and vehicle
 * to their uris first.
 */
fun ImplementVehicleCoefficientEntity.toImplementVehicleCoefficientSync(
    uri: String = "",
    implementUri: String,
    vehicleUri: String
): ImplementVehicleCoefficientSync = ImplementVehicleCoefficientSync(
    syncUri = uri,
    implementUri = implementUri,
    vehicleUri = vehicleUri,
    coefficient = coefficient
)
