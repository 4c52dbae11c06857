/*
 * Draws one selectable row for choosing to synchronize from a custom date, as an extension of
 * ColumnScope so it can sit inside a caller's Column. It only reads the given
 * SynchronizationDateState and reports user actions through the event callback as
 * SynchronizationDateEvent values; it changes no state itself. The date field and its notes appear
 * only while the state's option is SynchronizeFromCustomDate, so the caller's handling of
 * OnOptionChoose decides when they show. Picking the date is left to whatever responds to
 * OnCustomDateClick.
 */
package com.lanvilin.task_manager.synchronization_date

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource

import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

@Composable
fun ColumnScope.SynchronizationDateColumnContent(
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
        // Each click sends a new SynchronizeFromCustomDate carrying the current epoch time in
        // milliseconds, so the first selection starts from now; this happens even when the option
        // is already selected.
        RadioButton(
            selected = state.option is SynchronizationDateOptions.SynchronizeFromCustomDate,
            onClick = {
                event(
                    SynchronizationDateEvent.OnOptionChoose(
                        SynchronizationDateOptions.SynchronizeFromCustomDate(
                            System.currentTimeMillis()
                        )
                    )
                )
            },
            modifier = Modifier.align(Alignment.Top)
        )

        // The weight lets the text column take the row width left after the radio button, and the
        // top padding brings the title down toward the button's line.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = PaddingsDefaults.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = stringResource(id = R.string.sync_custom_option),
                style = MaterialTheme.typography.titleSmall
            )

            // The date field and its explanations stay hidden while any other option is selected.
            if (state.option is SynchronizationDateOptions.SynchronizeFromCustomDate) {
                Text(
                    text = stringResource(id = R.string.sync_select_date_of_sync),
                    style = MaterialTheme.typography.bodyMedium
                )

                Spacer(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(PaddingsDefaults.paddingMedium)
                )

                // The fixed height from the dimension resource bounds both the text field and the
                // click overlay, which fill this box.
                Box(
                    modifier = Modifier
                        .padding(horizontal = PaddingsDefaults.paddingMedium)
                        .wrapContentWidth()
                        .height(dimensionResource(id = R.dimen.headland_distance_item_height)),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The cast relies on the enclosing type check, so it cannot fail here; the
                    // state's dateFormat turns the stored date into the text shown.
                    val mDateValue =
                        state.dateFormat.format((state.option as SynchronizationDateOptions.SynchronizeFromCustomDate).date)
                    // With no-op onValueChange and readOnly set, the text only changes when the
                    // state's date changes; enabled stays true so the field keeps its normal look.
                    OutlinedTextField(
                        value = mDateValue,
                        onValueChange = { },
                        modifier = Modifier.fillMaxSize(),
                        readOnly = true,
                        enabled = true,
                        label = { Text(text = "Date") },
                        trailingIcon = {
                            Icon(Icons.Outlined.DateRange, contentDescription = null)
                        },
                        singleLine = true
                    )

                    // Transparent overlay that makes the read-only field open the date picker
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable(onClick = {
                                event(SynchronizationDateEvent.OnCustomDateClick)
                            })
                    )
                }

                Spacer(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(PaddingsDefaults.paddingMedium)
                )

                // The closing note sits under the date field, separated by the spacer above it.
                Text(
                    text = stringResource(id = R.string.sync_custom_option_message),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
