/*
 * Shows a dialog of sound alert switches, one row per SoundBipNotificationItem except
 * FIELD_BOUNDARY, built by a BipController inside a RecyclerView. The view is inflated with the
 * activity's alert dialog theme, and then onViewCreated wires up the list and the "got it" button,
 * which only dismisses the dialog. Switch changes are saved by the controller as they happen, not
 * when the dialog closes. The binding is set in onCreateView and cleared in onDestroyView.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety

import android.os.Bundle
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.dialog.safety.adapter.BipController
import com.alvorix.lanvilin.databinding.SafetyDialogBinding
import com.alvorix.lanvilin.R

class AutosteerBipDialog: DialogFragment() {
    private var _binding: SafetyDialogBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    private val themedLayoutInflater: LayoutInflater
        get() {
            // inflate with the activity's alert dialog theme
            val themeResolvedValue = TypedValue()
            // With resolveRefs false, a reference attribute leaves the theme's resource id in
            // data, which ContextThemeWrapper then applies.
            requireActivity().theme
                .resolveAttribute(R.attr.alertDialogTheme, themeResolvedValue, false)

            return LayoutInflater.from(
                ContextThemeWrapper(activity, themeResolvedValue.data))
        }

    private lateinit var controller: BipController
    private lateinit var bipItems: List<SoundBipNotificationItem>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SafetyDialogBinding.inflate(themedLayoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the fragment has no context, all setup is skipped and the lateinit fields stay unset.
        context?.let { context ->

            // epoxy stuff
            controller = BipController()

            // This layout is shared with the safety dialog, and its info text has no use here.
            binding.tvSafetyDialogInfo.visibility = View.GONE
            binding.tvSafetyDialogTitle.setText(com.alvorix.lanvilin.R.string.sound_voice_alert)

            binding.rvSafetyList.layoutManager = LinearLayoutManager(context)
            binding.rvSafetyList.adapter = controller.adapter

            // filter out the field boundary from the sound list
            bipItems = SoundBipNotificationItem.entries.toList().filter { it != SoundBipNotificationItem.FIELD_BOUNDARY }
            // Each item's value is filled in from lanviLinSettings when the controller builds its
            // models, not here.
            controller.setData(bipItems)

            // listener for "got it" button
            binding.tvGotIt.setOnClickListener {
                this.dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be freed while the fragment object may live
        // on.
        _binding = null
    }
}
