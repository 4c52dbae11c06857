package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataObserver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassTypeEvent
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataObservable
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesDataObserver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataObservable
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.passbuilder.pass_builder.PassType
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.maps.Utils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Point
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class DefaultRouteMapManager : RouteMapManager, PassShifterCallback {
    /**
     * Holds every subscription made below, so one dispose or clear cancels them all. After a
     * CompositeDisposable is disposed, anything added to it is disposed at once.
     */
    private val disposables = CompositeDisposable()
    // receivers
    private val requestResultObservable: PassesBuildingRequestResultDataObservable = DataHub
    private val navigationCurrentDataObservable: NavigationCurrentDataObservable = DataHub
    private val navigationStateDataObservable: NavigationStateDataObservable = DataHub
    private val trackParametersDataObservable: TrackParametersDataObservable = DataHub
    private val currentPassDataObserver: CurrentPassDataObserver = DataHub
    private val passesBuildingDataObservable: PassesBuildingDataObservable = DataHub
    private val passesDataObservable: PassesDataObserver = DataHub
    val passesDataReceiver: PassesDataReceiver = DataHub
    // state
    private var isReturnToPass = false
    private var isMovementStarted = false
    private var isMultiHeadlandRoundedCorners = false
    private var pointA: Point? = null
    private var pointB: Point? = null
    private var resetInnerPatternRequestUri = ""
    private var currentRawPoint: LatLng? = null
    /**
     * Starts as INNER, so the first switch request moves to HEADLAND.
     */
    var currentPassType = PassType.INNER
    // nav data
    var currentBearing = 0f

    /**
     * Every stream gets its own error consumer. In RxJava an error ends that stream, so after a
     * logged failure this manager gets no more events from it, while the other subscriptions keep
     * running.
     */
    private fun subscribeToPassesDataObservables() {
        disposables.add(
                requestResultObservable
                        .observeMovementStartedResult()
                        .subscribe(Consumer {
                            // The flag is set before the handler runs, so onRequestResultReceived
                            // and anything it triggers already see the new movement state.
                            isMovementStarted = it.second
                            onRequestResultReceived(it.first, it.second)
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observeMovementStartedResult()", it)
                }))
        disposables.add(
                requestResultObservable
                        .observeGeometryStartedResult()
                        .subscribe(Consumer {
                            onRequestResultReceived(it.first, it.second)
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observeGeometryStartedResult()", it)
                }))
        disposables.add(
                requestResultObservable
                        .observePointAResult()
                        .subscribe(Consumer {
                            // The point is stored before it is forwarded, so the value passed on
                            // is the same one later reads of pointA return, including null.
                            pointA = it.second
                            onRequestResultReceived(it.first, pointA)
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observePointAResult()", it)
                }))
        disposables.add(
                requestResultObservable
                        .observePointBResult()
                        .subscribe(Consumer {
                            // The point is stored before it is forwarded, so the value passed on
                            // is the same one later reads of pointB return, including null.
                            pointB = it.second
                            onRequestResultReceived(it.first, pointB)
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observePointBResult()", it)
                }))
        disposables.add(
                requestResultObservable
                        .observePointCurrentPositionSetEvent()
                        .subscribe(Consumer { onRequestResultReceived(it.first, it.second) }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observePointCurrentPositionSetEvent()", it)
                }))
        disposables.add(
                requestResultObservable
                        .observeBaseRoute()
                        .subscribe(Consumer { onRequestResultReceived(it.first, it.second) }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observeBaseRoute()", it)
                }))
        disposables.add(
                requestResultObservable
                        .observeInnerPatternReset()
                        .subscribe(Consumer {
                            // The result is forwarded only while a request URI is held. With the
                            // initial empty or a blank value nothing is forwarded, but the pattern
                            // is still reset below.
                            if (resetInnerPatternRequestUri.isNotBlank())
                                onRequestResultReceived(resetInnerPatternRequestUri, it)
                            resetInnerPattern(it)
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observeInnerPatternReset()", it)
                }))
        disposables.add(
                requestResultObservable
                        .observeAreaGeometry()
                        .subscribe(Consumer { onRequestResultReceived(it.first, it.second) }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observeAreaGeometry()", it)
                }))
        disposables.add(
                requestResultObservable
                        .observeSwitchToInnerPatternResult()
                        .subscribe(Consumer { onRequestResultReceived(it.first, it.second) }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "requestResultObservable.observeSwitchToInnerPatternResult()", it)
                }))
        disposables.add(
                navigationCurrentDataObservable
                        .observeCurrentPointData()
                        .subscribe(Consumer {
                            onCurrentPointDataChanged(it)
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "navigationCurrentDataObservable.observeCurrentPoint()", it)
                }))
        disposables.add(
                navigationCurrentDataObservable
                        .observeCurrentRawPoint()
                        .subscribe(Consumer {
                            // The raw point is always cached. The displacement is recalculated
                            // only while returning to a pass, so other raw fixes just update the
                            // cache.
                            currentRawPoint = it

                            if (isReturnToPass) {
                                val point: Coordinate = Utils.toCoordinate(currentRawPoint)
                                // The cached value is converted rather than the lambda argument,
                                // so the calculation uses the point just stored.
                                calcAdditionalPointDisplacement(point)
                            }
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "navigationCurrentDataObservable.observeCurrentRawPoint()", it)
                }))
        disposables.add(
                navigationStateDataObservable
                        .observeIsReturnToPass()
                        .subscribe(Consumer {
                            onIsReturnToPass(it)
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "navigationStateDataObservable.observeIsReturnToPass()", it)
                }))
        disposables.add(
                trackParametersDataObservable
                        .observeMultiHeadlandTrackParameters()
                        .subscribe(Consumer {
                            onMultiHeadlandTrackParametersChanged(it)
                        }, Consumer {
                    ExceptionLogger.logException("DefaultRouteMapManager", "trackParametersDataObservable.observeMultiHeadlandTrackParameters()", it)
                }))
        disposables.add(currentPassDataObserver.observeCurrentPassTypeEvent().subscribe(Consumer {
            // Only SwitchPassType is acted on. Any other event is ignored.
            when (it) {
                CurrentPassTypeEvent.SwitchPassType -> switchPassType()
            }
        }, Consumer {
            ExceptionLogger.logException("PassesViewModel", "currentPassDataObserver.observeCurrentPassTypeEvent()", it)
        }))
        disposables.add(passesBuildingDataObservable
                .observeSavedTrackToRestore()
                .subscribe(Consumer {
                    restoreSavedTrack(it)
                }, Consumer {
            ExceptionLogger.logException("PassesViewModel", "passesBuildingDataObservable.observeSavedTrackToRestore()", it)
        }))
        disposables.add(passesDataObservable
                .observePassesShiftEvent()
                .subscribe(Consumer {
                    // The processing flag is raised before the shift is handled, so receivers see
                    // work in progress before any shift result arrives.
                    passesDataReceiver.receivePassesShiftProcessing(true)
                    handlePassesShiftEvent(it)
                }, Consumer {
            ExceptionLogger.logException("PassesViewModel", "passesDataObservable.observePassesShiftEvent()", it)
        }))
        disposables.add(passesDataObservable
                .observePassesShiftResetEvent()
                .subscribe(Consumer {
                    handlePassesShiftResetEvent(it)
                }, Consumer {
            ExceptionLogger.logException("PassesViewModel", "passesDataObservable.observePassesShiftResetEvent()", it)
        }))
        disposables.add(passesDataObservable
                .observePassesShiftApprovedEvent()
                .subscribe(Consumer {
                    handlePassesShiftApproved(it)
                }, Consumer {
            ExceptionLogger.logException("PassesViewModel", "passesDataObservable.observePassesShiftApprovedEvent()", it)
        }))

        disposables.add(navigationCurrentDataObservable.observeCurrentBearing()
                .subscribe(Consumer {
                    // Only the latest bearing is kept. Nothing is recalculated when it changes.
                    currentBearing = it
                }, Consumer {
            ExceptionLogger.logException("DefaultRouteMapManager", "navigationCurrentDataObservable.observeCurrentBearing()", it)
        }))

        disposables.add(trackParametersDataObservable.observeMultiHeadlandRoundedCornerFlag()
                .subscribe(Consumer {
                    // Only the flag is stored. Its effect applies when other code reads it.
                    isMultiHeadlandRoundedCorners = it
                }, Consumer {
            ExceptionLogger.logException("DefaultRouteMapManager", "trackParametersDataObservable.observeMultiHeadlandRoundedCornerFlag()", it)
        }))
    }

    // Inner and U-turn passes switch to headland, any other type switches back to inner
    private fun switchPassType() {
        val passTypeToSwitch =
                if (currentPassType == PassType.INNER || currentPassType == PassType.U_TURN || currentPassType == PassType.U_TURN_MANUAL)
                    PassType.HEADLAND
                else
                    PassType.INNER
        handleNewPassType(passTypeToSwitch)
    }
}
