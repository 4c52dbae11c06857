/*
 * Handles routes that are plain two-point A/B lines. On each steering update it works out the
 * travel direction and, only when the route or that direction changed, posts the ordered A/B
 * points to the repository in the background. A successful post then emits a DrawABLine action.
 * The last route and direction stay in two fields, so prepareForSteeringStateUpload can post them
 * again and clearRoteInfo can reset them.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import android.util.Log
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.passbuilder.util.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import kotlinx.coroutines.launch

class ABLineStrategy(
    repository: AsbSteeringStateRepository
) : RouteStrategy(repository) {

    /**
     * Last route and direction seen by prepareDataForSteering; both stay null until its first call
     * and again after clearRoteInfo.
     */
    var currentRoute: LineString? = null
    var currentDirection: RouteDirection? = null
    override fun canHandleRoute(route: LineString): Boolean {
        // A line with any coordinate count other than two is rejected here.
        return route.coordinates.size == 2
    }


    override fun prepareDataForSteering(
        state: ObserveCurrentRouteUseCase.DetectedRouteState,
        bearing: Float
    ): List<Coordinate>? {
        Log.d("ForSteerAfterShift", "state = $state")
        val newDirection = calculateCurrentDirection(
            route = state.currentRoute,
            currentLocation = state.currentUserLocation,
            bearing = bearing
        )
        Log.d("ForSteerAfterShift", "curr route change = ${state.currentRoute != currentRoute}")
        Log.i("ForSteerAfterShift", "Curr = ${state.currentRoute} --> Prev $currentRoute")
        Log.d("ForSteerAfterShift", "curr direction change = ${currentDirection != newDirection}")
        Log.i("ForSteerAfterShift", "direction = $currentDirection --> Prev $newDirection")

        // Re-post the A/B line only when the route or the travel direction changed
        if (currentDirection != newDirection || state.currentRoute != currentRoute) {
            // The post runs asynchronously, so the fields below are updated before it completes.
            scope.launch {
                Log.d("observeImplementPass_S", state.currentRoute.toString())
                Log.d("ForSteerAfterShift_P", "post line = ${state.currentRoute}")
                postAbLine(
                    route = state.currentRoute,
                    direction = newDirection
                )
            }
        }
        currentDirection = newDirection
        currentRoute = state.currentRoute
        // No coordinate list is returned; the line reaches the device through the repository
        // instead.
        return null
    }

    override suspend fun prepareForSteeringStateUpload(): Result<Boolean> {
        // Both fields are set and cleared together, so an untouched or cleared strategy reports
        // success(false) without posting.
        return if (currentRoute == null && currentDirection == null) {
            Result.success(false)
        } else {
            postAbLine(
                route = currentRoute!!,
                direction = currentDirection!!
            )
        }
    }

    private suspend fun postAbLine(
        route: LineString,
        direction: RouteDirection
    ): Result<Boolean> {
        with(route) {
            // Point A is the start of the line in the travel direction, point B its end
            val indexA = if (direction == RouteDirection.FORWARD) 0 else coordinates.size - 1
            // Example: with a two-point line and BACKWARD, A is coordinate 1 and B is coordinate
            // 0.
            val indexB = if (direction == RouteDirection.FORWARD) coordinates.size - 1 else 0
            val pointA = getCoordinateN(indexA)
            val pointB = getCoordinateN(indexB)
            Log.d(
                "postABLine",
                "got route: $route" + "\n try posting points: pointA = $pointA ; pointB = $pointB for direction: $direction"
            )

            // On success it emits DrawABLine with both points converted to lat/lng and maps the
            // value to true. A failure is logged and passed on unchanged.
            return repository.putABLine(
                a = pointA,
                b = pointB
            ).onSuccess { line ->
                Log.d("postAB", "A/B line Accepted: $line")
                Log.i("ForSteerAfterShift_S", "A/B line Accepted: $line")
                internalRouteActionsFlow.emit(
                    RouteAction.DrawABLine(
                        latLngA = SpatialUtils.toLatLng(pointA),
                        latLngB = SpatialUtils.toLatLng(pointB)
                    )
                )
            }.onFailure { exc ->
                Log.e("ForSteerAfterShift_E", exc.message.toString())
                Log.e("postAB", "Exception! message:${exc.message}", exc)
            }.map { true }
        }
    }

    override fun clearRoteInfo() {
        scope.launch {
            internalRouteActionsFlow.emit(RouteAction.ClearABLine)
        }
        // Resetting both fields makes the next prepareDataForSteering call count as a change, so
        // the line is posted again.
        currentDirection = null
        currentRoute = null
    }
}
