/*
 * Shows a non-cancelable dialog with Compose content where the user picks the date the first
 * synchronization starts from. The view model's state drives SynchronizationContent, and its
 * one-shot actions either open a date picker, tracked by a local flag, or save the chosen date to
 * settings, pass it to the owner found by findSynchronizationDateOwner and close the dialog. Dates
 * picked in the picker go back to the view model as events, so the shown date changes only through
 * its state.
 */
package com.lanvilin.task_manager.synchronization_date

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.dimensionResource
import androidx.fragment.app.DialogFragment
import com.lanvilin.task_manager.synchronization_date.SynchronizationDateListener.Companion.findSynchronizationDateOwner
import com.lanvilin.ui.extensions.showIfNotPresent
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import org.koin.androidx.viewmodel.ext.android.viewModel

class SynchronizationDateDialog : DialogFragment(R.layout.dialog_synchronization_date) {

    private val viewModel: SynchronizationDateDialogViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Blocks dismissal by back press or outside touch, so the dialog closes only through the
        // dismiss() call on StartSyncWithChosenDate.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        // A transparent window background lets only the Compose content's own shape and colors
        // show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return ComposeView(requireContext()).apply {
            // Ties disposal to the view lifecycle rather than the fragment, so a recreated view
            // does not keep the old composition alive.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

            setContent {
                // Picker visibility lives in the composition, not the view model; it survives
                // recomposition but resets to false whenever the composition is rebuilt.
                val showDatePicker = remember {
                    mutableStateOf(false)
                }
                ApplicationTheme {
                    val state = viewModel.state.collectAsState()
                    viewModel.action.ObserveAsEvents { action ->
                        when (action) {
                            is SynchronizationDateAction.ShowDatePickerDialog -> {
                                showDatePicker.value = true
                            }
                            is SynchronizationDateAction.StartSyncWithChosenDate -> {
                                // If action.date is null, the stored date falls back to
                                // dateStartOfPreviousYear while startSynchronization still
                                // receives null; the preference is written before synchronization
                                // starts and before the dialog closes.
                                lanviLinSettings.setPref(
                                    "FIRST_SYNC_DATE_FROM",
                                    action.date ?: viewModel.currentState.dateStartOfPreviousYear)
                                findSynchronizationDateOwner().startSynchronization(action.date)
                                dismiss()
                            }
                        }
                    }
                    SynchronizationContent(modifier = Modifier
                        .width(dimensionResource(id = R.dimen.dialog_width))
                        .wrapContentHeight(),
                        state = state.value,
                        event = viewModel::sendEvent
                    )
                    // The picker opens on the selected option's date, or on the current time when
                    // the option has none.
                    ExtraDialog(
                        showDatePicker = showDatePicker,
                        date = state.value.option.date ?: System.currentTimeMillis(),
                        event = viewModel::sendEvent
                    )
                }
                // Swallow back presses so the dialog can't be dismissed this way
                BackHandler { }
            }
        }
    }

    @Composable
    fun ExtraDialog(
        showDatePicker: MutableState<Boolean>,
        date: Long,
        event: (SynchronizationDateEvent) -> Unit
    ) {
        if (showDatePicker.value) {
            // Dismissing only hides the picker; a confirmed date is sent as
            // OnDateChangedFromDatePicker before the flag is cleared.
            DatePickerDialog(
                date = date,
                onDismissRequested = {
                    showDatePicker.value = false
                }) {
                event(SynchronizationDateEvent.OnDateChangedFromDatePicker(it))
                showDatePicker.value = false
            }
        }
    }

    companion object {
        private const val TAG = "SynchronizationDateDialog"
        fun showSynchronizeDateDialog(activity: AppCompatActivity) {
            // Shows a new dialog through showIfNotPresent under the fixed TAG.
            SynchronizationDateDialog().showIfNotPresent(activity.supportFragmentManager,TAG)
        }
    }
}
