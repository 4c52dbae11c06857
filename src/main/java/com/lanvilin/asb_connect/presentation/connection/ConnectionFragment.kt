/*
 * Runs a multi-step equipment connection wizard whose screens, hints and progress indicator all
 * depend on the equipment type from the navigation arguments. The type selects the graph and start
 * destination for a main nav host and an optional hint nav host, and it fixes the list of
 * indicator steps. ConnectionViewModel state flows through render into the toolbar, buttons and
 * indicator. Single actions go to ConnectionNavigator, which receives the parent, main and hint
 * nav controllers. Clicks, system back and fragment results become ConnectionEvents sent back to
 * the view model.
 */
package com.lanvilin.asb_connect.presentation.connection

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbConnectBinding
import com.lanvilin.asb_connect.presentation.common.extention.isGraphInitialized
import com.lanvilin.asb_connect.presentation.common.model.ConnectionIndicatorStep
import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorStep
import com.lanvilin.asb_connect.presentation.common.view.indicator.StepState
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionSingleAction
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgressOwner
import com.lanvilin.asb_connect.presentation.connection.contract.UiData
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode

class ConnectionFragment : BaseMviFragment<FragmentAsbConnectBinding, ConnectionState, ConnectionEvent, ConnectionSingleAction, ConnectionViewModel>(
    R.layout.fragment_asb_connect
), ConnectionStateOwner {

    /**
     * The equipment type is passed as a Koin parameter, and the extras come from creationExtras,
     * which returns this fragment's default creation extras.
     */
    override val viewModel: ConnectionViewModel by viewModel(
        extrasProducer = { creationExtras }
    ) {
        parametersOf(navArgs.equipmentType)
    }


    /**
     * The order of additions is the left-to-right indicator order. AUTO_STEER gets five steps.
     * Every other type starts with Internet and Receiver. POWER_STEER and DUAL_KIT add PowerWheel
     * then RTK, ASB_L2 adds RTK, and STEER_READY adds RTK then CanSteerReady. For example,
     * STEER_READY gives Internet, Receiver, RTK, CanSteerReady, while a type not listed here gets
     * only the first two.
     */
    private val indicatorSteps: List<IndicatorStep> by lazy {
        val equipmentType = navArgs.equipmentType
        buildList<IndicatorStep> {
            if (equipmentType == EquipmentType.AUTO_STEER) {
                add(ConnectionIndicatorStep.AutoSteerConnectionTypeIndicatorStep(equipmentType))
                add(ConnectionIndicatorStep.AutoSteerConnectionDiagramIndicatorStep(equipmentType))
                add(ConnectionIndicatorStep.AutoSteerWifiSettingsIndicatorStep(equipmentType))
                add(ConnectionIndicatorStep.AutoSteerSearchEcuIndicatorStep(equipmentType))
                add(ConnectionIndicatorStep.AutoSteerConnectEcuIndicatorStep(equipmentType))
            } else {
                add(ConnectionIndicatorStep.InternetConnectionIndicatorStep(equipmentType))
                add(ConnectionIndicatorStep.ReceiverConnectionIndicatorStep(equipmentType))
                if (equipmentType in listOf(EquipmentType.POWER_STEER, EquipmentType.DUAL_KIT)) {
                    add(ConnectionIndicatorStep.PowerWheelIndicatorStep(equipmentType))
                }
                if (equipmentType in listOf(
                        EquipmentType.POWER_STEER,
                        EquipmentType.DUAL_KIT,
                        EquipmentType.ASB_L2,
                        EquipmentType.STEER_READY
                    )
                ) {
                    add(ConnectionIndicatorStep.RTKSetupIndicatorStep(equipmentType))
                }
                if (equipmentType == EquipmentType.STEER_READY) {
                    add(ConnectionIndicatorStep.CanSteerReadySetupIndicatorStep(equipmentType))
                }
            }
        }
    }
    /**
     * Declared after indicatorSteps, which reads it. This is fine because both are lazy and
     * resolve on first access.
     */
    private val navArgs: ConnectionFragmentArgs by navArgs()
    /**
     * The cast is non-null, so this throws if it is first read before the child nav host exists in
     * childFragmentManager.
     */
    private val mainNavController: NavController by lazy {
        (childFragmentManager.findFragmentById(R.id.fcv_main_nav_host_controller) as NavHostFragment).navController
    }

    /**
     * The hint container may be absent from a layout, as the nullable binding field also shows. In
     * that case this stays null and hint handling is skipped.
     */
    private val hintNavController: NavController? by lazy {
        (childFragmentManager.findFragmentById(R.id.fcv_hint_fragment_container) as NavHostFragment?)?.navController
    }

    /**
     * The parameter block runs on first use, so the activity must already host
     * fcv_parent_host_fragment. Reading the navigator here also forces both lazy child nav
     * controllers.
     */
    private val connectionNavigator: ConnectionNavigator by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        val parentNavController =
            (requireActivity().supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment).navController
        parametersOf(parentNavController, mainNavController, hintNavController)
    }

    override val stateViewModelStoreOwner: ViewModelStoreOwner get() = this

    override val creationExtras: CreationExtras get() = defaultViewModelCreationExtras

    override fun bind(view: View): FragmentAsbConnectBinding = FragmentAsbConnectBinding.bind(view)

    /**
     * Views are updated before the indicator. The indicator reads viewModel.currentState, not the
     * passed state, to find its active step.
     */
    override fun render(state: ConnectionState) {
        updateViews(state.uiData)
        updateConnectionIndicator(state)
    }

    override fun handleSingleAction(action: ConnectionSingleAction) {
        when (action) {
            is ConnectionSingleAction.NavigateTo -> connectionNavigator.navToScreen(action)
            is ConnectionSingleAction.GoBack -> connectionNavigator.goBack()
        }
    }

    override fun initialUISetup(
        binding: FragmentAsbConnectBinding,
        savedInstanceState: Bundle?
    ) {
        // Graphs are set only on a fresh start. After recreation the nav hosts restore their own
        // graph and back stack, and re-setting the graph would reset them.
        savedInstanceState ?: apply {
            configureMainGraph()
            configureHintGraph()
        }
        setViewListeners(binding)
        setBackClickListener()
        // This is the first access of indicatorSteps, so the step list is built here from navArgs.
        binding.viewStateIndicator.setItems(indicatorSteps)
        setFragmentResultToChildren()
    }

    private fun getCurrentActiveIndicatorStep(): IndicatorStep? {
        val activeIndicatorClass = viewModel.currentState.step.relatedIndicatorStep
        // Matching is by exact runtime class. It returns null when the current step's indicator is
        // not in this type's list, such as PowerWheel for ASB_L2.
        return indicatorSteps.firstOrNull { it::class == activeIndicatorClass }
    }

    private fun setFragmentResultToChildren() {
        // The listener is tied to this fragment's lifecycle. If a key is missing, getInt returns 0
        // for that id. Note that the event takes the vehicle id first and the installation id
        // second.
        parentFragmentManager.setFragmentResultListener("RESULT_KEY", this) { _, bundle ->
            val installationId = bundle.getInt("INSTALLATION_ID")
            val vehicleId = bundle.getInt("VEHICLE_ID")
            sendEvent(ConnectionEvent.SetProfilesIds(vehicleId, installationId))

        }
    }

    private fun configureMainGraph() {
        if (!mainNavController.isGraphInitialized()) {
            // AUTO_STEER has its own graph. All other types share one graph and differ only in
            // start destination.
            val navGraphResourceId = when (navArgs.equipmentType) {
                EquipmentType.AUTO_STEER -> R.navigation.auto_steer_connection_inner_main_graph
                else -> R.navigation.connection_inner_main_graph
            }
            val navGraph = mainNavController.navInflater.inflate(navGraphResourceId)
            // POWER_STEER, DUAL_KIT and STEER_READY start at the diagram screen. Any other
            // non-AUTO_STEER type, such as ASB_L2, starts at internet source.
            val startDestinationId = when (navArgs.equipmentType) {
                EquipmentType.AUTO_STEER -> R.id.asConnectionTypesFragment
                EquipmentType.POWER_STEER,
                EquipmentType.DUAL_KIT,
                EquipmentType.STEER_READY -> R.id.connectionsDiagramFragment

                else -> R.id.internetSourceFragment
            }

            // The start destination must be overridden on the inflated graph before setGraph, or
            // the graph's own default start is shown.
            navGraph.setStartDestination(startDestinationId)
            mainNavController.setGraph(navGraph, null)
        }
    }

    private fun configureHintGraph() {
        hintNavController?.let { navController ->
            if (!navController.isGraphInitialized()) {
                // Uses the same equipment-type mapping as the main graph, so each hint screen
                // lines up with its main start screen.
                val hintNavGraphResourceId = when (navArgs.equipmentType) {
                    EquipmentType.AUTO_STEER -> R.navigation.auto_steer_connection_inner_hint_graph
                    else -> R.navigation.connection_inner_hint_graph
                }
                val navGraph = navController.navInflater.inflate(hintNavGraphResourceId)
                val startDestinationId = when (navArgs.equipmentType) {
                    EquipmentType.AUTO_STEER -> R.id.asConnectionTypesHintFragment
                    EquipmentType.POWER_STEER,
                    EquipmentType.DUAL_KIT,
                    EquipmentType.STEER_READY -> R.id.diagramHintFragment

                    else -> R.id.internetSourceHintFragment
                }
                navGraph.setStartDestination(startDestinationId)
                navController.setGraph(navGraph, null)
            }
        }
    }

    private fun updateViews(uiData: UiData) = with(requireBinding()) {
        toolbar.title = getString(uiData.titleId)
        btnContinue.text = getString(uiData.continueTextId)
        btnContinue.isVisible = uiData.continueVisible
        btnContinue.isEnabled = uiData.continueEnabled
        fcvHintFragmentContainer?.isVisible = uiData.hintFragmentVisible
        // The divider follows the continue button's visibility, not a separate flag.
        viewDivider?.isVisible = uiData.continueVisible
        btnGoBack?.isVisible = uiData.backVisible
    }

    private fun updateConnectionIndicator(state: ConnectionState) {
        val binding = requireBinding()
        // Visibility is applied before the early return, so it still updates when no indicator
        // step matches.
        binding.viewStateIndicator.isVisible = state.isIndicatorVisible
        val currentIndicatorStep = getCurrentActiveIndicatorStep() ?: return
        val step = state.step
        // Steps that report progress map it through mapToIndicatorState. Any other step shows
        // Completed on the final step and Selected otherwise.
        val stepState = when (step) {
            is StepProgressOwner -> {
                step.stepProgress.mapToIndicatorState(step.successAsIndicatorComplete)
            }

            else -> {
                when {
                    state.isFinalStep -> StepState.Completed
                    else -> StepState.Selected()
                }
            }
        }
        binding.viewStateIndicator.update(currentIndicatorStep, stepState)
    }

    private fun setBackClickListener() {
        // The callback is enabled and scoped to the view lifecycle. While the view exists, system
        // back goes to the view model as GoBack instead of the default back handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    sendEvent(ConnectionEvent.ClickEvent.GoBack)
                }
            })
    }

    private fun setViewListeners(binding: FragmentAsbConnectBinding) {
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) {
                // Close calls the navigator directly without going through the view model. Every
                // menu item click is reported as consumed, whatever its id.
                connectionNavigator.close()
            }
            return@setOnMenuItemClickListener true
        }
        binding.toolbar.setNavigationOnClickListener {
            sendEvent(ConnectionEvent.ClickEvent.GoBack)
        }

        // Continue and back are debounced to limit repeated events from rapid taps. The help
        // button below uses a plain click listener.
        binding.btnContinue.setDebouncedOnClickListener {
            sendEvent(ConnectionEvent.ClickEvent.Continue)
        }
        binding.btnGoBack?.setDebouncedOnClickListener {
            sendEvent(ConnectionEvent.ClickEvent.GoBack)
        }
        binding.btnGetHelp.setOnClickListener {
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }
    }
}
