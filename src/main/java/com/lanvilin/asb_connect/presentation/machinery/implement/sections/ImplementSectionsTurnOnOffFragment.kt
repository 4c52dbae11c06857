/*
 * Shows two selectable cards in the add-implement flow, one for an implement without section
 * control and one for an implement with it. A click only sends UpdateSectionOnOffStatus(false or
 * true) through sendEvent. The highlight is applied later, when the shared AddImplementState comes
 * back through onSharedStateChanged. The FAQ list and the learn-more button are rebuilt on setup
 * and again on every state change, each time from the same fixed pair of FaqItem entries.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementSectionsTurnOnOffBinding
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.domain.common.extention.asBoolean
import com.lanvilin.ui.extensions.setInvisible

class ImplementSectionsTurnOnOffFragment : BaseImplementChildFragment<FragmentAsbVehicleImplementSectionsTurnOnOffBinding>(
    layoutId = R.layout.fragment_asb_vehicle_implement_sections_turn_on_off
) {

    override fun bind(view: View): FragmentAsbVehicleImplementSectionsTurnOnOffBinding =
        FragmentAsbVehicleImplementSectionsTurnOnOffBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbVehicleImplementSectionsTurnOnOffBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)

        requireBinding().apply {
            itemSectionOff.apply {
                this.imImage.setImageResource(R.drawable.ic_asb_implement_no_sections)
                this.tvTitle.text = getString(R.string.asb_vehicle_implement_no_section_control)
                clMainView.setOnClickListener {
                    // Clicking does not select the card by itself; the card is only marked once
                    // the shared state reports hasSections as false.
                    sendEvent(AddImplementEvent.UpdateSectionParameters.UpdateSectionOnOffStatus(false))
                }
            }

            itemSectionsOn.apply {
                this.imImage.setImageResource(R.drawable.ic_asb_implement_with_sections)
                this.tvTitle.text =
                    getString(R.string.asb_vehicle_implement_with_section_control)
                clMainView.setOnClickListener {
                    sendEvent(AddImplementEvent.UpdateSectionParameters.UpdateSectionOnOffStatus(true))
                }
            }

            updateFaqItems()
        }
    }

    override fun onSharedStateChanged(state: AddImplementState) {
        val binding = requireBinding()
        // Both cards are driven from the same hasSections value with opposite signs, so only the
        // card matching the state is selected and shows its check mark.
        binding.itemSectionsOn.clMainView.isSelected = state.vehicleDetailsEntity.hasSections.asBoolean()
        binding.itemSectionOff.clMainView.isSelected = !state.vehicleDetailsEntity.hasSections.asBoolean()
        binding.itemSectionsOn.viewChecked.setInvisible(!state.vehicleDetailsEntity.hasSections.asBoolean())
        binding.itemSectionOff.viewChecked.setInvisible(state.vehicleDetailsEntity.hasSections.asBoolean())

        // Runs on every state change, so the FAQ container is cleared before each inflate to avoid
        // stacking duplicate items.
        updateFaqItems()
    }

    private fun updateFaqItems() {
        val binding = requireBinding()
        // The container and the button are nullable binding fields, so on layouts that lack them
        // these steps are skipped.
        binding.llFaqContainer?.removeAllViews()
        binding.llFaqContainer?.let {
            inflateFaqItems(getFaqItemsReverseSubtype(), it)
        }
        // Reassigning the listener on each call replaces the previous one, so repeated updates
        // leave only one dialog trigger.
        binding.btnLearnMore?.apply {
            setOnClickListener {
                FaqAndTipsListDialogFragment.showDialog(
                    fragmentManager = childFragmentManager,
                    title = getString(R.string.asb_vehicle_implement_step_sections_turn_on_off),
                    faqItems = getFaqItemsReverseSubtype()
                )
            }
        }
    }

    /**
     * A new list is built on each call, with the no-sections entry before the with-sections entry,
     * the same order as the two cards.
     */
    private fun getFaqItemsReverseSubtype() = listOf(
        FaqItem.SimpleFaqItem(
            dialogTitleRes = R.string.asb_vehicle_implement_no_section_control,
            dialogIconRes = R.drawable.ic_asb_implement_dialog_no_sections,
            faqItemTitleRes = R.string.asb_vehicle_implement_no_section_control,
            dialogMessageRes = R.string.asb_vehicle_implement_no_section_control_hint_dialog_message
        ),
        FaqItem.SimpleFaqItem(
            dialogTitleRes = R.string.asb_vehicle_implement_with_section_control,
            dialogIconRes = R.drawable.ic_asb_sections_disengage_distance,
            faqItemTitleRes = R.string.asb_vehicle_implement_with_section_control,
            dialogMessageRes = R.string.asb_vehicle_implement_with_section_control_hint_dialog_message
        )
    )
}
