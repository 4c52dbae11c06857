/*
 * Merges the action streams of all the given strategies into one flow, in the order the actions
 * arrive.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge

fun Collection<RouteStrategy>.getActionsFlow(): Flow<RouteAction> =
    map { it.routeActionsFlow }
        .let { flows -> merge(*flows.toTypedArray()) }
