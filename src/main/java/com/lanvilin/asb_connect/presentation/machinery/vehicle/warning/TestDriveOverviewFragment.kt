/*
 * Shows a three-step test-drive overview and sends the user on to the safety note, back one
 * screen, or out of the test-drive flow. During initial UI setup the click listeners are wired
 * first, and then each of the three included overview cards is filled with its icon, title,
 * subtitle and bullet rows. Each card filler writes only to its own included binding, so their
 * order does not matter. All helpers read views through requireBinding and are only called from
 * initialUISetup. Back actions step up one destination, while the close menu item pops the whole
 * test-drive graph.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbTestDriveOverviewBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.setInvisible
import com.lanvilin.ui.extensions.setStartDrawable

class TestDriveOverviewFragment : BaseBindingFragment<FragmentAsbTestDriveOverviewBinding>(
    R.layout.fragment_asb_test_drive_overview
) {

    /**
     * Wraps the view inflated from the layout passed to the superclass constructor in its
     * generated binding class.
     */
    override fun bind(view: View): FragmentAsbTestDriveOverviewBinding {
        return FragmentAsbTestDriveOverviewBinding.bind(view)
    }

    override fun initialUISetup(binding: FragmentAsbTestDriveOverviewBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        setClickListeners()
        updateFirstItem()
        updateSecondItem()
        updateThirdItem()
    }

    private fun setClickListeners() = with(requireBinding()) {
        btnGetHelp.setOnClickListener {
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }
        toolbar.setOnMenuItemClickListener {
            // Only item_close acts, but the listener returns true for every menu item, so every
            // click counts as handled.
            if (it.itemId == R.id.item_close) close()
            true
        }
        // The system back press, the toolbar arrow and the optional go-back button all call
        // goBack, so all three behave the same.
        setBackClickListener { goBack() }
        toolbar.setNavigationOnClickListener { goBack() }
        // View binding makes this field nullable because the button is missing from some layout
        // configurations; the safe call skips it there.
        btnGoBack?.setOnClickListener { goBack() }
        btnConfirm.setOnClickListener {
            // This is the forward step of the flow: the generated directions action leads to the
            // safety note screen.
            findNavController().navigateSafely(
                TestDriveOverviewFragmentDirections
                    .actionTestDriveOverviewFragmentToTestDriveSafetyNoteFragment()
            )
        }
    }

    /**
     * On the first card the third bullet row is hidden and two rows are shown.
     */
    private fun updateFirstItem() = with(requireBinding().firstOverviewItem) {
        imMainIcon.setImageResource(R.drawable.ic_asb_test_drive_start_setup)
        tvTitle.setText(R.string.asb_test_drive_manual_drive)
        tvSubtitle.setText(R.string.asb_test_drive_setup_parameters)
        tvFirstItem.isVisible = true
        tvSecondItem.isVisible = true
        tvThirdItem.isVisible = false
        // The divider is visible on the first two cards and hidden only on the third, the last
        // card.
        viewDivider.setInvisible(invisible = false)
        tvFirstItem.setText(R.string.asb_test_drive_manually_field)
        tvFirstItem.setStartDrawable(drawableId = R.drawable.ic_empty_drawable_24)
        tvSecondItem.setText(R.string.asb_test_drive_tap_start)
        tvSecondItem.setStartDrawable(drawableId = R.drawable.ic_asb_test_drive_start_setup_small)
    }

    /**
     * Uses the same title string as the first card and differs in its subtitle and in the point
     * icons on its two rows.
     */
    private fun updateSecondItem() = with(requireBinding().secondOverviewItem) {
        imMainIcon.setImageResource(R.drawable.ic_asb_test_drive_create_navigation)
        tvTitle.setText(R.string.asb_test_drive_manual_drive)
        tvSubtitle.setText(R.string.asb_test_drive_create_line)
        tvFirstItem.isVisible = true
        tvSecondItem.isVisible = true
        tvThirdItem.isVisible = false
        viewDivider.setInvisible(invisible = false)
        tvFirstItem.setText(R.string.asb_test_drive_tap_to_set_point)
        tvFirstItem.setStartDrawable(drawableId = R.drawable.ic_asb_test_drive_point_a)
        tvSecondItem.setText(R.string.asb_test_drive_tap_to_create_line)
        tvSecondItem.setStartDrawable(drawableId = R.drawable.ic_asb_test_drive_point_b)
    }

    /**
     * This is the only card that shows all three bullet rows and hides its divider.
     */
    private fun updateThirdItem() = with(requireBinding().thirdOverviewItem) {
        imMainIcon.setImageResource(R.drawable.ic_asb_test_drive_auto_steer)
        tvTitle.setText(R.string.asb_test_drive_auto_steering_drive)
        tvSubtitle.setText(R.string.asb_test_drive_test_and_adjust)
        tvFirstItem.isVisible = true
        tvSecondItem.isVisible = true
        tvThirdItem.isVisible = true
        viewDivider.setInvisible(invisible = true)
        tvFirstItem.setText(R.string.asb_test_drive_tap_start_auto_steer)
        tvFirstItem.setStartDrawable(drawableId = R.drawable.ic_asb_test_drive_auto_steer_small)
        tvSecondItem.setText(R.string.asb_test_drive_tap_adjust_motor)
        tvSecondItem.setStartDrawable(drawableId = R.drawable.ic_asb_test_drive_settings)
        tvThirdItem.setText(R.string.asb_test_drive_tap_disengage_auto_steer)
        tvThirdItem.setStartDrawable(drawableId = R.drawable.ic_asb_test_drive_auto_steer_small_green)
    }

    private fun close() {
        // Passing inclusive = true also removes test_drive_graph itself, so the whole flow leaves
        // the back stack. Unlike the safety note screen, the returned Boolean is ignored here.
        findNavController().popBackStack(R.id.test_drive_graph, true)
    }

    private fun goBack() = findNavController().navigateUp()
}
