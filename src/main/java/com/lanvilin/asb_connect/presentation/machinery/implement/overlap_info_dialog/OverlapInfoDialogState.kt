/*
 * Models the overlap dialog's three screens as immutable states that hold the hitch type and the
 * resources the fragment renders. Subclasses override the base defaults only where their screen
 * differs. nextStep chains PathToPathDialog to OverlapDialog to InterrowDialog and carries the
 * hitch type forward, and InterrowDialog ends the chain with null.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.overlap_info_dialog

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class OverlapInfoDialogState : IViewState {

    abstract val hitchType: HitchType

    /**
     * PathToPathDialog uses all three texts defined here, while OverlapDialog uses only the button
     * text.
     */
    open val imResId = R.drawable.im_vehicle_implement_overlap_center_three_point
    open val titleResID = R.string.asb_vehicle_implement_overlap_pass_width_calculation
    open val subTitleRes = R.string.asb_vehicle_implement_overlap_pass_width_calculation_message
    open val btnTxtId = R.string.asb_vehicle_next

    abstract fun nextStep(): OverlapInfoDialogState?

    data class PathToPathDialog(
        override val hitchType: HitchType
    ) : OverlapInfoDialogState() {

        // This is read from hitchType on each access. DRAWBAR and OTHER share an image and only
        // THREE_POINT has its own, and the two later screens follow the same rule.
        override val imResId
            get() = when (hitchType) {
                HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_overlap_center_three_point
                HitchType.DRAWBAR, HitchType.OTHER -> R.drawable.im_vehicle_implement_overlap_center_drawbar
            }

        override fun nextStep(): OverlapInfoDialogState = OverlapDialog(hitchType)

    }

    data class OverlapDialog(
        override val hitchType: HitchType
    ) : OverlapInfoDialogState() {
        override val imResId
            get() = when (hitchType) {
                HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_overlap_left_three_point
                HitchType.DRAWBAR, HitchType.OTHER -> R.drawable.im_vehicle_implement_overlap_left_drawbar
            }

        override val titleResID = R.string.asb_vehicle_implement_overlap_pass_width_calculation_overlap
        override val subTitleRes = R.string.asb_vehicle_implement_overlap_pass_width_calculation_overlap_message

        override fun nextStep(): OverlapInfoDialogState = InterrowDialog(hitchType)

    }

    data class InterrowDialog(
        override val hitchType: HitchType
    ) : OverlapInfoDialogState() {
        override val imResId
            get() = when (hitchType) {
                HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_overlap_right_three_point
                HitchType.DRAWBAR, HitchType.OTHER -> R.drawable.im_vehicle_implement_overlap_right_drawbar
            }

        override val titleResID = R.string.asb_vehicle_implement_overlap_pass_width_calculation_interrow
        override val subTitleRes = R.string.asb_vehicle_implement_overlap_pass_width_calculation_interrow_message
        /**
         * Only the last screen shows the finish text, since its tap dismisses the dialog.
         */
        override val btnTxtId = R.string.common_finish

        /**
         * The view model treats null as the end of the sequence and sends Dismiss.
         */
        override fun nextStep(): OverlapInfoDialogState? = null
    }
}
