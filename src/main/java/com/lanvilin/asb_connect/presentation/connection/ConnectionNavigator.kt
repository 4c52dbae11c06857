package com.lanvilin.asb_connect.presentation.connection

import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionSingleAction

interface ConnectionNavigator {
    fun close()
    fun navToScreen(action: ConnectionSingleAction.NavigateTo)
    fun navParent(direction: NavDirections)
    fun goBack()
}
