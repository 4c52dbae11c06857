/*
 * Shows a connection status as one text view whose text, text color, background and leading icon
 * all follow a single ConnectionState. Assigning connectionState, directly or through
 * setConnectionState, stores it and calls notifyViewChanged, which applies the four derived
 * resource ids together. At construction the state comes from the connectionState XML attribute
 * when attributes are given. NEED_ATTENTION and DISCONNECTED share the red color, background and
 * icon and differ only in text.
 */
package com.lanvilin.asb_connect.presentation.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState

class StatusTextView : AppCompatTextView {

    //region Properties

    var connectionState: ConnectionState = ConnectionState.DISABLED
        /**
         * The JVM name keeps this generated setter from clashing with the explicit
         * setConnectionState function, which has the same signature.
         */
        @JvmName("updateConnectionState")
        set(value) {
            field = value
            notifyViewChanged()
        }

    private val statusTextColorId: Int
        @ColorRes
        get() {
            return when (connectionState) {
                ConnectionState.DISABLED -> R.color.color_gray_border
                ConnectionState.CONNECTED -> R.color.color_green
                ConnectionState.CONNECTING -> R.color.color_yellow
                ConnectionState.NEED_ATTENTION,
                ConnectionState.DISCONNECTED,
                -> R.color.color_red
            }
        }

    private val statusBackgroundId: Int
        @DrawableRes
        get() {
            return when (connectionState) {
                ConnectionState.DISABLED -> R.drawable.asb_bgr_device_disable
                ConnectionState.CONNECTED -> R.drawable.asb_bgr_device_connected
                ConnectionState.CONNECTING -> R.drawable.asb_bgr_device_connecting
                ConnectionState.NEED_ATTENTION,
                ConnectionState.DISCONNECTED,
                -> R.drawable.asb_bgr_device_need_attention
            }
        }

    private val textId: Int
        @StringRes
        get() {
            return when (connectionState) {
                ConnectionState.DISABLED -> R.string.common_status_disabled
                ConnectionState.CONNECTED -> R.string.asb_my_equipment_status_connected
                ConnectionState.CONNECTING -> R.string.asb_my_equipment_status_connecting
                ConnectionState.NEED_ATTENTION -> R.string.asb_my_equipment_status_need_attention
                ConnectionState.DISCONNECTED -> R.string.asb_my_equipment_status_disconnected
            }
        }

    private val statusIconId: Int
        @DrawableRes
        get() {
            return when (connectionState) {
                ConnectionState.DISABLED -> R.drawable.ic_asb_device_disable
                ConnectionState.CONNECTED -> R.drawable.ic_asb_device_connected
                ConnectionState.CONNECTING -> R.drawable.ic_asb_device_connecting
                ConnectionState.NEED_ATTENTION,
                ConnectionState.DISCONNECTED,
                -> R.drawable.ic_asb_device_need_attention
            }
        }

    //endregion

    fun setConnectionState(state: ConnectionState) {
        connectionState = state
    }

    //region Init

    constructor(context: Context) : super(context) {
        onInitView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        onInitView(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        onInitView(attrs)
    }

    //endregion

    //region Logic

    private fun onInitView(attrs: AttributeSet?) {
        // Without attributes, the property keeps its initializer value DISABLED, which does not go
        // through the setter, so the else branch refreshes the view explicitly. With attributes,
        // the assignment below triggers the refresh.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusTextView)
            // The attribute defaults to ID_DISABLED when absent, and any integer outside 0 to 4
            // falls back to DISCONNECTED. For example, 3 gives NEED_ATTENTION: red text, the
            // need-attention background and icon, and the need-attention label.
            connectionState =
                when (typedArray.getInt(
                    R.styleable.StatusTextView_connectionState,
                    ID_DISABLED,
                )) {
                    ID_DISABLED -> ConnectionState.DISABLED
                    ID_CONNECTED -> ConnectionState.CONNECTED
                    ID_CONNECTING -> ConnectionState.CONNECTING
                    ID_NEED_ATTENTION -> ConnectionState.NEED_ATTENTION
                    ID_DISCONNECTED -> ConnectionState.DISCONNECTED
                    else -> ConnectionState.DISCONNECTED
                }

            typedArray.recycle()
        } else {
            notifyViewChanged()
        }
    }

    private fun notifyViewChanged() {
        // Each call overwrites any text set in XML or by callers with the status label.
        setText(textId)
        setTextColor(ContextCompat.getColor(context, statusTextColorId))
        setBackgroundResource(statusBackgroundId)
        // The icon goes in the left slot at its intrinsic size, and the top, right and bottom
        // drawables are cleared on every refresh.
        setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(context, statusIconId),
            null,
            null,
            null,
        )
    }

    //endregion

    //region Companions

    companion object {
        /**
         * onInitView compares the connectionState attribute against these integers, so they must
         * stay in step with the values stored for that attribute.
         */
        const val ID_DISABLED = 0
        const val ID_CONNECTED = 1
        const val ID_CONNECTING = 2
        const val ID_NEED_ATTENTION = 3
        const val ID_DISCONNECTED = 4
    }

    //endregion
}
