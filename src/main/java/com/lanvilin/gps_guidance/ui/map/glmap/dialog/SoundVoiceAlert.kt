/*
 * Shows a modal dialog with one sound alert toggle per SoundBipNotificationItem and an OK button
 * that closes it. On every composition, SoundVoiceAlert reads each item's stored preference,
 * writes it into the item, and passes it to SettingItem as the switch's starting state.
 * SettingItem keeps its own switch state and reports each flip through a callback, which
 * SoundVoiceAlert turns into a preference write. Dismissal always goes through onDismiss, whether
 * from the OK button or from a back press or outside tap handled by Dialog.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.Image
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog

import com.lanvilin.gps_guidance.ui.dialog.safety.SoundBipNotificationItem
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeSelectableOutlinedCard
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings

/**
 * The dialog is shown only while it is composed, so the caller must stop composing it when
 * onDismiss fires.
 */
@Composable
fun SoundVoiceAlert(
    bipItems: List<SoundBipNotificationItem>,
    onDismiss: () -> Unit
) {
    Dialog(onDismissRequest = onDismiss) {
        BeeSelectableOutlinedCard(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(PaddingsDefaults.paddingMedium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.sound_voice_alert),
                    style = MaterialTheme.typography.titleSmall
                )
                Spacer(
                    modifier = Modifier
                        .height(PaddingsDefaults.paddingMedium)
                        .fillMaxWidth()
                )

                // Each row gets a small spacer above it, so there is a gap before the first row
                // and between rows, but none between the last row and the button row.
                bipItems.forEach { bipItem ->
                    // Refresh the item from the stored preference before showing it
                    bipItem.value = lanviLinSettings.getPref(bipItem.prefName, bipItem.defValue)
                    Spacer(
                        modifier = Modifier
                            .height(PaddingsDefaults.paddingSmall)
                            .fillMaxWidth()
                    )
                    // If prefName is blank, the switch still flips on screen but nothing is
                    // stored, so the change is lost once the row leaves composition.
                    SettingItem(
                        isChecked = bipItem.value,
                        imageRes = bipItem.icon,
                        titleRes = bipItem.bipName,
                        onCheckChanged = { result: Boolean ->
                            if (bipItem.prefName.isNotBlank()) {
                                lanviLinSettings.setPref(bipItem.prefName, result)
                            }
                        }
                    )
                }

                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The weighted spacer takes all free width, which pushes the OK button to the
                    // end of the row.
                    Spacer(
                        modifier = Modifier
                            .wrapContentHeight()
                            .weight(1f)
                    )
                    BeeButton(
                        onClick = {
                            onDismiss()
                        }
                    ) {
                        Text(text = stringResource(R.string.button_ok))
                    }
                }
            }
        }
    }
}

/**
 * Draws one toggle row with an icon, a title from a string resource, and a switch. Each change is
 * reported through onCheckChanged after the local state has updated.
 */
@Composable
private fun SettingItem(
    modifier: Modifier = Modifier,
    isChecked: Boolean,
    @DrawableRes imageRes: Int,
    @StringRes titleRes: Int,
    onCheckChanged: (Boolean) -> Unit
) {
    // Because remember has no key, isChecked only seeds the state on first composition and later
    // isChecked values are ignored. For example, if it is seeded true, a tap sets checked to false
    // and calls onCheckChanged(false).
    var checked by remember {
        mutableStateOf(isChecked)
    }

    Row(
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription makes accessibility services skip the icon, so the title text
        // carries the row's meaning.
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = null
        )

        Text(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = PaddingsDefaults.paddingMedium),
            text = stringResource(id = titleRes),
            style = MaterialTheme.typography.bodyMedium
        )

        // The state is set before the callback runs, so the switch moves even when the callback
        // stores nothing.
        Switch(
            checked = checked,
            onCheckedChange = {
                checked = it
                onCheckChanged(it)
            }
        )
    }
}
