/*
 * Draws the field map screen: an OpenGL map with overlays for steering, track recording, alerts
 * and navigation, all read from RecordTrackGlViewModel and OpenGlFieldState. MapScreen picks a
 * tablet or portrait layout. Both layouts collect the view model's flows as Compose state and pass
 * them to MapControls and TopBar. They turn those widgets' callbacks into DialogState requests
 * through onDialogStateChange, direct view model calls, or dialogs shown through the activity's
 * FragmentManager. The map reports its grid spacing and cell pixel size upward, and those values
 * are passed back down to MapControls.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.rotate
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.MaterialTheme
import androidx.fragment.app.FragmentActivity
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.ui.dialog.powersteer_adjust.PowersteerAdjustPopupWindow
import com.lanvilin.gps_guidance.ui.map.glmap.DialogState
import com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.ui.AlertBlock
import com.lanvilin.gps_guidance.ui.map.glmap.view.ps_error.PowerSteerErrorComposable
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.filters.low_speed.LowSpeedDialogFragment
import kotlinx.coroutines.flow.filterNotNull

/**
 * Both layouts take the same arguments, so callers never need to know which one is used.
 */
@Composable
fun BoxScope.MapScreen(
    viewModel: RecordTrackGlViewModel,
    activity: FragmentActivity,
    state: OpenGlFieldState,
    onDialogStateChange: (DialogState) -> Unit,
) {
    // The choice is made again on every recomposition, so a change in what isTablet reports
    // switches the layout and drops the remembered state of the previous one.
    if (isTablet()) {
        TabletMapScreen(viewModel, activity, state, onDialogStateChange)
    } else {
        PortraitMapScreen(viewModel, activity, state, onDialogStateChange)
    }
}

/**
 * Tablet layout. It matches the portrait one, except that it has no TrackInfoWidget and aligns the
 * steering error popup through its AnimatedVisibility.
 */
