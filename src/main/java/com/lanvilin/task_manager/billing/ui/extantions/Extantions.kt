/*
 * Extension functions on Fragment and Activity that each inflate a view-binding layout, wrap it in
 * an AlertDialog, wire its buttons to caller callbacks and dismissal, show it and return it so the
 * caller can keep or dismiss it later. The Fragment variants use requireContext, so the fragment
 * must be attached when they are called. The Activity variants use the activity as context and
 * make the window background transparent, so only the inflated layout's own background is drawn.
 */
package com.lanvilin.task_manager.billing.ui.extantions

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.lanvilin.asb_connect.databinding.DialogAsbLostConnectionWithPowersteerBinding
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogMeetNaviGridInfoBinding
import com.alvorix.lanvilin.databinding.DialogOpenglNotSupportAutosteerBinding
import com.alvorix.lanvilin.databinding.DialogRouteCreationTypesBinding
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.utils.ActivityUtils

/**
 * Non-cancelable, so back presses and outside taps do nothing and btnClose is the only way out;
 * onNoClick runs before the dialog is dismissed.
 */
fun Fragment.showErrorLicenceKeyDialog(
    title: CharSequence,
    subTitle: CharSequence,
    @DrawableRes drawableRes: Int,
    onNoClick: () -> Unit = {}
): AlertDialog =
    DialogAsbLostConnectionWithPowersteerBinding.inflate(layoutInflater).let { binding ->
        AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setCancelable(false)
            .create()
            .also { dialog ->
                binding.tvTitle.setText(title)
                binding.tvSubtitle.setText(subTitle)
                binding.ivDialogIcon.setImageResource(drawableRes)
                // The layout's second button is hidden, leaving close as the single action.
                binding.btnGoToMyEquipment.isVisible = false
                binding.btnClose.setOnClickListener {
                    onNoClick()
                    dialog.dismiss()
                }
            }.also { it.show() }
    }

/**
 * This dialog is cancelable, so a back press or outside tap dismisses it without calling either
 * callback.
 */
fun Fragment.showCreationRouteDialog(onYesClick: () -> Unit, onNoClick: () -> Unit = {}): AlertDialog =
    DialogRouteCreationTypesBinding.inflate(layoutInflater).let { binding ->
        AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
            .also { dialog ->
                binding.llExportRoute.setOnClickListener {
                    // Here the callback runs before dismiss, while the manual-creation branch
                    // below dismisses first and then calls onNoClick.
                    onYesClick()
                    dialog.dismiss()
                }
                binding.llManualCreationRoute.setOnClickListener {
                    dialog.dismiss()
                    onNoClick()
                }
            }
            .also { it.show() }
    }

fun Activity.showNaviGridInfoDialog(): AlertDialog =
    DialogMeetNaviGridInfoBinding.inflate(layoutInflater).let { binding ->
        AlertDialog.Builder(this)
            .setView(binding.root)
            .create()
            .also { it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
            .apply {
                binding.btnLearnMore.setOnClickListener {
                    // Offline, a long warning toast is shown and the early return skips both the
                    // link and dismiss, so the dialog stays open for a retry.
                    if (!NetworkHelper.isNetworkConnected(this@showNaviGridInfoDialog)) {
                        MessageToast.showToastWarning(
                            this@showNaviGridInfoDialog,
                            getString(R.string.no_internet_connection),
                            Toast.LENGTH_LONG
                        )
                        return@setOnClickListener
                    }
                    // The custom tab's colour is resolved from a colour resource with the activity
                    // as context.
                    ActivityUtils.openLinkInCustomTab(
                        this@showNaviGridInfoDialog,
                        getString(R.string.navi_grid_kb_link),
                        ContextCompat.getColor(this@showNaviGridInfoDialog, R.color.colorSelriVelBlack)
                    )
                    dismiss()
                }
                // Closes the dialog with no callback and no network check.
                binding.btnGotIt.setOnClickListener { dismiss() }
            }.also { it.show() }
    }

fun Activity.showOpenGlIsNotSupportingAutoSteerDialog(
    isJustInfo: Boolean = false,
    onMainBtnClick: () -> Unit = {}
): AlertDialog =
    DialogOpenglNotSupportAutosteerBinding.inflate(layoutInflater).let { binding ->
        AlertDialog.Builder(this)
            .setView(binding.root)
            .create()
            .also { it.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) }
            .apply {
                // isJustInfo only changes the texts: true gives navigrid_is_not_available with
                // got_it, false gives map_changed_for_autosteer with stay_on_google_maps; the
                // click handling is identical.
                binding.tvTitle.text =
                    if (isJustInfo) getString(R.string.navigrid_is_not_available)
                    else getString(R.string.map_changed_for_autosteer)
                binding.btnMain.text =
                    if (isJustInfo) getString(R.string.got_it)
                    else getString(R.string.stay_on_google_maps)
                // onMainBtnClick runs before dismiss, and this is the dialog's only wired button.
                binding.btnMain.setOnClickListener {
                    onMainBtnClick()
                    dismiss()
                }
            }.also { it.show() }
    }
