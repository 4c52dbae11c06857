/*
 * Builds the layer of buttons and panels drawn over the GL field map and picks its layout from
 * isTablet() and, for phones, the screen orientation. Every layout reads the same
 * OpenGlFieldState, steer button state, top bar state and shift-window state, and user actions
 * leave it either as direct calls on RecordTrackGlViewModel or as events passed to
 * glActivityCallback or recordTrackUserEvent. Each layout stacks a weighted box of side controls,
 * scale bar and point-of-interest details above BottomNavigationWidget, and emits ShiftLinesWindow
 * after that column while the shift window is active. The rest of the file holds the smaller
 * pieces those layouts share, such as the compass button and the scale bar.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.ManualPointState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.PassShiftWindowState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackUserEvent
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.TopBarState
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.core.ui.compose.utils.isTablet
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.isAsb
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_view.SectionControlView
import com.selrivel.core.ui.compose.theme.LocalSizes
import androidx.compose.foundation.background
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.PoiState
import com.alvorix.lanvilin.R
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.lanvilin.gps_guidance.R.drawable
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import android.view.View
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.layout.wrapContentSize
import com.lanvilin.gps_guidance.ui.map.glmap.view.steering_btn.SteeringAdjustmentButton
import com.lanvilin.gps_guidance.ui.map.glmap.view.steering_btn.SteeringButton
import com.lanvilin.gps_guidance.ui.map.section_control.section_control_btn.SectionControlBtn
import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import android.annotation.SuppressLint
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.alvorix.lanvilin.BuildConfig
import com.lanvilin.ui.extensions.isPortrait
import androidx.compose.animation.core.tween
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalDensity
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import com.dorbetec.core.SurfaceSettings
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults

// Shows the tablet or the portrait map controls depending on the device.
@Composable
fun MapControls(
    modifier: Modifier = Modifier,
    state: OpenGlFieldState,
    steerButtonState: SteerButton.State?,
    topBarState: TopBarState,
    shiftWindowState: PassShiftWindowState,
    viewModel: RecordTrackGlViewModel,
    gridSpacing: Float,
    cellPixelSize: Float,
    glActivityCallback: (GLActivityCallback) -> Unit,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit
) {
    // MapControls has no orientation check, so a phone in landscape still gets PortraitMapControls
    // here, unlike in MapControlsOverlay.
    if (isTablet()) {
        // Arguments are passed by position, so they must follow TabletMapControls' parameter
        // order; gridSpacing and cellPixelSize are both Float, so swapping them there would still
        // compile.
        TabletMapControls(
            modifier,
            state,
            steerButtonState,
            topBarState,
            shiftWindowState,
            viewModel,
            gridSpacing,
            cellPixelSize,
            glActivityCallback,
            recordTrackUserEvent
        )
    } else {
        PortraitMapControls(
            modifier,
            state,
            steerButtonState,
            topBarState,
            shiftWindowState,
            viewModel,
            gridSpacing,
            cellPixelSize,
            glActivityCallback,
            recordTrackUserEvent,
        )
    }
}

/**
 * Works like MapControls, but it requires a non-null steer button state, gives topBarState a
 * default, and makes a three-way choice: tablet, phone in portrait, or phone in landscape. All
 * arguments are named, so the order of the callees' parameters does not matter here.
 */
@Composable
fun MapControlsOverlay(
    modifier: Modifier = Modifier,
    state: OpenGlFieldState,
    steerButtonState: SteerButton.State,
    topBarState: TopBarState = TopBarState(),
    shiftWindowState: PassShiftWindowState,
    viewModel: RecordTrackGlViewModel,
    gridSpacing: Float,
    cellPixelSize: Float,
    glActivityCallback: (GLActivityCallback) -> Unit,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit,
) {
    if (isTablet()) {
        TabletMapControls(
                modifier = modifier,
                state = state,
                steerButtonState = steerButtonState,
                shiftWindowState = shiftWindowState,
                viewModel = viewModel,
                gridSpacing = gridSpacing,
                cellPixelSize = cellPixelSize,
                topBarState = topBarState,
                glActivityCallback = glActivityCallback,
                recordTrackUserEvent = recordTrackUserEvent
        )

    } else {
        // Orientation is read from the current Context on each recomposition, so rotating the
        // phone switches between the portrait and landscape layouts.
        if (LocalContext.current.isPortrait()) {
            PortraitMapControls(
                modifier = modifier,
                state = state,
                steerButtonState = steerButtonState,
                shiftWindowState = shiftWindowState,
                viewModel = viewModel,
                gridSpacing = gridSpacing,
                cellPixelSize = cellPixelSize,
                topBarState = topBarState,
                glActivityCallback = glActivityCallback,
                recordTrackUserEvent = recordTrackUserEvent
            )
        } else {
            // LandscapeMapControls forwards everything to TabletMapControls, so phones in
            // landscape end up with the tablet arrangement.
            LandscapeMapControls(
                modifier = modifier,
                state = state,
                steerButtonState = steerButtonState,
                shiftWindowState = shiftWindowState,
                viewModel = viewModel,
                gridSpacing = gridSpacing,
                cellPixelSize = cellPixelSize,
                topBarState = topBarState,
                glActivityCallback = glActivityCallback,
                recordTrackUserEvent = recordTrackUserEvent
            )
        }
    }
}

/**
 * Tablet layout: a column whose weighted box holds the left and right control columns, the section
 * panel, the scale bar and the point details, with the bottom navigation widget below it. While
 * the shift window is active, the left column switches to the shifting controls and the right
 * column is hidden.
 */
