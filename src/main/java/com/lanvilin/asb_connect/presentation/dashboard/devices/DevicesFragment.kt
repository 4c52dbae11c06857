/*
 * Shows the dashboard's device list, driven by a view model held in a parent state owner's store
 * rather than in this fragment. Each shared state switches between the list and the empty-state
 * text and, when devices are loaded, passes them to the Epoxy controller. Row clicks go back to
 * the view model as SelectDevice events. A data observer scrolls the list to newly inserted rows;
 * it is added in initialUISetup and removed in onDestroyView. The add button navigates through the
 * activity-level nav host.
 */
package com.lanvilin.asb_connect.presentation.dashboard.devices

import android.os.Bundle
import android.view.View
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbDashboardDeviceListBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.common.extention.view.scrollToPositionIfExists
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardEvent
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardFragmentDirections
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardSingleAction
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardState
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardStateOwner
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardViewModel
import com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy.DevicesEpoxyController
import com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy.EpoxyDeviceConnectionModel
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setInvisible
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class DevicesFragment
    : BaseMviStateFragment<FragmentAsbDashboardDeviceListBinding, DevicesDashboardState, DevicesDashboardEvent, DevicesDashboardSingleAction, DevicesDashboardViewModel>(
    R.layout.fragment_asb_dashboard_device_list
) {


    // The view model is resolved in the view model store of the parent state owner
    @OptIn(KoinInternalApi::class)
    override val sharedViewModel: DevicesDashboardViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Resolution runs on first read, and LazyThreadSafetyMode.NONE means that first read must
        // happen on a single thread, normally the main thread.
        val stateOwner: StateOwner = with(DevicesDashboardStateOwner) { findParentAsMyEquipmentStateOwner() }
        val ownerProducer: () -> ViewModelStoreOwner = { stateOwner.stateViewModelStoreOwner }
        // Creation extras come from the owner only when it implements
        // HasDefaultViewModelProviderFactory; otherwise this yields null.
        val extrasProducer: () -> CreationExtras? = {
            (stateOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        }
        val viewModelStore = ownerProducer().viewModelStore
        // Falls back to this fragment's own default extras when the owner supplies none.
        val extras = extrasProducer() ?: defaultViewModelCreationExtras
        resolveViewModel(
            DevicesDashboardViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }
    // Looks up the controller of the activity's parent host container, so navigation from here
    // goes through that host.
    private val mainNavController by lazy {
        Navigation.findNavController(requireActivity(), R.id.fcv_parent_host_fragment)
    }

    private val devicesEpoxyController by lazy {
        // Chosen once per fragment instance: portrait gives PHONE_LIST, landscape gives
        // TABLET_LIST.
        val listMode = if (requireContext().isPortrait())
            EpoxyDeviceConnectionModel.Mode.PHONE_LIST else EpoxyDeviceConnectionModel.Mode.TABLET_LIST

        DevicesEpoxyController(
            listMode,
            { deviceDetails -> sendEvent(DevicesDashboardEvent.SelectDevice(deviceDetails)) },
            with(DevicesDashboardStateOwner) { findParentAsSelectedDeviceClickListener() }
        )
    }

    override fun bind(view: View): FragmentAsbDashboardDeviceListBinding =
        FragmentAsbDashboardDeviceListBinding.bind(view)

    override fun onSharedStateChanged(state: DevicesDashboardState) {

        // Visibility is set before the data: DevicesLoaded shows the list, and NoDevices shows the
        // empty text.
        updateViewsVisibility(state is DevicesDashboardState.DevicesLoaded)

        when (state) {
            is DevicesDashboardState.DevicesLoaded -> {
                devicesEpoxyController.setData(state)
            }

            is DevicesDashboardState.NoDevices -> {
                // Null clears the controller's rows, so stale devices don't stay behind the empty
                // text.
                devicesEpoxyController.setData(null)
            }
        }
    }


    private fun updateViewsVisibility(showDevices: Boolean) = with(requireBinding()) {
        tvNoEquipment.setInvisible(showDevices)
        ervRecyclerView.setInvisible(!showDevices)
    }

    override fun initialUISetup(binding: FragmentAsbDashboardDeviceListBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        with(binding) {
            // The layout manager is set before the controller is attached, so the RecyclerView can
            // lay out the first models.
            ervRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            ervRecyclerView.setController(devicesEpoxyController)

            // The binding field is nullable, so this button exists only in some layout variants.
            btnAddEquipment?.setOnClickListener { navToConnectionFragment() }

            val observer = object : RecyclerView.AdapterDataObserver() {
                // Each insertion scrolls to its first new position, so a newly added device comes
                // into view.
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    ervRecyclerView.scrollToPositionIfExists(positionStart)
                }
            }
            // The reference is kept because the lazy controller belongs to the fragment and
            // outlives the view. Without it, the observer could not be unregistered and would keep
            // pointing at the destroyed RecyclerView.
            insertScrollObserver = observer
            devicesEpoxyController.adapter.registerAdapterDataObserver(observer)
        }
    }

    private var insertScrollObserver: RecyclerView.AdapterDataObserver? = null

    override fun onDestroyView() {
        // The observer is unregistered before super so nothing scrolls a view that is being torn
        // down. The field is then cleared so the next view registers a fresh observer.
        insertScrollObserver?.let { devicesEpoxyController.adapter.unregisterAdapterDataObserver(it) }
        insertScrollObserver = null
        super.onDestroyView()
    }

    private fun navToConnectionFragment() =
        mainNavController.navigateSafely(DevicesDashboardFragmentDirections.actionDevicesDashboardFragmentToConnectionFragment())

}
