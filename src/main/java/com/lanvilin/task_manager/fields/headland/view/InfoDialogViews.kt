/*
 * Shows a paged, full-screen help dialog whose pages come from InfoDialogPage lists, three of
 * which are defined here for headland modes. InfoDialog keeps the current page index and picks one
 * of four content layouts from the screen orientation and whether the page has an imageRes, which
 * means a looping or one-shot Lottie animation; without it a static iconRes image is shown. Each
 * layout draws the page body lines and may show the "do not show again" checkbox. Each layout ends
 * with Buttons, whose Next/Close and Skip actions are the onNext and onSkip lambdas built by
 * InfoDialog, so only InfoDialog changes pages or dismisses.
 */
package com.lanvilin.task_manager.fields.headland.view

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeOutlinedButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.selrivel.core.ui.compose.utils.toRichHtmlString
import com.alvorix.lanvilin.R

/**
 * Renders pages one at a time, starting at index 0; with an empty list the card is drawn with no
 * content and only a scrim tap or back press (through onDismissRequest) closes it.
 */
@Composable
fun InfoDialog(
    pages: List<InfoDialogPage> = emptyList(),
    displayDoNotShowAgain: Boolean = false,
    onChangeNotShowAgain: (Boolean) -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // Remembered across recompositions of this dialog only, so reopening the dialog starts again
    // at the first page.
    var currentStep by remember { mutableStateOf(0) }
    // usePlatformDefaultWidth = false lets the Box below fill the whole window, so the dimmed
    // scrim and its tap-to-dismiss cover the full screen.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Any tap on the scrim dismisses; taps inside the card are stopped by the
                    // card's own empty tap handler in InfoDialogBody.
                    detectTapGestures { onDismiss() }
                }
                .background(
                    color = Color.Black.copy(alpha = 0.56f),
                ),
            contentAlignment = Alignment.Center,
        ) {
            InfoDialogBody {
                // getOrNull keeps an out-of-range index from throwing and simply renders nothing.
                val page = pages.getOrNull(currentStep)
                if (page != null) {
                    // For two pages lastIndex is 1, so step 0 gets Skip and Next while step 1 gets
                    // only Close, which calls onDismiss.
                    val isLast = currentStep == pages.lastIndex
                    // The last page closes the dialog, the others move to the next page
                    val onNext: () -> Unit = { if (isLast) onDismiss() else currentStep++ }
                    // Read from the composition local, so rotating the device recomposes and
                    // switches between the landscape and portrait layouts while keeping
                    // currentStep.
                    val isLandscape =
                        LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

                    InfoDialogTitle(title = page.title)
                    if (isLandscape) {
                        // A page with imageRes uses the Lottie layouts; the static layouts
                        // force-unwrap iconRes instead, so a page needs at least one of the two
                        // set.
                        if (page.imageRes != null) {
                            InfoDialogContentLandscapeLottie(
                                page = page,
                                isLast = isLast,
                                displayDoNotShowAgain = displayDoNotShowAgain,
                                onChangeNotShowAgain = onChangeNotShowAgain,
                                onNext = onNext,
                                onSkip = onDismiss
                            )
                        } else {
                            InfoDialogContentLandscapeStatic(
                                page = page,
                                isLast = isLast,
                                displayDoNotShowAgain = displayDoNotShowAgain,
                                onChangeNotShowAgain = onChangeNotShowAgain,
                                onNext = onNext,
                                onSkip = onDismiss
                            )
                        }
                    } else {
                        if (page.imageRes != null) {
                            InfoDialogContentPortraitLottie(
                                page = page,
                                isLast = isLast,
                                displayDoNotShowAgain = displayDoNotShowAgain,
                                onChangeNotShowAgain = onChangeNotShowAgain,
                                onNext = onNext,
                                onSkip = onDismiss
                            )
                        } else {
                            InfoDialogContentPortraitStatic(
                                page = page,
                                isLast = isLast,
                                displayDoNotShowAgain = displayDoNotShowAgain,
                                onChangeNotShowAgain = onChangeNotShowAgain,
                                onNext = onNext,
                                onSkip = onDismiss
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Card that holds the page content, 60% of the width on tablets and 85% otherwise; on phones its
 * height is also capped at 85% of the window.
 */
@Composable
private fun InfoDialogBody(
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(if (isTablet()) 0.6f else 0.85f)
            .pointerInput(Unit) { detectTapGestures { } }
            .background(MaterialTheme.colorScheme.background, MaterialTheme.shapes.large)
            .padding(dimensionResource(id = R.dimen.side_padding))
            .let {
                // Tablets get no height limit, so the card wraps its content.
                if (isTablet()) {
                    it
                } else {
                    it.fillMaxHeight(0.85f)
                }
            },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(
            space = dimensionResource(id = R.dimen.info_dialog_child_padding)
        ),
    ) {
        content()
    }
}

/**
 * Title row with an optional leading icon; InfoDialog calls it with the title alone, so no icon
 * appears there.
 */
@Composable
fun InfoDialogTitle(
    title: Int,
    iconRes: Int? = null
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.info_dialog_title_icon_padding)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image and its spacing are only emitted when an icon resource is passed.
        iconRes?.let {
            Image(
                painter = painterResource(iconRes),
                contentDescription = "",
                modifier = Modifier.size(size = dimensionResource(id = R.dimen.info_dialog_title_icon_size))
            )
        }
        Text(text = stringResource(title))
    }
}

/**
 * Starts unchecked each time it enters the composition and does not read any stored setting; it
 * only reports changes through onChangeNotShowAgain.
 */
@Composable
fun NotShowAgainCheckbox(onChangeNotShowAgain: (Boolean) -> Unit = {}) {
    var checked by remember { mutableStateOf(false) }

    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Checkbox(checked = checked, onCheckedChange = {
            checked = it
            onChangeNotShowAgain(it)
        })
        Text(
            text = "Do not show again",
            modifier = Modifier
                .padding(start = 8.dp)
                .clickable {
                    checked = !checked
                    // Reads checked after the write above, so the callback receives the new value,
                    // e.g. false becomes true and true is passed on.
                    onChangeNotShowAgain(checked)
                },
        )
    }
}

/**
 * Single page with imageRes, so it uses the Lottie layouts, and being the last page its only
 * button is Close.
 */
val fullHeadlandDialogPages: List<InfoDialogPage> = listOf(
    InfoDialogPage(
        title = R.string.headland_fullheadland_dialog_title,
        body = listOf(
            R.string.headland_fullheadland_dialog_body_1,
            R.string.headland_fullheadland_dialog_body_2
        ),
        imageRes = R.raw.headland_full,
        iconRes = R.drawable.headland_info_ring
    )
)

/**
 * Two pages with iconRes and no imageRes, so they use the static image layouts; the first page
 * shows Skip and Next, the second only Close.
 */
val sideFieldDialogPages: List<InfoDialogPage> = listOf(
    InfoDialogPage(
        title = R.string.headland_sidefield_dialog_page01_title,
        body = listOf(
            R.string.headland_sidefield_dialog_page01_body_1,
            R.string.headland_sidefield_dialog_page01_body_2,
            R.string.headland_sidefield_dialog_page01_body_3,
            R.string.headland_sidefield_dialog_page01_body_4,
            R.string.headland_sidefield_dialog_page01_body_5,
        ),
        iconRes = R.drawable.headland_info_field_side_01
    ),
    InfoDialogPage(
        title = R.string.headland_sidefield_dialog_page02_title,
        body = listOf(
            R.string.headland_sidefield_dialog_page02_body_1,
            R.string.headland_sidefield_dialog_page02_body_2,
            R.string.headland_sidefield_dialog_page02_body_3,
            R.string.headland_sidefield_dialog_page02_body_3,
        ),
        iconRes = R.drawable.headland_info_field_side_01
    )
)

/**
 * Two pages with a different icon per page and no imageRes, so both pages use the static image
 * layouts.
 */
val segmentHeadlandDialogPages: List<InfoDialogPage> =
    listOf(
        InfoDialogPage(
            title = R.string.headland_segment_dialog_page01_title,
            body = listOf(
                R.string.headland_segment_dialog_page01_body_1,
                R.string.headland_segment_dialog_page01_body_2,
                R.string.headland_segment_dialog_page01_body_3,
                R.string.headland_segment_dialog_page01_body_4,
            ),
            iconRes = R.drawable.headland_info_segment_01
        ),
        InfoDialogPage(
            title = R.string.headland_segment_dialog_page02_title,
            body = listOf(
                R.string.headland_segment_dialog_page02_body_1,
                R.string.headland_segment_dialog_page02_body_2,
                R.string.headland_segment_dialog_page02_body_3,
            ),
            iconRes = R.drawable.headland_info_segment_02
        )
    )

/**
 * Landscape layout: animation on the left and all body lines on the right, with the checkbox and
 * buttons in a row underneath.
 */
@Composable
private fun ColumnScope.InfoDialogContentLandscapeLottie(
    page: InfoDialogPage,
    isLast: Boolean,
    displayDoNotShowAgain: Boolean,
    onChangeNotShowAgain: (Boolean) -> Unit = {},
    onNext: () -> Unit,
    onSkip: () -> Unit
) {
    // imageRes is force-unwrapped; InfoDialog only picks this layout when imageRes is not null.
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(page.imageRes!!)
    )
    // IterateForever keeps the landscape animation looping, whereas the portrait variant passes no
    // iterations and uses the library default.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = LottieConstants.IterateForever
    )

    // Unlike the portrait layouts, body lines here are not in a scrolling column, so long text
    // relies on the card's size.
    Row(
        horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingExtraLarge),
        verticalAlignment = Alignment.Top
    ) {
        LottieAnimation(
            modifier = Modifier.size(
                width = dimensionResource(id = R.dimen.info_dialog_anim_container_width),
                height = dimensionResource(id = R.dimen.info_dialog_anim_container_height)
            ),
            composition = composition,
            progress = { progress },
        )
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            page.body.forEach { line ->
                val text = stringResource(line)

                Text(text = text.toRichHtmlString(), style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        if (displayDoNotShowAgain) NotShowAgainCheckbox(onChangeNotShowAgain = onChangeNotShowAgain)
        // The weighted spacer takes all spare width, pushing the buttons to the right edge and
        // keeping the checkbox at the left.
        Spacer(modifier = Modifier.weight(1f))
        Buttons(isLast, onSkip, onNext)
    }
}

/**
 * Same arrangement as the landscape Lottie layout, but with a static image from iconRes instead of
 * an animation.
 */
@Composable
fun ColumnScope.InfoDialogContentLandscapeStatic(
    page: InfoDialogPage,
    isLast: Boolean,
    displayDoNotShowAgain: Boolean,
    onChangeNotShowAgain: (Boolean) -> Unit = {},
    onNext: () -> Unit,
    onSkip: () -> Unit
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.Top
    ) {
        // iconRes is force-unwrapped, so every page routed here must set it.
        Image(
            painter = painterResource(page.iconRes!!),
            contentDescription = "",
            modifier = Modifier.size(
                width = dimensionResource(id = R.dimen.info_dialog_anim_container_width),
                height = dimensionResource(id = R.dimen.info_dialog_anim_container_height)
            )
        )
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            page.body.forEach { line ->
                val text = stringResource(line)

                Text(text = text.toRichHtmlString(), style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        if (displayDoNotShowAgain) NotShowAgainCheckbox(onChangeNotShowAgain = onChangeNotShowAgain)
        Spacer(modifier = Modifier.weight(1f))
        Buttons(isLast, onSkip, onNext)
    }
}

/**
 * Emits its buttons into the caller's scope: in landscape they sit in a row, in portrait they
 * become further children of the card's Column.
 */
@Composable
private fun Buttons(
    isLastPage: Boolean,
    onSkip: () -> Unit,
    onNext: () -> Unit,
) {
    val positiveButtonTitle =
        if (isLastPage) stringResource(id = R.string.common_close) else stringResource(id = R.string.common_next)
    // On the last page the neutral title is left blank, which is what drops the Skip button below.
    val neutralButtonTitle =
        if (isLastPage) "" else stringResource(id = R.string.headland_tutorial_dialog_skip_button)

    // The Skip button and the spacer after it are emitted together, so the last page gets only the
    // positive button and no stray gap.
    if (neutralButtonTitle.isNotEmpty()) {
        BeeOutlinedButton(
            { onSkip() },
            modifier = Modifier.width(dimensionResource(id = R.dimen.info_dialog_button_width))
        ) { Text(neutralButtonTitle) }
        Spacer(modifier = Modifier.width(PaddingsDefaults.paddingMedium))
    }

    BeeButton(
        { onNext() },
        modifier = Modifier.width(dimensionResource(id = R.dimen.info_dialog_button_width))
    ) { Text(positiveButtonTitle) }
}

/**
 * Portrait layout: the first body line, then the animation, then the remaining lines and the
 * optional checkbox in a scrolling area, with the buttons after it.
 */
@Composable
private fun ColumnScope.InfoDialogContentPortraitLottie(
    page: InfoDialogPage,
    isLast: Boolean,
    displayDoNotShowAgain: Boolean,
    onChangeNotShowAgain: (Boolean) -> Unit = {},
    onNext: () -> Unit,
    onSkip: () -> Unit
) {
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(page.imageRes!!),
        cacheKey = page.imageRes.toString()
    )
    // No iterations argument, so this composition plays with the library's default iteration count
    // rather than looping forever as in landscape.
    val progress by animateLottieCompositionAsState(
        composition = composition
    )

    // weight(1f) gives this scrolling column all height left in the card after the title and
    // buttons, so the buttons stay visible while long text scrolls.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .weight(1f),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.info_dialog_title_icon_padding)),
        horizontalAlignment = Alignment.Start
    ) {
        // body must have at least one entry because first() throws on an empty list; this first
        // line is drawn with the default text style rather than bodyMedium.
        val head = stringResource(page.body.first())

        Text(text = head.toRichHtmlString())

        LottieAnimation(
            modifier = Modifier.size(
                width = dimensionResource(id = R.dimen.info_dialog_anim_container_width),
                height = dimensionResource(id = R.dimen.info_dialog_anim_container_height)
            ),
            composition = composition,
            progress = { progress },
        )

        // Remaining lines after the first; with a single body entry subList(1, 1) is empty and
        // nothing more is drawn.
        page.body.subList(1, page.body.size).forEach { line ->
            val text = stringResource(line)

            Text(text = text.toRichHtmlString(), style = MaterialTheme.typography.bodyMedium)
        }

        if (displayDoNotShowAgain) NotShowAgainCheckbox(onChangeNotShowAgain = onChangeNotShowAgain)
    }

    Buttons(isLast, onSkip, onNext)
}

