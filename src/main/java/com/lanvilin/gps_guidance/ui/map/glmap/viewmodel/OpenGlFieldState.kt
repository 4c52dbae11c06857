package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.passbuilder.pass_builder.PassType
import com.selrivel.core.ui.compose.theme.LocalGLColors
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.map.glmap.view.DeviationBarState
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.dorbetec.core.FieldCoordinates
import com.dorbetec.core.SurfaceSettings
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.lanvilin.gps_guidance.domain.entity.PointOfInterestEntity
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam

val mockedFieldData = FieldLayerData(FieldMapLayerEntity(
    name = "Mocked", fieldId = 0,
    layerImageURL = "https://random.imagecdn.app/500/150"), layerLegend = listOf())

@Suppress("DEPRECATION")
fun PassType.isNeedToShowRouteMarkers(): Boolean {
    // Route markers are shown for every pass type except these four.
    return this != PassType.ADDITIONAL &&
            this != PassType.U_TURN &&
            this != PassType.U_TURN_MANUAL &&
            this != PassType.SINGLE_NAVIGATION
}

@Composable
fun PassType.getPassColor(): Color {
    // This when has no else branch, so a new PassType constant fails to compile until it is given
    // a colour here.
    return when (this) {
        PassType.INNER,
        PassType.HEADLAND,
        PassType.ADDITIONAL,
        -> LocalGLColors.current.inactiveGuideLine

        PassType.U_TURN_MANUAL,
        PassType.U_TURN,
        -> LocalGLColors.current.uturn

        PassType.SINGLE_NAVIGATION -> LocalGLColors.current.boundaries
    }
}

data class OpenGlFieldState(
    val fieldCoordinates: FieldCoordinates = FieldCoordinates.DEFAULT,
    val mapSettings: SurfaceSettings = SurfaceSettings.DEFAULT,
    val originGeoPoint: GeodeticUtils.GeoPoint = GeodeticUtils.GeoPoint(0.0, 0.0),
    val trackInfoState: TrackInfoState = TrackInfoState(),
    val mapOrientationMode: MapOrientationMode = MapOrientationMode.TRACK_UP,
    val currentPoint: RoutePointsState = RoutePointsState(),
    val routePasses: List<RoutePass> = emptyList(),
    val routePassCandidates: List<RoutePass> = emptyList(),
    val isRecording: Boolean = true,
    val fieldInitializationProgress: Boolean = false,
    val deviationBarState: DeviationBarState = DeviationBarState(),
    val bottomBarState: BottomBarState = BottomBarState(),
    val steeringAsbSteeringError: AsbSteeringError? = null,
    val fieldMapLayerData: FieldLayerData? = null,
    val mapRoutePoints: ManualABPointsState = ManualABPointsState(),
    val poiState: PoiState = PoiState(),
    val isImplementReversible: Boolean = false,
    val implementLine: List<Pair<Double, Double>> = emptyList(),
    val implementPosition: ImplementPosition = ImplementPosition(),
    val savedTracks: List<TrackEntity> = emptyList(),
    val sectionUiState: SectionUiState = SectionUiState(),
    val multiHeadlandState: MultiHeadlandState = MultiHeadlandState(),
    val savedBuffer: List<SavedTrackData> = emptyList(),
    val guidanceLines: List<SavedRoute> = emptyList(),
    val selectedHeadland: SelectedHeadland = SelectedHeadland.FullWorkArea,
    val algorithmType: AlgorithmType? = null,
    val vehicleId: Int? = null,
    val workAreaPolygon: WorkAreaPolygonState = WorkAreaPolygonState(),
    val isPictureInPictureMode: Boolean = false,
    val isRealTimeShiftAvailable: Boolean = false,
    val isShiftPressed: Boolean = false,
    val implementId: Int? = null,
) {
    private fun isManualPointButtonVisibleByPatten(): Boolean {
        return when(bottomBarState.pattern.navPattern) {
            NavPattern.AB_STRAIGHT, NavPattern.AB_CURVE -> true
            NavPattern.AB_MANUAL -> false
            // Multi-headland follows its inner pattern: an AB manual inner pattern hides the
            // button, any other shows it.
            NavPattern.MULTI_HEADLAND -> multiHeadlandState.multipleHeadlandParam.innerPattern != NavPattern.AB_MANUAL
            else -> false
        }
    }

    // Needs both a manual point in progress and a pattern that places points. AB manual itself
    // returns false.
    val isManualPointButtonVisible: Boolean
        get() {
            return currentPoint.point != ManualPointState.NONE && isManualPointButtonVisibleByPatten()
        }

    val isBtnShiftToCurrentPositionVisible: Boolean
        get() {
            return !routePasses.isEmpty()
                    && bottomBarState.pattern.navPattern != NavPattern.HEADLAND_RING
                    && bottomBarState.pattern.navPattern != NavPattern.HEADLAND_SEGMENT
        }

    // Visibility is decided separately; the button is enabled only while the current pass is
    // inner.
    val isBtnShiftToCurrentPositionEnabled: Boolean
        get() {
            return deviationBarState.passType == PassType.INNER
        }

    val isDeviationBarVisible: Boolean
        get() {
            // Hidden while a manual point is being placed, even if the bar itself is flagged
            // visible.
            return deviationBarState.visible && isRecording && !routePasses.isEmpty() && currentPoint.point == ManualPointState.NONE
        }

    val steeringBlockVisibility: Boolean
        get() {
            return isRecording && !routePasses.isEmpty() && currentPoint.point == ManualPointState.NONE
        }

    val switchHeadlandToInnerTypeBtnVisibility: Boolean
        get() {
            return bottomBarState.pattern.navPattern == NavPattern.MULTI_HEADLAND
                    && currentPoint.point == ManualPointState.NONE
        }

    // Paused counterpart of the shift button: only while not recording, with at least one inner
    // pass, outside headland ring and segment patterns.
    val isShiftInPauseAvailable: Boolean
        get() {
            return !isRecording
                    && !routePasses.isEmpty()
                    && routePasses.any { it.passType == PassType.INNER }
                    &&  bottomBarState.pattern.navPattern != NavPattern.HEADLAND_RING
                    &&  bottomBarState.pattern.navPattern != NavPattern.HEADLAND_SEGMENT
        }

    // Shift from the current position is offered only for AB straight, AB manual and
    // multi-headland patterns with at least one pass. AB curve and the headland patterns never get
    // it.
    val isShiftFromCspAvailable: Boolean
        get() {
            if (routePasses.isEmpty()) return false

            val passTypes = routePasses.map { it.passType }

            // A single U-turn pass among the route passes blocks the shift, whatever the pattern.
            if (passTypes.any { it == PassType.U_TURN }) return false

            // In multi-headland, the shift is allowed only while the deviation bar reports an
            // inner pass. A headland pass blocks it.
            val isMultiButNotInner = bottomBarState.pattern.navPattern == NavPattern.MULTI_HEADLAND &&
                    deviationBarState.passType != PassType.INNER

            if (isMultiButNotInner) return false

            return bottomBarState.pattern.navPattern == NavPattern.AB_STRAIGHT ||
                    bottomBarState.pattern.navPattern == NavPattern.AB_MANUAL ||
                    bottomBarState.pattern.navPattern == NavPattern.MULTI_HEADLAND
        }

}

