/*
 * Defines the scan screen's one-shot actions; its only action carries the device entity to connect
 * next.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class ScanControllersSingleAction : ISingleAction {

    class GoToConnectControllerScreen(val deviceEntity: DeviceEntity) : ScanControllersSingleAction()
}