@Composable
fun TabletMapControls(
    modifier: Modifier = Modifier,
    state: OpenGlFieldState,
    steerButtonState: SteerButton.State?,
    topBarState: TopBarState,
    shiftWindowState: PassShiftWindowState,
    viewModel: RecordTrackGlViewModel,
    gridSpacing: Float,
    cellPixelSize: Float,
    glActivityCallback: (GLActivityCallback) -> Unit,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) lets this box take all the height that the wrap-content bottom widget leaves,
        // which gives the side columns a bounded height for their own weighted spacers.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            // In shift mode the left side offers only the shift-to-my-position and location
            // buttons, and the right navigation column further down is skipped.
            if (shiftWindowState.active) {
                LeftSideShiftingControls(
                    viewModel = viewModel,
                    state = state,
                    recordTrackUserEvent = recordTrackUserEvent
                )

            } else {
                LeftSideControls(
                    viewModel = viewModel,
                    steerButtonState = steerButtonState,
                    topBarState = topBarState,
                    state = state
                )
            }

            // The section panel is drawn only when at least one section exists. It is a
            // full-height column whose weighted spacer pushes the panel to the bottom of the box.
            if (state.sectionUiState.sections.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxHeight()
                        .padding(top = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Spacer(modifier = Modifier.weight(1f))
                    // The right margin grows from 110 dp to 200 dp when isAsb() is true and route
                    // passes exist, while the left margin stays at 170 dp.
                    val endPadding = if (isAsb() && state.routePasses.isNotEmpty()) {
                        200.dp
                    } else {
                        110.dp
                    }
                    // Each callback is wrapped in remember(viewModel), so the same lambda
                    // instances are passed on every recomposition while the view model stays the
                    // same.
                    SectionControlView(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .padding(start = 170.dp, end = endPadding),
                        isExpanded = state.sectionUiState.expanded,
                        sectionControlMode = state.sectionUiState.sectionControlMode,
                        sections = state.sectionUiState.sections,
                        healthStatus = state.sectionUiState.healthStatus,
                        onTurnOnClick = remember(viewModel) { { viewModel.turnOnOffSections(true) } },
                        onTurnOffClick = remember(viewModel) { { viewModel.turnOnOffSections(false) } },
                        onExpandClick = remember(viewModel) { { viewModel.collapseSectionViews(it) } },
                        onListUpdated = remember(viewModel) { { viewModel.sendUpdatedSections(it) } }
                    )
                }
            }

            // The condition is the opposite of the left-side choice above, so in shift mode no
            // navigation buttons appear on the right.
            if (!shiftWindowState.active) {
                RightSideNavigationControls(
                    modifier = Modifier.align(Alignment.TopEnd),
                    viewModel = viewModel,
                    state = state,
                    glActivityCallback = glActivityCallback,
                    recordTrackUserEvent = recordTrackUserEvent,
                    steerButtonState = steerButtonState,
                    topBarState = topBarState,
                )
            }

            // The inner box is emitted last in the outer box, so the scale bar and point details
            // are drawn above the side controls where they overlap.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // On tablets the scale bar starts 130 dp in and uses only paddingMedium at the
                // top, because there is no deviation bar to clear here as there is on phones.
                MapScaleView(
                    modifier = Modifier
                        .padding(start = 130.dp, top = LocalSizes.current.paddingMedium)
                        .align(Alignment.TopStart)
                        .width(240.dp),
                    gridSpacing = gridSpacing,
                    cellPixelSize = cellPixelSize,
                )

                Row(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // If showSelectedPoi is true but selectedPoi is null, the visibility block has
                    // nothing to show.
                    AnimatedVisibility(visible = state.poiState.showSelectedPoi) {
                        state.poiState.selectedPoi?.let { poi ->
                            PoiDetailsView(
                                modifier = Modifier
                                    .fillMaxWidth(0.6f)
                                    .padding(bottom = 20.dp)
                                    .height(80.dp),
                                poi = poi,
                                onDelete = remember(viewModel) { { viewModel.deletePoiPoint(it) } }
                            )
                        }
                    }
                }
            }
        }
        // Both click lambdas are keyed on glActivityCallback, so they are rebuilt only when the
        // caller passes a different callback.
        BottomNavigationWidget(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            bottomBarState = state.bottomBarState,
            multiHeadlandState = state.multiHeadlandState,
            onGpsDialogClick = remember(glActivityCallback) { { glActivityCallback(GLActivityCallback.OnGpsWidgetClicked) } },
            onPatternWidgetClick = remember(glActivityCallback) { { glActivityCallback(GLActivityCallback.OnPatternWidgetClick) } }
        )
    }
    // The shift window is emitted as a sibling after the whole column and gets the same caller
    // modifier, so how it sits over the controls depends on the caller's layout.
    if (shiftWindowState.active) {
        ShiftLinesWindow(
            modifier = modifier,
            shiftWindowState = shiftWindowState,
            onShiftLine = remember(viewModel) { { dist, side, converter -> viewModel.shiftLines(dist, side, converter) } }
        )
    }
}

/**
 * Phone portrait layout, built like the tablet one, with three differences: the section panel
 * becomes a full-width band between the map box and the bottom widget, the scale bar is pushed
 * below the deviation bar, and the point details use padding from getPoiWindowPaddingValues.
 */