/**
 * Multi-headland parameters of the current track, whether the device offers multi-headland, the
 * uri of the pending "switch to inner pattern" request (empty when none) and whether the inner
 * pattern is being reset (cleared by the next completed passes).
 */
data class MultiHeadlandState(
    val multipleHeadlandParam: MultiHeadlandParam = MultiHeadlandParam(),
    val isAvailable: Boolean = false,
    val mhlSwitchToInnerUri: String = "",
    val isResettingInnerPattern: Boolean = false,
)

/**
 * Points of interest of the field keyed by [poiKey], the type new taps save (null: taps save
 * nothing), the point last tapped and whether its details are shown (set by a tap on a point,
 * cleared by a reload or delete).
 */
data class PoiState(
    val poiPoints: Map<String, PoiPoint> = emptyMap(),
    val poiSelectedType: String? = null,
    val selectedPoi: PoiPoint? = null,
    val showSelectedPoi: Boolean = false,
) {
    /**
     * A point as the map draws it; [point] is (longitude, latitude).
     */
    data class PoiPoint(
        val id: Int,
        val name: String,
        val poiType: String,
        val point: Pair<Double, Double>,
        val radius: Double,
        val description: String = "",
        val categoryName: String? = null,
        val showName: Boolean = true,
        val isChecked: Boolean = false,
    ) {
        // The marker letter is the first letter of the type, "?" for an empty type.
        val charCode: Int
            get() = (poiType.firstOrNull() ?: '?').code
    }

    companion object {
        fun poiKey(id: Int, name: String): String = "poi_${id}_$name"

        fun toPoiPoint(poi: PointOfInterestEntity): PoiPoint = PoiPoint(
            id = poi.id,
            name = poi.name,
            poiType = poi.type,
            point = poi.point.x to poi.point.y,
            radius = poi.radius,
            description = poi.description ?: "",
        )
    }
}