@Composable
fun BoxScope.TabletMapScreen(
    viewModel: RecordTrackGlViewModel,
    activity: FragmentActivity,
    state: OpenGlFieldState,
    onDialogStateChange: (DialogState) -> Unit,
) {
    val outOfBoundsState by viewModel.userOutOfBoundsState.collectAsState()
    val topBarState by viewModel.topBarState.collectAsState()
    val shiftWindowState by viewModel.passShiftWindowState.collectAsState()
    // Null emissions are dropped, so the button keeps its last non-null state. Before the first
    // non-null value arrives, the button shows DISABLED.
    val steeringButtonState by viewModel.steeringButtonStateFlow.filterNotNull()
        .collectAsState(initial = SteerButton.State.DISABLED)
    val alertState by viewModel.navigationAlertManager.uiAlerts.collectAsState()

    // Both values stay 0 until OpenGlMap first calls back with real measurements. MapControls must
    // therefore cope with zero spacing and zero cell size on the first frames.
    var gridSpacing by remember {
        mutableFloatStateOf(0f)
    }
    var cellPixelSize by remember {
        mutableFloatStateOf(0f)
    }

    // OpenGlMap is emitted first in the Box, so every later sibling is drawn on top of it.
    OpenGlMap(
        modifier = Modifier.fillMaxSize(),
        viewModel,
        state
    ) { spacing, cellSize ->
        gridSpacing = spacing
        // Writing these states recomposes only the readers of gridSpacing and cellPixelSize, which
        // here means the MapControls call.
        cellPixelSize = cellSize
    }

    // In picture-in-picture mode only the map is drawn. Every overlay, the top bar and its actions
    // are left out.
    if (!state.isPictureInPictureMode) {
        OutOfBoundsDirection(
            outOfBoundsState.isVisible,
            outOfBoundsState.direction,
            outOfBoundsState.distance
        )

        // The 60 dp top padding keeps the controls out of the strip at the top of the screen,
        // where TopBar is drawn later.
        MapControls(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 60.dp),
            state,
            steeringButtonState,
            topBarState,
            shiftWindowState,
            viewModel,
            gridSpacing,
            cellPixelSize,
            glActivityCallback = { callback ->
                when(callback) {
                    is GLActivityCallback.OnSaveTrackClicked -> {
                        // Each request builds a new DialogState with one flag set explicitly.
                        // Every other field keeps DialogState's default value.
                        onDialogStateChange(
                            DialogState(
                                showSaveTrackDialog = true
                            )
                        )
                    }

                    is GLActivityCallback.OnGpsWidgetClicked -> {
                        // The provider status dialog is shown straight through the activity's
                        // FragmentManager, not through DialogState.
                        DialogUtils.showProviderStatusDialog(activity.supportFragmentManager)
                    }

                    is GLActivityCallback.OnPatternWidgetClick -> {
                        // Steering is stopped before the pattern widget is requested, so the
                        // widget never opens while a steer command is still active from this path.
                        viewModel.stopSteer()
                        onDialogStateChange(
                            DialogState(
                                showPatternWidget = true
                            )
                        )
                    }

                    is GLActivityCallback.OnSteerAdjustClicked -> {
                        // The popup is anchored to the view carried by the callback and is set up
                        // with the algorithm, vehicle and implement from the current state
                        // snapshot.
                        PowersteerAdjustPopupWindow.show(
                            activity,
                            callback.view,
                            state.algorithmType,
                            state.vehicleId,
                            state.implementId
                        )
                    }
                }
            },
            viewModel::onUserEvent
        )

        // Alerts are pinned to the top-end corner and sized to their content, so they take no
        // space from the rest of the layout.
        AlertBlock(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.TopEnd),
            notifications = alertState,
        )

        // This is a local, closable copy of the state's error. It resets whenever
        // state.steeringAsbSteeringError changes to a value that is not equal. Closing sets only
        // this copy to null, so an equal error coming again stays hidden until a different value
        // arrives.
        var asbError by remember(state.steeringAsbSteeringError) {
            mutableStateOf(state.steeringAsbSteeringError)
        }
        // The popup needs both an error and an active recording. An error that is not closed hides
        // when recording stops and shows again when recording resumes.
        AnimatedVisibility(
            visible = asbError != null && state.isRecording,
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn() + slideInVertically(),
            exit = fadeOut() + slideOutVertically(),
        ) {
            // asbError is a delegated var, so a smart cast is not possible. let takes a non-null
            // snapshot to pass on.
            asbError?.let { error ->
                PowerSteerErrorComposable(
                    asbError = error,
                    onCloseClick = {
                        asbError = null
                    }
                )
            }
        }

        // The Column stacks its bars downwards from the top edge across the full width.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AnimatedVisibility(
                visible = state.isDeviationBarVisible,
                enter = fadeIn() + slideInVertically(),
                exit = fadeOut() + slideOutVertically(),
            ) {
                DeviationBar(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(LocalSizes.current.deviationBarHeight),
                    state.deviationBarState
                )
            }
        }

        // TopBar is the last child of the Box, so it is drawn above every other overlay.
        TopBar(topBarState) { appBarAction ->
            when (appBarAction) {
                is TopBarActions.NavigateBack -> {
                    // Going through the dispatcher runs any registered back callbacks before the
                    // activity's default back handling.
                    activity.onBackPressedDispatcher.onBackPressed()
                }

                is TopBarActions.DeleteTrack -> {
                    onDialogStateChange(
                        DialogState(
                            showDeleteTrackDialog = true
                        )
                    )
                }

                is TopBarActions.SoundAlerts -> {
                    onDialogStateChange(
                        DialogState(
                            showSoundAlertsDialog = true
                        )
                    )
                }

                is TopBarActions.LowSpeed -> {
                    LowSpeedDialogFragment.show(activity.supportFragmentManager)
                }

                is TopBarActions.Crop -> {
                    // The three selection actions below pass the new value from the action
                    // straight to the view model.
                    viewModel.updatedSelectedCrop(appBarAction.newValue)
                }

                is TopBarActions.PrescriptionMap -> {
                    viewModel.updatedSelectedPrescriptionMap(appBarAction.newValue)
                }

                is TopBarActions.ThreeDView -> {
                    viewModel.updatedSelected3DView(appBarAction.newValue)
                }

                is TopBarActions.ResetLineShift -> {
                    // The two shift actions end line shifting: the first discards the shift
                    // through abortShiftingLines, the second keeps it through saveShiftingLines.
                    viewModel.abortShiftingLines()
                }

                is TopBarActions.SaveLineShift -> {
                    viewModel.saveShiftingLines()
                }

                is TopBarActions.PoiLayer -> {
                    viewModel.updatedSelectedPoiLayer(appBarAction.newValue)
                }
            }
        }
    }
}

