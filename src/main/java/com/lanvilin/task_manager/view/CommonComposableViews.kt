/*
 * Reusable Compose building blocks that share one look across screens, drawing styling from
 * MaterialTheme, app color and dimension resources, and PaddingsDefaults. Each one takes its
 * values and callbacks from the caller and reports user actions back up through those callbacks
 * instead of changing caller data itself. Most keep no state of their own. The only exceptions are
 * the overflow menu's open flag and the text field's local copy of its text, each held with
 * remember. The counter and text field add input rules on top of this: bounds checks and a length
 * cap decide whether a change reaches the caller at all.
 */
package com.lanvilin.task_manager.view

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

/**
 * A compact pill with an icon and a label, where the whole row is the tap target. Modifier order
 * matters here: clip comes before background and clickable so both the fill and the ripple follow
 * the small shape, and padding comes after clickable so the padded edges still respond to taps.
 */
@Composable
fun InfoButton(modifier: Modifier = Modifier, title: String = "", onClick: () -> Unit = {}) {
    Row(
        modifier = modifier
            .height(dimensionResource(id = R.dimen.info_button_height))
            .clip(MaterialTheme.shapes.small)
            .background(colorResource(id = R.color.map_headland_info_button_background))
            .clickable(onClick = onClick)
            .padding(horizontal = PaddingsDefaults.paddingLarge),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(id = R.dimen.info_dialog_context_padding))
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_asb_need_attention_gray),
            contentDescription = "",
            modifier = Modifier.size(dimensionResource(id = R.dimen.headland_info_button_icon_size)),
            tint = colorResource(id = R.color.map_headland_info_button_text)
        )
        Text(
            text = title, color = colorResource(id = R.color.map_headland_info_button_text),
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * An icon button that opens a dropdown. The content lambda receives a dismiss function, so a menu
 * item can close the menu after running its action. Tapping the icon again toggles the menu shut,
 * and a dismiss request from outside taps or back also clears the flag.
 */
@Composable
fun OverflowMenu(
    @DrawableRes iconRes: Int,
    iconColors: IconButtonColors = IconButtonDefaults.iconButtonColors(contentColor = MaterialTheme.colorScheme.onSurface),
    content: @Composable (dismiss: () -> Unit) -> Unit
) {
    // Plain remember keeps the flag across recompositions but not across configuration changes, so
    // an open menu comes back closed after a rotation.
    var showMenu by remember { mutableStateOf(false) }

    IconButton(
        onClick = { showMenu = !showMenu },
        colors = iconColors,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = "MapLayerIcon",
        )
    }
    DropdownMenu(
        expanded = showMenu,
        onDismissRequest = { showMenu = false }
    ) {
        // The lambda passed to content is the dismiss handle described above; items that never
        // call it leave the menu open.
        content { showMenu = false }
    }
}

/**
 * A filled button using the tertiary color pair and the medium shape, so confirm actions stand out
 * from primary-colored controls.
 */
@Composable
fun ConfirmButton(modifier: Modifier = Modifier, title: String = "", onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.tertiary,
            contentColor = MaterialTheme.colorScheme.onTertiary,
        ),
        shape = MaterialTheme.shapes.medium
    ) {
        Text(title, style = MaterialTheme.typography.labelLarge)
    }
}

/**
 * A single-line outlined field with a hint label and a length cap. The error state is turned on
 * only when errorMessage is non-empty, and the supporting text slot always shows errorMessage,
 * even when it is blank. readOnly still allows focus and selection, while isEnabled false greys
 * out the field and blocks interaction entirely.
 */
@Composable
fun GeneralEditText(
    modifier: Modifier = Modifier,
    value: String,
    hint: String = "",
    errorMessage: String = "",
    maxLength: Int = 90,
    readOnly: Boolean = false,
    isEnabled: Boolean = true,
    onValueChanged: (value: String) -> Unit = {}
) {
    // Keyed on value, so a new value from the caller resets the local text. If the caller never
    // feeds edits back, typed text still shows because it lives in this local copy.
    var text by remember(value) { mutableStateOf(value) }
    OutlinedTextField(
        modifier = modifier.fillMaxWidth(),
        value = text,
        onValueChange = remember(text, maxLength, onValueChanged) {
            {
                // An edit that would exceed the cap is dropped whole, not truncated. With
                // maxLength 90 and 88 characters present, pasting 5 more leaves the text at 88 and
                // skips onValueChanged.
                if (it.length <= maxLength) {
                    text = it
                    onValueChanged(it)
                }
            }
        },
        label = {
            Text(
                hint,
                style = MaterialTheme.typography.bodySmall,
            )
        },
        trailingIcon = {
            Icon(painterResource(id = R.drawable.ic_arrow), contentDescription = "Icon")
        },
        supportingText = {
            Text(errorMessage, style = MaterialTheme.typography.labelSmall)
        },
        isError = errorMessage.isNotEmpty(),
        singleLine = true,
        readOnly = readOnly,
        enabled = isEnabled,
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = MaterialTheme.colorScheme.outline
        )
    )
}

/**
 * A labelled stepper whose value is owned by the caller. Each button only proposes value plus or
 * minus one through onValueChanged, and nothing changes on screen until the caller passes the new
 * value back.
 */
