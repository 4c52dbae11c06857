package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Composable lambdas of the saved track selection screen, created once and shared
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$SavedTrackSelectionScreenKt` {
    /**
     * The first number is the group key and must stay distinct among these lambdas. false marks
     * the lambda untracked. The cast types it to take a String, the Composer and an Int of change
     * flags.
     */
    internal val lambda_1: Function3<String, Composer, Int, Unit> = composableLambdaInstance(
        1935106723, false, `ComposableSingletons$SavedTrackSelectionScreenKt$1`.INSTANCE
    ) as Function3<String, Composer, Int, Unit>

    internal val lambda_2: Function3<String, Composer, Int, Unit> = composableLambdaInstance(
        1258581319, false, `ComposableSingletons$SavedTrackSelectionScreenKt$2`.INSTANCE
    ) as Function3<String, Composer, Int, Unit>

    /**
     * These take no content argument, only the Composer and the Int of change flags.
     */
    internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1645722256, false, `ComposableSingletons$SavedTrackSelectionScreenKt$3`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1517648638, false, `ComposableSingletons$SavedTrackSelectionScreenKt$4`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    /**
     * A negative key is valid; any distinct Int works.
     */
    internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1712836944, false, `ComposableSingletons$SavedTrackSelectionScreenKt$5`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
        847174970, false, `ComposableSingletons$SavedTrackSelectionScreenKt$6`.INSTANCE
    ) as Function2<Composer, Int, Unit>
}
