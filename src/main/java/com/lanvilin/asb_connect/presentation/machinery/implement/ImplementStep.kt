/*
 * Each step is a value that knows its titles, its button labels and its screen, and it computes
 * its neighbours on demand. A step's flags decide which way the flow branches. Going forward or
 * back builds a new step whose flags rebuild the right path. Most steps open their screen through
 * screenDirection. Measurement steps after the first one on a shared screen return null, so the
 * shown screen just changes what it asks for.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import java.io.Serializable

/**
 * Steps of the add-implement flow. Without sections: ImplementType → Details → (SectionsTurnOnOff)
 * → HitchType → ReversibleType → CoveredWidth → ImplementDistance → ImplementOffset →
 * ImplementOverlap → Summary → Complete. With sections: SectionsTurnOnOff → SectionsParameters →
 * SectionsSettings → HitchType → ImplementSectionsDistance → ImplementSectionsOffset →
 * SectionsSummary → Complete. Each step names the screen (destination id of the inner graph) that
 * shows it.
 */
sealed class ImplementStep(
    @StringRes
    open val titleId: Int,
    @StringRes
    open val continueButtonId: Int = R.string.common_continue,
    @StringRes
    open val backButtonId: Int = R.string.common_go_back,
    @IdRes
    open val screenId: Int,
) : Serializable {

    /**
     * Computed getters, so every read builds a fresh step carrying the flags for that direction. A
     * null means the flow ends in that direction.
     */
    abstract val previousStep: ImplementStep?
    abstract val nextStep: ImplementStep?

    /**
     * Opens this step's screen. Null when the step stays on the screen already shown, as the
     * measurement steps after the first one do.
     */
    open fun screenDirection(): NavDirections? = ActionOnlyNavDirections(screenId)

    /** First step; back leaves the flow. */
    data object ImplementType : ImplementStep(
        titleId = R.string.common_type,
        backButtonId = R.string.common_cancel_creation,
        screenId = R.id.implementTypeFragment,
    ) {
        override val previousStep: ImplementStep? get() = null
        // Details is always entered with isSectionsAble true. Details(false) is only ever created
        // when going back from HitchType.
        override val nextStep: ImplementStep get() = Details(isSectionsAble = true)
    }

    /** [isSectionsAble]: the chosen implement type can have sections. */
    data class Details(val isSectionsAble: Boolean) : ImplementStep(
        titleId = R.string.asb_vehicle_implement_details_title,
        screenId = R.id.implementDetailsFragment,
    ) {
        override val previousStep: ImplementStep get() = ImplementType
        override val nextStep: ImplementStep
            get() = if (isSectionsAble) {
                // On entering forward the step is not ready yet and has no sections. Going back to
                // it builds isStepReady = true instead.
                SectionsTurnOnOff(hasSections = false, isStepReady = false)
            } else {
                Measurements.HitchType(isSectionsAble = false, hasSections = false)
            }
    }

    data class SectionsTurnOnOff(val hasSections: Boolean, val isStepReady: Boolean) : ImplementStep(
        titleId = R.string.asb_vehicle_implement_step_sections_turn_on_off,
        screenId = R.id.implementSectionsTurnOnOffFragment,
    ) {
        /**
         * Going back always leads to Details with sections allowed, since this step can only
         * follow that case.
         */
        override val previousStep: ImplementStep get() = Details(isSectionsAble = true)
        override val nextStep: ImplementStep
            get() = if (hasSections) {
                SectionsParameters
            } else {
                Measurements.HitchType(isSectionsAble = true, hasSections = false)
            }
    }

    data object SectionsParameters : ImplementStep(
        titleId = R.string.common_sections,
        screenId = R.id.implementSectionsParametersFragment,
    ) {
        /**
         * Restores the step as ready and with sections, so the user finds their earlier choice.
         */
        override val previousStep: ImplementStep
            get() = SectionsTurnOnOff(hasSections = true, isStepReady = true)
        override val nextStep: ImplementStep get() = SectionsSettings
    }

    data object SectionsSettings : ImplementStep(
        titleId = R.string.common_settings,
        screenId = R.id.implementSectionsSettingsFragment,
    ) {
        override val previousStep: ImplementStep get() = SectionsParameters
        /**
         * Records both flags as true, so HitchType knows to branch into the sections path in both
         * directions.
         */
        override val nextStep: ImplementStep
            get() = Measurements.HitchType(isSectionsAble = true, hasSections = true)
    }

    /**
     * Steps of the implement without sections (hitch and subtype included). [tvTitleId],
     * [tvLeftId] and [tvRightId] label the left/center/right selector.
     */
    sealed class Measurements(
        override val titleId: Int,
        override val screenId: Int,
        @StringRes val tvTitleId: Int = R.string.asb_vehicle_offset_title,
        @StringRes val tvLeftId: Int = R.string.common_left,
        @StringRes val tvRightId: Int = R.string.common_right,
    ) : ImplementStep(titleId = titleId, screenId = screenId) {

        /**
         * The two flags set both directions. With hasSections = true, back leads to
         * SectionsSettings and forward to ImplementSectionsDistance. With isSectionsAble = true
         * and hasSections = false, back leads to SectionsTurnOnOff(false, true) and forward to
         * ReversibleType. With both false, back leads to Details(false) and forward to
         * ReversibleType.
         */
        data class HitchType(val isSectionsAble: Boolean, val hasSections: Boolean) : Measurements(
            titleId = R.string.asb_vehicle_implement_hitch_type,
            screenId = R.id.implementHitchTypeFragment,
        ) {
            override val previousStep: ImplementStep
                get() = when {
                    hasSections -> SectionsSettings
                    isSectionsAble -> SectionsTurnOnOff(hasSections = false, isStepReady = true)
                    else -> Details(isSectionsAble = false)
                }
            override val nextStep: ImplementStep
                get() = if (hasSections) SectionsMeasurements.ImplementSectionsDistance else ReversibleType
        }

        data object ReversibleType : Measurements(
            titleId = R.string.asb_vehicle_implement_subtype,
            screenId = R.id.implementReverseTypeFragment,
        ) {
            /**
             * Going back rebuilds HitchType with both flags false.
             */
            override val previousStep: ImplementStep
                get() = HitchType(isSectionsAble = false, hasSections = false)
            override val nextStep: ImplementStep get() = CoveredWidth
        }

        /**
         * The first step on implementMeasurementsFragment. It keeps the default screenDirection,
         * so it opens that screen.
         */
        data object CoveredWidth : Measurements(
            titleId = R.string.common_implement_width,
            screenId = R.id.implementMeasurementsFragment,
        ) {
            override val previousStep: ImplementStep get() = ReversibleType
            override val nextStep: ImplementStep get() = ImplementDistance
        }

        data object ImplementDistance : Measurements(
            titleId = R.string.common_distance_to_implement,
            screenId = R.id.implementMeasurementsFragment,
        ) {
            /**
             * Returns null because CoveredWidth has already opened the shared measurements screen,
             * which here only switches its question.
             */
            override fun screenDirection(): NavDirections? = null
            override val previousStep: ImplementStep get() = CoveredWidth
            override val nextStep: ImplementStep get() = ImplementOffset
        }

        data object ImplementOffset : Measurements(
            titleId = R.string.asb_implement_offset,
            screenId = R.id.implementMeasurementsFragment,
        ) {
            /**
             * Same reason as ImplementDistance: the step stays on the shared measurements screen.
             */
            override fun screenDirection(): NavDirections? = null
            override val previousStep: ImplementStep get() = ImplementDistance
            override val nextStep: ImplementStep get() = ImplementOverlap
        }

        /**
         * Relabels the selector so that overlap sits on the left and interrow on the right, as
         * opposed to the usual left and right.
         */
        data object ImplementOverlap : Measurements(
            titleId = R.string.common_overlap,
            screenId = R.id.implementMeasurementsFragment,
            tvTitleId = R.string.asb_vehicle_implement_select_gap_overlay,
            tvLeftId = R.string.common_overlap,
            tvRightId = R.string.common_interrow,
        ) {
            /**
             * Stays on the shared measurements screen, like the two steps before it.
             */
            override fun screenDirection(): NavDirections? = null
            override val previousStep: ImplementStep get() = ImplementOffset
            override val nextStep: ImplementStep get() = Summary
        }
    }

    /** Measurement steps of an implement with sections; they share one screen. */
    sealed class SectionsMeasurements(
        override val titleId: Int,
        @StringRes val tvTitleId: Int = R.string.asb_vehicle_offset_title,
        @StringRes val tvLeftId: Int = R.string.common_left,
        @StringRes val tvRightId: Int = R.string.common_right,
    ) : ImplementStep(titleId = titleId, screenId = R.id.implementSectionsMeasurementsFragment) {

        /**
         * Opens implementSectionsMeasurementsFragment, which is fixed for all sections measurement
         * steps.
         */
        data object ImplementSectionsDistance : SectionsMeasurements(
            titleId = R.string.common_distance_to_implement,
        ) {
            override val previousStep: ImplementStep
                get() = Measurements.HitchType(isSectionsAble = true, hasSections = true)
            override val nextStep: ImplementStep get() = ImplementSectionsOffset
        }

        data object ImplementSectionsOffset : SectionsMeasurements(
            titleId = R.string.asb_implement_offset,
        ) {
            /**
             * Already on the shared sections measurements screen, so there is nothing to open.
             */
            override fun screenDirection(): NavDirections? = null
            override val previousStep: ImplementStep get() = ImplementSectionsDistance
            override val nextStep: ImplementStep get() = SectionsSummary
        }
    }

    /**
     * The continue button reads Save on this step.
     */
    data object SectionsSummary : ImplementStep(
        titleId = R.string.common_summary,
        continueButtonId = R.string.common_save,
        screenId = R.id.implementSectionsSummaryFragment,
    ) {
        override val previousStep: ImplementStep
            get() = SectionsMeasurements.ImplementSectionsOffset
        /**
         * Moves to Complete, whose previousStep is null.
         */
        override val nextStep: ImplementStep get() = Complete
    }

    /**
     * The summary for the path without sections. It also shows Save and leads to Complete.
     */
    data object Summary : ImplementStep(
        titleId = R.string.common_summary,
        continueButtonId = R.string.common_save,
        screenId = R.id.implementSummaryFragment,
    ) {
        override val previousStep: ImplementStep get() = Measurements.ImplementOverlap
        override val nextStep: ImplementStep get() = Complete
    }

    /** Last step; there is no way back into the form. */
    data object Complete : ImplementStep(
        titleId = R.string.common_done,
        continueButtonId = R.string.common_finish,
        screenId = R.id.implementSummaryFragment,
    ) {
        /**
         * Shares the summary's screen id but opens nothing, so the summary screen stays shown
         * while the flow finishes.
         */
        override fun screenDirection(): NavDirections? = null
        /**
         * Both neighbours are null, so neither Next nor Previous can move on from here.
         */
        override val previousStep: ImplementStep? get() = null
        override val nextStep: ImplementStep? get() = null
    }
}