@Composable
fun PortraitMapControls(
    modifier: Modifier = Modifier,
    state: OpenGlFieldState,
    steerButtonState: SteerButton.State?,
    topBarState: TopBarState,
    shiftWindowState: PassShiftWindowState,
    viewModel: RecordTrackGlViewModel,
    gridSpacing: Float,
    cellPixelSize: Float,
    glActivityCallback: (GLActivityCallback) -> Unit,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.TopStart
        ) {

            // As on tablets, shift mode swaps the left column and hides the right one below.
            if (shiftWindowState.active) {
                LeftSideShiftingControls(
                    viewModel = viewModel,
                    state = state,
                    recordTrackUserEvent = recordTrackUserEvent
                )
            } else {
                LeftSideControls(
                    viewModel = viewModel,
                    steerButtonState = steerButtonState,
                    topBarState = topBarState,
                    state = state
                )
            }

            // active.not() is the same test as !active in the tablet layout.
            if (shiftWindowState.active.not()) {
                RightSideNavigationControls(
                    modifier = Modifier.align(Alignment.TopEnd),
                    state = state,
                    topBarState = topBarState,
                    recordTrackUserEvent = recordTrackUserEvent,
                    steerButtonState = steerButtonState,
                    glActivityCallback = glActivityCallback,
                    viewModel = viewModel
                )
            }

            Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // sizes is read once so that the padding sum and the scale bar use the same theme
                // values.
                val sizes = LocalSizes.current
                // The scale bar's top padding is the deviation bar height plus paddingMedium, so
                // the bar sits below the deviation bar and does not overlap it.
                val topPadding =
                    sizes.deviationBarHeight + sizes.paddingMedium

                // On phones the scale bar starts 80 dp in, while tablets use 130 dp.
                MapScaleView(
                    modifier = Modifier
                        .padding(start = 80.dp, top = topPadding)
                        .align(Alignment.TopStart).width(240.dp),
                    gridSpacing = gridSpacing,
                    cellPixelSize = cellPixelSize
                )

                Row(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    AnimatedVisibility(visible = state.poiState.showSelectedPoi) {
                        state.poiState.selectedPoi?.let { poi ->
                            PoiDetailsView(
                                modifier = Modifier
                                    .padding(
                                        getPoiWindowPaddingValues(
                                            state.isRecording
                                        )
                                    )
                                    .padding(8.dp),
                                poi = poi,
                                onDelete = remember(viewModel) { { viewModel.deletePoiPoint(it) } }
                            )
                        }
                    }
                }
            }
        }
        // Unlike the tablet overlay, this band takes its own height out of the column, which
        // shrinks the weighted map box above it.
        if (state.sectionUiState.sections.isNotEmpty()) {
            SectionControlView(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
                isExpanded = state.sectionUiState.expanded,
                sectionControlMode = state.sectionUiState.sectionControlMode,
                sections = state.sectionUiState.sections,
                healthStatus = state.sectionUiState.healthStatus,
                onTurnOnClick = remember(viewModel) { { viewModel.turnOnOffSections(true) } },
                onTurnOffClick = remember(viewModel) { { viewModel.turnOnOffSections(false) } },
                onExpandClick = remember(viewModel) { { expand -> viewModel.collapseSectionViews(expand) } },
                onListUpdated = remember(viewModel) { { listSections -> viewModel.sendUpdatedSections(listSections) } }
            )
        }
        // The bottom widget is last in the column; it wraps its content, and the weighted box
        // above takes the rest of the height.
        BottomNavigationWidget(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            bottomBarState = state.bottomBarState,
            multiHeadlandState = state.multiHeadlandState,
            onGpsDialogClick = remember(glActivityCallback) {
                { glActivityCallback(GLActivityCallback.OnGpsWidgetClicked) }
            },
            onPatternWidgetClick = remember(glActivityCallback) {
                { glActivityCallback(GLActivityCallback.OnPatternWidgetClick) }
            }
        )
    }

    // Shown here under the same condition and with the same modifier as in the tablet layout.
    if (shiftWindowState.active) {
        ShiftLinesWindow(
            modifier = modifier,
            shiftWindowState = shiftWindowState,
            onShiftLine = remember(viewModel) {
                { d, side, converter ->
                    viewModel.shiftLines(
                        d,
                        side,
                        converter
                    )
                }
            },
        )
    }
}

// Shows the details of a point of interest with a delete button: in one row on tablets,
// in a column of two rows otherwise.
@Composable
fun PoiDetailsView(
    modifier: Modifier,
    poi: PoiState.PoiPoint,
    onDelete: (Int) -> Unit
) {
    // Tablets get four detail cells, a divider and the delete button in one row. Other devices get
    // two rows of two cells with the button below.
    if (isTablet()) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier
                .background(MaterialTheme.colorScheme.inverseSurface, MaterialTheme.shapes.small),
        ) {
            // Each of the four cells has weight 1f, so the cells split equally the width that
            // remains after the divider and the delete button are measured.
            PoiDetailsViewDetailItem(
                modifier = Modifier.weight(1f),
                name = stringResource(R.string.common_name),
                value = poi.name,
            )
            PoiDetailsViewDetailItem(
                modifier = Modifier.weight(1f),
                name = stringResource(R.string.group),
                value = poi.categoryName ?: stringResource(R.string.group_no_data)
            )
            PoiDetailsViewDetailItem(
                modifier = Modifier.weight(1f),
                name = stringResource(R.string.description),
                value = poi.description,
            )
            PoiDetailsViewDetailItem(
                modifier = Modifier.weight(1f),
                name = stringResource(R.string.radius),
                value = poi.radius.toString()
            )
            VerticalDivider(
                modifier = Modifier.padding(vertical = 5.dp),
            )
            // Keyed on onDelete and poi, so when a different point is shown, the click lambda is
            // rebuilt and deletes that point's id and not the previous one's.
            val onDeleteAction = remember(onDelete, poi) {
                {
                    onDelete(poi.id)
                }
            }
            IconButton(
                onClick = onDeleteAction,
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = MaterialTheme.colorScheme.inverseSurface,
                    contentColor = MaterialTheme.colorScheme.inverseOnSurface
                )
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_corner_bottom_right_menu_cross),
                    contentDescription = null,
                )
            }
        }
    } else {
        // Compact form for phones: each row splits its width between two weighted cells, and a
        // divider separates the cells from the delete button.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
            modifier = modifier
                .background(MaterialTheme.colorScheme.inverseSurface, MaterialTheme.shapes.small),
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier,
            ) {
                PoiDetailsViewDetailItem(
                    modifier = Modifier.weight(1f),
                    name = stringResource(R.string.common_name),
                    value = poi.name,
                )
                PoiDetailsViewDetailItem(
                    modifier = Modifier.weight(1f),
                    name = stringResource(R.string.group),
                    value = poi.categoryName ?: stringResource(R.string.group_no_data)
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier,
            ) {
                PoiDetailsViewDetailItem(
                    modifier = Modifier.weight(1f),
                    name = stringResource(R.string.description),
                    value = poi.description,
                )
                PoiDetailsViewDetailItem(
                    modifier = Modifier.weight(1f),
                    name = stringResource(R.string.radius),
                    value = poi.radius.toString()
                )
            }
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 5.dp),
            )
            // Same keying as in the tablet branch, so the id sent to onDelete always belongs to
            // the point currently shown.
            val onDeleteAction = remember(onDelete, poi) {
                {
                    onDelete(poi.id)
                }
            }
            IconButton(
                onClick = onDeleteAction,
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = MaterialTheme.colorScheme.inverseSurface,
                    contentColor = MaterialTheme.colorScheme.inverseOnSurface
                )
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_corner_bottom_right_menu_cross),
                    contentDescription = null,
                )
            }
        }
    }
}

