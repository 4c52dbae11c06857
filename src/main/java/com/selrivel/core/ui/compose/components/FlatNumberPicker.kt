/*
 * Renders a labelled stepper for an Int or a Float: a minus button, an editable centred text field
 * showing the value plus a suffix, and a plus button. A button step, typed text and leaving the
 * field each produce a candidate value. That value passes through valueTransformation and then
 * changeValue or changeValueFloat, which clamp it into the range and report whether clamping
 * happened. The clamped value is stored, sent to onValueChange and written back into the text, and
 * a clamp briefly tints the text in the error colour. The Int picker commits while typing, but the
 * Float picker only filters characters and commits on focus loss or Done.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.delete
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign

import com.selrivel.core.ui.compose.icons.add
import com.selrivel.core.ui.compose.icons.remove

// Matches any character other than digits, '.' and '-'
private val DigitsMinusAndDotRegex = Regex("[^0-9.-]")

/**
 * Int stepper. Changing key resets the stored number and the shown text to the value passed in.
 */
@Composable
fun FlatNumberPicker(
    key: Any? = null,
    modifier: Modifier = Modifier,
    range: IntRange,
    value: Int,
    label: String? = null,
    step: Int = 1,
    suffix: String = "",
    valueTransformation: (Int) -> Int = { it },
    onValueChange: (Int) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // Keyed on key only, so a new value arriving with the same key leaves this number unchanged.
    // The buttons step from this number, not from value.
    var currentValue = remember(key) { mutableIntStateOf(value) }
    // Not keyed, so the text survives a key change until the LaunchedEffect below rewrites it.
    var currentValueText = rememberTextFieldState(value.toString())

    var normalTextColor = MaterialTheme.colorScheme.onSurface
    var errorTextColor = MaterialTheme.colorScheme.error

    // Target colour for the animation below. Setting it to the error colour starts a fade to red,
    // and the finished listener sets it back to normal, so one clamp gives a red flash that fades
    // back.
    var textColor: Color by remember { mutableStateOf(normalTextColor) }

    val color by animateColorAsState(
        targetValue = textColor,
        label = "",
        finishedListener = {
            textColor = normalTextColor
        },
    )

    // Shared by both buttons and by the focus and Done handlers. With range 0..10, a stored 9 and
    // step 5, plus passes 14, which is clamped to 10 with error true: 10 is stored, reported and
    // shown, and the text flashes red.
    fun updateValue(newValue: Int) {
        changeValue(
            valueTransformation(newValue),
            range,
        ) { value, error ->
            currentValue.intValue = value
            onValueChange(currentValue.intValue)
            // The text is replaced whole so it shows the clamped number rather than what was
            // typed.
            currentValueText.clearText()
            currentValueText.edit {
                append(value.toString())
            }
            if (error) textColor = errorTextColor
        }
    }

    // Runs on first composition and again whenever key changes, replacing the field's text with
    // the incoming value.
    LaunchedEffect(key) {
        currentValueText.edit {
            delete(0, length)
            append(value.toString())
        }
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a label, the label and the controls both have weight 1 and split the row in half.
        // Without one, the controls take the whole width.
        if (label != null) {
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clearing focus ends editing, so the field's focus handler can settle an empty or
            // unparsable entry; the step is then taken from the stored number.
            PickerIconButton(imageVector = Icons.remove) {
                focusManager.clearFocus()
                updateValue(currentValue.intValue - step)
            }
            BasicTextField(
                state = currentValueText,
                modifier = Modifier
                    .weight(1f)
                    .onFocusChanged { focusState ->
                        if (!focusState.isFocused) {
                            // An empty field, or one left at "-", is committed as 0 and then
                            // clamped. With range 5..10 this gives 5 and a red flash.
                            if (currentValueText.text.isEmpty() || currentValueText.text.toString().toIntOrNull() == null) {
                                updateValue(0)
                            }
                        }
                    },
                lineLimits = TextFieldLineLimits.SingleLine,
                outputTransformation = {
                    append(suffix)
                },
                inputTransformation = {
                    val newValue = this.toString().toIntOrNull()
                    if (newValue != null) {
                        // Runs on every edit with the whole buffer, and a parsable number is
                        // clamped and committed at once. Typing 1, 5, 0 into range 0..100 shows 1,
                        // then 15, then 100 with a red flash.
                        changeValue(
                            valueTransformation(newValue),
                            range,
                        ) { value, error ->
                            currentValue.intValue = value
                            onValueChange(currentValue.intValue)
                            // The pending edit is rewritten in place with the clamped number, and
                            // that buffer is what the field keeps.
                            this.delete(0, this.length)
                            this.append(value.toString())
                            if (error) textColor = errorTextColor
                        }
                    } else if (this.asCharSequence().isNotEmpty() && this.asCharSequence().toString() != "-") {
                        // Any other text is rejected, including a decimal point, letters or a
                        // number too large for Int. An empty field and a lone "-" are kept so the
                        // user can clear the field or start a negative number.
                        this.revertAllChanges()
                    }
                },
                textStyle = MaterialTheme.typography.bodyMedium.copy(
                    color = color,
                    textAlign = TextAlign.Center,
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Decimal,
                    imeAction = ImeAction.Done,
                ),
                onKeyboardAction = {
                    if (currentValueText.text.isEmpty() || currentValueText.text.toString().toIntOrNull() == null) updateValue(0)
                    focusManager.clearFocus()
                },
            )
            // Mirrors the minus button, stepping up from the stored number.
            PickerIconButton(imageVector = Icons.add) {
                focusManager.clearFocus()
                updateValue(currentValue.intValue + step)
            }
        }
    }
}

