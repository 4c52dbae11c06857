/*
 * This dialog shows one preference as a single-choice list. onAttach reads the key, labels and
 * values from the arguments and pairs them up. onViewCreated starts listening for preference
 * changes and builds the controller, whose row clicks store the picked value through
 * lanviLinSettings.setPref. Whenever the default shared preferences report a change to prefKey,
 * the list is rebuilt, so the checked row follows the stored value. onAttach must run before
 * onViewCreated, and onDestroyView stops the listener.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogListPreferenceBinding
import com.alvorix.lanvilin.lanviLinSettings

class ListPreferenceDialog : BaseBindingDialogFragment<DialogListPreferenceBinding>(R.layout.dialog_list_preference) {

    private lateinit var prefKey: String
    private lateinit var prefEntries: Array<String>
    private lateinit var prefValues: Array<String>

    private lateinit var controller: PrefItemController

    override fun bind(view: View): DialogListPreferenceBinding = DialogListPreferenceBinding.bind(view)

    /**
     * Holds (label, stored value) pairs in argument order and is filled only in onAttach.
     */
    private val entryValuePairs = mutableListOf<Pair<String, String>>()

    // Rebuilds the list when the displayed preference is changed
    private val onSharedPreferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == prefKey) {
            setData()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment must be created through newInstance, or it fails here.
        val args = arguments ?: throw IllegalStateException("arguments are null")
        // If the key is missing, it becomes an empty string.
        prefKey = args.getString(PREF_KEY, "")
        prefEntries = args.getStringArray(PREF_ENTRIES_KEY) ?: arrayOf()
        prefValues = args.getStringArray(PREF_VALUES_KEY) ?: arrayOf()
        // Labels are paired with values by index, so prefValues needs at least as many items as
        // prefEntries or this throws. For example, ["Low","High"] with ["0","1","2"] gives
        // [("Low","0"),("High","1")], and "2" is ignored.
        prefEntries.forEachIndexed { index, s -> entryValuePairs.add(Pair(s, prefValues[index])) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PreferenceManager.getDefaultSharedPreferences(context)
            .registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
        // The callback only writes the value; the list is redrawn by the change listener, not
        // here.
        controller = PrefItemController(prefKey) { key, newValue ->
            lanviLinSettings.setPref(key, newValue)
        }
        requireBinding().rvPrefList.layoutManager = LinearLayoutManager(context)
        requireBinding().rvPrefList.adapter = controller.adapter
        // Does the first build, so the value already stored is checked when the dialog opens.
        setData()
    }

    override fun onDestroyView() {
        // Unregistering stops setData from rebuilding models after the view is gone.
        PreferenceManager.getDefaultSharedPreferences(context)
            .unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
        super.onDestroyView()
    }

    private fun setData() {
        // A preference with no stored value checks no row, unless some value is the empty string.
        controller.setData(entryValuePairs, lanviLinSettings.getPref(prefKey, ""))
    }

    companion object {

        private const val PREF_KEY = "pref_key"
        private const val PREF_ENTRIES_KEY = "pref_entries_key"
        private const val PREF_VALUES_KEY = "pref_values_key"

        /**
         * prefEntries and prefValues are parallel arrays that hold a label and its stored value at
         * the same index.
         */
        fun newInstance(prefKey: String, prefEntries: Array<String>, prefValues: Array<String>) =
            ListPreferenceDialog().apply {
                arguments = Bundle().apply {
                    putString(PREF_KEY, prefKey)
                    putStringArray(PREF_ENTRIES_KEY, prefEntries)
                    putStringArray(PREF_VALUES_KEY, prefValues)
                }
            }
    }
}
