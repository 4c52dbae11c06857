/*
 * A card for entering a subscription license key. LicenseKey keeps one boolean that switches, with
 * a horizontal slide and fade, between a collapsed prompt and an entry form. The prompt's button
 * opens the form, and Apply or Cancel closes it again. On every edit the form passes the text
 * through applyActivationCodeFilter, which keeps only digits, rebuilds the dashes between blocks
 * and moves the cursor. It then enables Apply only when isLicenseCodeMatchesPattern accepts the
 * result against one of the NewSubscriptionViewModel patterns. Tablets get a single row and other
 * devices a stacked column.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.NewSubscriptionViewModel
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTonalButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

/**
 * Hosts both states inside one rounded card. onApplyKey receives the formatted text, dashes
 * included, and the card collapses right after it returns.
 */
@Composable
fun LicenseKey(
    modifier: Modifier,
    onApplyKey: (String) -> Unit = {},
) {
    // false shows the prompt and true shows the form. The state is held with remember, not
    // rememberSaveable, so a configuration change reopens the card collapsed.
    var keyBoxState by remember { mutableStateOf(false) }
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(PaddingsDefaults.paddingLarge))
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .fillMaxWidth(),
        contentAlignment = androidx.compose.ui.Alignment.TopStart,
    ) {
        // Opening slides the form in from the right by its full width while the prompt leaves to
        // the left, and closing mirrors this, each part taking 300 ms. The content lambda branches
        // on its own targetState parameter, so the outgoing view keeps drawing its old state until
        // the animation ends.
        AnimatedContent(
            targetState = keyBoxState,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(),
            transitionSpec = {
                if (targetState) {
                    // Анимация появления LicenseKeyActiveView
                    (slideInHorizontally(animationSpec = tween(300), initialOffsetX = { it }) +
                            fadeIn(animationSpec = tween(300))) togetherWith
                            (slideOutHorizontally(animationSpec = tween(300), targetOffsetX = { -it }) +
                                    fadeOut(animationSpec = tween(300)))
                } else {
                    // Анимация появления LicenseKeyInActiveView
                    (slideInHorizontally(animationSpec = tween(300), initialOffsetX = { -it }) +
                            fadeIn(animationSpec = tween(300))) togetherWith
                            (slideOutHorizontally(animationSpec = tween(300), targetOffsetX = { it }) +
                                    fadeOut(animationSpec = tween(300)))
                }
            },
            label = "keyAnimation"
        ) { targetState ->
            if (!targetState) {
                LicenseKeyInActiveView(modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                    onEnterKeyClicked = {
                        keyBoxState = true
                    })
            } else {
                // The form's remembered text is discarded once it leaves composition, so each
                // reopen starts with an empty field.
                LicenseKeyActiveView(
                    modifier = Modifier.fillMaxWidth(),
                    onApplyClicked = {
                        onApplyKey.invoke(it)
                        keyBoxState = false
                    },
                    onCancelActiveState = {
                        keyBoxState = false
                    }
                )
            }
        }
    }
}

/**
 * blockLength and blockCount set where dashes go and the maximum length. The label text and the
 * patterns that enable Apply are fixed and do not follow these parameters.
 */
@Composable
fun LicenseKeyActiveView(
    modifier: Modifier = Modifier,
    blockLength: Int = 4,
    blockCount: Int = 4,
    onApplyClicked: (String) -> Unit,
    onCancelActiveState: () -> Unit = { },
) {
    // A TextFieldValue is kept instead of a String so the filter can set the cursor along with the
    // text. isApplyEnabled is recalculated only inside onValueChange.
    var licenseKey by remember { mutableStateOf(TextFieldValue()) }
    var isApplyEnabled by remember { mutableStateOf(false) }

    // Максимальная длина строки = (4 символа * 4 блока) + 3 дефиса = 19
    val maxLength = blockLength * blockCount + (blockCount - 1)

    // Both branches repeat the same field logic, so any change to filtering or validation has to
    // be made in both.
    if (isTablet()) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // selection.end is passed so the cursor can be moved past inserted dashes. For
            // example, typing a fifth digit into "1234" with the cursor at 5 yields "1234-5" with
            // the cursor at 6.
            OutlinedTextField(
                value = licenseKey,
                onValueChange = { newValue ->
                    val filteredResult = applyActivationCodeFilter(
                        newValue.text,
                        blockLength,
                        maxLength,
                        newValue.selection.end
                    )
                    licenseKey = filteredResult
                    isApplyEnabled = isLicenseCodeMatchesPattern(licenseKey.text)
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(bottom = 16.dp),
                label = {
                    Text(text = "XXXX-XXXX-XXXX-XXXX")
                },
                keyboardActions = KeyboardActions(onDone = {
                    if (isApplyEnabled) {
                        // The IME Done action is not disabled along with the button, so the
                        // validity check is repeated here.
                        onApplyClicked.invoke(licenseKey.text)
                    }
                }),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                singleLine = true,
            )
            Spacer(modifier = Modifier.width(PaddingsDefaults.paddingMedium))
            // Nothing is checked in onClick because the enabled flag already blocks clicks while
            // the key is invalid.
            BeeButton(
                onClick = {
                    onApplyClicked.invoke(licenseKey.text)
                },
                enabled = isApplyEnabled
            ) {
                Text(text = "Apply")
            }
            Spacer(modifier = Modifier.width(PaddingsDefaults.paddingMedium))
            // Cancel only asks the parent to collapse; the typed text is dropped when the form
            // leaves composition.
            BeeTonalButton(
                onClick = onCancelActiveState
            ) {
                Text(text = "Cancel")
            }
        }
    } else {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Same filter and validation as the tablet branch.
            OutlinedTextField(
                value = licenseKey,
                onValueChange = { newValue ->
                    val filteredResult = applyActivationCodeFilter(
                        newValue.text,
                        blockLength,
                        maxLength,
                        newValue.selection.end
                    )
                    licenseKey = filteredResult
                    isApplyEnabled = isLicenseCodeMatchesPattern(licenseKey.text)
                },
                modifier = Modifier
                    .fillMaxWidth(),
                label = {
                    Text(text = "XXXX-XXXX-XXXX-XXXX")
                },
                keyboardActions = KeyboardActions(onDone = {
                    if (isApplyEnabled) {
                        onApplyClicked.invoke(licenseKey.text)
                    }
                }),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                singleLine = true,
            )
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
            BeeButton(
                onClick = {
                    onApplyClicked(licenseKey.text)
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = isApplyEnabled
            ) {
                Text(text = "Apply")
            }
            BeeTonalButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = onCancelActiveState
            ) {
                Text(text = "Cancel")
            }
        }
    }
}

