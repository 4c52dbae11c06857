/*
 * Appends one row per Tip to a LinearLayoutCompat, in list order. The Tip subtype selects a
 * plain-text layout or a hotspot layout, and the FAQ rows' top-margin rule applies. On hotspot
 * rows, the name and password values copy on tap.
 */
@file:JvmName("TipKt")

package com.lanvilin.asb_connect.presentation.connection.hint

import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import android.widget.TextView
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.IncludeHotspotTipBinding
import com.lanvilin.asb_connect.databinding.IncludeTipBinding
import com.lanvilin.ui.extensions.copyTextWithConfirmationToast

fun Fragment.inflateTips(
    tips: List<Tip>,
    container: LinearLayoutCompat,
    addInitialMargin: Boolean = false
) {
    tips.forEachIndexed { index, tip ->
        val topMargin = when {
            // For two tips, false gives margins of 0 and asb_xsmall_margin, while true gives
            // asb_xsmall_margin to both.
            index == 0 && addInitialMargin.not() -> 0
            else -> resources.getDimensionPixelSize(R.dimen.asb_xsmall_margin)
        }

        when (tip) {
            is Tip.TextTip -> {
                IncludeTipBinding.inflate(layoutInflater, container, true).apply {
                    with(root.layoutParams as LinearLayout.LayoutParams) {
                        // Only the top margin is replaced. Reassigning the params makes the change
                        // take effect.
                        setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
                        root.layoutParams = this
                    }
                    tvTip.setText(tip.messageRes)
                }
            }

            is Tip.HotspotParametersTip -> {
                IncludeHotspotTipBinding.inflate(layoutInflater, container, true).apply {
                    with(root.layoutParams as LinearLayout.LayoutParams) {
                        setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
                        root.layoutParams = this
                    }
                    // The tip supplies only the title. This function never sets the name or
                    // password values.
                    tvHotspotTitle.setText(tip.messageRes)

                    // Tapping a hotspot value copies it to the clipboard
                    tvHotspotNameValue.setOnClickListener {
                        (it as? TextView)?.copyTextWithConfirmationToast()
                    }
                    // The safe cast means a non-TextView click is ignored rather than throwing.
                    tvHotspotPasswordValue.setOnClickListener {
                        (it as? TextView)?.copyTextWithConfirmationToast()
                    }
                }
            }
        }
    }
}