/**
 * Left column shown while lines are being shifted: a button that asks to shift the line to the
 * current position, and the location button pushed to the bottom by a weighted spacer.
 */
@Composable
fun LeftSideShiftingControls(
    viewModel: RecordTrackGlViewModel,
    state: OpenGlFieldState,
    modifier: Modifier = Modifier,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit,
) {
    Column(
        modifier = modifier.padding(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // This click goes out as a RecordTrackUserEvent, not as a view model call, unlike most
        // buttons in this file.
        IconButton(
            onClick = { recordTrackUserEvent(RecordTrackUserEvent.ShiftLineToMyPosition) },
            modifier = Modifier
                .size(LocalSizes.current.mapBigFabSize)
                .shadow(
                    elevation = 4.dp,
                    shape = CircleShape,
                )
                .clip(CircleShape),
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
        ) {
            Icon(painter = painterResource(id = drawable.ic_challenge_shift), contentDescription = null)
        }
        // The spacer takes the height left in the bounded parent box, which is what puts the
        // location button at the bottom.
        Spacer(modifier = Modifier.weight(1f))
        // The click moves to the next map orientation mode, as in LeftSideControls.
        LocationButton(
            mapSettings = state.mapSettings,
            bearing = state.trackInfoState.userLocation.bearing,
            onClick = viewModel::nextMapOrientationMode
        )
    }
}

/**
 * Right column of the normal (non-shifting) layout: implement or section buttons at the top,
 * optionally the headland switch, then, pushed to the bottom, the manual point button, the save
 * and steering controls, and the record/pause button.
 */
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
    // The steering blocks further down depend on this flag, which is true for the ASB and
    // MOVING_ROVER provider types.
    val isASB = (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER)
    Column(
        modifier = modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        // On phones the deviation bar height is added, so the column starts below that bar. On
        // tablets there is only paddingMedium of space.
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

            // The implement buttons appear only when no sections are configured. With sections,
            // the section control button takes their place, but only while recording.
            if (state.sectionUiState.sections.isEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    AnimatedVisibility(
                        visible = !state.isRecording && state.isImplementReversible,
                        enter = fadeIn() + slideInHorizontally { it / 2 },
                        exit = fadeOut()
                    ) {}

                    // The reverse button appears only for a reversible implement. A positive
                    // implementOffset shows the to-left icon; zero or a negative offset shows the
                    // to-right icon.
                    if (state.isImplementReversible) {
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
                        booleanSelector = state.trackInfoState.isImplementDown,
                        onChange = remember(viewModel) { { viewModel.changeImplementState() } }
                    )
                }
            }

            // sections is the whole section UI state; the list inside it is what the check below
            // tests.
            val sections = state.sectionUiState
            // The section mode button needs both recording on and at least one section.
            if (state.isRecording && sections.sections.isNotEmpty()) {
                SectionControlBtn(
                    mode = sections.sectionControlMode,
                    btnSize = LocalSizes.current.mapBigFabSize,
                    onSectionBtnClick = remember(viewModel) { { viewModel.tryChangeSectionControlMode() } }
                )
            }
        }
        // The headland switch needs three conditions together: recording on, the view model's
        // visibility flag, and an Empty top bar. Its icon shows the switch-to-inner drawable while
        // the pass type is HEADLAND.
        if (state.isRecording && state.switchHeadlandToInnerTypeBtnVisibility && topBarState is TopBarState.Empty) {
            Spacer(
                modifier = Modifier
                    .wrapContentHeight()
                    .height(PaddingsDefaults.paddingMedium)
            )
            DynamicIconButton(
                color = MaterialTheme.colorScheme.surface,
                drawableOn = R.drawable.btn_switch_headland_to_inner,
                drawableOff = R.drawable.btn_switch_headland_from_inner,
                tint = MaterialTheme.colorScheme.onSurface,
                booleanSelector = state.deviationBarState.passType == PassType.HEADLAND,
                onChange = remember(viewModel) { { viewModel.onSwitchToInnerPattern() } }
            )
        }
        // The weighted spacer pushes the rows that follow to the bottom of the column.
        Spacer(modifier = Modifier.weight(1f))
        // Shown only while recording; ManualPointButton also applies its own visibility flag.
        if (state.isRecording) {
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
                // The save button sends OnSaveTrackClicked through glActivityCallback, and its
                // enclosing block shows it only while not recording.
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
            // The steering block appears only for the ASB or moving-rover provider and when the
            // state's steeringBlockVisibility is true.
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

                    // A null steer state is drawn as DISABLED; the click goes out as
                    // OnSteeringClicked.
                    SteeringButton(
                        modifier = Modifier,
                        steerBtnState = steerButtonState ?: SteerButton.State.DISABLED,
                        onSteerButtonClicked = remember(recordTrackUserEvent) { {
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
            // The adjustment button follows the same visibility rule as the steering block above
            // it.
            AnimatedVisibility(
                visible = isASB && state.steeringBlockVisibility,
                enter = fadeIn() + scaleIn(),
                exit = fadeOut() + scaleOut()
            ) {
                // SteeringAdjustmentButton passes a View to this lambda, and it is forwarded
                // inside OnSteerAdjustClicked.
                val onSteerAdjustClicked =
                    remember(glActivityCallback) { { view: View -> glActivityCallback(
                        GLActivityCallback.OnSteerAdjustClicked(
                            view
                        )
                    ) } }
                SteeringAdjustmentButton(modifier = Modifier, onSteerAdjustClicked = onSteerAdjustClicked)
            }
            Spacer(Modifier.size(8.dp))
            AnimatedVisibility(
                visible = !state.isRecording,
                enter = fadeIn() + slideInHorizontally { it / 2 },
                exit = fadeOut()
            ) {}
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
        // A small bottom gap so the record button does not touch the edge of the column.
        Spacer(modifier = Modifier.height(PaddingsDefaults.paddingExtraSmall))
    }
}

/**
 * Normal left column: shift-to-position and shift-lines entries at the top, recording-only tools
 * above the location button at the bottom. The column uses its own padding and not the modifier
 * parameter.
 */
@Composable
fun LeftSideControls(
    modifier: Modifier = Modifier,
    viewModel: RecordTrackGlViewModel,
    steerButtonState: SteerButton.State?,
    topBarState: TopBarState,
    state: OpenGlFieldState
) {
    Column(
        modifier = Modifier.padding(LocalSizes.current.paddingExtraLarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // On phones the deviation bar sits above the controls, so leave room for it
        val paddingForTopBar =
            if (isTablet()) LocalSizes.current.paddingMedium else (LocalSizes.current.deviationBarHeight + LocalSizes.current.paddingMedium)
        // Same top gap rule as the right column: paddingMedium on tablets, plus the deviation bar
        // height on phones.
        Spacer(modifier = Modifier.size(paddingForTopBar))
        // This button adds its own spacer only when it is visible, so the controls below move up
        // when it is hidden.
        ShiftToCurrentPositionBtn(viewModel, steerButtonState, state)
        // The shift-lines entry is hidden while the shift-line top bar is showing, even if
        // shifting in pause is available.
        AnimatedVisibility(
            visible = state.isShiftInPauseAvailable && topBarState !is TopBarState.ShiftLineTopBarState,
            enter = fadeIn().plus(slideInHorizontally {it / 2}),
            exit = fadeOut()
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // booleanSelector is fixed to true, so the drawableOn icon (shift passes) is the
                // one shown. The click opens the shift-line view.
                DynamicIconButton(
                    color = MaterialTheme.colorScheme.surface,
                    drawableOn = R.drawable.ic_btn_shift_passes,
                    drawableOff = R.drawable.ic_btn_implement_down,
                    tint = MaterialTheme.colorScheme.onSurface,
                    booleanSelector = true,
                    onChange = remember(viewModel) {{ viewModel.showShiftLineView(true) }}
                )
                Spacer(modifier = Modifier.wrapContentHeight().width(PaddingsDefaults.paddingMedium))
                Box(
                    modifier = Modifier.width(140.dp)
                        .background(color = MaterialTheme.colorScheme.surface, shape = RoundedCornerShape(6.dp))
                        .padding(vertical = 7.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.shift_lines),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
        // Pushes the recording tools and the location button to the bottom of the column.
        Spacer(modifier = Modifier.weight(1f))
        // Everything in this block exists only while recording: the cancel-backward button when
        // moving in reverse, the POI buttons, and a gap before the location button.
        if (state.isRecording) {
            AnimatedVisibility(
                visible = state.trackInfoState.goesReverse,
                enter = fadeIn().plus(scaleIn()),
                exit = fadeOut().plus(scaleOut())
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    CancelBackwardMovementBtn(onCancelMovementClick = remember(viewModel) {{ viewModel.cancelBackwardMovement() }})
                    Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
                }
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Saves a point of interest at the current location through the view model.
                SetPoiByUserLocationButton(
                    onSetPoiClicked = remember(viewModel) {{ viewModel.savePoiPointOnCurrentLocation() }}
                )
                // The POI type selector appears only in debug builds; the selected type is sent
                // back through updatePoiEntityType.
                if (BuildConfig.DEBUG) {
                    Spacer(modifier = Modifier.width(LocalSizes.current.paddingMedium))
                    ExpandablePoiButton(state.poiState.poiSelectedType) {
                        viewModel.updatePoiEntityType(it)
                    }
                }
            }
            Spacer(
                modifier = Modifier.wrapContentWidth()
                    .height(PaddingsDefaults.paddingMedium)
            )
        }
        // The location button is present whether or not recording is on; its click moves to the
        // next orientation mode.
        LocationButton(
            mapSettings = state.mapSettings,
            bearing = state.trackInfoState.userLocation.bearing,
            onClick = remember(viewModel) {{ viewModel.nextMapOrientationMode() }}
        )
    }
}

// Scale bar that fades in whenever the grid spacing changes and fades out after a few seconds.
@Composable
fun MapScaleView(
    modifier: Modifier = Modifier,
    gridSpacing: Float,
    cellPixelSize: Float
) {
    // The flag starts false, so before the effect first runs the bar is hidden.
    var visibility by remember { mutableStateOf(false) }

    // The effect is keyed on gridSpacing and restarts for each new value, cancelling the pending
    // delay. A run of zoom changes therefore keeps the bar shown until 3 s after the last one, and
    // the bar also shows for 3 s when it is first composed.
    LaunchedEffect(gridSpacing) {
        visibility = true
        delay(3000)
        visibility = false
    }

    AnimatedVisibility(
        visible = visibility,
        enter = fadeIn(animationSpec = tween(500)),
        exit = fadeOut(animationSpec = tween(500)),
    ) {
        // At 1 m and above the value is truncated to whole meters (12.7 becomes "12"). Below 1 m
        // one decimal is kept by truncation (0.25 × 10 = 2.5 becomes "0.2").
        val gridSpacingDisplayText = if (gridSpacing >= 1f) gridSpacing.toInt().toString() else "0.${(gridSpacing * 10).toInt()}"
        Box(
            modifier = modifier
        ) {
            Column {
                Text(
                    text = "$gridSpacingDisplayText m",
                    color = Color.LightGray
                )

                // The bar is paddingMedium tall, and its five cells fill that height.
                Row(
                    modifier = Modifier.height(LocalSizes.current.paddingMedium)
                ) {
                    // Five cells alternate dark and light, starting dark at index 0, so indices 0,
                    // 2 and 4 are dark.
                    repeat(5) { index ->
                        val color = if (index % 2 == 0) Color.DarkGray else Color.LightGray
                        // cellPixelSize is given in pixels and converted to dp, so each cell has
                        // exactly that pixel width on any screen density.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .width(with(LocalDensity.current) { cellPixelSize.toDp() })
                                .background(color)
                        )
                    }
                }

                // The top label gives the length of the whole five-cell bar and this one gives one
                // cell's length, e.g. gridSpacing 10 shows "10 m" above and "2.0 m" below. The
                // labels match the bar only if cellPixelSize is the on-screen size of gridSpacing
                // / 5.
                Text(
                    text = "${gridSpacing / 5} m",
                    color = Color.LightGray,
                    style = MaterialTheme.typography.bodySmall
                )
            }

        }
    }
}

// Read and write the visibility state used by the map scale view.
private fun readScaleVisibility(visibility: MutableState<Boolean>): Boolean {
        // A plain read of the state value; when called during composition, the caller recomposes
        // when the value changes.
        return visibility.value
    }

    /**
     * Writes straight to the state, so any composable that read the value is recomposed.
     */
    private fun writeScaleVisibility(visibility: MutableState<Boolean>, value: Boolean) {
        visibility.value = value
    }

/**
 * The loop below is inclusive, so this limit gives 51 names, cached_icon_0 to cached_icon_50.
 */
private val MAP_CONTROL_ICONS_CACHE_LOOK_NUM = 50

/**
 * A file-level map keyed by drawable resource id; it lives as long as the process, and nothing in
 * this file removes entries.
 */
private val imageBitmaps = mutableMapOf<Int, ImageBitmap>()

/**
 * Loads every cached_icon_N drawable that exists into imageBitmaps. The lookup runs again on each
 * recomposition, and each hit overwrites the entry with the same id.
 */
@Composable
fun MapIconsPreloader() {
    val context = LocalContext.current
    for (i in 0..MAP_CONTROL_ICONS_CACHE_LOOK_NUM) {
        // getIdentifier looks the drawable up by name at run time and returns 0 when no resource
        // of that name exists.
        val resId = context.resources.getIdentifier("cached_icon_${i}", "drawable", context.packageName)
        // Skipping 0 means that gaps in the numbering are allowed; only the drawables that exist
        // are loaded.
        if (resId != 0) {
            imageBitmaps[resId] = ImageBitmap.imageResource(resId)
        }
    }
}

/**
 * Build outlined text
 */
@Composable
fun outlinedText(
    value: String,
    boxModifier: Modifier,
    textModifier: Modifier = Modifier, // e.g. may use font size
) {
    // The primary color is used three times: as the box fill, the triangle and the text color. The
    // text sits on a surface-colored patch, so the primary fill shows as a frame around it.
    val foregroundColor = MaterialTheme.colorScheme.primary
    val backgroundColor = MaterialTheme.colorScheme.surface
    // The theme's triangle size sets the pointer size, the frame thickness (a quarter of it) and
    // the text inset (an eighth of it).
    val triangleSize = LocalSizes.current.mapControlsMediumTriangleSize

    Box(
        modifier = boxModifier
            .drawBehind {
                // The triangle is drawn above the box's top edge, outside its bounds: the apex
                // touches the top center and the base lies half the triangle size higher.
                val triangleHeight = triangleSize.toPx()
                val trianglePath = Path().apply {
                    // With a box 100 px wide and a triangle size of 20 px, the path runs from (50,
                    // 0) to (40, −10) to (60, −10), so the pointer points down at the box.
                    moveTo(size.width / 2f, 0f)
                    lineTo(
                        size.width / 2f - triangleHeight / 2,
                        -triangleHeight / 2
                    )
                    lineTo(
                        size.width / 2f + triangleHeight / 2,
                        -triangleHeight / 2
                    )
                    close()
                }
                // drawBehind runs before the background is painted, but the triangle lies outside
                // the box, so the background does not cover it.
                drawPath(path = trianglePath, foregroundColor)
            }
            .background(foregroundColor)
            .padding(all = triangleSize / 4),
        contentAlignment = Alignment.Center
    ) {
        // Text drawn in the primary color on the surface-colored patch, inset by an eighth of the
        // triangle size.
        Text(
            text = value,
            color = foregroundColor,
            modifier = Modifier
                .background(backgroundColor)
                .padding(all = triangleSize / 8)
                .then(textModifier)
        )
    }
}

/**
 * Two parts: a big button whose icon shows the follow and tilt state, and a compass whose arrows
 * turn against the user's bearing.
 */
@Composable
fun LocationButton(
    mapSettings: SurfaceSettings = SurfaceSettings.DEFAULT,
    bearing: Float,
    onClick: () -> Unit,
) {
    // The state has no key, so the bearing passed in is used only once, as the start value. After
    // that, only the effect below changes it.
    val currentBearing = remember { mutableFloatStateOf(bearing) }

    // The effect runs again when either the follow flag or the bearing changes. While following is
    // off the compass keeps its last angle.
    LaunchedEffect(mapSettings.autoFollowUserLocation, bearing) {
        if (mapSettings.autoFollowUserLocation) {
            // Adding the shortest delta, and not assigning the new bearing, lets the stored angle
            // move past 360 so the animation turns the short way. For example, from 350 to a new
            // bearing of 10 the delta is +20, so the value becomes 370 and does not swing back
            // through 340 degrees.
            currentBearing.floatValue += getShortestAngle(currentBearing.floatValue, bearing)
        }
    }

    // Three cases: following and tilted shows the compass icon, following with zero tilt shows the
    // active location icon, and not following shows the inactive one.
    val icon =
        when {
            mapSettings.autoFollowUserLocation -> {
                if (mapSettings.tiltAngle != 0f) {
                    R.drawable.compas
                } else {
                    R.drawable.my_location_active
                }
            }

            else -> R.drawable.my_location_inactive
        }

    // The target is negated, so the compass arrows turn opposite to the bearing; each change is
    // eased over 500 ms.
    val rotation = animateFloatAsState(
        targetValue = -currentBearing.floatValue,
        animationSpec = tween(durationMillis = 500, delayMillis = 0, easing = FastOutSlowInEasing),
        label = ""
    ).value

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .size(LocalSizes.current.mapBigFabSize)
                .shadow(4.dp, CircleShape)
                .clip(CircleShape),
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface,
            ),
        ) {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(LocalSizes.current.mapControlsFabIconSize),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface),
            )
        }
        Spacer(modifier = Modifier.size(LocalSizes.current.paddingMedium))
        Box(
            modifier = Modifier
                .size(LocalSizes.current.mapControlsMediumFabSize)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.inverseSurface)
                .padding(4.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The compass arrows sit in a circle of the inverse surface color, inset by 4 dp.
            Image(
                painter = painterResource(R.drawable.compas_arrows),
                contentDescription = null,
                modifier = Modifier
                    .size(LocalSizes.current.mapControlsFabIconSize)
                    .graphicsLayer {
                        // graphicsLayer rotates only the drawing, so the layout size and hit area
                        // stay the same at any angle.
                        rotationZ = rotation
                    }
            )
        }
    }
}

