/*
 * Turns PreferenceItem descriptions into androidx Preference objects and attaches them to the
 * PreferenceScreen given at construction. buildPreferenceSection optionally turns the header into
 * a category, then builds each item through newPreference and adds it to that category, or
 * straight to the screen when there is none. newPreference maps each PreferenceItem subtype to a
 * widget class, copies key and title, and sets defaults, listeners and a row layout. Calls add
 * rows in order, so successive sections appear on the screen in the order they are built.
 */
package com.lanvilin.gps_guidance.ui.settings.builder

import android.content.Context
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import com.alvorix.lanvilin.R

class NativePreferenceFactory(private val screen: PreferenceScreen) : PreferenceFactory {

    override fun buildPreferenceSection(
        header: PreferenceItem?,
        items: List<PreferenceItem>
    ) {
        val headerPref: PreferenceCategory? =
            header?.let {
                // Only a Header item builds a PreferenceCategory; any other header gives null
                // here, so its items go directly onto the screen.
                newPreference(screen.context, it) as? PreferenceCategory
            }
        // The category joins the screen before it gets children, so each child attaches to a group
        // already in the hierarchy.
        headerPref?.let { screen.addPreference(it) }
        items.forEach { item ->
            val pref = newPreference(screen.context, item)
            // addPreference returns a non-null Boolean, so the screen fallback runs only when
            // there is no category.
            headerPref?.addPreference(pref) ?: screen.addPreference(pref)
        }
    }

    private fun newPreference(
        context: Context,
        item: PreferenceItem,
    ): Preference = when (item) {
        is PreferenceItem.Header -> PreferenceCategory(context).apply {
            key = item.key
            title = item.title
            layoutResource = R.layout.pref_row_header
        }

        is PreferenceItem.Text -> EditTextPreference(context).apply {
            key = item.key
            title = item.title
        }

        is PreferenceItem.Toggle -> SwitchPreferenceCompat(context).apply {
            key = item.key
            title = item.title
            // The default is written only when the key has no stored value yet.
            setDefaultValue(item.defaultState)
            layoutResource = R.layout.pref_row_title_widget
        }

        is PreferenceItem.ToggleAction -> SwitchPreferenceCompat(context).apply {
            key = item.key
            title = item.title
            setDefaultValue(item.defaultState)
            layoutResource = R.layout.pref_row_title_widget
            setOnPreferenceClickListener {
                // The listener's Boolean tells the library whether the click was handled; with no
                // action it reports false.
                item.action?.invoke() ?: false
            }
        }

        is PreferenceItem.SingleChoiceList -> ListPreference(context).apply {
            key = item.key
            title = item.title
            dialogTitle = item.title
            // Shows the display entry matching the stored value.
            summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
            entries = item.entriesToDisplay
            // entries and entryValues pair up by index: choosing entries[i] stores entryValues[i].
            entryValues = item.entryPrefKeys
            // Should be one of entryPrefKeys for the summary to show a matching entry.
            setDefaultValue(item.defaultValue)
            layoutResource = R.layout.pref_row_title_summary
        }

        is PreferenceItem.MultiChoiceList -> MultiSelectListPreference(context).apply {
            key = item.key
            title = item.title
            dialogTitle = item.title
            // Shows the stored keys, not the display entries, joined with ", ": selected {"a",
            // "b"} shows "a, b"; with no stored set the summary is empty.
            summaryProvider = Preference.SummaryProvider<MultiSelectListPreference> { pref ->
                if (pref?.values != null) {
                    pref.values.joinToString()
                } else { "" }
            }
            entries = item.entriesToDisplay
            entryValues = item.entryPrefKeys
            layoutResource = R.layout.pref_row_title_summary
        }

        is PreferenceItem.Reference -> Preference(context).apply {
            key = item.key
            title = item.title
            item.iconId?.let { setIcon(it) }
            // Rows without an icon reserve no icon space, so their titles sit flush left.
            isIconSpaceReserved = item.iconId != null
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                item.action?.invoke() ?: false
            }
            layoutResource = R.layout.pref_row_icon_title
        }

        is PreferenceItem.Custom -> Preference(context).apply {
            key = item.key
            title = item.title
            // The item's callback receives this Preference; a null result leaves the row without a
            // summary.
            summaryProvider = Preference.SummaryProvider<Preference> { pref ->
                item.summaryProvider?.invoke(pref)
            }
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                item.action?.invoke() ?: false
            }
            layoutResource = R.layout.pref_row_title_summary
        }
    }
}
