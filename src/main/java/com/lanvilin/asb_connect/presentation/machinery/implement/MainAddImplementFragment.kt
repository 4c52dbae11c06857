/*
 * Runs a multi-step flow for creating an implement: a child NavHostFragment shows each step's
 * screen, while this fragment owns the shared toolbar, the continue and back buttons, and a step
 * indicator. It draws each AddImplementState from MainAddImplementViewModel and passes button
 * presses to the view model as shared actions. It reacts to one-off AddImplementAction values in
 * three ways: moving within the child graph, leaving through the outer nav controller, or showing
 * dialogs and snackbars. Setup asks the view model to load the operation and implement type before
 * the steps are used.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleImplementAddBinding
import com.lanvilin.asb_connect.presentation.common.ExternalNavigator
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorView
import com.lanvilin.asb_connect.presentation.common.view.indicator.StepState
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.showExitLostProgressDialog
import com.lanvilin.ui.extensions.toast
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainAddImplementFragment : BaseMviFragment<
    FragmentAsbVehicleImplementAddBinding,
    AddImplementState,
    AddImplementEvent,
    AddImplementAction,
    MainAddImplementViewModel
    >(R.layout.fragment_asb_vehicle_implement_add), MainAddImplementStateOwner {

    override val viewModel: MainAddImplementViewModel by viewModel()
    private val externalNavigator: ExternalNavigator by inject()

    // Resolved lazily because the child NavHostFragment exists only after the layout is inflated,
    // so this must not be read before then. If the container holds no NavHostFragment, the
    // unchecked cast throws.
    private val childNavController: NavController by lazy {
        (childFragmentManager.findFragmentById(R.id.fcv_main_nav_host_controller) as NavHostFragment).navController
    }

    // This is the outer graph that hosts this fragment, so navigateUp on it leaves the whole
    // creation flow rather than a single step.
    private val mainNavController: NavController by lazy {
        findNavController()
    }

    override val stateViewModelStoreOwner: ViewModelStoreOwner
        get() = this

    override val creationExtras: CreationExtras
        get() = defaultViewModelCreationExtras

    override fun bind(view: View) = FragmentAsbVehicleImplementAddBinding.bind(view)

    // The whole chrome is rebuilt from state on every emission, so nothing here keeps UI flags
    // between renders.
    override fun render(state: AddImplementState) {
        requireBinding().apply {
            toolbar.title = getString(state.implementStep.titleId)

            // The close item is hidden only on the Complete step. The safe call tolerates a menu
            // that lacks the item.
            toolbar.menu.findItem(R.id.item_close)?.isVisible =
                state.implementStep !is ImplementStep.Complete

            // The back arrow appears only when going back is allowed and the device is in
            // portrait. Otherwise the icon is cleared, which also removes the clickable navigation
            // target.
            toolbar.navigationIcon = if (state.isBackAllowed && requireContext().isPortrait()) {
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_arrow_back_24)
            } else null

            btnContinue.setText(state.implementStep.continueButtonId)
            btnContinue.isEnabled = state.isContinueEnabled
            // btnGoBack is nullable in the binding, so it exists only in some layout variants;
            // every access uses a safe call.
            btnGoBack?.setText(state.implementStep.backButtonId)
            btnGoBack?.visibility = if (state.isBackAllowed) View.VISIBLE else View.GONE
            // The indicator is hidden with GONE rather than INVISIBLE, so it gives up its layout
            // space when hidden.
            viewStateIndicator.visibility = if (!state.isIndicatorVisible) View.GONE else View.VISIBLE

            updateStep(viewStateIndicator, state.implementStep)
        }
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleImplementAddBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        requireBinding().apply {
            sendEvent(AddImplementEvent.UpdateImplementType.LoadOperationAndImplementType)
            // System back is ignored while the state forbids going back. The toolbar listener
            // below needs no check, because render removes its icon in that case.
            setBackClickListener {
                if (viewModel.currentState.isBackAllowed) onBackClicked()
            }

            toolbar.setNavigationOnClickListener { onBackClicked() }
            toolbar.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.item_close) {
                    // Closing from the menu always asks for confirmation first, because leaving
                    // discards the progress of the flow.
                    showExitLostProgressDialog(
                        title = getString(R.string.asb_implement_creation_lost_progress_title),
                        onAccept = {
                            mainNavController.navigateUp()
                        }
                    )
                }
                // Returns true for every item, so any menu click is treated as consumed.
                return@setOnMenuItemClickListener true
            }

            btnContinue.setOnClickListener {
                // Continue is not resolved here. It is published to the view model as a shared
                // action, and the resulting navigation comes back as a MoveToNextScreen action.
                viewModel.sendSharedAction(
                    action = AddImplementSharedAction.OnContinueClicked
                )
            }

            btnGoBack?.setOnClickListener { onBackClicked() }

            btnGetHelp.setOnClickListener {
                // The dialog is shown only if one is not already attached to the child fragment
                // manager, so repeated taps do not stack dialogs.
                NeedHelpDialog.showIfNotPresent(childFragmentManager)
            }

            // All indicator groups are registered once; later renders only change which one is
            // highlighted.
            viewStateIndicator.setItems(ImplementIndicatorStep.entries)
        }
    }

    // Maps the current creation step onto the indicator group it belongs to
    private fun updateStep(indicatorView: IndicatorView, implementStep: ImplementStep) {
        // Several flow steps fold into each indicator group. For example, SectionsTurnOnOff and
        // CoveredWidth both highlight WIDTH, and HitchType highlights IMPLEMENT_TYPE. Because the
        // when must be exhaustive, adding a new step type forces a mapping to be chosen here.
        val updateStep = when (implementStep) {
            is ImplementStep.Measurements.HitchType,
            is ImplementStep.Measurements.ReversibleType -> ImplementIndicatorStep.IMPLEMENT_TYPE

            is ImplementStep.SectionsMeasurements.ImplementSectionsDistance,
            is ImplementStep.Measurements.ImplementDistance -> ImplementIndicatorStep.DISTANCE

            is ImplementStep.SectionsMeasurements.ImplementSectionsOffset,
            is ImplementStep.Measurements.ImplementOffset -> ImplementIndicatorStep.OFFSET

            is ImplementStep.Complete,
            is ImplementStep.SectionsSummary,
            is ImplementStep.Summary -> ImplementIndicatorStep.SUMMARY

            is ImplementStep.Details,
            is ImplementStep.SectionsSettings,
            is ImplementStep.SectionsParameters,
            is ImplementStep.SectionsTurnOnOff,
            is ImplementStep.Measurements.ImplementOverlap,
            is ImplementStep.Measurements.CoveredWidth,
            is ImplementStep.ImplementType -> ImplementIndicatorStep.WIDTH
        }
        // On the Complete step the SUMMARY group is marked Completed. Every other step shows its
        // group as Selected(false).
        val isComplete = implementStep is ImplementStep.Complete
        indicatorView.update(
            step = updateStep,
            state = if (isComplete) StepState.Completed else StepState.Selected(false)
        )
    }

    override fun handleSingleAction(action: AddImplementAction) {
        when (action) {
            is AddImplementAction.MoveToNextScreen -> {
                // Forward moves happen inside the child graph only, so the toolbar and buttons
                // stay in place between steps.
                childNavController.navigateSafely(action.directions)
            }

            is AddImplementAction.MoveToPreviousScreen -> {
                // Passing false keeps the popToId destination on the stack and removes only the
                // screens above it.
                childNavController.popBackStack(action.popToId, false)
            }

            is AddImplementAction.Close -> {
                // Close goes through the same confirmation as the toolbar close item, whereas
                // CloseFromFlow below leaves immediately without asking.
                showExitLostProgressDialog(
                    title = getString(R.string.asb_implement_creation_lost_progress_title),
                    onAccept = {
                        mainNavController.navigateUp()
                    }
                )
            }

            is AddImplementAction.CloseFromFlow -> {
                mainNavController.navigateUp()
            }

            is AddImplementAction.Error -> requireContext().toast(getString(R.string.asb_oops_error))
            is AddImplementAction.ShowErrorCenterOffsetWithReverse -> showSnackBarError(
                getString(R.string.asb_vehicle_implement_center_offset_with_reverse_error)
            )

            is AddImplementAction.ShowBuySectionControlDialog -> showSectionControlDialog()
            is AddImplementAction.ApplyNewDefSectionWidth -> showNewDefSectionWidthDialog(action.value)
            is AddImplementAction.ShowTotalWidthRecalculatedSnackBar -> showWidthRecalculationSnackBar()
        }
    }

    // Shows a short snackbar in dark gray with white text, anchored to this fragment's root view.
    private fun showSnackBarError(message: String): Snackbar {
        val snackBar = Snackbar.make(requireView(), message, Snackbar.LENGTH_SHORT)
        snackBar.setBackgroundTint(resources.getColor(R.color.color_dark_gray))
        snackBar.setTextColor(resources.getColor(R.color.color_white))
        snackBar.show()
        return snackBar
    }

    // Back presses are routed through the view model, which answers with MoveToPreviousScreen or
    // Close.
    private fun onBackClicked() {
        viewModel.sendSharedAction(
            action = AddImplementSharedAction.OnGoBackClicked
        )
    }

    // Choosing the positive button opens the subscription screen through the injected external
    // navigator; cancel simply dismisses the dialog.
    private fun showSectionControlDialog(): AlertDialog {
        return showInfoDialogConstructorWithImage(
            title = getString(R.string.asb_vehicle_implement_more_possibilities_section_control),
            subTitle = getString(R.string.asb_vehicle_implement_more_possibilities_section_control_message),
            drawableRes = R.drawable.ic_asb_implement_dialog_with_sections,
            btnYesTxt = getString(R.string.subscription_try_now),
            btnNoText = getString(R.string.common_cancel),
            onYesClick = {
                externalNavigator.navToSubscriptionActivity(requireActivity(), false)
            }
        )
    }

    // Informs the user that the total width is being recalculated; it is styled like the error
    // snackbar.
    private fun showWidthRecalculationSnackBar() {
        Snackbar
            .make(requireView(), getString( R.string.asb_vehicle_total_width_recalculating), Snackbar.LENGTH_SHORT)
            .setBackgroundTint(ContextCompat.getColor(requireContext(), R.color.color_dark_gray))
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.color_white))
            .show()
    }

    // Confirming sends UpdateAllSectionsWidth with the given value, for example 0.5, to apply it
    // to every section. The cancel button has no listener, so dismissing the dialog leaves the
    // sections unchanged.
    private fun showNewDefSectionWidthDialog(value: Double) {
        androidx.appcompat.app.AlertDialog
            .Builder(requireContext(), R.style.Theme_AppCompat_Light_Dialog_MinWidth)
            .setTitle(R.string.asb_vehicle_apply_def_section_width_question)
            .setMessage(R.string.asb_vehicle_unique_section_width_will_be_lost)
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.asb_common_apply) { _, _ ->
                sendEvent(AddImplementEvent.UpdateSectionParameters.UpdateAllSectionsWidth(value))
            }.show()
    }
}
