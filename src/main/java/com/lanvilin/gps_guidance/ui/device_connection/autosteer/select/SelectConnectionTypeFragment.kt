/*
 * Fragment that offers three autosteer connection types as cards. Tapping a card asks the host
 * activity, through SelectAutosteerRouter, to open the device list for that type. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSelectAutosteerConnectionBinding

class SelectConnectionTypeFragment : BaseDeviceConnectionFragment() {

    private var _binding: FragmentSelectAutosteerConnectionBinding? = null
    /**
     * Assigned only when the host implements SelectAutosteerRouter, and otherwise a click on a
     * card throws because the property was never initialised.
     */
    private lateinit var router: SelectAutosteerRouter

    private val binding get() = _binding!!

    override val title: String get() {
        return getString(R.string.autosteer_connections)
    }

    //region Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SelectAutosteerRouter) {
            router = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSelectAutosteerConnectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each card maps to exactly one AutosteerDeviceConnectionType, which the router passes on
        // to the selection screen.
        binding.cvWifi.setOnClickListener {
            router.openSelectAutosteerFragment(AutosteerDeviceConnectionType.WI_FI)
        }
        binding.cvRouter.setOnClickListener {
            router.openSelectAutosteerFragment(AutosteerDeviceConnectionType.WI_FI_ROUTER)
        }
        binding.cvEthernet.setOnClickListener {
            router.openSelectAutosteerFragment(AutosteerDeviceConnectionType.ETHERNET)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }
    //endregion
}
