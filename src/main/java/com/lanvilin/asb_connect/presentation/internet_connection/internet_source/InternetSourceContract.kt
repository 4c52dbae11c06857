/*
 * Contract of the internet source screen: events load the sources, select one or proceed, and the
 * single action carries the chosen InternetSource into hotspot setup.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source

import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class InternetSourceEvent : IViewEvent {
    object LoadInternetSources : InternetSourceEvent()
    data class SelectInternetSource(val source: InternetSource) : InternetSourceEvent()
    object Proceed : InternetSourceEvent()
}

sealed class InternetSourceAction : ISingleAction {
    data class ProceedToHotspotSetup(val selectedSource: InternetSource) : InternetSourceAction()
}
