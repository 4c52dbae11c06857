/*
 * Shows a three-step info dialog about implement overlap for a given hitch type. showDialog passes
 * the type's name in the arguments Bundle, and initialUISetup parses it, sends SetHitchType and
 * wires the button to NextState. render copies each state's resources onto the views, and a
 * Dismiss action closes the dialog.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.overlap_info_dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import com.lanvilin.asb_connect.R
import com.lanvilin.core.ui.databinding.CoreDialogInfoBinding
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent

class OverlapInfoDialogFragment :
    BaseMviDialogFragment<CoreDialogInfoBinding, OverlapInfoDialogState, OverlapInfoDialogEvent, OverlapInfoDialogSingleAction, OverlapInfoDialogViewModel>(
        R.layout.core_dialog_info
    ) {

    override val viewModel: OverlapInfoDialogViewModel by viewModels()

    override fun bind(view: View): CoreDialogInfoBinding = CoreDialogInfoBinding.bind(view)

    override fun initialUISetup(binding: CoreDialogInfoBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // A missing argument falls back to OTHER's name.
        val hitchTypeName = requireArguments().getString(HITCH_TYPE_KEY) ?: HitchType.OTHER.name
        // An unknown name such as "TRACTOR" makes valueOf throw, and the catch and the elvis turn
        // it into OTHER.
        val hitchType = try { HitchType.valueOf(hitchTypeName) } catch (error: Throwable) { null } ?: HitchType.OTHER
        sendEvent(OverlapInfoDialogEvent.SetHitchType(hitchType))

        with(requireBinding()) {
            // On the last step the view model answers NextState with Dismiss rather than a new
            // state.
            btnClose.setOnClickListener { sendEvent(OverlapInfoDialogEvent.NextState) }
        }
    }

    override fun render(state: OverlapInfoDialogState) {
        with(requireBinding()) {
            ivIcon.setImageResource(state.imResId)
            tvTitle.setText(state.titleResID)
            tvMessage.setText(state.subTitleRes)
            btnClose.setText(state.btnTxtId)
        }

    }

    override fun handleSingleAction(action: OverlapInfoDialogSingleAction) {
        when (action) {
            is OverlapInfoDialogSingleAction.Dismiss -> dismiss()
        }
    }

    companion object {
        private const val HITCH_TYPE_KEY = "HITCH_TYPE_KEY"

        /**
         * Any string that is not a HitchType name shows the OTHER images.
         */
        fun showDialog(fragmentManager: FragmentManager, hitchType: String = HitchType.OTHER.name) {
            OverlapInfoDialogFragment().apply {
                this.arguments = Bundle().apply {
                    this.putString(HITCH_TYPE_KEY, hitchType)
                }
            }.showIfNotPresent(fragmentManager, TAG)
        }

        private const val TAG = "OverlapInfoDialogFragment"
    }
}
