/*
 * Reads the steering motor mode, with failures wrapped in Result.
 */
package com.lanvilin.domain.repository

import com.selrivel.selrivel_sdk.model.MotorMode

interface SteeringMotorRepository {
    suspend fun getMotorMode(): Result<MotorMode>
}