/**
 * Small zoom button whose colors follow the auto-follow flag and whose icon follows
 * showBoundingBox.
 */
@Composable
fun MagnificationButton(
    mapSettings: SurfaceSettings = SurfaceSettings.DEFAULT,
    showBoundingBox: Boolean,
    onClick: () -> Unit,
) {
    Row {
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .size(LocalSizes.current.mapSmallFabSize)
                .shadow(4.dp, CircleShape)
                .clip(CircleShape),
            colors = IconButtonDefaults.iconButtonColors(
                containerColor = if (mapSettings.autoFollowUserLocation) {
                    // While following the user, the button uses the primary colors; otherwise it
                    // uses background and onSurface.
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.background
                },
                contentColor = if (mapSettings.autoFollowUserLocation) {
                    MaterialTheme.colorScheme.onPrimary
                } else {
                    MaterialTheme.colorScheme.onSurface
                },
            ),
        ) {
            // zoom_out is shown while the bounding box is shown, zoom_in otherwise.
            val iconRes = if (showBoundingBox) R.drawable.zoom_out else R.drawable.zoom_in
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(LocalSizes.current.mapControlsSmallFabIconSize),
                colorFilter = ColorFilter.tint(
                    if (mapSettings.autoFollowUserLocation) {
                        MaterialTheme.colorScheme.onPrimary
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    }
                ),
            )
        }
    }
}