/**
 * The collapsed prompt. It has no state of its own and only reports the button click.
 */
@Composable
fun LicenseKeyInActiveView(
    modifier: Modifier = Modifier,
    onEnterKeyClicked: () -> Unit = {}
) {
    Row(
        modifier = modifier
            .padding(PaddingsDefaults.paddingMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription marks the icon as decorative for accessibility services.
        Image(
            painter = painterResource(R.drawable.ic_security_shield_key),
            contentDescription = null
        )
        Spacer(
            modifier = Modifier
                .wrapContentHeight()
                .width(PaddingsDefaults.paddingMedium)
        )
        // This column is the row's only weighted child, so it takes all leftover width and pushes
        // the button to the end.
        Column(
            modifier = Modifier
                .weight(3f),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.activate_subscription),
                style = MaterialTheme.typography.titleSmall
            )
            Text(
                text = stringResource(R.string.for_activation_subscription_key),
                style = MaterialTheme.typography.bodySmall
            )
        }
        Spacer(
            modifier = Modifier
                .wrapContentHeight()
                .width(PaddingsDefaults.paddingMedium)
        )
        BeeTonalButton(onClick = { onEnterKeyClicked() }) {
            Text(text = "Enter key")
        }
    }
}

/**
 * Null or empty input is rejected. Otherwise a single trailing dash is removed, and the key is
 * valid if the whole remaining text fully matches any of the three view-model patterns.
 */
private fun isLicenseCodeMatchesPattern(key: String?): Boolean {
    if (key == null || key == "") {
        return false
    }
    val textToMach = if (key.last() == '-') {
        key.substring(0, key.length - 1)
    } else {
        key
    }
    return NewSubscriptionViewModel.LICENSE_CODE_MATCHER
        .matcher(textToMach)
        .matches() || NewSubscriptionViewModel.LICENSE_CODE_MATCHER_3
        .matcher(textToMach)
        .matches() || NewSubscriptionViewModel.LICENSE_CODE_MATCHER_4
        .matcher(textToMach)
        .matches()
}

/**
 * Rebuilds the field from scratch on each edit. It strips every non-digit, including dashes the
 * user typed or that were already there, then writes the digits back with a dash before each new
 * block. For blockLength 4, the dashes land at indices 4, 9 and 14.
 */
fun applyActivationCodeFilter(
    source: String,
    blockLength: Int,
    maxLength: Int,
    cursorPosition: Int
): TextFieldValue {
    val digitsOnly = source.filter { it.isDigit() }
    val result = StringBuilder()
    var cursorOffset = 0
    var digitIndex = 0
    var totalLength = 0

    // Digits past maxLength are dropped without notice. With 4 blocks of 4, seventeen digits
    // produce 19 characters and the seventeenth digit is lost.
    while (digitIndex < digitsOnly.length && totalLength < maxLength) {
        // A dash is due when the text written so far fills a block plus its preceding dashes. For
        // example, totalLength 4 gives 4 % 5 == 4, and totalLength 9 gives 9 % 5 == 4.
        if (totalLength > 0 && totalLength % (blockLength + 1) == blockLength) {
            result.append('-')
            // Dashes placed before the cursor shift it one step right.
            totalLength++
            if (totalLength <= cursorPosition) {
                cursorOffset++
            }
        }
        result.append(digitsOnly[digitIndex])
        totalLength++
        digitIndex++
    }

    // The source can hold dashes or other characters the filter removed, so the shifted cursor may
    // run past the end. This clamps it: source "1234-5" with the cursor at 6 gives 6 + 1 = 7,
    // clamped to 6.
    val newCursorPosition = (cursorPosition + cursorOffset).coerceAtMost(result.length)

    return TextFieldValue(
        text = result.toString(),
        selection = TextRange(newCursorPosition)
    )
}

/**
 * Renders the collapsed prompt with its default no-op click.
 */
@Preview(showBackground = true)
@Composable
fun LicenseKeyInActiveViewPreview() {
    ApplicationTheme {
        LicenseKeyInActiveView()
    }
}

/**
 * Renders the empty entry form with no-op callbacks; the layout depends on isTablet in the preview
 * environment.
 */
@Preview(showBackground = true)
@Composable
fun LicenseKeyActiveViewPreview() {
    ApplicationTheme {
        LicenseKeyActiveView(onApplyClicked = { }, onCancelActiveState = {})
    }
}
