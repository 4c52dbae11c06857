/*
 * User actions the autosteer settings screen passes to its presenter. They cover IP edits, the
 * autosteer and seat switch toggles, the 2Ws and 4Ws choices, opening the settings page and two
 * log downloads.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.view.SettingsAutosteerView

interface SettingsAutosteerMvpPresenter : MVPPresenter<SettingsAutosteerView> {
    fun onIpChanged(ip: String)
    fun onOpenSettingsPage()
    fun onAutosteerEnabled(isEnabled: Boolean)
    fun onSeatSwitchEnabled(isEnabled: Boolean)
    fun on2WsClicked()
    fun on4WsClicked()
    fun download10MinutesLogs()
    fun downloadAllLogs()
}
