package com.lanvilin.asb_connect.presentation.machinery.implement

/** How the add-implement flow was entered. */
enum class ImplementNavigationFlow {
    CREATE_NEW
}
