package com.lanvilin.asb_connect.presentation.machinery.implement

import java.io.Serializable

/**
 * Which lists the implement type step shows. A portrait screen shows operation types first and
 * then implement types; otherwise both are shown at once.
 */
sealed class ImplementScreen : Serializable {
    object OperationTypeScreen : ImplementScreen() {
        private fun readResolve(): Any = OperationTypeScreen
    }

    object ImplementTypeScreen : ImplementScreen() {
        private fun readResolve(): Any = ImplementTypeScreen
    }

    object All : ImplementScreen() {
        private fun readResolve(): Any = All
    }

    companion object {
        fun getOperationTypeScreen(isPortrait: Boolean): ImplementScreen =
            if (isPortrait) OperationTypeScreen else All
    }
}
