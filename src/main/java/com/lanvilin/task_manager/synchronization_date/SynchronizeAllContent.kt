/*
 * Draws the "synchronize all" choice as a row holding a radio button and a column of text.
 * Selection is read from state.option, and a click only sends an OnOptionChoose event, so the
 * button shows as selected only after the state holder updates the state. Both texts pass
 * startOfPreviousYear into their string resources.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

/**
 * Card content for the "synchronize all data" option: a radio button with a title
 * and, when the option is selected, an explanatory message.
 */
@Composable
internal fun ColumnScope.SynchronizeAllContent(
    state: SynchronizationDateState,
    event: (SynchronizationDateEvent) -> Unit
) {
        Row(
            modifier = Modifier
                .padding(
                    horizontal = PaddingsDefaults.paddingLarge,
                    vertical = PaddingsDefaults.paddingMedium
                )
                .wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Keyed on event, so the same click lambda is kept across recompositions until a
            // different event function arrives. A click sends the event even when this option is
            // already selected.
            val onClick = remember(event) { { event(SynchronizationDateEvent.OnOptionChoose(SynchronizationDateOptions.SynchronizeAll)) } }
            // Shows as selected only when state.option is of type SynchronizeAll.
            RadioButton(
                selected = state.option is SynchronizationDateOptions.SynchronizeAll,
                onClick = onClick,
                modifier = Modifier.align(Alignment.Top)
            )

            // weight(1f) gives the text column the width left after the radio button, so long text
            // wraps instead of widening the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(top = PaddingsDefaults.paddingMedium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is always shown, with startOfPreviousYear as its format argument.
                Text(
                    text = stringResource(
                        R.string.sync_all_data_since,
                        state.startOfPreviousYear
                    ),
                    modifier = Modifier
                        .wrapContentSize(),
                    style = MaterialTheme.typography.titleSmall
                )

                // The message appears only while this option is selected, so the row grows when it
                // is chosen and shrinks when another option is picked.
                if (state.option is SynchronizationDateOptions.SynchronizeAll) {
                    Text(
                        text = stringResource(
                            R.string.sync_all_data_since_message,
                            state.startOfPreviousYear
                        ),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    }
