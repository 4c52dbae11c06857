/*
 * Returns the given flow unchanged, callable only from a coroutine.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import kotlinx.coroutines.flow.Flow

suspend fun createFlowLambda(flow: Flow<EventData>) = flow
