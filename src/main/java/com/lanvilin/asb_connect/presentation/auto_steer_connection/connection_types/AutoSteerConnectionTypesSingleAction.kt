/*
 * Defines the one-off result of this step, which carries the chosen connection type and is emitted
 * when the user continues with a selection.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types

import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class AutoSteerConnectionTypesSingleAction : ISingleAction {
    class GoToAutoSteerConnectionDiagramScreen(
        val connectionType: AutosteerConnectionType
    ) : AutoSteerConnectionTypesSingleAction()
}