/**
 * Preview of the two buttons on a gray background, with default surface settings and a 45-degree
 * bearing.
 */
@Preview
@Composable
fun MapControlsPreview() {
    Column(
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Gray),
    ) {
        MagnificationButton(
            showBoundingBox = false,
            onClick = {},
        )

        LocationButton(
            mapSettings = SurfaceSettings.DEFAULT,
            bearing = 45f,
            onClick = {},
        )
    }
}

/**
 * This file holds part of the MapControls functions: the manual point button
 * and the padding used by the points-of-interest window.
 */

@Composable
fun ManualPointButton(state: OpenGlFieldState, viewModel: RecordTrackGlViewModel) {
    // This is a second gate: callers show the button only while recording, and this flag can still
    // hide it.
    AnimatedVisibility(
        visible = state.isManualPointButtonVisible,
        enter = fadeIn() + scaleIn(),
        exit = fadeOut() + scaleOut(),
    ) {
        // The click tells the view model a manual point was selected; the button shows the letter
        // of the point it will set.
        Button(
            onClick = remember(viewModel) { { viewModel.onManualPointSelected() } },
            modifier = Modifier
                .size(LocalSizes.current.mapBigFabSize)
                .shadow(4.dp, CircleShape)
                .background(
                    color = MaterialTheme.colorScheme.secondary,
                    shape = CircleShape
                ),
            colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.secondary,
                contentColor = MaterialTheme.colorScheme.onSecondary,
            ),
        ) {
            ManualPointButtonContent(state)
        }
    }
}