/**
 * Same portrait arrangement as the Lottie variant, showing the page's static iconRes image between
 * the first body line and the rest.
 */
@Composable
fun ColumnScope.InfoDialogContentPortraitStatic(
    page: InfoDialogPage,
    isLast: Boolean,
    displayDoNotShowAgain: Boolean,
    onChangeNotShowAgain: (Boolean) -> Unit = {},
    onNext: () -> Unit,
    onSkip: () -> Unit
) {
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .weight(1f),
        verticalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.info_dialog_title_icon_padding)),
        horizontalAlignment = Alignment.Start
    ) {
        val head = stringResource(page.body.first())
        Text(text = head.toRichHtmlString())
        // iconRes is force-unwrapped here as in the landscape static layout.
        Image(
            painter = painterResource(page.iconRes!!),
            contentDescription = "",
            modifier = Modifier.size(
                width = dimensionResource(id = R.dimen.info_dialog_anim_container_width),
                height = dimensionResource(id = R.dimen.info_dialog_anim_container_height)
            )
        )
        page.body.subList(1, page.body.size).forEach { line ->
            val text = stringResource(line)
            Text(text = text.toRichHtmlString(), style = MaterialTheme.typography.bodyMedium)
        }
        if (displayDoNotShowAgain) NotShowAgainCheckbox(onChangeNotShowAgain = onChangeNotShowAgain)
    }

    // Placed outside the scrolling column, so the buttons stay below it and never scroll away.
    Buttons(isLast, onSkip, onNext)
}
