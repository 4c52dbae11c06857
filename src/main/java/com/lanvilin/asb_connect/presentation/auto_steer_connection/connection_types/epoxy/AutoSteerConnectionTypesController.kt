/*
 * Turns an AutoSteerConnectionTypesState into one row per listed connection type. It marks the row
 * that equals the selected type and forwards row clicks to the listener it was given.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types.AutoSteerConnectionTypesState

class AutoSteerConnectionTypesController(
    val onClickListener: OnAutoSteerConnectionTypeClickListener
) : TypedEpoxyController<AutoSteerConnectionTypesState>() {

    override fun buildModels(state: AutoSteerConnectionTypesState) {
        state.connectionTypes.forEach { connectionType ->
            autoSteerConnectionTypeItem {
                id(connectionType.ordinal)
                connectionType(connectionType)
                selected(connectionType == state.selectedConnectionType)
                // Clicks on the row that is already selected are ignored, so the listener only
                // hears about a change of type.
                onConnectionTypeClick { model, _, _, _ ->
                    if (!model.selected) {
                        onClickListener.onAsConnectionTypeClicked(model.connectionType)
                    }
                }
            }
        }
    }
}
