package com.lanvilin.task_manager.fields.field_info.view.headland

import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings

/** State of a field's headlands tab: its headlands sorted by creation date, and the field's name. */
data class HeadlandListState(
    val headlands: List<FieldHeadLand> = emptyList(),
    val fieldName: String = "",
    val sortDirection: SavedRouteSettings.SortDirection = SavedRouteSettings.SortDirection.DATE_DESCENDING,
) {
    companion object {
        val EMPTY = HeadlandListState()
    }
}

/** What the user does on the headlands tab (an id of -1 opens a new headland). */
sealed class UserEvent {
    class OpenHeadland(val headlandId: Int) : UserEvent()
    class DeleteHeadland(val headlandId: Int) : UserEvent()
    data object SortClicked : UserEvent()
}

/** One-off events from the headlands tab's view model. */
sealed class ViewModelEvents {
    class OnOpenHeadland(val fieldId: Int, val headlandId: Int) : ViewModelEvents()
    data object OnOpenSubscriptionDialog : ViewModelEvents()
}
