package com.lanvilin.task_manager.fields.headland

import com.lanvilin.task_manager.fields.headland.view.InfoDialogPage
import com.lanvilin.task_manager.fields.headland.view.fullHeadlandDialogPages
import com.lanvilin.task_manager.fields.headland.view.segmentHeadlandDialogPages
import com.lanvilin.task_manager.fields.headland.view.sideFieldDialogPages

/** The headland editor's tutorial dialogs and the pages each shows. */
enum class TutorialDialogTypes(val dialogPages: List<InfoDialogPage>) {
    /** Shown when the editor opens: every headland kind in turn. */
    INTRO_DIALOG(fullHeadlandDialogPages + sideFieldDialogPages + segmentHeadlandDialogPages),
    FULL_AREA_DIALOG(fullHeadlandDialogPages),
    SIDE_FIELD_DIALOG(sideFieldDialogPages),
    SEGMENT_AREA_DIALOG(segmentHeadlandDialogPages)
}
