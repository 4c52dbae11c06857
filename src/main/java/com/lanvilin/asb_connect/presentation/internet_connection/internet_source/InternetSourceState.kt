/*
 * The screen stays in InitialState until sources load, then moves to InternetSourceDataState,
 * which holds the loaded list and the current selection.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source

import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class InternetSourceState : IViewState {

    object InitialState : InternetSourceState()

    data class InternetSourceDataState(
        val available: List<InternetSource>,
        val selected: InternetSource
    ) : InternetSourceState()

}
