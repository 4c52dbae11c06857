/*
 * Merges six DataHub streams (recording state, pass deviation, pass data, coverage points, track
 * points and section control) into one flow of screen snapshots. Each source is turned from Rx
 * into a coroutine Flow with nulls dropped, and its latest value is written into a local variable
 * inside createFlow. Whenever any source emits, map rebuilds a whole snapshot from those
 * variables. The pass deviation is turned into a display amount, unit, level and sign.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import android.content.Context
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.vividsolutions.jts.geom.Coordinate
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import kotlin.math.abs

/**
 * Exposes createFlow, which takes no parameters and emits Result-wrapped snapshots.
 */
class ObserveCurrentRecordingStateUseCase(private val context: Context) : FlowUseCase<ObserveCurrentRecordingStateUseCase.CurrentRecordingTrackState, Unit>() {

    data class CurrentRecordingTrackState(
        val currentRecordingTrackState: TrackRecordingState?,
        val implementCoordinates: Pair<Int, List<Coordinate>>,
        val implementSectionsCoordinates: Map<Int, Pair<Int, List<Coordinate>>>,
        val trackLineCoordinates: Pair<Int, List<Coordinate>>,
        val deviationData: DeviationData?,
    )

    /**
     * unitPostfix, positive and passType have defaults, but createFlow always passes all three.
     */
    data class DeviationData(
        val passIndex: Int,
        val deviationLevel: Int,
        val deviationAmount: Int,
        val unitPostfix: String = "m",
        val positive: Boolean? = null,
        val passType: PassType = PassType.INNER
    )

    override fun createFlow(params: Unit): Flow<Result<CurrentRecordingTrackState>> {
        /**
         * These variables belong to one createFlow call and are shared by every onEach and the
         * final map. onEach runs before distinctUntilChanged, so a value is stored even when it
         * repeats.
         */
        var currentRecordingTrackState: TrackRecordingState? = null
        var deviation: Float? = null
        var passIndex: Int? = null
        var implementCoordinates: Pair<Int, List<Coordinate>> = 0 to emptyList()
        var implementSectionsCoordinates: Map<Int, Pair<Int, List<Coordinate>>> = emptyMap()
        var trackLineCoordinates: Pair<Int, List<Coordinate>> = 0 to emptyList()
        var passType = PassType.INNER


        val trackRecordingStateFlow = DataHub
            .observeTrackRecordingState()
            .asFlow()
            .filterNotNull()
            .onEach { currentRecordingTrackState = it }
            .distinctUntilChanged()
        val currentPassDeviationFlow = DataHub
            .observeCurrentPassDeviation()
            .asFlow()
            .filterNotNull()
            .onEach {
                deviation = it
            }
            .distinctUntilChanged()
        val currentPassDataFlow = DataHub
            .observeCurrentPassData()
            .asFlow()
            .filterNotNull()
            .onEach {
                passIndex = it.passIndex
                passType = it.passType
            }
            .distinctUntilChanged()
        // Each coordinate list is paired with the hash of its last coordinate (0 when empty)
        val implementFlow = DataHub.observeTrackCoveragePointList()
            .asFlow()
            .filterNotNull()
            .onEach {
                implementCoordinates = it.lastOrNull().hashCode() to it
            }
            .distinctUntilChanged()
        val trackLineFlow = DataHub.observeTrackPointsList()
            .asFlow()
            .filterNotNull()
            .onEach {
                trackLineCoordinates = it.lastOrNull().hashCode() to it
            }
            .distinctUntilChanged()
        val sectionsControlFlow = DataHub.observeSectionControlState()
            .asFlow()
            .filterNotNull()
            .onEach {
                // Each section's list is paired with the hash of its own last coordinate, keyed by
                // the same section key.
                implementSectionsCoordinates =
                    if (it.isEmpty()) emptyMap()
                    else it.mapValues { it.value.lastOrNull().hashCode() to it.value }
            }
            .distinctUntilChanged()


        /**
         * The merged flows emit values of different types. map ignores the emitted value and reads
         * the variables, which the matching onEach has already updated.
         */
        return merge(
            trackRecordingStateFlow,
            currentPassDeviationFlow,
            currentPassDataFlow,
            implementFlow,
            trackLineFlow,
            sectionsControlFlow
        )
            .map {
                // Copying into vals allows the null checks below to smart-cast, which captured
                // vars do not allow.
                val currentDeviation = deviation
                val currentPassIndex = passIndex
                val deviationData =
                    if (currentDeviation != null && currentPassIndex != null) {

                        val deviationAbsolute = abs(currentDeviation)
                        // Below 1 the value is scaled by 100, rounded to two decimals, then
                        // truncated. For example, 0.456 becomes 45.6, then "45.60", then 45, and
                        // 0.99999 rounds up to 100. At 1 or above it is only truncated, so 2.7
                        // gives 2.
                        val roundedDeviationAmount =
                            if (deviationAbsolute < 1) {
                                "%.2f".format(Locale.ENGLISH, deviationAbsolute * 100).toFloat()
                                    .toInt()
                            } else {
                                deviationAbsolute.toInt()
                            }

                        // Uses the same threshold of 1 as the amount, so the unit switches
                        // together with the scaling.
                        val metricLevel = if (deviationAbsolute >= 1)
                            MetricConverter.getShortLength(context) else MetricConverter.getVeryShortLength(context)

                        val deviationValue = abs(deviationAbsolute.toDouble())
                        // 0 for [0, 3], 1 for [3, 6], 2 above
                        val deviationLevel = when {
                            // The first matching branch wins, so exactly 3.0 gives level 0 and
                            // exactly 6.0 gives level 1. The level uses the unscaled value, so
                            // anything below 1 is level 0.
                            deviationValue in 0.0..3.0 -> 0
                            deviationValue in 3.0..6.0 -> 1
                            else -> 2
                        }

                        // The sign is reported only when the absolute value exceeds 0.01. For
                        // example, -0.005 gives null and -0.5 gives false.
                        DeviationData(
                            currentPassIndex,
                            deviationLevel,
                            roundedDeviationAmount,
                            metricLevel.unit,
                            if (deviationAbsolute > 0.01) currentDeviation >= 0 else null,
                            passType
                        )
                    } else null
                // Small deviation changes can produce an identical snapshot. For example, 0.451
                // and 0.452 both give 45. The trailing distinctUntilChanged drops such repeats.
                success(
                    CurrentRecordingTrackState(
                        currentRecordingTrackState,
                        implementCoordinates,
                        implementSectionsCoordinates,
                        trackLineCoordinates,
                        deviationData,
                    )
                )
            }
            .distinctUntilChanged()
    }
}
