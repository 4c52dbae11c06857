/*
 * Parcelable argument that tells the screen to either create an installation for a vehicle with a
 * given controller placement or edit an existing one by id.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import android.os.Parcelable

import com.lanvilin.domain.entity.vehicle.ControllerPlacement
import kotlinx.parcelize.Parcelize

sealed class UpsertAsbInstallationType : Parcelable {
    @Parcelize
    data class Create(val vehicleId: Int, val controllerPlacement: ControllerPlacement): UpsertAsbInstallationType()

    @Parcelize
    data class Edit(val asbInstallationId: Int) : UpsertAsbInstallationType()
}
