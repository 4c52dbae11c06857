/*
 * Sends track progress (area, speed and duration) and pass parameters to the CAN bus.
 */
package com.lanvilin.domain.repository.can

import com.lanvilin.domain.entity.can.CanRouteParams
import com.lanvilin.domain.entity.can.CanTrackProgress

interface AsbCanInfoRepository {
    suspend fun setAreaSpeedDurationToCan(canTrackProgress: CanTrackProgress)
    suspend fun setPassToCan(passParams: CanRouteParams)
}
