/*
 * Outcome of a support config lookup: either the JSON config or NotAvailable.
 */
package com.selrivel.data.model

sealed interface SupportConfigState {
    data class Available(val jsonConfig: String) : SupportConfigState

    data object NotAvailable : SupportConfigState
}
