package com.lanvilin.task_manager.fields.tramlines

/** What the user does on the tramline manager. */
sealed class TramLineManagerUserEvent {
    class OnStartLineIndexChanged(val newStartLineIndex: Int) : TramLineManagerUserEvent()
    class OnColorChanged(val newColor: Int) : TramLineManagerUserEvent()
    class OnNameChanged(val newName: String) : TramLineManagerUserEvent()
    class OnSkipLinesNumberChanged(val newSkipLineNumber: Int) : TramLineManagerUserEvent()
    class OnMoveLines(val distance: Double) : TramLineManagerUserEvent()
    data object OnSave : TramLineManagerUserEvent()
}

/** One-off events from the view model to the screen. */
sealed class TramlineEvents {
    data object OnSave : TramlineEvents()
}