/**
 * Float stepper with the same key, clamping and colour handling as the Int one. Typed text is
 * committed only when the field loses focus or Done is pressed.
 */
@Composable
fun FlatNumberPickerFloat(
    key: Any? = null,
    modifier: Modifier = Modifier,
    range: ClosedFloatingPointRange<Float>,
    value: Float,
    label: String? = null,
    step: Float = 1f,
    suffix: String = "",
    valueTransformation: (Float) -> Float = { it },
    onValueChange: (Float) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    var currentValue = remember(key) { mutableFloatStateOf(value) }
    var currentValueText = rememberTextFieldState(value.toString())

    var normalTextColor = MaterialTheme.colorScheme.onSurface
    var errorTextColor = MaterialTheme.colorScheme.error

    var textColor: Color by remember { mutableStateOf(normalTextColor) }

    val color by animateColorAsState(
        targetValue = textColor,
        label = "",
        finishedListener = {
            textColor = normalTextColor
        },
    )

    // Same flow as the Int updateValue. The text becomes value.toString(), so 3f shows as "3.0"
    // and 2.5f as "2.5", each followed by the suffix.
    fun updateValue(newValue: Float) {
        changeValueFloat(
            valueTransformation(newValue),
            range,
        ) { value, error ->
            currentValue.floatValue = value
            onValueChange(currentValue.floatValue)
            currentValueText.clearText()
            currentValueText.edit {
                append(value.toString())
            }
            if (error) textColor = errorTextColor
        }
    }

    LaunchedEffect(key) {
        currentValueText.edit {
            delete(0, length)
            append(value.toString())
        }
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (label != null) {
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PickerIconButton(imageVector = Icons.remove) {
                focusManager.clearFocus()
                updateValue(currentValue.floatValue - step)
            }
            BasicTextField(
                state = currentValueText,
                modifier = Modifier
                    .weight(1f)
                    .onFocusChanged { focusState ->
                        if (!focusState.isFocused) {
                            // Every loss of focus commits the text. Anything that does not parse
                            // as a Float, such as "", "-" or "1.2.3", becomes 0f before
                            // transformation and clamping.
                            updateValue(currentValueText.text.toString().toFloatOrNull() ?: 0f)
                        }
                    },
                lineLimits = TextFieldLineLimits.SingleLine,
                outputTransformation = {
                    append(suffix)
                },
                inputTransformation = {
                    val sequence = this.toString()

                    if (sequence.contains(DigitsMinusAndDotRegex)) {
                        // Only the character set is checked, so partial or malformed numbers such
                        // as "-", "." or "1.2.3" stay in the field until they are committed.
                        this.revertAllChanges()
                    }
                },
                textStyle = MaterialTheme.typography.bodyMedium.copy(
                    color = color,
                    textAlign = TextAlign.Center,
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Decimal,
                    imeAction = ImeAction.Done,
                ),
                onKeyboardAction = {
                    if (currentValueText.text.isEmpty() || currentValueText.text == "-") updateValue(
                        0f,
                    ) else updateValue(
                        currentValueText.text.toString().toFloatOrNull() ?: 0f,
                    )
                    focusManager.clearFocus()
                },
            )
            // Mirrors the minus button, stepping up from the stored number.
            PickerIconButton(imageVector = Icons.Filled.Add) {
                focusManager.clearFocus()
                updateValue(currentValue.floatValue + step)
            }
        }
    }
}

