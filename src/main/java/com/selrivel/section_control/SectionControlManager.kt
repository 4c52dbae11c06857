package com.selrivel.section_control

import com.selrivel.section_control.model.ImplementParams
import com.selrivel.section_control.model.ImplementPosition
import com.selrivel.section_control.model.SectionControlHealthStatus
import com.selrivel.section_control.model.SectionControlSavingError
import com.selrivel.section_control.model.SectionState
import com.selrivel.section_control.model.SectionType
import kotlinx.coroutines.flow.Flow

/**
 * Client side of the section-control service, handed out by ServiceBinder once bound.
 */
interface SectionControlManager {

    fun resolvePosition(position: ImplementPosition)

    fun observeSectionControl(): Flow<Array<SectionType>>

    fun observeHealthStatus(): Flow<SectionControlHealthStatus>

    fun setManuallySectionStates(sections: Array<SectionState>)

    /**
     * Puts every section of the field under automatic control (true) or switches them all off by
     * hand (false).
     */
    fun setAutomaticallySectionStates(enabled: Boolean)

    /** Section width the field was initialised with; null before initField. */
    val sectionWidth: Double?

    /**
     * Builds the coverage matrix of the field, or restores it from [continueFileName]; true when
     * the service is ready.
     */
    suspend fun initField(fieldGeoJson: String, params: ImplementParams, continueFileName: String? = null): Boolean

    fun stopInitField()

    suspend fun saveMatrixToFile(fileName: String): Boolean

    /** Saves the matrix like saveMatrixToFile; the outcome is left in savingMatrixError and matrixFilePath. */
    suspend fun saveMatrix(fileName: String)

    /** Outcome of the last saveMatrix. */
    val savingMatrixError: SectionControlSavingError

    /** File name of the last matrix saved by saveMatrix (what initField restores from); null if none. */
    val matrixFilePath: String?

    suspend fun createAndGetBitmapPath(): String

    fun killProcess()
}
