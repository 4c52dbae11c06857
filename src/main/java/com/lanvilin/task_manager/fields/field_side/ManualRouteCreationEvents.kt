package com.lanvilin.task_manager.fields.field_side

/** One-off events from [ManualRouteCreationViewModel] to its screen. */
sealed class ManualRouteCreationEvents {
    data object ShowInfoDialogStraight : ManualRouteCreationEvents()
    data object ShowInfoDialogCopySide : ManualRouteCreationEvents()
    data object ShowInfoDialogGreeting : ManualRouteCreationEvents()
    data object ShowErrorToast : ManualRouteCreationEvents()
    data object ShowErrorMaximumAmountOfPoints : ManualRouteCreationEvents()
    data object ShowErrorPutPointsForSaving : ManualRouteCreationEvents()

    /** Close the screen; [savedId] is the id of the route saved, or -1 when nothing was saved. */
    data class Finish(val dataUpdated: Boolean, val savedId: Int = -1) : ManualRouteCreationEvents()
}