@Composable
fun SimpleCounter(
    modifier: Modifier = Modifier,
    text: String,
    value: Int,
    range: IntRange,
    onValueChanged: (value: Int) -> Unit = {}
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Text(text = text, style = MaterialTheme.typography.labelLarge)

        Spacer(Modifier.height(dimensionResource(id = R.dimen.little_padding)))

        Row(verticalAlignment = Alignment.CenterVertically) {
            // Remembered with value, range and callback as keys, so the lambda is rebuilt whenever
            // any of them changes and never checks a stale value.
            IconButton(
                onClick = remember(value, range, onValueChanged) {
                    {
                        // The bounds are inclusive. With range 1..5 and value 1, a decrement emits
                        // nothing. A value already outside the range, such as 7, still steps down
                        // to 6 here, while the increment button stays inert.
                        if (value > range.first) {
                            onValueChanged(value - 1)
                        }
                    }
                },
                modifier = Modifier.border(
                    1.dp,
                    MaterialTheme.colorScheme.outline,
                    shape = RoundedCornerShape(4.dp)
                )
            ) {
                Icon(
                    painterResource(id = R.drawable.ic_remove),
                    contentDescription = "Decrement",
                )
            }
            // Equal weights on both sides keep the number centred between the two buttons,
            // whatever its width.
            Spacer(Modifier.weight(1f))
            // The direction follows the change. On an increase, the new number slides up from
            // below while the old one leaves through the top; a decrease runs the other way.
            // SizeTransform without clipping lets the digits draw outside the bounds while they
            // move.
            AnimatedContent(targetState = value, label = "", transitionSpec = {
                if (targetState > initialState) {
                    (slideInVertically { height -> height } + fadeIn())
                        .togetherWith(slideOutVertically { height -> -height } + fadeOut())
                } else {
                    (slideInVertically { height -> -height } + fadeIn())
                        .togetherWith(slideOutVertically { height -> height } + fadeOut())
                }.using(
                    SizeTransform(clip = false)
                )
            }) { targetValue ->
                Text("$targetValue", style = MaterialTheme.typography.bodyLarge)
            }
            Spacer(Modifier.weight(1f))
            // Mirrors the decrement guard: with range 1..5 and value 5, nothing is emitted.
            IconButton(
                onClick = remember(value, range, onValueChanged) {
                    {
                        if (value < range.last) {
                            onValueChanged(value + 1)
                        }
                    }
                },
                modifier = Modifier.border(
                    1.dp,
                    MaterialTheme.colorScheme.outline,
                    shape = RoundedCornerShape(4.dp)
                )
            ) {
                Icon(
                    painterResource(id = R.drawable.ic_add),
                    contentDescription = "Increment",
                )
            }
        }

        Spacer(Modifier.height(PaddingsDefaults.paddingMedium))

        Divider()
    }
}

/**
 * A home icon button, visible only inside this module.
 */
@Composable
internal fun HomeButtonIcon(onClick: () -> Unit = {}) {
    IconButton(
        onClick = onClick,
        content = {
            Icon(painter = painterResource(id = R.drawable.ic_launcher_monochrome), contentDescription = "")
        }
    )
}

/**
 * A dialog with no title and a single button. The button and any dismiss request, such as an
 * outside tap or back, both call onNegativeButtonClick, so the caller handles a single close path.
 */
@Composable
fun OneButtonAlertDialog(message: String, positiveButtonText: String, onNegativeButtonClick: () -> Unit) {
    AlertDialog(
        onDismissRequest = onNegativeButtonClick,
        title = null,
        confirmButton = {
            TextButton(onClick = onNegativeButtonClick) {
                Text(positiveButtonText)
            }
        },
        text = {
            Text(text = message)
        },
        containerColor = MaterialTheme.colorScheme.primaryContainer,
        textContentColor = MaterialTheme.colorScheme.onPrimaryContainer,
    )
}

/**
 * A tappable FAQ card. clickable sits on the card's own modifier, so the whole card, padding
 * included, responds to taps. copy keeps the outlined card defaults and overrides only the
 * container color.
 */
@Composable
fun FaqItem(
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit
) = OutlinedCard(
    modifier = modifier
        .clickable(onClick = onClick),
    shape = MaterialTheme.shapes.large,
    colors = CardDefaults.outlinedCardColors().copy(
        containerColor = MaterialTheme.colorScheme.surfaceContainer
    )
) {
    // Top alignment keeps both icons level with the first line when a title wraps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(PaddingsDefaults.paddingMedium),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The row splits its width 1:5:1 across icon, title and arrow after the fixed spacer. For
        // example, 280dp of remaining width gives each icon 40dp and the title 200dp.
        Icon(
            painter = painterResource(id = R.drawable.ic_info),
            contentDescription = null,
            modifier = Modifier.weight(1f),
            tint = MaterialTheme.colorScheme.secondary
        )
        Spacer(Modifier.width(PaddingsDefaults.paddingSmall))
        Text(
            modifier = Modifier.weight(5f),
            text = title,
            style = MaterialTheme.typography.bodyMedium,
        )
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow),
            contentDescription = null,
            modifier = Modifier.weight(1f),
            tint = MaterialTheme.colorScheme.secondary
        )
    }
}
