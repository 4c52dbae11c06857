/*
 * Describes settings rows as plain data, independently of the androidx widgets that later display
 * them. The private constructor lets only the nested subclasses extend it; each fixes its
 * PreferenceItemType and passes null for the shared fields it does not use. Subtype-specific data
 * such as defaults and list arrays live on the subclasses, so a consumer must check the concrete
 * class to reach them.
 */
package com.lanvilin.gps_guidance.ui.settings.builder

sealed class PreferenceItem private constructor(
    val type: PreferenceItemType,
    val key: String,
    val title: String,
    val iconId: Int? = null,
    val summaryProvider: ((Any?) -> String?)? = null,
    val action: (() -> Boolean)? = null,
) {
    class Header(key: String, title: String) : PreferenceItem(
        PreferenceItemType.Header, key, title, null, null, null
    )
    class Text(key: String, title: String) : PreferenceItem(
        PreferenceItemType.Text, key, title, null, null, null
    )
    class Reference(key: String, title: String, iconId: Int?, onClick: () -> Boolean) : PreferenceItem(
        PreferenceItemType.Reference, key, title, iconId, null, onClick
    )

    /**
     * The default is kept in a body property rather than passed to the shared constructor.
     */
    class Toggle(key: String, title: String, defaultValue: Boolean) : PreferenceItem(
        PreferenceItemType.Toggle, key, title, null, null, null
    ) {
        val defaultState: Boolean = defaultValue
    }

    /**
     * Shares the Toggle type tag with Toggle, so the type field alone cannot tell them apart; only
     * the class check does.
     */
    class ToggleAction(key: String, title: String, val defaultState: Boolean, onClick: () -> Boolean) : PreferenceItem(
        PreferenceItemType.Toggle, key, title, null, null, onClick
    )

    /**
     * entriesToDisplay and entryPrefKeys pair up by index, one display label per stored key.
     */
    class SingleChoiceList(key: String, title: String, val entriesToDisplay: Array<String>, val entryPrefKeys: Array<String>, val defaultValue: String) : PreferenceItem(
        PreferenceItemType.List, key, title, null, null, null
    )

    class MultiChoiceList(key: String, title: String, val entriesToDisplay: Array<String>, val entryPrefKeys: Array<String>) : PreferenceItem(
        PreferenceItemType.List, key, title, null, null, null
    )

    /**
     * The summary callback takes Any?; NativePreferenceFactory passes the built Preference.
     */
    class Custom(key: String, title: String, summaryProvider: ((Any?) -> String?), action: () -> Boolean) : PreferenceItem(
        PreferenceItemType.Custom, key, title, null, summaryProvider, action
    )
}
