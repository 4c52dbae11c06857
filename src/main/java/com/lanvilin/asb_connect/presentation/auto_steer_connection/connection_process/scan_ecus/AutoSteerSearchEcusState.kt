/*
 * The view states of the ECU search screen: scanning, error, or results holding the found
 * controllers and the selected one.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.scan_ecus

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.ui.android_components.mvi.IViewState

internal sealed class AutoSteerSearchEcusState: IViewState {
    object Scanning : AutoSteerSearchEcusState()
    object Error : AutoSteerSearchEcusState()

    /**
     * selectedEcu is null when no controller has been picked yet.
     */
    data class Results(
        val ecus: List<ControllerEntity>,
        val selectedEcu: ControllerEntity?,
    ): AutoSteerSearchEcusState()
}
