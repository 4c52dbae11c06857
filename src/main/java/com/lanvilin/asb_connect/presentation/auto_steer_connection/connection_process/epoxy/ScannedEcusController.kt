/*
 * Turns a search results state into one list row per found ECU. The row whose ECU equals the
 * selected ECU is marked selected, and taps on the other rows go to the listener.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.scan_ecus.AutoSteerSearchEcusState

internal class ScannedEcusController(
  private val onSearchedEcuClickListener: OnScannedEcuClickListener
) : TypedEpoxyController<AutoSteerSearchEcusState.Results>() {

  override fun buildModels(searchEcusResults: AutoSteerSearchEcusState.Results) {
    searchEcusResults.ecus.forEach { searchedEcu ->
      scannedEcusItem {
        // The ssid serves as the row id, so Epoxy matches rows by it when it diffs rebuilds.
        id(searchedEcu.ssid)
        scannedEcu(searchedEcu)
        selected(searchedEcu == searchEcusResults.selectedEcu)
        onEcuClick { model, _, _, _ ->
          if (!model.selected) {
            onSearchedEcuClickListener.onOnSearchedEcuClicked(model.scannedEcu)
          }
        }
      }
    }
  }
}
