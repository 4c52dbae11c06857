/*
 * Converts the section control library's health status into a sealed type that the screens match
 * on. The initializing state keeps its completion progress, the error state keeps its error, and
 * ready carries nothing.
 */
package com.lanvilin.gps_guidance.ui.map.section_control

import com.selrivel.section_control.model.SectionControlError
import com.selrivel.section_control.model.SectionControlHealthStatus
import com.selrivel.section_control.model.SectionControlInitializingStatus

/**
 * Health of the section-control service as the screens show it.
 */
sealed class SectionControlHealthStatusEntity {
    /** progress: share of the field matrix computed so far. */
    data class Initializing(val progress: Double) : SectionControlHealthStatusEntity()
    object Ready : SectionControlHealthStatusEntity()
    data class Error(val error: SectionControlError) : SectionControlHealthStatusEntity()

    companion object {
        /**
         * The when is exhaustive over the three initializing statuses; any field of the source
         * status that a branch does not read is dropped.
         */
        fun toSectionControlEntity(status: SectionControlHealthStatus): SectionControlHealthStatusEntity =
            when (status.status) {
                SectionControlInitializingStatus.INITIALIZING -> Initializing(status.completeProgress)
                SectionControlInitializingStatus.READY -> Ready
                SectionControlInitializingStatus.ERROR -> Error(status.error)
            }

        /**
         * Lets callers write SectionControlHealthStatusEntity(status) as if they were calling a
         * constructor.
         */
        operator fun invoke(status: SectionControlHealthStatus): SectionControlHealthStatusEntity =
            toSectionControlEntity(status)
    }
}
