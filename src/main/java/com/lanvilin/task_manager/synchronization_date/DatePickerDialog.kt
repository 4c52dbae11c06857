/*
 * Shows a modal dialog holding a Material 3 date picker. The picker starts on the given
 * epoch-millisecond date and only offers days accepted by PastOrPresentSelectableDates. Dismissing
 * the dialog and pressing the back arrow both call onDismissRequested. The save button reports a
 * date through onSaveClicked. The dialog keeps no state of its own beyond the picker's remembered
 * state.
 */
package com.lanvilin.task_manager.synchronization_date

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog

import com.lanvilin.task_manager.R
import com.selrivel.core.ui.compose.components.BeeIconButton
import com.selrivel.core.ui.compose.components.BeeTextButton

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePickerDialog(
    date: Long,
    onDismissRequested: () -> Unit,
    onSaveClicked: (Long) -> Unit,
) {
    // PastOrPresentSelectableDates checks each day and year, so later days appear disabled. Picker
    // mode opens the calendar grid rather than the text-input field.
    val datePickerState = rememberDatePickerState(
        selectableDates = PastOrPresentSelectableDates,
        initialDisplayMode = DisplayMode.Picker,
    ).apply {
        selectedDateMillis = date
    }

    // Tapping outside the dialog or pressing system back uses the same dismiss callback as the
    // arrow button.
    Dialog(onDismissRequest = { onDismissRequested() }) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.large,
        ) {
            // The mode toggle is hidden, so the picker stays in Picker mode, which matches the
            // headline's DatePickerTitle. The title slot holds the button row instead of a text
            // title.
            DatePicker(
                state = datePickerState,
                headline = {
                    DatePickerDefaults.DatePickerTitle(
                        displayMode = DisplayMode.Picker,
                    )
                },
                title = {
                    Row(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Closes the dialog without calling onSaveClicked.
                        BeeIconButton(
                            onClick = { onDismissRequested() },
                            content = { Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) },
                        )

                        // The weighted spacer takes up the remaining width, which pushes the save
                        // button to the end of the row.
                        Spacer(modifier = Modifier.weight(1f))

                        // Falls back to the initial date when nothing is selected
                        BeeTextButton(onClick = { onSaveClicked(datePickerState.selectedDateMillis ?: date) }) {
                            Text(text = stringResource(id = R.string.save))
                        }
                    }
                },
                showModeToggle = false,
            )
        }
    }
}
