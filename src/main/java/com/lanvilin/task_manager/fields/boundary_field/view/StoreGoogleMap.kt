package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.runtime.MutableState
import com.google.android.gms.maps.GoogleMap
import kotlinx.coroutines.CoroutineScope

/** Map effect block that keeps the map instance it receives in [googleMapRaw]. */
internal fun storeGoogleMap(googleMapRaw: MutableState<GoogleMap?>): suspend CoroutineScope.(GoogleMap) -> Unit =
    { googleMapRaw.value = it }
