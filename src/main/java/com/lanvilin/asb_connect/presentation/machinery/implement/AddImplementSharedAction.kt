package com.lanvilin.asb_connect.presentation.machinery.implement

/** Actions of the add-implement screen that its step screens act upon. */
sealed class AddImplementSharedAction {
    object OnContinueClicked : AddImplementSharedAction()
    object OnGoBackClicked : AddImplementSharedAction()
    /** The section list grew; the sections screen scrolls to its end. */
    object OnSmoothScroll : AddImplementSharedAction()
}
