/*
 * Runs a multi-step vehicle setup flow inside two nested navigation hosts: a main one for the step
 * screens and an optional hint one shown beside it. The fragment draws MainVehicleState into the
 * toolbar, buttons and step indicator. Back and continue clicks become shared actions on the view
 * model, and the view model answers with single actions that navigate both hosts together, pop
 * back, show errors or close the flow. The nested graphs are inflated only on first creation, and
 * the finished flow hands its ids to the parent as a fragment result.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbVehicleMainBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorView
import com.lanvilin.asb_connect.presentation.common.view.indicator.StepState
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.machinery.base.MainVehicleSharedAction
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent.Load
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleSingleAction.Close
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleSingleAction.CloseFragmentAndSetResult
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleSingleAction.NavigateToScreen
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleSingleAction.NavigateUp
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleSingleAction.OnGoBack
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleSingleAction.ShowError
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep.ControllerPlacement
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep.CreateVehicle
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep.MachineryType
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep.Summary
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.showExitLostProgressDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MainVehicleFragment :
    BaseMviFragment<FragmentAsbVehicleMainBinding, MainVehicleState, MainVehicleEvent, MainVehicleSingleAction, MainVehicleViewModel>(
        R.layout.fragment_asb_vehicle_main,
    ),
    MainVehicleStateOwner {

    /**
     * Scopes the MainVehicleStateOwner view models to this fragment, using its default creation
     * extras.
     */
    override val stateViewModelStoreOwner: ViewModelStoreOwner
        get() = this

    override val creationExtras: CreationExtras
        get() = defaultViewModelCreationExtras

    override val viewModel: MainVehicleViewModel by viewModel {
        // If the arguments are missing or cannot be parsed, vehicleId falls back to 0, which
        // initNavGraphs treats as a new vehicle; isSteerReady falls back to false.
        val vehicleId = kotlin.runCatching { MainVehicleFragmentArgs.fromBundle(requireArguments()).vehicleId }.getOrDefault(0)
        val isSteerReady = kotlin.runCatching { MainVehicleFragmentArgs.fromBundle(requireArguments()).isSteerReady }.getOrDefault(false)

        // The view model's Koin definition receives vehicleId and isSteerReady in this order.
        parametersOf(vehicleId, isSteerReady)
    }

    /**
     * Resolved on first use by casting the child container, so it throws if it is touched before
     * the view exists or if the container is not a NavHostFragment.
     */
    private val mainNavController: NavController by lazy {
        val childHostFragment = childFragmentManager.findFragmentById(R.id.fcv_vehicle_main_nav_host_controller)
        (childHostFragment as NavHostFragment).navController
    }

    /**
     * This uses a nullable cast, so when the layout has no hint container the value is cached as
     * null and every hint navigation call is skipped.
     */
    private val hintNavController: NavController? by lazy {
        val childHostFragment = childFragmentManager.findFragmentById(R.id.fcv_vehicle_hint_fragment_container)
        (childHostFragment as NavHostFragment?)?.navController
    }

    private val parentNavController: NavController by lazy {
        findNavController()
    }

    override fun bind(view: View): FragmentAsbVehicleMainBinding = FragmentAsbVehicleMainBinding.bind(view)

    /**
     * Titles and button labels come from string resources held by the current VehicleStep.
     */
    override fun render(state: MainVehicleState) {
        with(state.vehicleStep) {
            requireBinding().apply {
                toolbar.title = getString(titleId)
                // The back arrow appears only in portrait and only when back is allowed; otherwise
                // null removes the navigation icon.
                toolbar.navigationIcon = if (state.isBackVisible && requireContext().isPortrait()) {
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_arrow_back_24)
                } else {
                    null
                }
                btnContinue.text = getString(continueButtonId)
                btnContinue.isEnabled = state.isContinueEnable
                btnGoBack?.isVisible = state.isBackVisible
                viewStateIndicator.isVisible = state.isIndicatorVisible
                // The divider shows exactly when the step indicator is hidden, so only one of the
                // two ever separates the toolbar.
                viewToolbarDivider?.isVisible = state.isIndicatorVisible.not()
                viewStateIndicator.setState(state.vehicleStep)
                fcvVehicleHintFragmentContainer?.isVisible = hintFragmentVisible
            }
        }
    }

    override fun initialUISetup(binding: FragmentAsbVehicleMainBinding, savedInstanceState: Bundle?) {
        with(binding) {
            super.initialUISetup(binding, savedInstanceState)
            // On recreation the nested hosts restore their own back stacks, and setting the graphs
            // again would reset them to the start screens.
            savedInstanceState ?: initNavGraphs()

            setBackClickListener { sendGoBackSharedEvent() }

            // Returns true for every item, so all menu clicks are consumed even though only
            // item_close acts.
            toolbar.setOnMenuItemClickListener {
                if (it.itemId == R.id.item_close) {
                    closeFragment()
                }
                true
            }

            toolbar.setNavigationOnClickListener {
                sendGoBackSharedEvent()
            }

            btnGoBack?.setOnClickListener {
                sendGoBackSharedEvent()
            }

            btnContinue.setOnClickListener {
                sendContinueSharedEvent()
            }

            btnGetHelp.setOnClickListener {
                NeedHelpDialog.showIfNotPresent(childFragmentManager)
            }

            // The indicator gets every VehicleIndicatorStep in declaration order, and setState
            // below picks one of them per step.
            viewStateIndicator.setItems(VehicleIndicatorStep.values().toList())

            setBackClickListener { sendGoBackSharedEvent() }

            // Load is sent only after all listeners are attached.
            sendEvent(Load)
        }
    }

    override fun handleSingleAction(action: MainVehicleSingleAction) {
        when (action) {
            is Close -> closeFragment()
            is NavigateUp -> parentNavController.navigateUp()
            is OnGoBack -> handleGoBack(action)
            is NavigateToScreen -> handleNavigateTo(action)
            is ShowError -> Toast.makeText(requireContext(), getString(action.message, viewModel.profileName), Toast.LENGTH_LONG).show()
            is CloseFragmentAndSetResult -> closeFragmentAndSetResult(installationId = action.installationId, vehicleId = action.vehicleId)
        }
    }

    private fun initNavGraphs() {
        val mainInnerGraph = mainNavController.navInflater.inflate(R.navigation.vehicle_inner_main_graph)
        // The start screen depends on both arguments: with isSteerReady false and vehicleId 0 the
        // flow opens on type selection, and any other combination opens on the parameters screen.
        val startingDestination = when {
            !viewModel.isSteerReady -> if (viewModel.vehicleId == 0) {
                R.id.vehicleCreateTypeFragment
            } else {
                R.id.vehicleCreateParamsFragment
            }
            else -> R.id.vehicleCreateParamsFragment
        }
        mainInnerGraph.setStartDestination(startingDestination)
        mainNavController.setGraph(mainInnerGraph, null)

        hintNavController?.let { nestedHintNavController ->
            val hintInnerGraph = nestedHintNavController.navInflater.inflate(R.navigation.vehicle_inner_hint_graph)
            // The hint start screen follows the same choice as the main one, so both panes begin
            // on matching screens.
            val startingHintDestination = when {
                !viewModel.isSteerReady -> if (viewModel.vehicleId == 0) {
                    R.id.vehicleTypeHintFragment
                } else {
                    R.id.vehicleCreateHintFragment
                }
                else -> R.id.vehicleCreateHintFragment
            }
            hintInnerGraph.setStartDestination(startingHintDestination)
            nestedHintNavController.setGraph(hintInnerGraph, null)
        }
    }

    private fun IndicatorView.setState(screenData: VehicleStep) {
        // Several setup steps collapse into one indicator segment, for example WheelBase and
        // CoverageWidth both show as VEHICLE_MEASUREMENTS. The when is exhaustive, so a new
        // VehicleStep will not compile until it is mapped here.
        val mainState = when (screenData) {
            is ControllerPlacement -> VehicleIndicatorStep.CONTROLLER_PLACEMENT
            is CreateVehicle, is MachineryType, is VehicleStep.Parameters.CoverageWidth, is VehicleStep.Parameters.WheelBase, is VehicleStep.Parameters.WheelAngle -> VehicleIndicatorStep.VEHICLE_MEASUREMENTS
            is VehicleStep.Parameters.Height, is VehicleStep.Offset -> VehicleIndicatorStep.CONTROLLER_POSITION
            is Summary, is VehicleStep.Completed -> VehicleIndicatorStep.SUMMARY
        }
        // Only Completed marks its segment as done; every other step is shown as selected with no
        // error.
        val stepState = when (screenData) {
            is VehicleStep.Completed -> StepState.Completed
            else -> StepState.Selected(showError = false)
        }
        update(mainState, stepState)
    }

    private fun sendGoBackSharedEvent() {
        viewModel.sendSharedAction(MainVehicleSharedAction.OnGoBackClicked)
    }

    private fun sendContinueSharedEvent() {
        viewModel.sendSharedAction(MainVehicleSharedAction.OnContinueClicked)
    }

    private fun handleGoBack(action: OnGoBack) {
        // popBackStack with inclusive false keeps popToMainId on top and returns false when that
        // id is not on the stack. In that case the whole flow is left through the parent. The hint
        // pane is popped only after a successful main pop and only when a hint target is given.
        if (mainNavController.popBackStack(action.popToMainId, false)) {
            action.popToHintId?.let { hintNavController?.popBackStack(it, false) }
        } else {
            parentNavController.navigateUp()
        }
    }

    private fun handleNavigateTo(action: NavigateToScreen) {
        // The main pane navigates first; the hint pane follows only when the action carries hint
        // directions and the hint host exists.
        mainNavController.navigateSafely(action.mainDirection)
        action.hintDirections?.let {
            hintNavController?.navigateSafely(it)
        }
    }

    /**
     * navigateUp is passed as the callback of the lost-progress dialog rather than called straight
     * away.
     */
    private fun closeFragment() = showExitLostProgressDialog(getString(R.string.asb_vehicle_creation_lost_progress_title)) {
        parentNavController.navigateUp()
    }

    private fun closeFragmentAndSetResult(installationId: Int, vehicleId: Int) {
        // The result is set before navigating up, so the parent can read both ids under RESULT_KEY
        // once it is shown again.
        setFragmentResult(
            RESULT_KEY,
            bundleOf(
                INSTALLATION_ID to installationId,
                VEHICLE_ID to vehicleId,
            ),
        )
        parentNavController.navigateUp()
    }

    /**
     * These are the keys the parent uses to find the result and read the ids from its bundle.
     */
    companion object {
        const val VEHICLE_ID = "VEHICLE_ID"
        const val RESULT_KEY = "RESULT_KEY"
        const val INSTALLATION_ID = "INSTALLATION_ID"
    }
}
