package com.lanvilin.task_manager.fields.field_info.view.tramline

import com.lanvilin.gps_guidance.domain.usecase.tramline.FieldTramLine

/** State of a field's tramlines tab: its tramlines with their routes. */
data class TramlineListState(
    val tramLines: List<FieldTramLine> = emptyList(),
) {
    companion object {
        val EMPTY = TramlineListState()
    }
}

/** What the user does on the tramlines tab (ids are tramline ids). */
sealed class UserEvent {
    class OpenTramLine(val tramId: Int) : UserEvent()
    class DeleteTramline(val tramId: Int) : UserEvent()
}

/** One-off events from the tramlines tab's view model. */
sealed class ViewModelEvents {
    class OnOpenTramLine(val trackId: Long) : ViewModelEvents()
    data object OnOpenSubscription : ViewModelEvents()
}
