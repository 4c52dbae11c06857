/*
 * Turns two streams of distance readings into a list of on-screen navigation alerts. Both streams
 * are collected on the main thread, and each reading decides whether its alert type is added,
 * replaced or dropped in a map keyed by AlertType. Every change republishes the map's values as
 * uiAlerts. The collectors start in the constructor and run until cancelJob is called.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.manager

import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataObservable
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.alvorix.lanvilin.lanviLinApplication
import com.lanvilin.gps_guidance.ui.map.TopNavWidget
import com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.entity.AlertType
import com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.entity.NavigationAlertEntity
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.alvorix.lanvilin.core.converter.MetricConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.asFlow

class NavigationAlertManager(
    private val navigationCurrentDataObservable: NavigationCurrentDataObservable,
    private val trackParamsRepository: TrackParamsRepository,
    private val navigationState: StateFlow<OpenGlFieldState>,
    private val steeringButtonStateFlow: StateFlow<SteerButton.State?>,
    private val speedConverter: SpeedConverter
) {
    /**
     * The supervisor job keeps a failure in one collector from cancelling the other. Running both
     * collectors on Main keeps every access to the unsynchronized map on one thread.
     */
    private val navigationAlertJob = SupervisorJob()
    private val navigationAlertManagerScope =
        CoroutineScope(Dispatchers.Main + navigationAlertJob)

    /**
     * A LinkedHashMap keeps first-insertion order, so replacing an existing alert leaves it in the
     * same place in the list.
     */
    private val _alerts: MutableMap<AlertType, NavigationAlertEntity> =
        LinkedHashMap()
    private val _uiAlerts: MutableStateFlow<List<NavigationAlertEntity>> =
        MutableStateFlow(emptyList())

    val uiAlerts: StateFlow<List<NavigationAlertEntity>> = _uiAlerts

    private fun addOrUpdateNotification(alertEntity: NavigationAlertEntity) {
        _alerts[alertEntity.alertType] = alertEntity
        // A new list copy is published each time, so collectors do not see later changes to the
        // map.
        _uiAlerts.update { _alerts.values.toList() }
    }

    private fun removeNotification(alertType: AlertType) {
        _alerts.remove(alertType)
        _uiAlerts.update { _alerts.values.toList() }
    }

    init {
        observeUTurnAlertEvent()
        observeDistanceToBoundary()
    }

    private fun observeUTurnAlertEvent(): Job =
        navigationCurrentDataObservable.observeUTurnBoundaryDistance()
            .asFlow()
            .onEach { manageUTurnAlert(it) }
            .launchIn(navigationAlertManagerScope)


    private fun observeDistanceToBoundary() {
        navigationCurrentDataObservable.observeDistanceToBoundary()
            .asFlow()
            .onEach { manageDistanceToBoundary(it) }
            .launchIn(navigationAlertManagerScope)
    }

    private fun manageDistanceToBoundary(distance: Double?) {
        removeNotification(AlertType.BOUNDARY_ALERT)
    }

    private fun manageUTurnAlert(distance: Double?) {
        // The bottom-bar speed is converted into the user's unit system, so it can be compared
        // with uTurnSpeed, which is converted the same way.
        val gpsSpeed = MetricConverter.getSpeed(lanviLinApplication.getInstance().applicationContext)
            .toUserSystem(navigationState.value.bottomBarState.speed)
        // An unset (zero) max turn speed falls back to 5 km/h
        val uTurnSpeed = speedConverter.fromKmPerHourToUserSystem(
            trackParamsRepository.uTurnParametersStateFlow.value
                .maxTurnSpeed
                .takeIf { it != 0.0 } ?: 5.0
        )

        val isSteering = steeringButtonStateFlow.value == SteerButton.State.ENABLED
        // For example, with a distance inside the range, a speed of 8 km/h against the default 5
        // km/h limit and steering enabled, the alert is shown. If any one of these fails,
        // including a null distance, the alert is cleared.
        if (distance != null &&
            TopNavWidget.STOPPING_DISTANCE.contains(distance) &&
            gpsSpeed > uTurnSpeed &&
            isSteering
        ) {
            addOrUpdateNotification(
                NavigationAlertEntity.UTurnNavigationAlert(
                    distance,
                    uTurnSpeed
                )
            )
        } else {
            removeNotification(AlertType.U_TURN_ALERT)
        }
    }

    /**
     * This cancels both collectors. A cancelled job cannot be reused, so uiAlerts stops changing
     * from then on.
     */
    fun cancelJob() {
        navigationAlertJob.cancel()
    }
}
