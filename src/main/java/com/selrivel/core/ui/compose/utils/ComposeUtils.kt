package com.selrivel.core.ui.compose.utils

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/** Smallest width at which a screen counts as a tablet. */
const val TABLET_MIN_WIDTH_DP = 600

/**
 * True on screens whose smallest width is at least 600 dp.
 */
@Composable
fun isTablet(): Boolean = LocalConfiguration.current.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP

/**
 * Collects one-off events while the lifecycle is at least STARTED, on the main thread, so no event
 * is handled while the screen is stopped.
 */
@Composable
fun <T> ObserveAsEvents(flow: Flow<T>, onEvent: (T) -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    LaunchedEffect(flow, lifecycleOwner.lifecycle) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            withContext(Dispatchers.Main.immediate) {
                flow.collect(onEvent)
            }
        }
    }
}

@JvmName("ObserveFlowAsEvents")
@Composable
fun <T> Flow<T>.ObserveAsEvents(onEvent: (T) -> Unit) = ObserveAsEvents(this, onEvent)

/**
 * A dimension resource read as a font size (sp), for text sized by dimens.
 */
@Composable
fun fontDimensionResource(@DimenRes id: Int): TextUnit = with(LocalDensity.current) { dimensionResource(id).toSp() }

@Composable
fun Dp.toPx(): Float = with(LocalDensity.current) { this@toPx.toPx() }

/**
 * HTML markup (bold, italic, links...) as styled text.
 */
fun String.toRichHtmlString(): AnnotatedString = AnnotatedString.fromHtml(this)

@JvmName("richHtmlStringOf")
fun toRichHtmlString(html: String): AnnotatedString = html.toRichHtmlString()

fun CharSequence.isDigitsOnly(): Boolean = all { it.isDigit() }
