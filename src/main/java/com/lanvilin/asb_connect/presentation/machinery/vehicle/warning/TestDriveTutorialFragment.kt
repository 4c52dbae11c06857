/*
 * Acts as the entry screen of the test-drive flow and leads to the overview through its continue
 * button. Here the back press and the toolbar arrow close the whole test-drive graph instead of
 * stepping up one destination. Listener setup also attaches videoView to the fragment's view
 * lifecycle.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbTestDriveTutorialBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.extensions.setBackClickListener

class TestDriveTutorialFragment : BaseBindingFragment<FragmentAsbTestDriveTutorialBinding>(
    R.layout.fragment_asb_test_drive_tutorial
) {

    override fun bind(view: View): FragmentAsbTestDriveTutorialBinding {
        return FragmentAsbTestDriveTutorialBinding.bind(view)
    }

    override fun initialUISetup(binding: FragmentAsbTestDriveTutorialBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        setClickListeners()
    }

    private fun setClickListeners() = with(requireBinding()) {
        btnGetHelp.setOnClickListener {
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) close()
            true
        }
        // On this screen the arrow and the back press both call close, so leaving the tutorial
        // exits the whole flow.
        toolbar.setNavigationOnClickListener { close() }
        setBackClickListener { close() }

        // This is the forward step, using the generated directions action to the overview screen.
        btnContinue.setOnClickListener {
            findNavController().navigateSafely(
                TestDriveTutorialFragmentDirections
                    .actionTestDriveTutorialFragmentToTestDriveOverviewFragment()
            )
        }

        // videoView observes this fragment's view lifecycle and receives its lifecycle events.
        viewLifecycleOwner.lifecycle.addObserver(videoView)
    }

    private fun close() {
        // Pops test_drive_graph inclusively and ignores the returned Boolean, so nothing else
        // happens if the graph is not on the back stack.
        findNavController().popBackStack(R.id.test_drive_graph, true)
    }
}
