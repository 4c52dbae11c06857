package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.runtime.MutableState

// Read and write the visibility state used by the map scale view.
private fun readScaleVisibility(visibility: MutableState<Boolean>): Boolean {
        return visibility.value
    }

    private fun writeScaleVisibility(visibility: MutableState<Boolean>, value: Boolean) {
        // Assigning value notifies Compose, so composables that read this state recompose.
        visibility.value = value
    }
