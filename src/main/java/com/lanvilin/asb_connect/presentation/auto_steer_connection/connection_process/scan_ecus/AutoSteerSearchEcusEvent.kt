/*
 * Events the ECU search screen sends into its MVI handling: start a search, refresh, continue, or
 * choose a controller, and the last one carries the chosen controller.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.scan_ecus

import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class AutoSteerSearchEcusEvent : IViewEvent {
  object StartSearch : AutoSteerSearchEcusEvent()
  object OnRefreshClick : AutoSteerSearchEcusEvent()
  object OnContinueClick : AutoSteerSearchEcusEvent()
  data class OnEcuSelected(val scannedEcu: ControllerEntity) : AutoSteerSearchEcusEvent()
}
