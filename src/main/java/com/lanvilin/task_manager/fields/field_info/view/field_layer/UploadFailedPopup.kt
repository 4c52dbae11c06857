/*
 * Shows a dismissible popup with a failure message, positioned by screen orientation. The
 * constructor inflates the binding and wires its close button. show configures the window,
 * measures the content to learn its natural size before it is on screen, then derives an offset
 * and gravity and displays it.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import com.lanvilin.ui.extensions.getScreenSize
import com.lanvilin.ui.extensions.isLandscape
import com.lanvilin.ui.extensions.isPortrait
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.PopupUploadMapFailedBinding

internal class UploadFailedPopup(
    private val activity: FragmentActivity,
    private val message: String
) : PopupWindow(), PopupWindow.OnDismissListener {

    private var _binding: PopupUploadMapFailedBinding? = null
    private val context: Context get() = activity
    /**
     * Throws if read after _binding has been set to null.
     */
    private val binding: PopupUploadMapFailedBinding get() = _binding!!

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        _binding = PopupUploadMapFailedBinding.inflate(layoutInflater)
        contentView = binding.root

        with(binding) {
            btnClose.setOnClickListener { dismiss() }
            tvMessage.text = message
        }
    }

    override fun onDismiss() {
        _binding = null
    }

    companion object {
        fun show(
            activity: FragmentActivity,
            anchorView: View,
            message: String
        ) {
            with(activity.resources) {
                val popupWindow = UploadFailedPopup(activity, message).apply {
                    width = WindowManager.LayoutParams.WRAP_CONTENT
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                    // Outside touches plus focus let the popup dismiss on a tap outside it or a
                    // back press.
                    isOutsideTouchable = true
                    isFocusable = true
                }
                val parentLeft = 0
                val parentTop = 0
                // UNSPECIFIED specs yield the content's natural size; measuredWidth and
                // measuredHeight would be zero here without this call.
                popupWindow.contentView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val xPos = when {
                    activity.isPortrait() -> parentLeft
                    // Under TOP|START gravity this puts the popup's right edge one default margin
                    // from the screen's right, e.g. width 2000, popup 600, margin 16 gives x =
                    // 1384.
                    activity.isLandscape() -> activity.getScreenSize().width - popupWindow.contentView.measuredWidth -
                            getDimension(R.dimen.asb_default_margin).toInt()

                    else -> parentLeft
                }
                val yPos = when {
                    // Under BOTTOM gravity the y offset is measured upward from the bottom, e.g.
                    // popup height 200 and large margin 32 lift it by 232.
                    activity.isPortrait() -> parentTop + popupWindow.contentView.measuredHeight +
                            getDimension(R.dimen.asb_large_margin).toInt()

                    activity.isLandscape() -> parentTop +
                            getDimension(R.dimen.asb_default_margin).toInt()

                    else -> parentTop
                }
                val gravity = when {
                    activity.isLandscape() -> Gravity.TOP or Gravity.START
                    else -> Gravity.BOTTOM
                }

                // The anchor view only supplies the window token; the position comes from gravity
                // and the offsets.
                popupWindow.showAtLocation(anchorView, gravity, xPos, yPos)
            }
        }
    }
}
