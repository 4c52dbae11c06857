/*
 * Shows every SafetyItem as a row built by a SafetyController, and tapping a row flips that item's
 * showLong and rebuilds the list. The "got it" button stores SAFETY_INFO_READ as true in the
 * default shared preferences before dismissing. On any dismissal, a parent fragment that
 * implements OnAutosteerSafetyDialogDismissListener is told. Inflation uses the activity's alert
 * dialog theme.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety

import android.content.DialogInterface
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.gps_guidance.ui.dialog.safety.adapter.SafetyController
import com.alvorix.lanvilin.databinding.SafetyDialogBinding
import com.alvorix.lanvilin.R

class AutosteerSafetyDialog: DialogFragment(), AutosteerSafetyView,
    SafetyClickListener {
    private var _binding: SafetyDialogBinding? = null
    private val binding get() = _binding!!

    private val themedLayoutInflater: LayoutInflater
        get() {
            // inflate with the activity's alert dialog theme
            val themeResolvedValue = TypedValue()
            // The resolved data holds the theme resource id that is passed to
            // getThemedLayoutInflater.
            requireActivity().theme
                .resolveAttribute(R.attr.alertDialogTheme, themeResolvedValue, false)

            return getThemedLayoutInflater(themeResolvedValue.data)
        }

    private fun getThemedLayoutInflater(theme: Int): LayoutInflater {
        return LayoutInflater.from(
            ContextThemeWrapper(activity, theme)
        )
    }

    private lateinit var controller: SafetyController
    private lateinit var safetyItems: List<SafetyItem>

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

        context?.let { context ->

            // epoxy stuff
            controller = SafetyController()
            binding.rvSafetyList.layoutManager = LinearLayoutManager(context)
            binding.rvSafetyList.adapter = controller.adapter

            // The list holds the shared enum constants, so a showLong flag flipped here stays set
            // on that constant outside this dialog too.
            safetyItems = SafetyItem.values().toList()
            // The listener is read when a row is clicked, so every row click reaches
            // onSafetyRowClick on this dialog.
            controller.safetyClickListener = this
            controller.setData(safetyItems)

            // listener for "got it" button
            binding.tvGotIt.setOnClickListener {
                // save safety read flag
                val preferenceManager = PreferenceManager.getDefaultSharedPreferences(context)
                // The core-ktx edit applies the change asynchronously by default, so dismissing
                // right after does not wait for the write.
                preferenceManager.edit {
                    putBoolean("SAFETY_INFO_READ", true)
                }

                this.dismiss()
            }

        }
    }

    override fun onSafetyRowClick(safetyItem: SafetyItem) {
        // Ordinals are unique within an enum, so exactly one item toggles; for example, tapping
        // row 3 (ordinal 2) turns its showLong from false to true.
        safetyItems.forEach {
            if(safetyItem.ordinal == it.ordinal) {
                it.showLong = !it.showLong
            }
        }
        // Rebuilding from the same list makes the controller produce a model with the new showLong
        // for the toggled row.
        controller.setData(safetyItems)

    }

    override fun onDismiss(dialog: DialogInterface) {
        // With no parent fragment, or a parent that doesn't implement the listener, no one is
        // notified.
        super.onDismiss(dialog)
        (parentFragment as? OnAutosteerSafetyDialogDismissListener)?.onSafetyDialogDismiss(dialog)
    }
}
