/*
 * Renders the settings body of a dialog for building several headland lines and turns the user's
 * edits into one MultiHeadlandParam on save. The caller owns three MutableState holders: the
 * line-count text, the rounded-corner flag and the chosen pattern. The minus and plus buttons, the
 * text field, the switch and the pattern list all write into these holders, and composition reads
 * them back, so every change redraws the view. Save reads all three holders at the moment of the
 * click and passes the result to onSaveClick, while Cancel only calls onCancelClick.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.NavPattern
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTonalButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import kotlin.ranges.IntRange
import kotlin.ranges.coerceIn

/**
 * Bundles what the dialog body needs. innerPatterns lists the patterns offered for the inner area,
 * and headlandLineRange bounds every line count the body writes or saves. amount holds the count
 * as text, so the field can be briefly empty while the user types. Every coerceIn call here throws
 * IllegalArgumentException if headlandLineRange is empty, so callers must pass a range whose first
 * is not greater than its last.
 */
internal data class MultipleHeadlandDialogColumnContent(
    val innerPatterns: List<NavPattern>,
    val headlandLineRange: IntRange,
    val amount: MutableState<String>,
    val isRounded: MutableState<Boolean>,
    val navPattern: MutableState<NavPattern>,

    val onCancelClick: () -> Unit,
    val onSaveClick: (MultiHeadlandParam) -> Unit
) {

    /**
     * Lays the controls out from top to bottom: the title, the line-count stepper, an optional
     * rounded-corner switch, the pattern hint and chooser, then Cancel and Save. It must be called
     * from a ColumnScope during composition, since it reads theme values and string resources.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(modifier = Modifier.padding(PaddingsDefaults.paddingExtraLarge)) {
            Text(
                text = stringResource(R.string.headlands_parameters_title),
                style = MaterialTheme.typography.titleSmall
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))

            Row(
                modifier = Modifier.padding(vertical = PaddingsDefaults.paddingMedium),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                Text(
                    text = stringResource(R.string.set_headland_lines),
                    modifier = Modifier
                        .weight(2f)
                        .align(Alignment.CenterVertically),
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Start
                )
                // Steps the count down by one and clamps the result. With 1..22, "5" becomes "4",
                // and "1" gives 0, which is raised back to "1". When toIntOrDefault falls back to
                // 1, the result is also "1".
                IconButton(
                    onClick = {
                        amount.value =
                            (amount.value.toIntOrDefault(1) - 1).coerceIn(headlandLineRange).toString()
                    },
                    modifier = Modifier
                        .size(56.dp)
                        .align(Alignment.CenterVertically)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.secondaryContainer),
                ) {
                    Icon(
                        imageVector = Icons.Filled.Remove,
                        contentDescription = "Remove value",
                        tint = MaterialTheme.colorScheme.onSecondaryContainer
                    )
                }

                // The container and indicator colors are all transparent, so the field shows only
                // its centered digits between the two round buttons. Because input is cut to two
                // digits, a count above 99 cannot be typed. With a lower bound above 9, a single
                // typed digit is raised to that bound at once, so 10..22 turns "1" into "10".
                OutlinedTextField(
                    value = amount.value,
                    onValueChange = { input ->
                        // Keep at most two digits and clamp the number to headlandLineRange
                        val filtered = input.filter { it.isDigit() }.take(2)
                        val number = filtered.toIntOrNull()
                        amount.value = number?.let {
                            // Typed input is bounded to headlandLineRange here, as the buttons
                            // are. Worked numbers for 1..22: "123" keeps "12", "0" becomes "1",
                            // "99" becomes "22". When no digit is left (empty or letters only),
                            // the field is left empty.
                            number.coerceIn(headlandLineRange)
                        }?.toString() ?: filtered
                    },
                    modifier = Modifier.weight(1f),
                    textStyle = LocalTextStyle.current.copy(textAlign = TextAlign.Center),
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.Number
                    ),
                    colors = OutlinedTextFieldDefaults.colors().copy(
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,
                        errorContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                        errorIndicatorColor = Color.Transparent
                    )
                )

                // Steps the count up by one with the same clamping. With 1..22, "21" becomes "22",
                // and "22" stays "22" because 23 is cut back to the upper bound.
                IconButton(
                    onClick = {
                        amount.value = (amount.value.toIntOrDefault(1) + 1).coerceIn(headlandLineRange)
                            .toString()
                    },
                    modifier = Modifier
                        .size(56.dp)
                        .align(Alignment.CenterVertically)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.secondaryContainer),
                ) {
                    Icon(
                        imageVector = Icons.Filled.Add,
                        contentDescription = "Add value",
                        tint = MaterialTheme.colorScheme.onSecondaryContainer
                    )
                }
            }
            // A full-width Spacer 1 dp tall with a background color serves as a divider line.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(color = MaterialTheme.colorScheme.outlineVariant)
            )

            // The rounded-corner switch and its divider appear only when isAsb() returns true.
            // When they are hidden, isRounded keeps whatever value the caller gave it, and Save
            // still passes that value on.
            if (isAsb()) {

                Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(R.string.build_headland_rounded_corners),
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // The switch writes straight into isRounded, and the thumb shows a check icon
                    // only while the switch is on, reading the same state.
                    Switch(
                        checked = isRounded.value,
                        onCheckedChange = { isRounded.value = it },
                        thumbContent = {
                            if (isRounded.value) {
                                Icon(
                                    imageVector = Icons.Filled.Check,
                                    contentDescription = null,
                                    modifier = Modifier.size(SwitchDefaults.IconSize)
                                )
                            }
                        }
                    )
                }
                Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(color = MaterialTheme.colorScheme.outlineVariant)
                )
            }

            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            Text(
                text = stringResource(R.string.internal_pattern_hint),
                style = MaterialTheme.typography.bodyMedium,
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            // Reading navPattern.value here, during composition, makes this body recompose when
            // the selection changes. The callback writes the chosen pattern back into the same
            // holder, which Save then reads.
            val selectedItems = navPattern.value
            MHLInnerContent(
                innerPatterns,
                selectedItems,
            ) { navPattern.value = it }
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingExtraLarge))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // When isTablet() is false, a spacer with weight 0.9 pushes the buttons toward the
                // end, and each button takes about 1/2.9 of the row width left after the fixed
                // gap. On tablets the spacer is skipped, and the two buttons split that width
                // equally.
                if (!isTablet()) Spacer(modifier = Modifier.weight(0.9f))
                BeeTonalButton(
                    onClick = { onCancelClick.invoke() },
                    modifier = Modifier.weight(1f),
                ) {
                    Text(
                        text = stringResource(R.string.bee_common_cancel),
                        style = MaterialTheme.typography.labelLarge
                    )
                }
                // A fixed-width gap that keeps the Cancel and Save buttons apart.
                Spacer(
                    modifier = Modifier
                        .wrapContentHeight()
                        .width(PaddingsDefaults.paddingMedium)
                )
                // Save reads the current text and clamps it to headlandLineRange. Text that does
                // not parse uses the fallback 1, which is also held within headlandLineRange.
                BeeButton(
                    onClick = {
                        onSaveClick.invoke(
                            MultiHeadlandParam(
                                navPattern.value,
                                amount.value.toIntOrDefault(1).coerceIn(headlandLineRange),
                                isRounded.value
                            )
                        )
                    },
                    modifier = Modifier.weight(1f),
                ) {
                    Text(
                        text = stringResource(R.string.bee_common_save),
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
        }
    }

}
