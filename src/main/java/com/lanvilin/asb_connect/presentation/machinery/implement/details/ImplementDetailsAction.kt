package com.lanvilin.asb_connect.presentation.machinery.implement.details

import com.lanvilin.ui.android_components.mvi.ISingleAction

/** The details step sends no single actions of its own. */
sealed class ImplementDetailsAction : ISingleAction
