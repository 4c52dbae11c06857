package com.lanvilin.gps_guidance.enums

import com.selrivel.section_control.model.SectionControlSavingError

/**
 * Progress of saving the section control coverage matrix at the end of a track: nothing asked yet
 * (INIT), waiting for the file path, saved to a path, or failed with the manager's error.
 */
sealed class SectionControlRestoreState {

    object Init : SectionControlRestoreState()

    object GettingPath : SectionControlRestoreState()

    data class FinishedSavingMatrix(val matrixFilePath: String?) : SectionControlRestoreState()

    data class ErrorSavingMatrix(val error: SectionControlSavingError) : SectionControlRestoreState()

    companion object {
        @JvmField
        val INIT: SectionControlRestoreState = Init
    }
}
