/*
 * Declares suspend get and set calls for one Int steering parameter, each wrapped in Result.
 */
package com.lanvilin.gps_guidance.domain.repository

interface SteeringRepository {
    suspend fun getSteeringParam(): Result<Int>
    suspend fun setSteeringParam(value: Int): Result<Int>
}