/**
 * Portrait layout. It matches the tablet one, with a TrackInfoWidget added above the deviation
 * bar.
 */
@Composable
fun BoxScope.PortraitMapScreen(
    viewModel: RecordTrackGlViewModel,
    activity: FragmentActivity,
    state: OpenGlFieldState,
    onDialogStateChange: (DialogState) -> Unit,
) {
    val outOfBoundsState by viewModel.userOutOfBoundsState.collectAsState()
    val topBarState by viewModel.topBarState.collectAsState()
    val shiftWindowState by viewModel.passShiftWindowState.collectAsState()
    // The same filtering applies as on tablet: DISABLED until the first non-null value, and nulls
    // are ignored after that.
    val steeringButtonState by viewModel.steeringButtonStateFlow.filterNotNull()
        .collectAsState(initial = SteerButton.State.DISABLED)
    val alertState by viewModel.navigationAlertManager.uiAlerts.collectAsState()

    var gridSpacing by remember {
        mutableFloatStateOf(0f)
    }
    var cellPixelSize by remember {
        mutableFloatStateOf(0f)
    }

    // The grid values reported here go only to MapControls below, and they are 0 until the first
    // callback.
    OpenGlMap(
        modifier = Modifier.fillMaxSize(),
        viewModel,
        state
    ) { spacing, cellSize ->
        gridSpacing = spacing
        cellPixelSize = cellSize
    }

    // Picture-in-picture leaves only the map, exactly as on tablet.
    if (!state.isPictureInPictureMode) {
        OutOfBoundsDirection(
            outOfBoundsState.isVisible,
            outOfBoundsState.direction,
            outOfBoundsState.distance
        )

        MapControls(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 60.dp),
            state,
            steeringButtonState,
            topBarState,
            shiftWindowState,
            viewModel,
            gridSpacing,
            cellPixelSize,
            glActivityCallback = { callback ->
                when(callback) {
                    is GLActivityCallback.OnSaveTrackClicked -> {
                        onDialogStateChange(
                            DialogState(
                                showSaveTrackDialog = true
                            )
                        )
                    }

                    is GLActivityCallback.OnGpsWidgetClicked -> {
                        DialogUtils.showProviderStatusDialog(activity.supportFragmentManager)
                    }

                    is GLActivityCallback.OnPatternWidgetClick -> {
                        // The order matches the tablet path: steering stops first, then the
                        // pattern widget is requested.
                        viewModel.stopSteer()
                        onDialogStateChange(
                            DialogState(
                                showPatternWidget = true
                            )
                        )
                    }

                    is GLActivityCallback.OnSteerAdjustClicked -> {
                        PowersteerAdjustPopupWindow.show(
                            activity,
                            callback.view,
                            state.algorithmType,
                            state.vehicleId,
                            state.implementId
                        )
                    }
                }
            },
            viewModel::onUserEvent
        )

        AlertBlock(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.TopEnd),
            notifications = alertState,
        )

        // The error copy is keyed on the state's error. A new error that is not equal shows again
        // even after the user closed the previous one.
        var asbError by remember(state.steeringAsbSteeringError) {
            mutableStateOf(state.steeringAsbSteeringError)
        }
        AnimatedVisibility(
            visible = asbError != null && state.isRecording,
            enter = fadeIn() + slideInVertically(),
            exit = fadeOut() + slideOutVertically(),
        ) {
            // The Center alignment is given to the error composable's modifier here, not to the
            // AnimatedVisibility itself.
            asbError?.let { error ->
                PowerSteerErrorComposable(
                    modifier = Modifier.align(Alignment.Center),
                    asbError = error,
                    onCloseClick = {
                        asbError = null
                    }
                )
            }
        }

        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The track info widget is shown only while recording. Being first in the Column, it
            // sits above the deviation bar when both are visible.
            AnimatedVisibility(
                visible = state.isRecording,
                enter = fadeIn() + slideInVertically(),
                exit = fadeOut() + slideOutVertically(),
            ) {
                TrackInfoWidget(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(LocalSizes.current.bottomNavigationWidgetHeight),
                    state.bottomBarState
                )
            }

            // The deviation bar depends only on state.isDeviationBarVisible, with no recording
            // check.
            AnimatedVisibility(
                visible = state.isDeviationBarVisible,
                enter = fadeIn() + slideInVertically(),
                exit = fadeOut() + slideOutVertically(),
            ) {
                DeviationBar(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(LocalSizes.current.deviationBarHeight), state.deviationBarState
                )
            }
        }

        // The branches handle the same actions as on tablet. Only their order differs, and that
        // has no effect on a when over distinct types.
        TopBar(topBarState) { appBarAction ->
            when (appBarAction) {
                is TopBarActions.NavigateBack -> {
                    activity.onBackPressedDispatcher.onBackPressed()
                }

                is TopBarActions.DeleteTrack -> {
                    onDialogStateChange(
                        DialogState(
                            showDeleteTrackDialog = true
                        )
                    )
                }

                is TopBarActions.SoundAlerts -> {
                    onDialogStateChange(
                        DialogState(
                            showSoundAlertsDialog = true
                        )
                    )
                }

                is TopBarActions.LowSpeed -> {
                    LowSpeedDialogFragment.show(activity.supportFragmentManager)
                }

                is TopBarActions.Crop -> {
                    viewModel.updatedSelectedCrop(appBarAction.newValue)
                }

                is TopBarActions.PrescriptionMap -> {
                    viewModel.updatedSelectedPrescriptionMap(appBarAction.newValue)
                }

                is TopBarActions.ThreeDView -> {
                    viewModel.updatedSelected3DView(appBarAction.newValue)
                }

                is TopBarActions.PoiLayer -> {
                    viewModel.updatedSelectedPoiLayer(appBarAction.newValue)
                }

                is TopBarActions.ResetLineShift -> {
                    viewModel.abortShiftingLines()
                }

                is TopBarActions.SaveLineShift -> {
                    viewModel.saveShiftingLines()
                }
            }
        }
    }
}

