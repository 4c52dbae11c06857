/*
 * Outcome of an ASB config lookup: either the config or NotAvailable.
 */
package com.selrivel.data.model

sealed interface GetAsbConfigState {
    data class Available(val config: GetAsbConfigData) : GetAsbConfigState

    data object NotAvailable : GetAsbConfigState
}
