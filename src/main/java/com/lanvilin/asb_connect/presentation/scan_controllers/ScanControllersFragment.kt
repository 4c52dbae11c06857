/*
 * Shows the controller-scanning step of a connection flow: it starts a scan once the UI is set up,
 * then draws the Scanning, Results or Error state that its view model emits. The equipment type in
 * the parent connectionViewModel's current state drives the view model parameter, images,
 * animation, texts and hint contents. Each render also reports step progress to the parent and
 * records or clears a statistics error. A list click sends OnControllerSelected to the view model,
 * which answers with GoToConnectControllerScreen; that action goes to the parent as
 * ControllerSelectedEvent.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

import android.os.Bundle
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbScanControllersBinding
import com.lanvilin.asb_connect.presentation.connection.ConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.StepProgress
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip
import com.lanvilin.asb_connect.presentation.scan_controllers.epoxy.OnScannedControllerClickListener
import com.lanvilin.asb_connect.presentation.scan_controllers.epoxy.ScannedControllersController
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.extensions.openNetworkSettings
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ScanControllersFragment : ConnectionChildFragment<
        FragmentAsbScanControllersBinding,
        ScanControllersState,
        ScanControllersEvent,
        ScanControllersSingleAction,
        ScanControllersViewModel
        >(R.layout.fragment_asb_scan_controllers) {

    // The delegate builds the view model on first access, passing the parent's current equipment
    // type, so connectionViewModel must be reachable by then.
    override val viewModel: ScanControllersViewModel by viewModel {
        parametersOf(connectionViewModel.currentState.equipmentType)
    }

    // Lazy, so one Epoxy controller exists per fragment instance; each row click becomes an
    // OnControllerSelected event carrying that row's ControllerEntity.
    private val controller: ScannedControllersController by lazy {
        ScannedControllersController(object : OnScannedControllerClickListener {
            override fun onScannedControllerClicked(scannedController: ControllerEntity) {
                viewModel.sendEvent(ScanControllersEvent.OnControllerSelected(scannedController))
            }
        })
    }

    override fun bind(view: View): FragmentAsbScanControllersBinding {
        return FragmentAsbScanControllersBinding.bind(view)
    }

    override fun initialUISetup(binding: FragmentAsbScanControllersBinding, savedInstanceState: Bundle?) {
        // The type is read once here and captured by the refresh listener; the troubleshooting and
        // learn-more handlers read it again at click time.
        val type = connectionViewModel.currentState.equipmentType
        // Only POWER_STEER and DUAL_KIT map to a drawable; every other type passes resource id 0.
        binding.ivSteeringController.setImageResource(
            when (type) {
                EquipmentType.POWER_STEER -> R.drawable.ic_asb_steering_controller
                EquipmentType.DUAL_KIT -> R.drawable.ic_asb_steering_controller_dual_kit_error
                else -> 0
            }
        )
        // Only DUAL_KIT gets its own scan animation; all other types share the same asset.
        binding.lavScanController.setAnimation(
            when (type) {
                EquipmentType.DUAL_KIT -> R.raw.scan_dual_kit
                else -> R.raw.scan_asb
            }
        )
        binding.rvControllers.setController(controller)
        binding.rvControllers.addItemDecoration(
            EpoxyItemSpacingDecorator(requireContext().resources.getDimension(R.dimen.list_item_spacing).toInt())
        )
        with(binding) {
            // Refresh and the Error-state Continue both send StartScan with its second argument
            // defaulted, while the first scan below passes false explicitly.
            btnRefreshList.setOnClickListener { sendEvent(ScanControllersEvent.StartScan(type)) }
            // These two views are nullable in the binding, so ?. skips them in layouts that lack
            // them; updateViews does the same.
            btnLearnMore?.setOnClickListener { onLearnMoreClick() }
            btnTroubleshooting?.setOnClickListener { onTroubleshootingClick(ScanControllersHintFragment.getTips(connectionViewModel.currentState.equipmentType)) }
            btnGoToSettings.setOnClickListener { openNetworkSettings() }
        }
        sendEvent(ScanControllersEvent.StartScan(type, false))
    }

    private fun onLearnMoreClick() {
        FaqAndTipsListDialogFragment.showDialog(
            fragmentManager = childFragmentManager,
            title = requireContext().getString(connectionViewModel.currentState.uiData.titleId),
            faqItems = ScanControllersHintFragment.getFaqItems(connectionViewModel.currentState.equipmentType)
        )
    }

    private fun onTroubleshootingClick(tips: List<Tip>) {
        FaqAndTipsListDialogFragment.showDialog(
            fragmentManager = childFragmentManager,
            title = requireContext().getString(R.string.common_troubleshooting),
            tips = tips
        )
    }

    // The error message comes from errorState, which registerAsbStatisticError fills or clears on
    // every render.
    override fun makeDefaultStatisticsData(duration: Long): StatisticsData =
        StatisticsData(EventType.SteeringControllerConnectionPageOpen, duration, errorState.state.errorMessage)

    // Every state runs all five steps, so each view, the parent progress and the statistics error
    // are reset together on each change.
    override fun render(state: ScanControllersState) {
        registerAsbStatisticError(state)
        updateParentStepProgress(state)
        updateViews(state)
        updateSearchAnimationView(state)
        updateDeviceController(state)
    }

    private fun updateDeviceController(state: ScanControllersState) {
        // Scanning and Error leave the controller's last data in place; the list is only hidden
        // for those states in updateViews.
        if (state is ScanControllersState.Results) {
            controller.setData(state)
        }
    }

    // The selected entity goes to the parent connection flow unchanged.
    override fun handleSingleAction(action: ScanControllersSingleAction) {
        when (action) {
            is ScanControllersSingleAction.GoToConnectControllerScreen -> sendParentConnectionEvent(
                ConnectionEvent.StepEvent.ControllerSelectedEvent(action.deviceEntity)
            )
        }
    }

    // Scanning shows the progress indicator and status text. Results shows the hint title,
    // learn-more button, list and refresh button. Error shows troubleshooting, settings, the
    // steering image, the error icon and status text. isVisible = false sets GONE, while
    // isInvisible = true keeps the view's space.
    private fun updateViews(state: ScanControllersState) {
        with(requireBinding()) {
            // For example, DUAL_KIT reads asb_scan_dual_kit, and POWER_STEER falls to the else
            // branch; registerAsbStatisticError uses the same mapping.
            val equipmentName = requireContext().getText(
                when (connectionViewModel.currentState.equipmentType) {
                    EquipmentType.L2 -> R.string.asb_connect_l2_receiver
                    EquipmentType.ASB_L2 -> R.string.asb_connect_asb_receiver
                    EquipmentType.DUAL_KIT -> R.string.asb_scan_dual_kit
                    else -> R.string.asb_power_steer_controller
                }
            )
            // The hint title and learn-more button use isVisible, so outside Results they are GONE
            // and take no space.
            tvHintTitle?.isVisible = when (state) {
                is ScanControllersState.Scanning,
                is ScanControllersState.Error -> false
                is ScanControllersState.Results -> true
            }
            btnLearnMore?.isVisible = when (state) {
                is ScanControllersState.Scanning,
                is ScanControllersState.Error -> false
                is ScanControllersState.Results -> true
            }
            btnTroubleshooting?.isInvisible = when (state) {
                is ScanControllersState.Scanning,
                is ScanControllersState.Results -> true
                is ScanControllersState.Error -> false
            }
            btnGoToSettings.isInvisible = when (state) {
                is ScanControllersState.Scanning,
                is ScanControllersState.Results -> true
                is ScanControllersState.Error -> false
            }
            rvControllers.isInvisible = when (state) {
                is ScanControllersState.Scanning,
                is ScanControllersState.Error -> true
                is ScanControllersState.Results -> false
            }
            btnRefreshList.isInvisible = when (state) {
                is ScanControllersState.Scanning,
                is ScanControllersState.Error -> true
                is ScanControllersState.Results -> false
            }
            ivSteeringController.isInvisible = when (state) {
                is ScanControllersState.Scanning,
                is ScanControllersState.Results -> true
                is ScanControllersState.Error -> false
            }
            // Keeps its space while showing results, but is removed on error
            pbProgressIndicator.visibility = when (state) {
                is ScanControllersState.Scanning -> View.VISIBLE
                is ScanControllersState.Results -> View.INVISIBLE
                is ScanControllersState.Error -> View.GONE
            }
            ivError.isInvisible = when (state) {
                is ScanControllersState.Scanning,
                is ScanControllersState.Results -> true
                is ScanControllersState.Error -> false
            }
            // Results blanks the text, and the view is hidden below as well.
            tvSearchStatus.text = when (state) {
                is ScanControllersState.Scanning -> getString(R.string.asb_scan_controllers, equipmentName)
                is ScanControllersState.Error -> getString(R.string.asb_scan_receiver_error, equipmentName)
                is ScanControllersState.Results -> ""
            }
            tvSearchStatus.isInvisible = when (state) {
                is ScanControllersState.Scanning,
                is ScanControllersState.Error -> false
                is ScanControllersState.Results -> true
            }
        }
    }

    // The same formatted error string shown in tvSearchStatus is recorded. Any non-Error state
    // clears it, so a retry that moves to Scanning drops the old error.
    private fun registerAsbStatisticError(state: ScanControllersState) {
        val equipmentName = requireContext().getText(
            when (connectionViewModel.currentState.equipmentType) {
                EquipmentType.L2 -> R.string.asb_connect_l2_receiver
                EquipmentType.ASB_L2 -> R.string.asb_connect_asb_receiver
                EquipmentType.DUAL_KIT -> R.string.asb_scan_dual_kit
                else -> R.string.asb_power_steer_controller
            }
        )
        when (state) {
            is ScanControllersState.Error -> {
                registerErrorForStatistic(getString(R.string.asb_scan_receiver_error, equipmentName))
            }
            else -> clearErrorFromStatistic()
        }
    }

    // The animation plays only while Scanning; Error and Results hide it and cancel playback.
    private fun updateSearchAnimationView(state: ScanControllersState) {
        with(requireBinding()) {
            when (state) {
                is ScanControllersState.Scanning -> {
                    lavScanController.visibility = View.VISIBLE
                    lavScanController.playAnimation()
                }
                is ScanControllersState.Error,
                is ScanControllersState.Results -> {
                    lavScanController.isInvisible = true
                    lavScanController.cancelAnimation()
                }
            }
        }
    }

    // Sent on every render, even when the state type repeats, so the parent always holds the
    // latest step status.
    private fun updateParentStepProgress(state: ScanControllersState) {
        val stepProgress = when (state) {
            is ScanControllersState.Results -> StepProgress.SUCCESS
            is ScanControllersState.Scanning -> StepProgress.IN_PROGRESS
            is ScanControllersState.Error -> StepProgress.ERROR
        }
        sendParentConnectionEvent(ConnectionEvent.StepEvent.UpdateStepProgress(stepProgress))
    }

    // In Error, Continue retries the scan with the parent's current type, just as refresh does. In
    // any other state the view model handles OnContinueClick.
    override fun onContinueClick() {
        if (viewModel.currentState is ScanControllersState.Error) {
            val type = connectionViewModel.currentState.equipmentType
            sendEvent(ScanControllersEvent.StartScan(type))
        } else {
            sendEvent(ScanControllersEvent.OnContinueClick)
        }
    }
}