/**
 * The icon is given no content description.
 */
@Composable
private fun PickerIconButton(imageVector: ImageVector, onClick: () -> Unit) {
    OutlinedIconButton(onClick) {
        Icon(imageVector, null)
    }
}

/**
 * Clamps newValue into range and passes the result to change, together with whether clamping
 * happened. With range 0f..10f, 10.3f gives change(10f, true), -0.5f gives change(0f, true) and
 * 4.5f gives change(4.5f, false). NaN fails both tests and ends as change(range.start, true).
 */
inline fun changeValueFloat(
    newValue: Float,
    range: ClosedFloatingPointRange<Float>,
    change: (Float, Boolean) -> Unit,
) {
    when {
        newValue in range -> change(newValue, false)
        newValue > range.endInclusive -> change(range.endInclusive, true)
        else -> change(range.start, true)
    }
}

/**
 * Int form of the same clamp. With range 0..10, 12 gives change(10, true), -3 gives change(0,
 * true) and 7 gives change(7, false).
 */
inline fun changeValue(
    newValue: Int,
    range: IntRange,
    change: (Int, Boolean) -> Unit,
) {
    when {
        newValue in range -> change(newValue, false)
        // A value that is neither in range nor above last must be below first, so it falls to
        // range.first.
        newValue > range.last -> change(range.last, true)
        else -> change(range.first, true)
    }
}

/** [FlatNumberPicker] in the form the tramline editor calls it: [title] is the label. */
@Composable
fun FlatNumberPicker(
    value: Int,
    title: String,
    valueRange: IntRange,
    onValueChanged: (Int) -> Unit,
    modifier: Modifier = Modifier,
) = FlatNumberPicker(modifier = modifier, range = valueRange, value = value, label = title, onValueChange = onValueChanged)

/**
 * [FlatNumberPickerFloat] in the form the tramline editor calls it: steps of [roundingSteps], the
 * unit as suffix and [makeRoundedValue] applied to typed values.
 */
@Composable
fun FlatNumberPickerFloat(
    key: Any?,
    value: Float,
    title: String,
    valueRange: ClosedFloatingPointRange<Float>,
    roundingSteps: Float,
    shortLengthUnit: String,
    makeRoundedValue: (Float) -> Float,
    onValueChanged: (Float) -> Unit,
    modifier: Modifier = Modifier,
) = FlatNumberPickerFloat(
    key = key, modifier = modifier, range = valueRange, value = value, label = title, step = roundingSteps,
    suffix = shortLengthUnit, valueTransformation = makeRoundedValue, onValueChange = onValueChanged
)
