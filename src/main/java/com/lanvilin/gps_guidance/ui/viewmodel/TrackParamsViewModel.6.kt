package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.RouteParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineLoadType
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineNavigationParam
import com.lanvilin.gps_guidance.nav.NavPattern
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.RouteDBHelper
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Maybe
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TrackParamsViewModel : BaseAndroidViewModel() {
    private var loadVehicleDisposable: Disposable? = null
    private val track = MutableLiveData<TrackParam?>()
    private val distanceToImplement = MutableLiveData<Double?>()
    private val implementOffset = MutableLiveData<Double?>()
    private val trackParamsConfirmed = MutableLiveData<Event<Boolean>?>()
    internal val route: MutableLiveData<RouteParam?> = MutableLiveData<RouteParam?>()
    internal val tramLine: MutableLiveData<TramLine?> = MutableLiveData<TramLine?>()
    internal val uTurnParameters: MutableStateFlow<UTurnParam> =
        MutableStateFlow<UTurnParam>(UTurnParam())
    private val isTramLineUseLiveData = MutableLiveData<Boolean?>()

    companion object {
        fun getMhlParametersAsString(context: Context, multiHeadlandParam: MultiHeadlandParam): String {
            return getMhlParametersAsString(
                context,
                multiHeadlandParam.headlandsNumber,
                multiHeadlandParam.innerPattern
            )
        }

        // Formats as "<headlands number> • <inner pattern name>"
        fun getMhlParametersAsString(context: Context, headlandsNumber: Int, innerPattern: NavPattern): String {
            return "$headlandsNumber \u2022 " +
                context.getText(PatternDisplayValues.getDisplayValues(innerPattern).nameResId)
        }
    }

    /**
     * Loads the tram line bound to the route's foId. On success the tram line's id and name are
     * copied onto the route entity before the maps are posted, so the map loading sees them. On
     * failure the maps are still posted, only with the tram line flag false.
     */
    internal fun loadAndTramLineAndRouteMaps(
        routeEntity: RouteEntity,
        isPostRouteMap: Boolean,
        tramLineId: Int
    ) {
        viewModelScope.launch {
            val load =
                tramLineUseCase.invoke(
                    TramLineNavigationParam(
                        TramLineLoadType.BY_ROUTE, routeEntity.foId
                    )
                )
            load.onSuccess {
                routeEntity.tramLineId = it.tramLine.id
                routeEntity.tramLineName = it.tramLine.name

                // A tram line with regular lines also gives its name to the route.
                if (it.hasRegularLines) {
                    routeEntity.name = it.tramLine.name
                }
                // Tram line use is reported only when the tram line has no regular lines.
                isTramLineUseLiveData.postValue(!it.hasRegularLines)
                tramLine.postValue(it.tramLine)
                loadAndPostRouteMaps(routeEntity, isPostRouteMap, true, tramLineId)
                // U-turns are switched off whenever a tram line was found for the route.
                uTurnParameters.update { old -> old.copy(enabled = false) }
            }
            load.onFailure {
                loadAndPostRouteMaps(routeEntity, isPostRouteMap, false, tramLineId)
            }
        }
    }

    fun postRouteByTask(taskId: Int, fieldId: Int) {
        // -1 means no task, so an empty route is posted without a query.
        if (taskId == -1) {
            postRoute(-1, true)
        } else {
            disposables.add(
                RouteDBHelper.loadRouteByTaskSingle(
                    getApplication<Application>().contentResolver,
                    taskId,
                    fieldId
                )
                    .subscribe(
                        { routeEntity: RouteEntity? -> postRoute(routeEntity?.foId ?: -1, true) },
                        { throwable: Throwable ->
                            CrashlyticsUtils.logThrowable(
                                throwable
                            )
                        })
            )
        }
    }

    fun postRouteByTrack(trackId: Int) {
        // -1 means no track, so an empty route is posted without a query.
        if (trackId == -1) {
            postRoute(-1, true)
        } else {
            disposables.add(
                RouteDBHelper.loadRouteByTrackSingle(
                    getApplication<Application>().contentResolver,
                    trackId
                )
                    .subscribe(
                        { routeEntity: RouteEntity? -> postRoute(routeEntity?.foId ?: -1, true) },
                        { throwable: Throwable -> CrashlyticsUtils.logThrowable(throwable) })
            )
        }
    }

    /**
     * A routeId of -1 posts an empty RouteParam instead of reading the database. A null
     * isPostRouteMap leaves the choice to the route's pattern.
     */
    fun postRoute(routeId: Int, isPostRouteMap: Boolean?, tramLineId: Int = -1) {
        if (routeId == -1) {
            route.postValue(RouteParam(null))
        } else {
            loadVehicleDisposable =
                Maybe.fromCallable<RouteEntity> {
                    DBHelper.ROUTE_DB_HELPER.getEntity(
                        getApplication<Application>().contentResolver,
                        routeId
                    ) as RouteEntity
                }
                    .subscribe({ routeEntity: RouteEntity? ->
                        // Without an explicit flag, only multi-headland routes post their maps directly
                        val isPostRouteMapNonNull =
                            isPostRouteMap ?: (routeEntity!!.pattern === NavPattern.MULTI_HEADLAND)
                        if (isPostRouteMapNonNull) {
                            Log.d(
                                "loadAndPostRouteMaps_DB!",
                                "$isPostRouteMapNonNull ="
                            )
                            loadAndTramLineAndRouteMaps(
                                routeEntity!!,
                                isPostRouteMap ?: false,
                                tramLineId
                            )


                        } else {
                            var tempRouteEntity: RouteEntity = routeEntity!!

                            // The caller's tramLineId is applied only with the TRAM_LINE premium
                            // feature. Otherwise the route keeps the tram line id it was stored
                            // with.
                            if (ActiveFeaturesManagerBase.hasPremium(PackageFeature.TRAM_LINE)) {
                                tempRouteEntity.tramLineId = tramLineId
                            }
                            // This runs after the tram line id is set, so the entity handed to
                            // RouteEntity(...) already carries it.
                            if (tempRouteEntity.sourceType == "IMPORTED") {
                                tempRouteEntity = RouteEntity(routeEntity)
                            }
                            isTramLineUseLiveData.postValue(tempRouteEntity.tramLineId != -1)
                            // -1 means the route has no tram line.
                            if (tempRouteEntity.tramLineId != -1) {
                                uTurnParameters.update { old -> old.copy(enabled = false) }
                                viewModelScope.launch {
                                    val forNavigation = tramLineUseCase.invoke(
                                        TramLineNavigationParam(
                                            TramLineLoadType.BY_ROUTE,
                                            routeEntity.foId
                                        )
                                    )
                                    // On success this flag replaces the one posted above. On
                                    // failure the earlier value stays.
                                    forNavigation.onSuccess {
                                        isTramLineUseLiveData.postValue(!it.hasRegularLines)
                                        tramLine.postValue(it.tramLine)
                                    }
                                    // The route is posted whether or not the tram line loaded. On
                                    // success the tram line values are posted first.
                                    route.postValue(RouteParam(
                                        tempRouteEntity,
                                        tramLineId
                                        ))
                                }
                            } else {
                                loadAndTramLineAndRouteMaps(
                                    routeEntity,
                                    isPostRouteMap ?: false,
                                    tramLineId
                                )
                            }
                        }
                    }, { throwable: Throwable -> CrashlyticsUtils.logThrowable(throwable) })
            // loadVehicleDisposable keeps only the latest subscription. Adding each one to
            // disposables lets earlier ones still be released with the view model.
            disposables.add(loadVehicleDisposable!!)
        }
    }

    fun postTrackParamsConfirmed(confirmed: Boolean) {
        logStartTrackInfo()
        trackParamsConfirmed.postValue(Event<Boolean>(confirmed))
    }

    fun postTrack(trackId: Int) {
        disposables.add(Maybe.fromCallable<TrackEntity> {
            DBHelper.TRACK_DB_HELPER.getEntity(
                getApplication<Application>().contentResolver,
                trackId
            ) as TrackEntity
        }
            .subscribe({ trackEntity: TrackEntity? ->
                postTrack(
                    trackEntity!!
                )
            }, {
            })
        )
    }


    /**
     * The repository gets the track at once. The LiveData values are only posted inside the
     * coroutine, after the stored U-turn parameters are read.
     */
    fun postTrack(trackEntity: TrackEntity) {
        trackParamsRepository.track = TrackParam(trackEntity)
        viewModelScope.launch {
            // The stored U-turn parameters are attached to the entity before it is wrapped and
            // mapped below. If the read fails, the entity keeps the parameters it already had.
            readTrackUTurnParametersUseCase.invoke(trackEntity.foId).onSuccess { it.let { trackUTurnParam ->
                    trackEntity.trackUTurnParameters = TrackUTurnParameters(
                        trackUTurnParam.trackId,
                        trackUTurnParam.status,
                        trackUTurnParam.isEnabled,
                        trackUTurnParam.vehicleTurnRadius,
                        trackUTurnParam.minWheelTurnTime,
                        trackUTurnParam.maxTurnSpeed,
                        trackUTurnParam.initialPassIndex,
                        trackUTurnParam.initialTurnSide,
                        trackUTurnParam.skipPasses,
                        trackUTurnParam.isUTurnOnField
                    )
                }
            }


            track.postValue(TrackParam(trackEntity))
            // The track's task id is posted along with its implement distance and offset, and the
            // repository is kept in step with the LiveData.
            postTaskId(trackEntity.taskId)
            distanceToImplement.postValue(trackEntity.distanceToImplement)
            trackParamsRepository.distanceToImplement = trackEntity.distanceToImplement
            implementOffset.postValue(trackEntity.implementOffset)
            trackParamsRepository.implementOffset = trackEntity.implementOffset
            val uTurnParamFromTrack =
                checkAndUpdateUTurnParamsInContinueTrack(mapTrackUTurnParameters(trackEntity.trackUTurnParameters))
            // This replaces the whole U-turn state with the track's values instead of merging them
            // into the current ones.
            uTurnParameters.update { uTurnParamFromTrack }
            loadTrackHeadlands(trackEntity.foId)
        }
    }

}
