/*
 * Shows the Bluetooth devices already bonded to the phone for one GPS source, and lets the user
 * pick one. The host activity must implement PrevConnectedBtDevicesRouter. The source and
 * connection id must come in through newInstance arguments. onAttach builds the presenter from
 * those arguments. onViewCreated wires the Epoxy controller and asks the presenter to load
 * devices. The presenter reports back through onDeviceUpdate, which refills the list, and
 * onBtDeviceSaved, which closes the activity through the router.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter.BtDeviceSelectedListener
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.adapter.PrevConnectedBtDeviceController
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.presenter.PrevConnectedBtDevicesPresenter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.presenter.PrevConnectedBtDevicesPresenterImpl
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentPrevConnectedDevicesBinding

class PrevConnectedBtDevicesFragment : BaseDeviceConnectionFragment(), PrevConnectedBtDevicesView {

    private var _binding: FragmentPrevConnectedDevicesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window checkNotNull throws
     * IllegalStateException.
     */
    private val binding: FragmentPrevConnectedDevicesBinding get() = checkNotNull(_binding)

    private lateinit var presenter: PrevConnectedBtDevicesPresenter
    private lateinit var router: PrevConnectedBtDevicesRouter
    /**
     * Created once with the fragment, so it outlives a destroyed view; initView attaches its
     * adapter to each new RecyclerView.
     */
    private val controller: PrevConnectedBtDeviceController = PrevConnectedBtDeviceController()

    override val title: String get() = getString(R.string.previously_connected_devices)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that is not a router fails right away, instead of failing later when
        // a device is saved.
        if (context !is PrevConnectedBtDevicesRouter) {
            throw IllegalArgumentException(
                context.javaClass.simpleName + " doesn't implement " + PrevConnectedBtDevicesRouter::class.java)
        } else {
            router = context
        }
        // A missing source name throws below. A name that matches no GpsSourceItems constant makes
        // enumValueOf throw IllegalArgumentException.
        val gpsSource = arguments?.getString(GPS_SOURCE_NAME_KEY)
        gpsSource?.let {
            // Bundle.getInt yields 0 when the key is absent, so the presenter gets 0 rather than
            // null in that case.
            val idForBtConnection = arguments?.getInt(ID_FOR_BT_CONNECTION_KEY)
            this.presenter = PrevConnectedBtDevicesPresenterImpl(context, enumValueOf(it), idForBtConnection)
        } ?: throw IllegalArgumentException("gpsSourceName is null")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPrevConnectedDevicesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter and click listener are set before loading starts, so the first
        // onDeviceUpdate has a list to fill.
        initView()
        presenter.onAttachView(this)
        presenter.loadBtDevices()
    }

    private fun initView() {
        controller.btDeviceSelectedListener = object : BtDeviceSelectedListener {
            override fun onBtDeviceSelect(bluetoothDevice: BluetoothDevice, gpsSource: GpsSourceItems) {
                // A tap goes to the presenter to be saved; the view changes only when
                // onBtDeviceSaved comes back.
                presenter.saveBluetoothDevice(bluetoothDevice, gpsSource)
            }
        }
        binding.rvDeviceList.layoutManager = LinearLayoutManager(context)
        binding.rvDeviceList.adapter = controller.adapter
    }

    override fun onDeviceUpdate(btDevices: List<BluetoothDevice>, gpsSourceItem: GpsSourceItems, savedBtAddress: String?) {
        controller.setData(btDevices, gpsSourceItem, savedBtAddress)
    }

    override fun onBtDeviceSaved() {
        // Once the choice is stored, the whole host activity closes, not just this fragment.
        router.finishActivity()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        private const val GPS_SOURCE_NAME_KEY = "gps_source_name_key"
        private const val ID_FOR_BT_CONNECTION_KEY = "id_for_bt_connection_key"

        fun newInstance(gpsSource: GpsSourceItems, idForBtConnection: Int): PrevConnectedBtDevicesFragment {
            val fragment = PrevConnectedBtDevicesFragment()
            val bundle = Bundle()
            // The enum is stored by name so onAttach can rebuild it with enumValueOf.
            bundle.putString(GPS_SOURCE_NAME_KEY, gpsSource.name)
            bundle.putInt(ID_FOR_BT_CONNECTION_KEY, idForBtConnection)
            fragment.arguments = bundle
            return fragment
        }
    }
}
