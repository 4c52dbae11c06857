package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.passbuilder.pass_builder.PassType
import com.selrivel.core.ui.compose.theme.LocalGLColors

val mockedFieldData = FieldLayerData(FieldMapLayerEntity(
    name = "Mocked",
    image = "https://random.imagecdn.app/500/150"), layers = listOf())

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
