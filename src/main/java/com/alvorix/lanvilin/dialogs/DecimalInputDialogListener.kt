package com.alvorix.lanvilin.dialogs

/**
 * Told the number accepted in a [DecimalInputDialog].
 */
interface DecimalInputDialogListener {
    fun onValueAccept(value: Double)
}
