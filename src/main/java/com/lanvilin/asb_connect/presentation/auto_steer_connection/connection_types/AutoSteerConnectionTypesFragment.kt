/*
 * Shows the selectable autosteer connection types as an Epoxy list inside a parent connection flow
 * and reports this step's progress and result to that parent. List clicks become
 * OnConnectionTypeSelected events for the view model, and each rendered state both feeds the
 * controller and tells the parent whether the step is complete. The Continue button sends
 * OnContinueClick, and the view model answers with a single action that this fragment turns into a
 * parent event carrying the chosen type. A Learn more button opens the same FAQ list that the hint
 * fragment shows.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types

import android.os.Bundle
import android.view.View
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAutoSteerConnectionTypesBinding
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types.epoxy.AutoSteerConnectionTypesController
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types.epoxy.OnAutoSteerConnectionTypeClickListener
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgress
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.ui.extensions.getStyledText
import org.koin.androidx.viewmodel.ext.android.viewModel

class AutoSteerConnectionTypesFragment :
    ConnectionChildFragment<
            FragmentAutoSteerConnectionTypesBinding,
            AutoSteerConnectionTypesState,
            AutoSteerConnectionTypesEvent,
            AutoSteerConnectionTypesSingleAction,
            AutoSteerConnectionTypesViewModel
            >(R.layout.fragment_auto_steer_connection_types) {

    override val viewModel: AutoSteerConnectionTypesViewModel by viewModel()

    // Built on first use, which is the setController call in initialUISetup; the anonymous
    // listener only forwards the clicked type as an event and changes no state itself.
    private val controller: AutoSteerConnectionTypesController by lazy {
        AutoSteerConnectionTypesController(object : OnAutoSteerConnectionTypeClickListener {
            override fun onAsConnectionTypeClicked(connectionType: AutosteerConnectionType) {
                sendEvent(AutoSteerConnectionTypesEvent.OnConnectionTypeSelected(connectionType))
            }
        })
    }

    override fun bind(view: View): FragmentAutoSteerConnectionTypesBinding {
        return FragmentAutoSteerConnectionTypesBinding.bind(view)
    }

    override fun initialUISetup(
        binding: FragmentAutoSteerConnectionTypesBinding,
        savedInstanceState: Bundle?
    ) {
        // tvHint and btnLearnMore are nullable in the binding, so each setup step is skipped when
        // the inflated layout lacks that view.
        binding.tvHint?.text = requireContext().getStyledText(
            R.string.asb_internet_source_hint_html_styled,
            R.string.asb_my_equipment_autosteer
        )
        binding.btnLearnMore?.setOnClickListener {
            // The dialog title is read from the parent connection view model's state when the
            // button is clicked, and the items come from the hint fragment's companion list, so
            // both places show the same FAQ entries.
            FaqAndTipsListDialogFragment.showDialog(
                childFragmentManager,
                title = requireContext().getString(
                    connectionViewModel.currentState.uiData.titleId
                ),
                faqItems = AutoSteerConnectionTypesHintFragment.faqItems
            )
        }
        binding.rvConnectionTypes.setController(controller)
        binding.rvConnectionTypes.addItemDecoration(
            EpoxyItemSpacingDecorator(
                requireContext().resources.getDimension(R.dimen.list_item_spacing).toInt()
            )
        )
    }

    override fun onContinueClick() {
        viewModel.sendEvent(AutoSteerConnectionTypesEvent.OnContinueClick)
    }

    override fun render(state: AutoSteerConnectionTypesState) {
        updateParentStepProgress(state)
        controller.setData(state)
    }

    private fun updateParentStepProgress(state: AutoSteerConnectionTypesState) {
        // Example: the initial state preselects ROUTER, so the first render already reports
        // SUCCESS to the parent.
        val stepProgress = if (state.selectedConnectionType != null) {
            StepProgress.SUCCESS
        } else {
            StepProgress.IN_PROGRESS
        }

        sendParentConnectionEvent(ConnectionEvent.StepEvent.UpdateStepProgress(stepProgress))
    }

    override fun handleSingleAction(action: AutoSteerConnectionTypesSingleAction) {
        when (action) {
            is AutoSteerConnectionTypesSingleAction.GoToAutoSteerConnectionDiagramScreen -> {
                // Forwards the type carried by the action to the parent as a step event.
                sendParentConnectionEvent(
                    ConnectionEvent.StepEvent.AutoSteerConnectionTypeSelectedEvent(action.connectionType)
                )
            }
        }
    }
}
