/*
 * Shows the implement's section disengage settings, a percentage and a distance, read from the
 * first section in the shared add-implement state, and opens a measurements dialog for each when
 * its field is tapped. initialUISetup wires the field taps once, and onSharedStateChanged rewrites
 * both fields on every state update. The inline FAQ rows and the learn-more dialog are both built
 * from getFaqItemsReverseSubtype, so they always list the same two tips.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.settings

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementSectionsSettingsBinding
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.sections.dialog.ImplementSectionsMeasurementsDialog
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.dialog.DialogSectionParameters
import com.lanvilin.ui.extensions.postText
import kotlin.collections.listOf

class ImplementSectionsSettingsFragment :
    BaseImplementChildFragment<FragmentAsbVehicleImplementSectionsSettingsBinding>(
        layoutId = R.layout.fragment_asb_vehicle_implement_sections_settings,
    ) {

    override fun bind(view: View) = FragmentAsbVehicleImplementSectionsSettingsBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbVehicleImplementSectionsSettingsBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // Both fields open the same dialog class; the DialogSectionParameters value tells it which
        // setting to edit, and childFragmentManager ties the dialog to this fragment.
        binding.etDisengagePercatage.setOnClickListener {
            ImplementSectionsMeasurementsDialog.show(childFragmentManager, DialogSectionParameters.SectionDisengagePercentage)
        }
        binding.etDisengageDistance.setOnClickListener {
            ImplementSectionsMeasurementsDialog.show(childFragmentManager, DialogSectionParameters.SectionDisengageDistance)
        }
        // Called here as well as on each state change, so the FAQ block is filled even before any
        // state update has arrived.
        updateFaqItems()
    }

    override fun onSharedStateChanged(state: AddImplementState) {
        with(requireBinding()) {
            // first() throws if sections is empty, so the state must hold at least one section by
            // now; only that section is shown, e.g. a disablePercentage of 30 displays as "30 %".
            etDisengagePercatage.postText("${state.addImplementSectionState.sections.first().disablePercentage} %")
            // The distance is formatted with the vehicle's own length units, which need a Context
            // for the formatting.
            etDisengageDistance.postText(
                state.vehicleDetailsEntity.lengthUnits.toFormattedDisplayValue(
                    state.addImplementSectionState.sections.first().disableDistance,
                    requireContext(),
                ),
            )
            updateFaqItems()
        }

    }

    private fun updateFaqItems() = with(requireBinding()) {
        // Clearing first matters because this runs on every state change; without it each update
        // would append another copy of the FAQ rows. The null-safe calls skip all of this when the
        // binding has no such container or button.
        llFaqContainer?.removeAllViews()
        llFaqContainer?.let { container ->
            this@ImplementSectionsSettingsFragment.inflateFaqItems(getFaqItemsReverseSubtype(), container)
        }
        // Setting the listener again on each call replaces the old one, so repeated updates leave
        // a single listener.
        btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                childFragmentManager,
                getString(R.string.asb_vehicle_implement_step_sections_turn_on_off),
                faqItems = getFaqItemsReverseSubtype(),
            )
        }
    }

    /**
     * Builds a fresh two-item list on each call, the coverage threshold tip and the boundary
     * offset tip, each reusing its title as the dialog title.
     */
    private fun getFaqItemsReverseSubtype() = listOf(
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_vehicle_implement_sections_coverage_threshold,
            dialogIconRes = R.drawable.ic_asb_sections_disengage_in_field,
            dialogTitleRes = R.string.asb_vehicle_implement_sections_coverage_threshold,
            dialogMessageRes = R.string.asb_vehicle_implement_sections_coverage_threshold_tip_message,
        ),
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_vehicle_implement_sections_boundary_offset,
            dialogIconRes = R.drawable.ic_asb_sections_disengage_distance,
            dialogTitleRes = R.string.asb_vehicle_implement_sections_boundary_offset,
            dialogMessageRes = R.string.asb_vehicle_implement_sections_boundary_offset_tips_message,
        ),
    )

}
