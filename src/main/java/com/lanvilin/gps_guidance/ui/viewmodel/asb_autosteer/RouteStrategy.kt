/*
 * Base class for strategies that turn a detected route into steering coordinates and publish map
 * actions. Engaging steering first runs an overridable preparation step, then an after-upload
 * hook, then the repository's engage call. Disengaging calls the repository directly. The
 * direction of travel comes from the GPS bearing, or from the nearer route endpoint when there is
 * no bearing. Call onCleared to cancel the coroutine scope.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import android.util.Log
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

abstract class RouteStrategy(val repository: AsbSteeringStateRepository) {

    /**
     * The SupervisorJob keeps one failed child from cancelling the other children. The scope lives
     * until onCleared is called.
     */
    protected val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * This flow has no replay and no buffer. Emitting suspends until every collector has received
     * the action, and actions emitted while no one is collecting are lost.
     */
    protected val internalRouteActionsFlow = MutableSharedFlow<RouteAction>()
    val routeActionsFlow: SharedFlow<RouteAction> = internalRouteActionsFlow

    abstract fun prepareDataForSteering(state: ObserveCurrentRouteUseCase.DetectedRouteState, bearing: Float): List<Coordinate>?

    abstract fun canHandleRoute(route: LineString): Boolean

    /**
     * Runs before steering is engaged; succeeds with true by default.
     */
    open suspend fun prepareForSteeringStateUpload(): Result<Boolean> = success(true)

    suspend fun uploadSteeringState(isSteering: Boolean): Result<Boolean> {
        return if (isSteering) {
            // The hook gets the Boolean returned by preparation and runs before engageAsb. If
            // preparation fails, both the hook and engageAsb are skipped.
            prepareForSteeringStateUpload()
                .also {
                    Log.d(TAG, "upload curve points result: $it")
                }
                .fold(
                    onSuccess = {
                        afterSteeringStateUploaded(it)
                        repository.engageAsb()
                    },
                    onFailure = { failure(it) }
                )
        } else {
            Log.d(TAG, "disengageAsb")
            repository.disengageAsb()
        }.map { it.asBoolean() }
    }

    protected open fun afterSteeringStateUploaded(isSteering: Boolean) {
        // do nothing
    }

    open fun clearRoteInfo() {
        // do nothing
    }

    fun calculateCurrentDirection(
        route: LineString,
        currentLocation: Coordinate,
        bearing: Float,
    ): RouteDirection {
        // NaN means there is no usable heading, so the direction is taken from the distances to
        // the endpoints instead.
        return if (!bearing.isNaN()) {
            calculateCurrentDirection(route, bearing.toDouble())
        } else {
            calculateCurrentDirection(route, currentLocation)
        }
    }

    private fun calculateCurrentDirection(route: LineString, bearing: Double): RouteDirection {
        // Only the first and last vertices count, so intermediate curve points do not affect
        // direction.
        val abPointA = route.getCoordinateN(0)
        val abPointB = route.getCoordinateN(route.coordinates.size - 1)

        val abLineBearing = GeometryUtils.normalizeAngle360(GeometryUtils.calcBearing(abPointA, abPointB))
        val gpsBearing = GeometryUtils.normalizeAngle360(bearing)

        val normalizedDiff = GeometryUtils.normalizeAngle360(gpsBearing - abLineBearing)
        Log.d("CurrentDirection", bearing.toString())
        // The direction is BACKWARD when the heading is strictly between 90 and 270 degrees off
        // the A-to-B bearing. For example, with the line at 10°, GPS 200° gives 190, which is
        // BACKWARD, while GPS 90° gives 80, which is FORWARD.
        if (abLineBearing != gpsBearing && normalizedDiff > 90 && normalizedDiff < 270)
            return RouteDirection.BACKWARD

        return RouteDirection.FORWARD
    }

    private fun calculateCurrentDirection(route: LineString, location: Coordinate): RouteDirection {
        val abPointA = route.getCoordinateN(0)
        val abPointB = route.getCoordinateN(route.coordinates.size - 1)
        val distA = GeometryUtils.distanceAndBearing(abPointA, location)[0]
        val distB = GeometryUtils.distanceAndBearing(abPointB, location)[0]

        // A position at least as close to A as to B counts as FORWARD, and a tie also gives
        // FORWARD.
        return if (distA <= distB) RouteDirection.FORWARD else RouteDirection.BACKWARD
    }

    fun onCleared() {
        scope.cancel()
    }

    companion object {
        private const val TAG = "RouteStrategy"
    }
}
