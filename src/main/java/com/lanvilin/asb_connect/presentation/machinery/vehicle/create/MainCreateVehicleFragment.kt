/*
 * Runs a multi-step vehicle creation flow inside a child NavHostFragment whose graph is inflated
 * on first creation, with a start screen chosen by the isSteerReady argument. The toolbar, the
 * back and continue buttons and system back are all forwarded to the view model as shared actions,
 * so the view model decides what each click means. render maps each state to the toolbar title,
 * button texts and enablement, and the step indicator. Single actions from the view model then
 * drive the inner stack (push or pop) or the parent graph (leave the flow), or show an error or
 * dialog.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleShortMainBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorView
import com.lanvilin.asb_connect.presentation.common.view.indicator.StepState
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.machinery.base.MainVehicleSharedAction
import com.lanvilin.asb_connect.presentation.machinery.extention.showQuestionDialog
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.getText
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.showExitLostProgressDialog
import com.lanvilin.ui.extensions.showUnknownError
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MainCreateVehicleFragment :
    BaseMviFragment<FragmentAsbVehicleShortMainBinding, MainCreateVehicleState, MainCreateVehicleEvent, MainCreateVehicleAction, MainCreateVehicleViewModel>(
        R.layout.fragment_asb_vehicle_short_main
    ), MainShortVehicleStateOwner {

    /**
     * Looks up the child NavHostFragment by its container id; the cast throws if that container
     * holds no NavHostFragment, so first access must come after the layout's child fragment
     * exists.
     */
    private val innerNavController: NavController by lazy {
        (childFragmentManager.findFragmentById(
            R.id.fcv_vehicle_main_nav_host_controller
        ) as NavHostFragment).navController
    }

    /**
     * Controller of the graph that hosts this fragment; it is used only to leave the whole flow or
     * to jump to the vehicle screen.
     */
    private val parentNavController: NavController by lazy {
        findNavController()
    }

    /**
     * Cached after first read. runCatching turns a missing arguments bundle (requireArguments
     * throws) into false, the same value fromBundle gives for a missing key.
     */
    val isSteerReady: Boolean by lazy {
        val isSteerReady = kotlin.runCatching {
            MainCreateVehicleFragmentArgs.fromBundle(requireArguments()).isSteerReady
        }.getOrDefault(false)
        isSteerReady
    }

    /**
     * The flag is handed to the view model's factory, so the first viewModel access also reads the
     * fragment arguments.
     */
    override val viewModel: MainCreateVehicleViewModel by viewModel { parametersOf(isSteerReady) }

    override val stateViewModelStoreOwner: ViewModelStoreOwner
        get() = this

    override val creationExtras: CreationExtras
        get() = defaultViewModelCreationExtras

    override fun bind(view: View): FragmentAsbVehicleShortMainBinding {
        return FragmentAsbVehicleShortMainBinding.bind(view)
    }

    override fun render(state: MainCreateVehicleState) {
        val binding = requireBinding()
        binding.toolbar.title = getString(state.step.titleId)
        binding.toolbar.menu.findItem(R.id.item_close)?.isVisible =
            state.step !is ShortVehicleStep.Complete

        binding.btnContinue.isEnabled = state.isContinueEnabled
        binding.btnContinue.setText(state.step.continueButtonId)

        // Back is hidden on Summary and Complete. The toolbar arrow appears only in portrait, so
        // other layouts rely on btnGoBack, which is nullable because it is absent from some layout
        // variant.
        val showBack = state.step !is ShortVehicleStep.Summary &&
                state.step !is ShortVehicleStep.Complete
        binding.btnGoBack?.isVisible = showBack
        binding.btnGoBack?.setText(state.step.backButtonId)
        binding.toolbar.navigationIcon = when {
            showBack && requireContext().isPortrait() -> ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_baseline_arrow_back_24
            )
            else -> null
        }

        binding.viewStateIndicator.isVisible = state.isIndicatorVisible
        updateStep(binding.viewStateIndicator, state.step)
    }

    /**
     * OnGoBack and MoveToPreviousScreen both pop the inner stack down to popToId and keep that
     * destination on top. Close asks for confirmation first, while CloseFromFlow leaves at once.
     */
    override fun handleSingleAction(action: MainCreateVehicleAction) {
        when (action) {
            is MainCreateVehicleAction.NavigateToScreen -> navigateToScreen(action.direction)
            is MainCreateVehicleAction.OnGoBack -> navigateBack(action.popToId)
            is MainCreateVehicleAction.Close -> close()
            is MainCreateVehicleAction.ShowError -> showUnknownError()
            is MainCreateVehicleAction.ShowPowerSteerProfileOption -> showPowerSteerProfileOption(
                action.isSteerReady
            )
            is MainCreateVehicleAction.MoveToPreviousScreen -> innerNavController.popBackStack(
                action.popToId,
                inclusive = false
            )
            is MainCreateVehicleAction.CloseFromFlow -> parentNavController.navigateUp()
        }
    }

    override fun initialUISetup(
        binding: FragmentAsbVehicleShortMainBinding,
        savedInstanceState: Bundle?,
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // On restore, the NavHostFragment brings back its own graph and back stack; setting the
        // graph again would restart the inner flow, and Load would be sent twice.
        if (savedInstanceState == null) {
            initInnerGraph()
            sendEvent(MainCreateVehicleEvent.Load)
        }
        // Returns true for every item, so all menu clicks are consumed even when nothing matches.
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.item_close -> close()
            }
            true
        }
        // The arrow, the back button and system back send the same shared action, so one
        // view-model rule covers all three ways of going back.
        binding.toolbar.setNavigationOnClickListener { sendGoBackSharedEvent() }
        binding.btnGetHelp.setOnClickListener { NeedHelpDialog.showIfNotPresent(childFragmentManager) }
        binding.btnGoBack?.setOnClickListener { sendGoBackSharedEvent() }
        binding.btnContinue.setOnClickListener { sendContinueSharedEvent() }
        setBackClickListener {
            sendGoBackSharedEvent()
        }
        // Runs on every view setup, including after restore, because the indicator view is
        // recreated with the layout.
        binding.viewStateIndicator.setItems(VehicleIndicatorStep.entries)
    }

    private fun initInnerGraph() {
        innerNavController.graph = innerNavController.navInflater
            .inflate(R.navigation.vehicle_inner_short_main_graph)
            .apply {
                // A steer-ready vehicle skips the type screen and starts at the details screen.
                setStartDestination(
                    when (isSteerReady) {
                        false -> R.id.shortVehicleCreateTypeFragment
                        true -> R.id.shortVehicleCreateDetailsFragment
                    }
                )
            }
    }

    private fun sendGoBackSharedEvent() {
        viewModel.sendSharedAction(MainVehicleSharedAction.OnGoBackClicked)
    }

    private fun sendContinueSharedEvent() {
        viewModel.sendSharedAction(MainVehicleSharedAction.OnContinueClicked)
    }

    /**
     * The parent graph is left only if the user confirms the lost-progress dialog.
     */
    private fun close() = showExitLostProgressDialog(
        getString(R.string.asb_vehicle_creation_lost_progress_title)
    ) { parentNavController.navigateUp() }

    private fun navigateBack(popToId: Int) {
        innerNavController.popBackStack(popToId, inclusive = false)
    }

    private fun navigateToScreen(direction: NavDirections) {
        innerNavController.navigateSafely(direction)
    }

    /**
     * Several steps share one indicator entry: MachineryType, CoverageWidth and Details all map to
     * REAR_AXLE. For example, WheelBase gives WHEEL_BASE with Selected(false). Summary marks
     * SUMMARY as Completed, while Complete maps to SUMMARY but as Selected(false).
     */
    private fun updateStep(indicator: IndicatorView, step: ShortVehicleStep) {
        indicator.update(
            when (step) {
                is ShortVehicleStep.MachineryType -> VehicleIndicatorStep.REAR_AXLE
                is ShortVehicleStep.VehicleMeasurements.CoverageWidth -> VehicleIndicatorStep.REAR_AXLE
                is ShortVehicleStep.VehicleMeasurements.WheelBase -> VehicleIndicatorStep.WHEEL_BASE
                is ShortVehicleStep.VehicleMeasurements.WheelAngle -> VehicleIndicatorStep.WHEEL_ANGLE
                is ShortVehicleStep.Details -> VehicleIndicatorStep.REAR_AXLE
                is ShortVehicleStep.Summary,
                is ShortVehicleStep.Complete -> VehicleIndicatorStep.SUMMARY
            },
            if (step is ShortVehicleStep.Summary) {
                StepState.Completed
            } else {
                StepState.Selected(false)
            }
        )
    }

    /**
     * The question text is built from the current state's name. Confirming opens the vehicle
     * screen with the created vehicle's id and the flag. Declining leaves the flow through
     * navigateUp.
     */
    private fun showPowerSteerProfileOption(isSteerReady: Boolean) {
        showQuestionDialog(
            requireContext().getText(
                R.string.asb_vehicle_dialog_create_profile_question_format,
                viewModel.currentState.name
            ),
            {
                parentNavController.navigateSafely(
                    MainCreateVehicleFragmentDirections.actionMainCreateVehicleFragmentToMainVehicleFragment(
                        viewModel.currentState.vehicleDetailsEntity.id,
                        isSteerReady
                    )
                )
            },
            { parentNavController.navigateUp() }
        )
    }
}
