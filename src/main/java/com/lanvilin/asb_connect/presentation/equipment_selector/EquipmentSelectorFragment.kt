/*
 * Shows a grid of equipment types and turns taps into view-model events, then follows the view
 * model's one-shot actions to pick where each equipment type leads. Depending on the type, that is
 * a two-step base station dialog chain, straight navigation to the connection screen, toolbox base
 * station setup, an external auto-steer screen, or a GPS-source event. State drives rendering:
 * Idle asks for a load and Loaded feeds the Epoxy controller. Navigation goes through the
 * activity-level host's controller, and the connection step reads the selected equipment from the
 * current Loaded state rather than from a parameter.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogBaseStationConnectionStatusBinding
import com.lanvilin.asb_connect.databinding.DialogBaseStationOwnershipBinding
import com.lanvilin.asb_connect.databinding.FragmentAsbConnectEquipmentSelectorBinding
import com.lanvilin.asb_connect.presentation.common.ExternalNavigator
import com.lanvilin.asb_connect.presentation.common.extention.view.setNeedHelpClickListener
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogConstructorWithImage
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.startBaseStationSetupFromToolbox
import com.lanvilin.ui.extensions.toast
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class EquipmentSelectorFragment :
    BaseMviFragment<FragmentAsbConnectEquipmentSelectorBinding, EquipmentState, EquipmentEvent, EquipmentSingleAction, EquipmentSelectorViewModel>(
        R.layout.fragment_asb_connect_equipment_selector
    ) {

    override val viewModel: EquipmentSelectorViewModel by viewModel()

    /**
     * Each item click becomes an OnDeviceClick event. The span count comes from the same integer
     * resource as the GridLayoutManager column count in initialUISetup, so a value of 3 gives both
     * a span count of 3. The two must match for the controller's spans to line up with the grid.
     */
    private val equipmentEpoxyController: EquipmentEpoxyController by lazy {
        EquipmentEpoxyController { equipmentType -> sendEvent(EquipmentEvent.OnDeviceClick(equipmentType)) }.apply {
            val spanCount = requireContext().resources.getInteger(R.integer.asb_equipment_column_count)
            setSpanCount(spanCount)
        }
    }

    private val externalNavigator by inject<ExternalNavigator>()

    /**
     * Resolves the NavHostFragment held by the activity's fragment manager, not the one enclosing
     * this fragment, and keeps it after first use. The cast throws if no fragment with that id
     * exists.
     */
    private val parentNavController: NavController by lazy {
        val parentHostFragment: NavHostFragment =
            requireActivity().supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment) as NavHostFragment
        parentHostFragment.navController
    }

    /**
     * The Lazy is kept as its own field so onDestroyView can call isInitialized() without
     * inflating the dialog. "No" goes straight to the connection screen, while "Yes" moves on to
     * the connection status dialog.
     */
    private val baseStationOwnershipDialogLazy = lazy {
        val binding = DialogBaseStationOwnershipBinding.inflate(layoutInflater)

        val dialog = AlertDialog
            .Builder(requireContext())
            .setView(binding.root)
            .create()
        binding.btnNo.setOnClickListener {
            startEquipmentConnection()
            dialog.dismiss()
        }
        binding.btnYes.setOnClickListener {
            baseStationConnectionStatusDialog.showIfNotPresent()
            dialog.dismiss()
        }
        dialog
    }
    private val baseStationOwnershipDialog: AlertDialog by baseStationOwnershipDialogLazy

    /**
     * Second step of the chain: "Connect" leaves for the toolbox base station setup, and
     * "Continue" goes on to the connection screen.
     */
    private val baseStationConnectionStatusDialogLazy = lazy {
        val binding = DialogBaseStationConnectionStatusBinding.inflate(layoutInflater)

        val dialog = AlertDialog
            .Builder(requireContext())
            .setView(binding.root)
            .create()
        binding.btnConnect.setOnClickListener {
            requireContext().startBaseStationSetupFromToolbox()
            dialog.dismiss()
        }
        binding.btnContinue.setOnClickListener {
            startEquipmentConnection()
            dialog.dismiss()
        }
        dialog
    }
    private val baseStationConnectionStatusDialog: AlertDialog by baseStationConnectionStatusDialogLazy

    /**
     * Showing dialogs are closed before the view goes away. The isInitialized() checks skip
     * dialogs that were never built. The Lazy fields live on the fragment, so a recreated view
     * reuses the same dialog instances.
     */
    override fun onDestroyView() {
        if (baseStationOwnershipDialogLazy.isInitialized()) baseStationOwnershipDialog.dismiss()
        if (baseStationConnectionStatusDialogLazy.isInitialized()) baseStationConnectionStatusDialog.dismiss()
        super.onDestroyView()
    }

    override fun bind(view: View): FragmentAsbConnectEquipmentSelectorBinding =
        FragmentAsbConnectEquipmentSelectorBinding.bind(view)

    /**
     * Idle sends Load, so each Idle state that is rendered requests data. Failed draws nothing
     * here, because errors reach the user through the ShowError action.
     */
    override fun render(state: EquipmentState) {
        when (state) {
            is EquipmentState.Idle -> sendEvent(EquipmentEvent.Load)
            is EquipmentState.Loaded -> equipmentEpoxyController.setData(state)
            is EquipmentState.Failed -> {}
        }
    }

    override fun handleSingleAction(action: EquipmentSingleAction) {
        when (action) {
            is EquipmentSingleAction.ProceedWithEquipment -> proceedForEquipment(action.equipment)
            is EquipmentSingleAction.ShowError -> requireContext().toast(R.string.common_generic_error)
            is EquipmentSingleAction.Close -> requireActivity().finish()
            is EquipmentSingleAction.ShowBuySteerReadyDialog -> showSubscriptionDialog()
        }
    }

    /**
     * btnGoBack is nullable, so that button exists only in some layout variants. The toolbar
     * navigation icon, the close menu item, the back button and the system back all end in
     * close().
     */
    override fun initialUISetup(binding: FragmentAsbConnectEquipmentSelectorBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        binding.ervRecyclerView.apply {
            layoutManager = GridLayoutManager(
                requireContext(),
                requireContext().resources.getInteger(R.integer.asb_equipment_column_count)
            )

            setController(equipmentEpoxyController)

            addItemDecoration(
                EpoxyItemSpacingDecorator(
                    resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space)
                )
            )
        }
        binding.btnContinue.setOnClickListener {
            sendEvent(EquipmentEvent.OnContinueClick)
        }
        binding.btnGoBack?.setOnClickListener {
            close()
        }
        binding.toolbar.setNavigationOnClickListener {
            close()
        }
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) {
                close()
            }
            // Returning true consumes every menu click, including items other than item_close.
            true
        }
        setBackClickListener { close() }
        binding.btnGetHelp.setNeedHelpClickListener(childFragmentManager)
    }

    /**
     * POWER_STEER, ASB_L2, STEER_READY and DUAL_KIT first ask about base station ownership, while
     * L2 and AUTO_STEER skip the dialogs and connect directly.
     */
    private fun proceedForEquipment(equipmentType: EquipmentType) {
        when (equipmentType) {
            EquipmentType.POWER_STEER,
            EquipmentType.ASB_L2,
            EquipmentType.STEER_READY,
            EquipmentType.DUAL_KIT -> baseStationOwnershipDialog.showIfNotPresent()

            EquipmentType.L2,
            EquipmentType.AUTO_STEER -> startEquipmentConnection()

            EquipmentType.BASE_STATION -> requireContext().startBaseStationSetupFromToolbox()

            EquipmentType.OTHER -> externalNavigator.navToAutoSteerScreen(
                requireActivity(),
                OTHER_DEVICES_FRAGMENT
            )

            EquipmentType.INTERNAL_GPS -> sendEvent(EquipmentEvent.SetGpsSource)

            EquipmentType.L1 -> externalNavigator.navToAutoSteerScreen(
                requireActivity(),
                L1_SELECT_FRAGMENT
            )
        }
    }

    /**
     * Reached from the direct L2/AUTO_STEER branch and from both dialogs' continue buttons. If the
     * state is not Loaded or nothing is selected, it shows the generic error toast instead of
     * navigating.
     */
    private fun startEquipmentConnection() {
        val equipmentType = (viewModel.currentState as? EquipmentState.Loaded)?.selected
        if (equipmentType != null) {
            parentNavController.navigate(EquipmentSelectorFragmentDirections.actionEquipmentSelectorFragmentToConnectionFragment(equipmentType))
        } else {
            requireContext().toast(R.string.common_generic_error)
        }
    }

    /**
     * Goes up in the parent graph, not in a nested one.
     */
    private fun close() {
        parentNavController.navigateUp()
    }

    /**
     * The duration is passed through unchanged, with the event tagged as the equipment page
     * opening.
     */
    override fun makeDefaultStatisticsData(duration: Long): StatisticsData =
        StatisticsData(EventType.EquipmentPageOpen, duration = duration)

    /**
     * "Buy" opens the purchase link through an ACTION_VIEW intent, and cancel only closes the
     * dialog.
     */
    private fun showSubscriptionDialog() = showInfoDialogConstructorWithImage(
        getString(R.string.asb_possibilities_with_steer_ready),
        getString(R.string.common_empty),
        R.drawable.ic_asb_can_steer_ready_asb_dialog,
        getString(R.string.asb_buy_steer_ready),
        getString(R.string.common_cancel),
        onYesClick = {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.buy_steer_ready_link))
                )
            )
        },
        onNoClick = {}
    )

    companion object {

        // These keys are handed to navToAutoSteerScreen to choose which auto-steer screen opens,
        // for the OTHER and L1 equipment types.
        const val OTHER_DEVICES_FRAGMENT = "OTHER_DEVICES_FRAGMENT"
        const val L1_SELECT_FRAGMENT = "L1_SELECT_FRAGMENT"
    }
}
