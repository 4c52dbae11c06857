/*
 * Turns an InternetSourceDataState into one row per available source, marking the one equal to the
 * selected source and sending clicks on unselected rows to the listener.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.InternetSourceState

class InternetSourceController(
    val onClickListener: OnInternetSourceClickListener
) : TypedEpoxyController<InternetSourceState.InternetSourceDataState>() {
    override fun buildModels(state: InternetSourceState.InternetSourceDataState) {
        state.available.forEach {
            internetSourceItem {
                // The enum ordinal serves as the row id, unique for each source value.
                id(it.ordinal)
                internetSource(it)
                selected(it == state.selected)
                onSourceClick{
                    // A click on the already-selected row is ignored, so the listener only hears
                    // about changes.
                    model, parentView, clickedView, position ->
                    if (!model.selected) onClickListener.onInternetSourceClicked(model.internetSource)
                }
            }
        }
    }
}