/**
 * Composable because it reads isTablet() and LocalSizes. The branches are tested in order, so the
 * first match wins.
 */
@Composable
fun getPoiWindowPaddingValues(
    isRecording: Boolean,
): PaddingValues {
    return when {
        // Tablet while recording: fixed margins, 170 dp on the left and 110 dp on the right.
        isTablet() && isRecording -> PaddingValues(start = 170.dp, top = 20.dp, end = 110.dp, bottom = 20.dp)
        // Tablet while not recording: the right margin is three big-button widths.
        isTablet() -> PaddingValues(
            start = 170.dp, top = 20.dp, end = LocalSizes.current.mapBigFabSize * 3, bottom = 20.dp)
        // Phone while recording: one big-button width on each side; when not recording, two. In
        // this file the only caller is PortraitMapControls, which both entry points reach only
        // when isTablet() is false, so those calls land in these last two branches.
        !isTablet() && isRecording -> PaddingValues(
            horizontal = LocalSizes.current.mapBigFabSize, vertical = 20.dp)
        else -> PaddingValues(horizontal = LocalSizes.current.mapBigFabSize * 2, vertical = 20.dp)
    }
}

/**
 * Button that asks the view model to shift to the current position, followed by a spacer that is
 * present only while the button is visible.
 */
@Composable
fun ShiftToCurrentPositionBtn(
    viewModel: RecordTrackGlViewModel,
    steerButtonState: SteerButton.State?,
    state: OpenGlFieldState,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // shift to current position
        AnimatedVisibility(
            visible = state.isBtnShiftToCurrentPositionVisible,
        ) {
            // Enabled only when the state allows it and steering is DISABLED or a real-time shift
            // is available. A null steer state counts as not DISABLED here, unlike SteeringButton,
            // which treats null as DISABLED.
            IconButton(
                modifier = Modifier
                    .size(LocalSizes.current.mapBigFabSize)
                    .shadow(4.dp, CircleShape)
                    .background(MaterialTheme.colorScheme.surface, CircleShape),
                enabled = state.isBtnShiftToCurrentPositionEnabled &&
                    // Enabled only when steering is off or a real-time shift is possible
                    (steerButtonState == SteerButton.State.DISABLED ||
                        state.isRealTimeShiftAvailable),
                onClick = { viewModel.onShiftToCurrentPosition() },
            ) {
                ButtonShiftToCurrentFieldIcon(
                    modifier = Modifier.size(24.dp),
                    tint = Color.Black,
                )
            }
        }
        // This spacer appears and disappears at once, while the button above it fades.
        if (state.isBtnShiftToCurrentPositionVisible) {
            Spacer(Modifier.height(LocalSizes.current.paddingMedium))
        }
    }
}

