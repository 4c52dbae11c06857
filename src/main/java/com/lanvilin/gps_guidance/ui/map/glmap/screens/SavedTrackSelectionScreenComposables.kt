/*
 * Holds composable lambdas for the saved track selection screen. Each is built once, on first use
 * of the object, by wrapping the INSTANCE body of the matching Content object under its own fixed
 * key. Each is then cast to the plain function type that callers invoke with a Composer and an
 * Int.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambdas of the saved track selection screen, created once and shared
@Suppress("UNCHECKED_CAST")
internal object SavedTrackSelectionScreenComposables {
    /**
     * Takes the track name as its String argument; these casts are why the object suppresses
     * UNCHECKED_CAST.
     */
    internal val trackName: Function3<String, Composer, Int, Unit> = composableLambdaInstance(
        1935106723, false, TrackNameContent.INSTANCE
    ) as Function3<String, Composer, Int, Unit>

    /**
     * Takes the hint text of the empty search field.
     */
    internal val searchPlaceholder: Function3<String, Composer, Int, Unit> = composableLambdaInstance(
        1258581319, false, SearchPlaceholderContent.INSTANCE
    ) as Function3<String, Composer, Int, Unit>

    /**
     * Takes no argument of its own besides Composer and Int, hence Function2 here and below.
     */
    internal val searchExpandIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1645722256, false, SearchExpandIconContent.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val clearSearchIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1517648638, false, ClearSearchIconContent.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val deleteTrackIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1712836944, false, DeleteTrackIconContent.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val closeScreenIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
        847174970, false, CloseScreenIconContent.INSTANCE
    ) as Function2<Composer, Int, Unit>
}
