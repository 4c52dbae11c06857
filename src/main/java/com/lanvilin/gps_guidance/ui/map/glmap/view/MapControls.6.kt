package com.lanvilin.gps_guidance.ui.map.glmap.view

import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.ui.map.glmap.view.steering_btn.SteeringAdjustmentButton
import com.lanvilin.gps_guidance.ui.map.glmap.view.steering_btn.SteeringButton
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackUserEvent
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_btn.SectionControlBtn
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.passbuilder.pass_builder.PassType
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider

@Composable
internal fun RightSideNavigationControls(
    modifier: Modifier = Modifier,
    viewModel: RecordTrackGlViewModel,
    state: OpenGlFieldState,
    topBarState: TopBarState,
    steerButtonState: SteerButton.State?,
    glActivityCallback: (GLActivityCallback) -> Unit,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit
) {
    // The steering blocks further down appear only for these two provider types, and only when
    // steeringBlockVisibility is also set.
    val isASB = (lanviLinSettings.providerType == LocationProvider.ProviderType.ASB ||
            lanviLinSettings.providerType == LocationProvider.ProviderType.MOVING_ROVER)
    Column(
        modifier = modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        // Phones reserve room for the deviation bar above these buttons. Tablets only get the
        // medium padding.
        val devationbarHeight = if (isTablet()) {
            LocalSizes.current.paddingMedium
        } else {
            LocalSizes.current.deviationBarHeight + LocalSizes.current.paddingMedium
        }

        Spacer(modifier = Modifier.size(devationbarHeight))
        // Add right side buttons
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // Implement controls appear only when there are no sections. With sections and
            // recording, the section control button replaces them. With sections and no recording,
            // this row is empty.
            if (state.sectionUiState.sections.isEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    AnimatedVisibility(
                        visible = !state.isRecording && state.isImplementReversible(),
                        enter = fadeIn() + slideInHorizontally { it / 2 },
                        exit = fadeOut()
                    ) {}

                    if (state.isImplementReversible()) {
                        // The "to left" icon shows only for a positive implement offset. An offset
                        // of zero or less shows "to right".
                        DynamicIconButton(
                            // End padding separates it from the implement toggler
                            modifier = Modifier.padding(end = PaddingsDefaults.paddingMedium),
                            color = MaterialTheme.colorScheme.surface,
                            drawableOn = R.drawable.ic_btn_implement_to_left,
                            drawableOff = R.drawable.ic_btn_implement_to_right,
                            tint = MaterialTheme.colorScheme.onSurface,
                            booleanSelector = state.implementPosition.implementOffset > 0.0,
                            onChange = remember(viewModel) { { viewModel.reverseImplement() } }
                        )
                    }


                    // Implement toggler
                    DynamicIconButton(
                        color = MaterialTheme.colorScheme.surface,
                        drawableOn = R.drawable.ic_btn_implement_down,
                        drawableOff = R.drawable.ic_btn_implement_up,
                        tint = MaterialTheme.colorScheme.onSurface,
                        booleanSelector = state.trackInfoState.isImplementDown(),
                        onChange = remember(viewModel) { { viewModel.changeImplementState() } }
                    )
                }
            }

            val sections = state.sectionUiState
            // Both checks are needed. Sections alone do not show the control before recording
            // starts.
            if (state.isRecording && sections.sections.isNotEmpty()) {
                SectionControlBtn(
                    state = sections.sectionControlMode,
                    size = LocalSizes.current.mapBigFabSize,
                    onTryChange = remember(viewModel) { { viewModel.tryChangeSectionControlMode() } }
                )
            }
        }
        // The headland switch hides whenever the top bar shows anything other than Empty, even
        // while recording.
        if (state.isRecording && state.switchHeadlandToInnerTypeBtnVisibility && topBarState is TopBarState.Empty) {
            Spacer(
                modifier = Modifier
                    .wrapContentHeight()
                    .height(PaddingsDefaults.paddingMedium)
            )
            // The "to inner" icon shows while the current pass type is HEADLAND. Any other pass
            // type shows "from inner".
            DynamicIconButton(
                color = MaterialTheme.colorScheme.surface,
                drawableOn = R.drawable.btn_switch_headland_to_inner,
                drawableOff = R.drawable.btn_switch_headland_from_inner,
                tint = MaterialTheme.colorScheme.onSurface,
                booleanSelector = state.deviationBarState.passType == PassType.HEADLAND,
                onChange = remember(viewModel) { { viewModel.onSwitchToInnerPattern() } }
            )
        }
        // The weight takes all free height, so everything below is pushed to the bottom edge. This
        // only works if the caller's modifier gives the Column a bounded height.
        Spacer(modifier = Modifier.weight(1f))
        if (state.isRecording) {
            // Manual points can only be added while a track is being recorded.
            ManualPointButton(
                state,
                viewModel
            )
        }
        Row(
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
        ) {
            AnimatedVisibility(
                visible = !state.isRecording,
                enter = fadeIn() + slideInHorizontally { it / 2 },
                exit = fadeOut()
            ) {}
            Spacer(Modifier.size(8.dp))
            // Save button
            AnimatedVisibility(
                visible = !state.isRecording,
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + scaleOut()
            ) {
                // Saving is offered only while not recording. The click lambda is remembered
                // against the callback, so a new callback produces a new lambda.
                IconButton(
                    onClick = remember(glActivityCallback) { { glActivityCallback(GLActivityCallback.OnSaveTrackClicked) } },
                    modifier = Modifier
                        .size(LocalSizes.current.mapBigFabSize)
                        .shadow(4.dp, CircleShape)
                        .clip(CircleShape),
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = MaterialTheme.colorScheme.surface,
                        contentColor = MaterialTheme.colorScheme.onSurface,
                    )
                ) {}
            }
            AnimatedVisibility(
                visible = isASB && state.steeringBlockVisibility,
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + scaleOut()
            ) {
                Spacer(modifier = Modifier.size(10.dp))

                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    AnimatedVisibility(
                        visible = steerButtonState == SteerButton.State.ERROR,
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {}

                    SteeringButton(
                        modifier = Modifier,
                        state = steerButtonState ?: SteerButton.State.DISABLED,
                        onClick = remember(recordTrackUserEvent) { {
                        recordTrackUserEvent(RecordTrackUserEvent.OnSteeringClicked)
                    } })
                }
            }
        }
        Spacer(Modifier.size(20.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            AnimatedVisibility(
                visible = isASB && state.steeringBlockVisibility,
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + scaleOut()
            ) {
                // The clicked View is handed through to the activity callback together with the
                // event.
                val onSteerAdjustClicked =
                    remember(glActivityCallback) { { view: View -> glActivityCallback(
                        GLActivityCallback.OnSteerAdjustClicked(
                            view
                        )
                    ) } }
                SteeringAdjustmentButton(modifier = Modifier, onClick = onSteerAdjustClicked)
            }
            Spacer(Modifier.size(8.dp))
            AnimatedVisibility(
                visible = !state.isRecording,
                enter = fadeIn() + slideInHorizontally { it / 2 },
                exit = fadeOut()
            ) {}
            // The recording button is always shown. While recording it shows pause, otherwise
            // navigate, and each click calls changeRecordingState.
            Spacer(Modifier.size(8.dp))
            // Recording button
            DynamicIconButton(
                color = MaterialTheme.colorScheme.primary,
                drawableOn = R.drawable.ic_btn_pause,
                drawableOff = R.drawable.ic_btn_navigate,
                tint = MaterialTheme.colorScheme.onSurface,
                booleanSelector = state.isRecording,
                onChange = remember(viewModel) { { viewModel.changeRecordingState() } }
            )
        }
        Spacer(modifier = Modifier.height(PaddingsDefaults.paddingExtraSmall))
    }
}