/**
 * Round surface-colored button that calls onCancelMovementClick once per tap.
 */
@Composable
fun CancelBackwardMovementBtn(
    onCancelMovementClick: () -> Unit,
) {
    IconButton(
        modifier = Modifier
            .size(LocalSizes.current.mapBigFabSize)
            .shadow(4.dp, CircleShape)
            .background(MaterialTheme.colorScheme.surface, CircleShape),
        onClick = { onCancelMovementClick() },
    ) {
        CancelMovementIcon(
            modifier = Modifier.size(24.dp),
        )
    }
}

/**
 * Returns the signed turn from one angle to another in the range −180 to 180. For example, from
 * 350 to 10 gives 20, and from 10 to 350 gives −20.
 */
fun getShortestAngle(from: Float, to: Float): Float {
    val full = 360f

    // Kotlin's % keeps the sign of the left operand, so delta lies strictly between −360 and 360
    // before it is folded.
    var delta = (to - from) % full

    // Values past ±180 are folded by one full turn. Exactly 180 or −180 is kept as is, and from 0
    // to 540 gives 180.
    if (delta > 180f) delta -= full
    else if (delta < -180f) delta += full

    return delta
}


/**
 * Phones in landscape have the width of a tablet and not its height, so they get the tablet's
 * layout of controls: side columns with the bottom bar below.
 */
@Composable
fun LandscapeMapControls(
    modifier: Modifier = Modifier,
    state: OpenGlFieldState,
    steerButtonState: SteerButton.State?,
    topBarState: TopBarState,
    shiftWindowState: PassShiftWindowState,
    viewModel: RecordTrackGlViewModel,
    gridSpacing: Float,
    cellPixelSize: Float,
    glActivityCallback: (GLActivityCallback) -> Unit,
    recordTrackUserEvent: (RecordTrackUserEvent) -> Unit,
) {
    // All arguments are named and forwarded unchanged; nothing here differs from the tablet
    // layout.
    TabletMapControls(
        modifier = modifier,
        state = state,
        steerButtonState = steerButtonState,
        topBarState = topBarState,
        shiftWindowState = shiftWindowState,
        viewModel = viewModel,
        gridSpacing = gridSpacing,
        cellPixelSize = cellPixelSize,
        glActivityCallback = glActivityCallback,
        recordTrackUserEvent = recordTrackUserEvent
    )
}

/**
 * Letter of the point the manual point button sets now: A or B, nothing when no point is asked
 * for.
 */
@Composable
fun ManualPointButtonContent(state: OpenGlFieldState) {
    // The when has no else branch, so a new ManualPointState constant will have to be mapped here
    // before this compiles. NONE shows empty text.
    val pointName = when (state.currentPoint.point) {
        ManualPointState.POINT_A, ManualPointState.MANUAL_POINT_A -> "A"
        ManualPointState.POINT_B, ManualPointState.MANUAL_POINT_B -> "B"
        ManualPointState.NONE -> ""
    }
    // The letter uses the titleLarge style and takes its color from the enclosing button's content
    // color.
    Text(
        text = pointName,
        style = MaterialTheme.typography.titleLarge
    )
}
