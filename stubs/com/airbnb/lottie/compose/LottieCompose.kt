// Stand-in for com.airbnb.android:lottie-compose (its POM imports a compose BOM that Maven Central does not serve):
// the composition is loaded with the lottie View library that is on the classpath, and drawn by a
// LottieAnimationView at the given progress.
package com.airbnb.lottie.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import kotlinx.coroutines.isActive
import androidx.compose.runtime.withFrameMillis

sealed interface LottieCompositionSpec {
    @JvmInline
    value class RawRes(@androidx.annotation.RawRes val resId: Int) : LottieCompositionSpec
}

object LottieConstants {
    const val IterateForever = Int.MAX_VALUE
}

/** The loaded composition, or null when the resource could not be read. */
class LottieCompositionResult internal constructor(override val value: LottieComposition?) : State<LottieComposition?>

@Composable
fun rememberLottieComposition(spec: LottieCompositionSpec, cacheKey: String? = null): LottieCompositionResult {
    val context = LocalContext.current
    return remember(spec, cacheKey) {
        val composition = when (spec) {
            is LottieCompositionSpec.RawRes ->
                LottieCompositionFactory.fromRawResSync(context, spec.resId, cacheKey).value
        }
        LottieCompositionResult(composition)
    }
}

/** Progress 0..1 over the composition's duration, repeated [iterations] times. */
@Composable
fun animateLottieCompositionAsState(composition: LottieComposition?, iterations: Int = 1): State<Float> {
    val progress = remember(composition) { mutableFloatStateOf(0f) }
    LaunchedEffect(composition, iterations) {
        val duration = composition?.duration ?: return@LaunchedEffect
        if (duration <= 0f) return@LaunchedEffect
        var done = 0
        val start = withFrameMillis { it }
        while (isActive && done < iterations) {
            val elapsed = withFrameMillis { it } - start
            val turns = elapsed / duration
            done = turns.toInt()
            progress.floatValue = if (done >= iterations) 1f else turns - done
        }
    }
    return progress
}

@Composable
fun LottieAnimation(composition: LottieComposition?, progress: () -> Float, modifier: Modifier = Modifier) {
    AndroidView(
        modifier = modifier,
        factory = { LottieAnimationView(it) },
        update = { view ->
            composition?.let { if (view.composition != it) view.setComposition(it) }
            view.progress = progress()
        }
    )
}
