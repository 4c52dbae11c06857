package com.lanvilin.asb_connect.presentation.machinery

/** How the machinery list is opened: to look at, to pick one, or to pick several. */
enum class ScreenMode {
    VIEW,
    SELECT,
    MULTISELECT
}
