/*
 * Events with a payload are classes that carry it; the rest are data objects, so a receiver's when
 * matches them by identity.
 */
package com.lanvilin.task_manager.fields.boundary_field

/**
 * One-off events from [BoundaryViewModel] to the activity (dialogs, recorder commands, finish).
 */
sealed class BoundaryUiEvent {
    /**
     * The current value is passed in system length units.
     */
    class ShowEditMeasureDialog(val currentValueInSystemUnits: Double) : BoundaryUiEvent()
    class ShowEditAreaDialog(val area: Double) : BoundaryUiEvent()
    class Finish(val save: Boolean) : BoundaryUiEvent()
    data object ShowInfoDialog : BoundaryUiEvent()
    data object ShowCropTypePickerDialog : BoundaryUiEvent()
    data object ShowGroupTypePickerDialog : BoundaryUiEvent()
    data object ShowNotValidGeometry : BoundaryUiEvent()
    data object ShowAreaWarningDialog : BoundaryUiEvent()
    data object ShowGpsStatusDialog : BoundaryUiEvent()
    data object ErrorSavingField : BoundaryUiEvent()
    data object StartRecording : BoundaryUiEvent()
    data object PauseRecording : BoundaryUiEvent()
    data object ContinueRecording : BoundaryUiEvent()
    data object StopRecording : BoundaryUiEvent()
    data object ResetRecording : BoundaryUiEvent()
    /**
     * Separate from ShowNotValidGeometry; the boundary content keeps its own show flag for each.
     */
    data object ShowInvalidGeometryDialog : BoundaryUiEvent()
}
