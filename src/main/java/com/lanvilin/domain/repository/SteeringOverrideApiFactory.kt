/*
 * Supplies the SDK's power-steer repository for steering override parameters.
 */
package com.lanvilin.domain.repository

import com.selrivel.selrivel_sdk.data.repository.PowerSteerRepository

interface SteeringOverrideApiFactory {
    suspend fun getAsbSteeringOverrideParamsApi(): PowerSteerRepository
}
