/*
 * Draws the home icon; a tap goes through the activity's back dispatcher and reaches the same
 * BackHandler as system back.
 */
package com.lanvilin.task_manager.prescription_map.edit

import androidx.compose.runtime.Composable
import com.lanvilin.task_manager.view.HomeButtonIcon

@Composable
internal fun HomeButtonContent(activity: FieldMapLayerEditActivity) {
    HomeButtonIcon {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