/**
 * While the user's position is off the visible map, an arrow at the centre points towards it, with
 * the distance to it below. [direction] is the (x, y) offset of the position from the centre of
 * the map.
 */
@Composable
fun BoxScope.OutOfBoundsDirection(
    isVisible: Boolean,
    direction: Pair<Double, Double>,
    distance: Double,
) {
    if (isVisible) return
    // The context is needed only to get the length converter for the distance text.
    val context = androidx.compose.ui.platform.LocalContext.current
    // The arrow icon points right (+x); screen y grows downwards.
    val angle = Math.toDegrees(kotlin.math.atan2(direction.second, direction.first)).toFloat()
    // The arrow and the text are grouped in one column centred in the parent Box, so they rotate
    // and move as a unit.
    androidx.compose.foundation.layout.Column(
        modifier = Modifier.align(Alignment.Center),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // angle comes from atan2(y, x) in degrees. For example, direction (0.0, 5.0) gives 90°,
        // turning the right-pointing arrow clockwise to point down. Direction (-3.0, 0.0) gives
        // 180°, so it points left. Direction (4.0, -4.0) gives -45°, so it points up and to the
        // right.
        androidx.compose.material3.Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .rotate(angle),
            tint = MaterialTheme.colorScheme.primary
        )
        // The distance is formatted by the MetricConverter length converter for this context,
        // using toUserSystemIntegerStr.
        androidx.compose.material3.Text(
            text = com.alvorix.lanvilin.core.converter.MetricConverter.getLength(context)
                .toUserSystemIntegerStr(distance),
            color = MaterialTheme.colorScheme.primary
        )
    }
}
