package com.lanvilin.asb_connect.presentation.machinery.installation

/** The screen that opened the installation picker, which decides what picking does. */
enum class FragmentOwner {
    DASHBOARD,
    NAVIGATION
}
