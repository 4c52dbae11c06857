/*
 * Sets the host activity's title to the remote-support string and, when the redirect button is
 * tapped, hands the PACKAGE_ANY_DESK package name to LaunchAnotherApp.launch to open that app.
 */
package com.lanvilin.gps_guidance.ui.settings.remote_support

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.LaunchAnotherApp

class RemoteSupportFragment : Fragment(R.layout.fragment_remote_support) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireActivity().setTitle(R.string.pref_support_remote_support)

        view.findViewById<MaterialButton>(R.id.btn_redirect).setOnClickListener {
            // requireContext is read at tap time, while the fragment is attached.
            LaunchAnotherApp.launch(requireContext(), PACKAGE_ANY_DESK)
        }
    }

    companion object {
        fun newInstance(): RemoteSupportFragment = RemoteSupportFragment()
        private const val PACKAGE_ANY_DESK = "com.anydesk.anydeskandroid"
    }
}
