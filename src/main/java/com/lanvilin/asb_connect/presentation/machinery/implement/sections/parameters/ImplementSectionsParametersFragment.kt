/*
 * Shows an implement's section setup: a horizontal list of sections, fields for the section count
 * and the shared section width, a total work width summary, and FAQ hints. Tapping a section sends
 * its number as the selected one and then opens a width dialog for it. Tapping the count or the
 * all-width field opens a dialog for that value. On each shared state change, the controller gets
 * new data, the fields are rewritten and the FAQ block is rebuilt. Scroll events move the section
 * list to its end.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementSectionsParametersBinding
import com.lanvilin.asb_connect.presentation.common.extention.view.scrollToTheEndIfNotVisible
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.machinery.extention.toFormattedDisplayValue
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementEvent
import com.lanvilin.asb_connect.presentation.machinery.implement.AddImplementState
import com.lanvilin.asb_connect.presentation.machinery.implement.base.BaseImplementChildFragment
import com.lanvilin.asb_connect.presentation.machinery.implement.sections.dialog.ImplementSectionsMeasurementsDialog
import com.lanvilin.asb_connect.presentation.machinery.implement.sections.parameters.epoxy.SectionEpoxyController
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.dialog.DialogSectionParameters
import com.lanvilin.ui.extensions.postText

internal class ImplementSectionsParametersFragment :
    BaseImplementChildFragment<FragmentAsbVehicleImplementSectionsParametersBinding>(
        R.layout.fragment_asb_vehicle_implement_sections_parameters
    ) {

    /**
     * Lazy, so the controller is built on first use from setup or a state change. In its click
     * callback the selection event is sent before the width dialog opens, so the selected number
     * is already dispatched when the dialog shows.
     */
    private val sectionEpoxyController by lazy {
        SectionEpoxyController {
            sendEvent(
                AddImplementEvent.UpdateSectionParameters
                    .UpdateSelectedSectionNumber(it.sectionNumber)
            )
            ImplementSectionsMeasurementsDialog.show(
                childFragmentManager,
                DialogSectionParameters.SectionWorkWidth(it.sectionNumber)
            )
        }
    }

    override fun bind(view: View): FragmentAsbVehicleImplementSectionsParametersBinding =
        FragmentAsbVehicleImplementSectionsParametersBinding.bind(view)

    override fun initialUISetup(
        binding: FragmentAsbVehicleImplementSectionsParametersBinding,
        savedInstanceState: Bundle?
    ) {
        // Base setup runs before the list and listeners here are wired.
        super.initialUISetup(binding, savedInstanceState)

        // Epoxy
        binding.ervSections.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // The layout manager is set first so the list lays out horizontally from its first build.
        binding.ervSections.setController(sectionEpoxyController)
        // The dimension is truncated to whole pixels, so 12.7 px becomes 12.
        binding.ervSections.addItemDecoration(
            EpoxyItemSpacingDecorator(requireContext().resources.getDimension(R.dimen.list_item_spacing).toInt())
        )

        // Listener
        binding.etNumberSections.setOnClickListener {
            // The count field opens the dialog instead of taking typed input.
            ImplementSectionsMeasurementsDialog.show(
                childFragmentManager,
                DialogSectionParameters.SectionAmount
            )
        }
        binding.etWidthAllSections.setOnClickListener {
            ImplementSectionsMeasurementsDialog.show(
                childFragmentManager,
                DialogSectionParameters.AllSectionWidth
            )
        }

        // Hints are inflated at setup so they show before any state arrives.
        updateFaqItems()
    }


    /**
     * Argument order must match the controller's type parameters: sections, units, selected
     * number, default width.
     */
    override fun onSharedStateChanged(state: AddImplementState) {
        // Sections
        sectionEpoxyController.setData(
            state.addImplementSectionState.sections,
            state.lengthUnits,
            state.addImplementSectionState.selectedSectionNumber,
            state.addImplementSectionState.defaultWidth
        )
        with(requireBinding()) {
            // The count is the list size, so an empty list shows 0.
            etNumberSections.postText(state.addImplementSectionState.sections.size.toString())
            // The shared default width is formatted with the vehicle's length units, as is the
            // total work width below.
            val allSectionsWidth = state.addImplementSectionState.defaultWidth.let { width ->
                state.vehicleDetailsEntity.lengthUnits.toFormattedDisplayValue(
                    width,
                    requireContext()
                )
            }
            etWidthAllSections.postText(allSectionsWidth)
            tvWorkWidthOverview.text =
                state.vehicleDetailsEntity.lengthUnits.toFormattedDisplayValue(
                    state.sectionsWorkWidth,
                    requireContext()
                )
        }
        // Rebuilt on every state change, which is safe only because the container is cleared
        // first.
        updateFaqItems()
    }

    override fun onScrollEvent() {
        // Uses the nullable binding, so a scroll event with no view does nothing.
        binding?.ervSections?.scrollToTheEndIfNotVisible()
    }

    private fun updateFaqItems() {
        requireBinding().apply {
            // Old hint views are removed so repeated calls don't stack duplicates.
            llFaqContainer?.removeAllViews()
            // These binding fields are nullable, so the hint views are used only when the current
            // layout has them.
            llFaqContainer?.let {
                // The fragment receiver is named because this block's receiver is the binding.
                this@ImplementSectionsParametersFragment.inflateFaqItems(
                    getFaqItemsReverseSubtype(),
                    it
                )
            }
            btnLearnMore?.setOnClickListener {
                FaqAndTipsListDialogFragment.showDialog(
                    childFragmentManager,
                    getString(R.string.asb_vehicle_implement_step_sections_turn_on_off),
                    faqItems = getFaqItemsReverseSubtype()
                )
            }
        }
    }

    /**
     * A fresh one-item list is built for each call, and the same list feeds both the inline hints
     * and the dialog.
     */
    private fun getFaqItemsReverseSubtype() =
        listOf(
            FaqItem.SimpleFaqItem(
                R.string.asb_vehicle_implement_sections_parameters_dialog_hint_title,
                R.drawable.ic_asb_vehicle_implement_sections_work_width,
                R.string.asb_vehicle_implement_work_width_sections,
                R.string.asb_vehicle_implement_sections_parameters_dialog_hint_message
            ),
        )
}
