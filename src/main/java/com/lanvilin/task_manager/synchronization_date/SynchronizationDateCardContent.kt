/*
 * Draws one option row for the synchronization-date card: a radio button beside a title and, once
 * chosen, a message, both filled with the date one month before now. The row holds no state of its
 * own. Selection is read from state.option and a click is only reported through onEvent, so the
 * mark changes only after the caller supplies a new state.
 */
package com.lanvilin.task_manager.synchronization_date

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

@Composable
fun ColumnScope.SynchronizationDateCardContent(
    state: SynchronizationDateState,
    onEvent: (SynchronizationDateEvent) -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(
                horizontal = PaddingsDefaults.paddingLarge,
                vertical = PaddingsDefaults.paddingMedium,
            )
            .wrapContentSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Selected only for SynchronizeFromMonth. A click sends OnOptionChoose even when this
        // option is already selected, so the receiver must cope with repeats.
        RadioButton(
            selected = state.option is SynchronizationDateOptions.SynchronizeFromMonth,
            onClick = {
                onEvent(SynchronizationDateEvent.OnOptionChoose(SynchronizationDateOptions.SynchronizeFromMonth))
            },
            modifier = Modifier.align(Alignment.Top),
        )
        // weight(1f) gives the text the width left beside the radio button, so long text wraps
        // instead of widening the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = PaddingsDefaults.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(
                    R.string.sync_quick_from,
                    state.oneMonthEarlier,
                ),
                style = MaterialTheme.typography.titleSmall
            )
            // The detail message appears only while this option is selected and reuses the same
            // oneMonthEarlier date as the title.
            if (state.option is SynchronizationDateOptions.SynchronizeFromMonth) {
                Text(
                    text = stringResource(
                        R.string.sync_quick_from_message,
                        state.oneMonthEarlier,
                    ),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
