/*
 * Builds one tappable FAQ row per FaqItem in a LinearLayoutCompat, adding rows in list order after
 * whatever the container already holds. Each row shows either a button or an arrow. Its tap runs
 * the action for its subtype: a simple dialog, a custom-layout dialog, or launchApp with a package
 * name.
 */
package com.lanvilin.asb_connect.presentation.connection.hint

import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.IncludeFaqItemBinding
import com.lanvilin.asb_connect.presentation.common.dialog.FAQDialogFragment
import com.lanvilin.asb_connect.presentation.common.dialog.FaqCustomLayoutDialogFragment
import com.lanvilin.ui.extensions.launchApp
import com.lanvilin.ui.extensions.showIfNotPresent

/**
 * Rows are only appended, never cleared, so a second call on the same container duplicates them.
 * An empty list adds nothing.
 */
fun Fragment.inflateFaqItems(
    faqItems: List<FaqItem>,
    container: LinearLayoutCompat,
    addInitialMargin: Boolean = false
) {
    faqItems.forEachIndexed { index, item ->
        val topMargin = when {
            // Only the first row may sit flush. With three items and addInitialMargin false, the
            // top margins are 0, m, m, where m is asb_xsmall_margin in pixels. With true they are
            // m, m, m.
            index == 0 && addInitialMargin.not() -> 0
            else -> resources.getDimensionPixelSize(R.dimen.asb_xsmall_margin)
        }

        // Attaching to the container at inflate time gives root layout params from the container,
        // and the cast below depends on that.
        IncludeFaqItemBinding.inflate(layoutInflater, container, true).apply {
            with(root.layoutParams as ViewGroup.MarginLayoutParams) {
                // Only the top margin changes and the other three keep their inflated values.
                // Reassigning layoutParams makes the view apply the change.
                setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
                root.layoutParams = this
            }

            itemFaq.setTitle(requireContext().getString(item.faqItemTitleRes))

            when {
                // A zero resource id means the item has no button, so the row shows the arrow
                // instead. Exactly one of the two is visible.
                item.buttonTitleRes != 0 -> {
                    itemFaq.setButtonTitle(item.buttonTitleRes)
                    itemFaq.showButton(true)
                    itemFaq.showArrow(false)
                }

                else -> {
                    itemFaq.showArrow(true)
                    itemFaq.showButton(false)
                }
            }

            val onClick = {
                when (item) {
                    is FaqItem.SimpleFaqItem -> showFaqDialog(item)
                    is FaqItem.CustomLayoutFaqItem -> showCustomLayoutFaqDialog(item)
                    is FaqItem.LaunchAppFaqItem -> requireContext().launchApp(item.packageName)
                }
            }

            // The listener is on the whole row, so a tap anywhere on it runs the action, not only
            // a tap on the button.
            itemFaq.setOnClickListener { onClick() }
        }
    }
}

private fun Fragment.showFaqDialog(item: FaqItem.SimpleFaqItem) {
    FAQDialogFragment.newInstance(
        iconRes = item.dialogIconRes,
        backgroundRes = item.dialogBackgroundRes,
        titleRes = item.dialogTitleRes,
        messageRes = item.dialogMessageRes
    ).showIfNotPresent(childFragmentManager, "FAQDialogFragment")
}

/**
 * This uses the same tag as showFaqDialog, so the by-tag presence check treats both dialog kinds
 * as one slot.
 */
private fun Fragment.showCustomLayoutFaqDialog(item: FaqItem.CustomLayoutFaqItem) {
    FaqCustomLayoutDialogFragment.newInstance(
        iconRes = item.iconRes,
        titleRes = item.titleRes,
        layoutRes = item.layoutRes
    ).showIfNotPresent(childFragmentManager, "FAQDialogFragment")
}
