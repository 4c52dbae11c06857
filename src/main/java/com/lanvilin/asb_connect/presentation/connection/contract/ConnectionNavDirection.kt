package com.lanvilin.asb_connect.presentation.connection.contract

import androidx.navigation.NavDirections

/** Where the main pane and the hint pane go for the next step. */
data class ConnectionNavDirection(
    val destination: NavDirections,
    val hintDestination: NavDirections
)
