package com.lanvilin.task_manager.user

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The size of the autosteer log files waiting to be sent (settings screen), and sending them.
 */
class AutosteerLogsStatusViewModel : ViewModel() {

    private val autosteerLogsSender = AutosteerLogsSender()

    private val _logsSize = MutableLiveData<Long>()
    val logsSize: LiveData<Long> = _logsSize

    /** Lists the log folder off the main thread and posts the total size in bytes. */
    fun calculateLogsSize() {
        viewModelScope.launch(Dispatchers.IO) {
            _logsSize.postValue(autosteerLogsSender.calculateLogsSize())
        }
    }

    /** Sends the files found by the last calculateLogsSize; the sender reports the result. */
    fun sendAutosteerLogs(context: Context) {
        autosteerLogsSender.sendAutosteerLogs(context)
    }
}
