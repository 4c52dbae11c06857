/*
 * Sends track progress and route parameters to an AsbCanParamRepository from the API factory,
 * logging each value under its own tag first. Each call fetches the repository again, so the class
 * holds no state beyond the factory.
 */
package com.lanvilin.data.reposiotry.can

import android.util.Log

import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.data.reposiotry.mapper.toApiData
import com.lanvilin.domain.entity.can.CanRouteParams
import com.lanvilin.domain.entity.can.CanTrackProgress
import com.lanvilin.domain.repository.can.AsbCanInfoRepository
import com.selrivel.selrivel_sdk.data.repository.AsbCanParamRepository
import com.selrivel.selrivel_sdk.model.CanRoute

class AsbCanInfoRepositoryImpl(
    private val selrivelApiFactory: SelrivelApiFactory
) : AsbCanInfoRepository {

    override suspend fun setAreaSpeedDurationToCan(canTrackProgress: CanTrackProgress) {
        Log.d("updateCanInfoState_Track", canTrackProgress.toString())
        // Progress is mapped with toApiData before it is passed to setTaskParams.
        getSteeringRepository().setTaskParams(canTrackProgress.toApiData())
    }

    override suspend fun setPassToCan(passParams: CanRouteParams) {
        Log.d("updateCanInfoState_Route", passParams.toString())
        // Only passIndex and xte are copied into the CanRoute.
        getSteeringRepository().setRuteParams(CanRoute(passParams.passIndex, passParams.xte))
    }

    /**
     * No caching here: every call goes back to provideApi.
     */
    private suspend fun getSteeringRepository(): AsbCanParamRepository {
        return selrivelApiFactory.provideApi(AsbCanParamRepository::class.java)
    }
}
