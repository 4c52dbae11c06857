/*
 * Renders one device row whose controls depend on its Mode and on whether it is the selected
 * device. Each bind reads the connection state and works out which of Connect, Disconnect and
 * Delete to show. It then fills the icon, names and status and sets the click handlers. Row taps
 * pass deviceDetails to onItemClick, and button taps go to the optional
 * SelectedDeviceClickListener. deviceDetails and mode are lateinit, so both must be set before
 * bind.
 */
package com.lanvilin.asb_connect.presentation.dashboard.devices.epoxy

import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.extention.entity.getDeviceDisplayName
import com.lanvilin.asb_connect.presentation.common.extention.entity.getImageId
import com.lanvilin.asb_connect.presentation.common.extention.entity.getProductNameId
import com.lanvilin.asb_connect.presentation.common.view.StatusTextView
import com.lanvilin.asb_connect.presentation.dashboard.devices.SelectedDeviceClickListener
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.lanvilin.ui.extensions.setDebouncedOnClickListener

@EpoxyModelClass
abstract class EpoxyDeviceConnectionModel : EpoxyModelWithHolder<EpoxyDeviceConnectionModel.DeviceItemHolder>() {
    @EpoxyAttribute
    lateinit var deviceDetails: DeviceDashboardModel

    @EpoxyAttribute
    lateinit var mode: Mode

    @EpoxyAttribute
    var onItemClick: (DeviceDashboardModel) -> Unit = {}

    @EpoxyAttribute
    var selectedDeviceClickListener: SelectedDeviceClickListener? = null

    @EpoxyAttribute
    var selected: Boolean = false

    /**
     * Only TABLET_LIST and PHONE_DETAILS show action buttons; in PHONE_LIST all three stay hidden.
     */
    private val showButtons: Boolean
        get() = mode == Mode.TABLET_LIST || mode == Mode.PHONE_DETAILS

    /**
     * Only the list modes highlight the selected row; PHONE_DETAILS never marks mainLayout as
     * selected.
     */
    private fun isSelectableItem() = mode == Mode.TABLET_LIST || mode == Mode.PHONE_LIST

    override fun getDefaultLayout(): Int = R.layout.item_asb_dashboard_device
    override fun bind(holder: DeviceItemHolder) {
        super.bind(holder)

        with(holder) {
            val context = tvDeviceName.context

            val state = deviceDetails.deviceDashboardConnection.connectionState
            // Connect shows only on the selected row, and only while it is neither connecting nor
            // connected. For example, a selected CONNECTED row in TABLET_LIST hides Connect and
            // shows Disconnect.
            btnConnect.isVisible =
                showButtons &&
                when (state) {
                    ConnectionState.CONNECTING, ConnectionState.CONNECTED -> false
                    else -> selected
                }
            // Disconnect is the opposite case: it is visible only on a selected row that is
            // connecting or connected.
            btnDisconnect.isVisible =
                showButtons &&
                when (state) {
                    ConnectionState.CONNECTING, ConnectionState.CONNECTED -> selected
                    else -> false
                }
            btnDelete.isVisible = showButtons && selected

            mainLayout.isSelected = selected && isSelectableItem()
            ivDeviceIcon.setImageResource(deviceDetails.deviceEntity.getImageId())
            tvDeviceId.text = deviceDetails.deviceEntity.getDeviceDisplayName(context)
            tvStatus.setConnectionState(state)
            tvDeviceName.text = context.getText(deviceDetails.deviceEntity.getProductNameId())
            // Handlers are set again on every bind, so each one reads this model's current
            // deviceDetails and selected values.
            mainLayout.setDebouncedOnClickListener { onItemClick(deviceDetails) }
            btnConnect.setDebouncedOnClickListener {
                // A tap from a row not marked selected is dropped, and with a null listener the
                // tap does nothing.
                if (selected) {
                    selectedDeviceClickListener?.onConnectSelectedDevice()
                }
            }
            btnDisconnect.setDebouncedOnClickListener {
                if (selected) {
                    selectedDeviceClickListener?.onDisconnectActiveDevice()
                }
            }
            btnDelete.setDebouncedOnClickListener {
                if (selected) {
                    selectedDeviceClickListener?.onDeleteSelectedDevice()
                }
            }
        }
    }

    /**
     * Views are looked up by id in item_asb_dashboard_device through BaseEpoxyHolder's bind
     * delegate.
     */
    class DeviceItemHolder : BaseEpoxyHolder() {
        val mainLayout: ViewGroup by bind(R.id.cl_main_view)
        val ivDeviceIcon: ImageView by bind(R.id.iv_device_icon)
        val tvDeviceId: TextView by bind(R.id.tv_device_id)
        val tvStatus: StatusTextView by bind(R.id.tv_device_status)
        val tvDeviceName: TextView by bind(R.id.tv_device_name)
        val btnConnect: Button by bind(R.id.btn_connect)
        val btnDisconnect: Button by bind(R.id.btn_disconnect)
        val btnDelete: Button by bind(R.id.btn_delete)
    }

    /**
     * The controller passes one Mode to every row it builds, so all rows in a list share it.
     */
    enum class Mode {
        TABLET_LIST,
        PHONE_LIST,
        PHONE_DETAILS
    }
}
