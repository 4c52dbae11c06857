/*
 * Contract for sending a list of mission activities and for stopping them; both report only
 * success or failure.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.MissionActivity

interface MissionPlanerRepository : DeviceRepository {

    suspend fun putMissionActivities(activities: List<MissionActivity>): Result<Unit>

    suspend fun eStopActivities(): Result<Unit>
}
