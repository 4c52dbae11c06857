package com.lanvilin.gps_guidance.data_mediators

/**
 * Events about the type of the current pass. SwitchPassType asks the route map manager to switch
 * between the inner and the headland passes.
 */
sealed class CurrentPassTypeEvent {
    object SwitchPassType : CurrentPassTypeEvent()
}
