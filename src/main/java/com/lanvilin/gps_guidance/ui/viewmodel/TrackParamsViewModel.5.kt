package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataReceiver
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.RouteParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlin.math.abs

class TrackParamsViewModel(
    application: Application,
    private val trackParametersDataReceiver: TrackParametersDataReceiver
) : BaseAndroidViewModel(application) {

    private var loadImplementDisposable: Disposable? = null

    private val track = MutableLiveData<TrackParam>()

    private val vehicleWidth = MutableLiveData<Double?>()

    private val distanceToImplement = MutableLiveData<Double?>()

    private val implementOffset = MutableLiveData<Double?>()

    private val pattern = MutableLiveData<Pattern?>()

    private val route = MutableLiveData<RouteParam?>()

    private val multiHeadland = MutableLiveData<MultiHeadlandParam?>()

    private val gpsSourceDevice = MutableLiveData<String?>()

    val uTurnParameters = MutableStateFlow(UTurnParam())

    private val offsetMoreThenWidthAlert = MutableLiveData<Boolean>()

    @JvmOverloads
    fun postImplementId(implementId: Long, updateVehicleWidth: Boolean = false) {
        // Cancel any load still running, so an older query can't post its implement after a newer
        // one. An id of -1 only cancels: nothing is loaded and the saved id is kept.
        loadImplementDisposable?.dispose()
        if (implementId != -1L) {
            loadImplementDisposable = VehicleDBHelper.getVehicleDataByRbVehicleFoIdSingle(
                getApplication<Application>().contentResolver, implementId
            ).subscribe(
                { implement -> postImplement(implement!!, updateVehicleWidth) }
            ) { throwable ->
                CrashlyticsUtils.logThrowable(throwable)
            }.also {
                disposables.add(it)
            }
            // The setting is only written when the id changes.
            val prefImplementId = lanviLinSettings.getPref("TRACK_IMPLEMENT_ID", -1L)
            if (prefImplementId != implementId) {
                lanviLinSettings.setPref("TRACK_IMPLEMENT_ID", implementId)
            }
        }
    }

    fun postVehicleWidth(vehicleWidth: Double) {
        this.vehicleWidth.postValue(vehicleWidth)
        getTrackParamsRepository().setVehicleWidth(vehicleWidth)
    }

    // A turn speed of zero means the vehicle has none set, so the default is used.
    private fun postUTurnAdvancedParams(vehicle: VehicleDataForView) {
        val speed = vehicle.turnSpeed.takeIf { it != 0.0 } ?: DEFAULT_TURN_SPEED
        uTurnParameters.update {
            it.copy(
                minRadiusMeters = vehicle.minTurnRadius,
                turnSpeed = speed
            )
        }
    }

    fun postDistanceToImplement(distance: Double) {
        distanceToImplement.postValue(distance)
        getTrackParamsRepository().setDistanceToImplement(distance)
    }

    fun postImplementOffset(offset: Double) {
        implementOffset.postValue(offset)
        getTrackParamsRepository().setImplementOffset(offset)
        // A non-zero offset turns U-turns off. A zero offset leaves the enabled flag as it is.
        if (offset != 0.0) {
            uTurnParameters.update {
                it.copy(isEnabled = false)
            }
        }
        // The alert is only cleared here, once the offset is back under half the width. With width
        // 6.0, offset -2.5 clears it because 2.5 < 3.0.
        if (abs(offset) < vehicleWidth.value!! / 2) {
            offsetMoreThenWidthAlert.postValue(false)
        }
    }

    fun postGpsSourceDevice(source: String) {
        gpsSourceDevice.postValue(source)
    }

    @JvmOverloads
    fun postNavPattern(
        navPattern: NavPattern, trackId: Long = -1L, trackName: String? = null, postRouteMap: Boolean = false
    ) {
        val currentNavPattern = pattern.value?.navPattern
        // Changing the pattern resets the track. Posting the same pattern again keeps it.
        if (currentNavPattern != navPattern) {
            track.postValue(TrackParam())
        }
        pattern.postValue(Pattern(navPattern, trackId, trackName))
        getTrackParamsRepository().setPattern(Pattern(navPattern, trackId, trackName))
        lanviLinSettings.setLastNavPattern(navPattern)
        // Every pattern post clears the route.
        route.postValue(RouteParam())

        // The alert is raised only for multi-headland with a non-zero offset. Offset 3.5 with
        // width 6.0 raises it because 3.5 > 3.0.
        if (navPattern == NavPattern.MULTI_HEADLAND &&
            implementOffset.value != null &&
            implementOffset.value != 0.0
        ) {
            offsetMoreThenWidthAlert.postValue(abs(implementOffset.value!!) > vehicleWidth.value!! / 2)
        } else {
            offsetMoreThenWidthAlert.postValue(false)
        }
    }

    fun disableUTurn(turnRadius: Double) {
        uTurnParameters.update {
            // This replaces the whole state rather than copying it, so pass index, skips and the
            // other fields go back to their UTurnParam defaults.
            UTurnParam(
                isEnabled = false,
                minRadiusMeters = turnRadius,
                turnSpeed = 5.0,
                vTurnSide = TurnSide.RIGHT
            )
        }
    }

    fun enableUTurn(
        vehicleTurnRadius: Double,
        initialPassIndex: Int,
        initialTurnSide: TurnSide,
        skipPasses: Int,
        isUTurnOnField: Boolean,
        minWheelTurnTime: Double,
        maxTurnSpeed: Double
    ) {
        uTurnParameters.update {
            // This is also a full replacement, so any field not listed takes its UTurnParam
            // default.
            UTurnParam(
                isEnabled = true,
                minRadiusMeters = vehicleTurnRadius,
                turnTimeSec = minWheelTurnTime,
                turnSpeed = maxTurnSpeed,
                iPass = initialPassIndex,
                vTurnSide = initialTurnSide,
                nSkipPasses = skipPasses,
                isWaitForRefill = isUTurnOnField
            )
        }
    }

    private fun postImplement(implement: VehicleDataForView, updateVehicleWidth: Boolean) {
        // The stored values are divided by 100 before posting, e.g. 250 becomes 2.5.
        postDistanceToImplement(implement.implementOffsetTo / 100.0)
        postImplementOffset(implement.implementOffset / 100.0)
        postUTurnAdvancedParams(implement)
    }

    private fun loadAndPostRouteMaps(routeEntity: RouteEntity,
                                     isPostRouteMap: Boolean = false,
                                     hasTramLine: Boolean = false,
                                     tramLineId: Int = -1) {
        disposables.add(
            DBHelper.ROUTE_MAP_DB_HELPER.getRouteMapListWkbSingle(getApplication<Application>().contentResolver
                , routeEntity.foId).subscribe(
                { routeMapFromDb ->
                    if (routeMapFromDb == null) {
                        // A null result leaves the route, pattern and headland state unchanged.
                        return@subscribe
                    }

                    val isRouteMapRegularEmpty = routeMapFromDb.filter {
                        it.passUseType == "REGULAR"
                    }.isEmpty()
                    val isRouteMapTramLineEmpty = routeMapFromDb.filter {
                        it.passUseType == "TRAM_LINE"
                    }.isEmpty()

                    // With no regular passes, U-turns are switched off, whatever map gets posted.
                    if (isRouteMapRegularEmpty) {
                        uTurnParameters.update { it.copy(isEnabled = false) }
                    }

                    // Regular passes only when posting the map with no tram line id. Tram-line
                    // passes only when an id is given and such passes exist. Otherwise all passes
                    // if posting, else none.
                    routeEntity.routeMap = if (!isRouteMapRegularEmpty && tramLineId == -1 && isPostRouteMap) {
                        routeMapFromDb.filter { routeMap ->
                            routeMap.passUseType == "REGULAR"
                        }
                    } else if (!isRouteMapTramLineEmpty && tramLineId != -1) {
                        routeMapFromDb.filter { routeMap ->
                            routeMap.passUseType == "TRAM_LINE"
                        }
                    } else if (isPostRouteMap) {
                        routeMapFromDb
                    } else {
                        emptyList()
                    }

                    route.postValue(RouteParam(routeEntity))

                    Log.d("loadAndPostRouteMaps_DB", "$isPostRouteMap = ${routeMapFromDb.size}")
                    Log.d("loadAndPostRouteMaps", "${routeEntity.routeMap.size} $isPostRouteMap")

                    trackParametersDataReceiver.receiveRecentRouteABEvent(
                        Pair(routeEntity.pointA, routeEntity.pointB)
                    )

                    pattern.postValue(Pattern(routeEntity.pattern, routeEntity.trackId, routeEntity.name))
                    getTrackParamsRepository().setPattern(Pattern(routeEntity.pattern, routeEntity.trackId, routeEntity.name))

                    if (routeEntity.pattern == NavPattern.MULTI_HEADLAND) {
                        // The headland count is taken from every loaded pass, not the filtered
                        // map. A multi-headland route must carry an inner pattern.
                        val mhlValue = MultiHeadlandParam(
                            routeEntity.innerPattern!!,
                            routeMapFromDb.filter {
                                it.passTypeStr == "HEADLAND"
                            }.size
                        )
                        multiHeadland.postValue(mhlValue)
                        trackParametersDataReceiver.receiveMultiHeadlandTrackParameters(mhlValue)
                    }
                }, { CrashlyticsUtils.logThrowable(it) }
            )
        )
    }

    companion object {
        const val DEFAULT_TURN_SPEED = 5.0
    }
}
