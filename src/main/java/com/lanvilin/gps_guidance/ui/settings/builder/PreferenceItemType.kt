package com.lanvilin.gps_guidance.ui.settings.builder

/**
 * The kinds of rows of the settings screen.
 */
enum class PreferenceItemType {
    Header,
    Text,
    Reference,
    Toggle,
    List,
    Custom
}
