/*
 * Shows a popup with No and Yes buttons and reports the choice through two callbacks. `show` sizes
 * and places the popup from the orientation and margin dimensions, then displays it. The init
 * block inflates the layout and wires each button to clear the outside-dismiss flag, run its
 * callback and dismiss. `onDismiss` then releases the binding and calls `onNoClicked` when no
 * button caused the dismissal, so each dismissal leads to exactly one of the two callbacks.
 */
package com.lanvilin.gps_guidance.ui.dialog.snap_boundary

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.fragment.app.FragmentActivity

import com.lanvilin.ui.extensions.getScreenSize
import com.lanvilin.ui.extensions.isLandscape
import com.lanvilin.ui.extensions.isPortrait
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.PopupSnapToBoundaryBinding

class SnapBoundaryPopup(
    private val activity: FragmentActivity,
    private val onNoClicked: () -> Unit,
    private val onYesClicked: () -> Unit
) : PopupWindow(), PopupWindow.OnDismissListener {

    private val context: Context get() = activity
    private var _binding: PopupSnapToBoundaryBinding? = null
    /**
     * Throws once `onDismiss` has nulled `_binding`, so it is only usable while the popup is open.
     */
    private val binding get() = _binding!!

    /**
     * Starts true so that any dismissal not made through a button counts as No.
     */
    private var isOutsideTouchDismissing = true

    companion object {
        fun show(
            activity: FragmentActivity,
            anchorView: View,
            onNoClicked: () -> Unit,
            onYesClicked: () -> Unit
        ) {
            val resources = activity.resources
            val screenWidth = activity.getScreenSize().width
            val popupWidth =
                if (activity.isLandscape()) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    // In portrait the width is the screen width minus one large margin, for
                    // example 1080 - 48 = 1032 px.
                    screenWidth - resources.getDimension(R.dimen.asb_large_margin).toInt()
                }
            val popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT

            SnapBoundaryPopup(activity, onNoClicked, onYesClicked).apply {
                this.width = popupWidth
                this.height = popupHeight
                // Focusable so the popup receives input and a touch outside it dismisses it, which
                // goes through `onDismiss`.
                isFocusable = true

                val xPosition = if (activity.isPortrait()) {
                    // In portrait this cancels to zero, for example 1080 - 1032 - 48 = 0.
                    screenWidth - this.width - resources.getDimension(R.dimen.asb_large_margin).toInt()
                } else if (activity.isLandscape()) {
                    screenWidth - this.width - resources.getDimension(R.dimen.asb_default_margin).toInt()
                } else {
                    0
                }

                val yPosition = if (activity.isPortrait()) {
                    // With BOTTOM gravity the y offset is measured up from the bottom edge.
                    this.height + resources.getDimension(R.dimen.asb_large_margin).toInt()
                } else if (activity.isLandscape()) {
                    0 + resources.getDimension(R.dimen.asb_default_margin).toInt()
                } else {
                    0
                }

                // In landscape, x and y count from the top-start corner.
                val gravity = if (activity.isLandscape()) {
                    Gravity.TOP or Gravity.START
                } else {
                    Gravity.BOTTOM
                }
                // `anchorView` supplies only the window token; the placement comes from gravity
                // and the offsets.
                showAtLocation(anchorView, gravity, xPosition, yPosition)
            }
        }
    }

    init {
        // The inflater comes from the activity, so the inflated views use its theme.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        _binding = PopupSnapToBoundaryBinding.inflate(inflater)
        contentView = binding.root

        binding.btnNo.setOnClickListener {
            isOutsideTouchDismissing = false
            onNoClicked()
            dismiss()
        }

        binding.btnYes.setOnClickListener {
            isOutsideTouchDismissing = false
            onYesClicked()
            dismiss()
        }

        // The popup listens to its own dismissal, so the outside-tap rule is handled in one place.
        setOnDismissListener(this)
    }

    override fun onDismiss() {
        _binding = null
        // Dismissed without a button press counts as "No"
        if (isOutsideTouchDismissing) {
            onNoClicked()
        }
    }
}
