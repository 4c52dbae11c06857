/*
 * Wraps a remote ISectionControl interface and exposes it as a SectionControlManager. Plain
 * commands are forwarded and any remote failure is logged instead of thrown. The suspend calls
 * turn listener callbacks into coroutine results through suspendCancellableCoroutine. If the call
 * cannot be sent, they resume at once with a fallback value. subscribe registers listeners that
 * push section arrays and health events into two state flows, which the observe methods expose.
 * initField stores the implement params that sectionWidth and setAutomaticallySectionStates read,
 * so those do nothing useful before it runs.
 */
package com.selrivel.section_control.resolver

import android.os.DeadObjectException
import android.os.RemoteException
import android.os.TransactionTooLargeException
import android.util.Log

import com.selrivel.section_control.ISectionControl
import com.selrivel.section_control.ISectionControlHealthStateListener
import com.selrivel.section_control.ISectionControlListener
import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.model.ImplementParams
import com.selrivel.section_control.model.ImplementPosition
import com.selrivel.section_control.model.SectionControlError
import com.selrivel.section_control.model.SectionControlHealthStatus
import com.selrivel.section_control.model.SectionControlInitializingStatus
import com.selrivel.section_control.model.SectionControlSavingError
import com.selrivel.section_control.model.SectionState
import com.selrivel.section_control.model.SectionType
import com.selrivel.section_control.service.InternalHandler

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume

import org.json.JSONObject

internal class SectionControlManagerImpl(
    private val sectionControl: ISectionControl
) : SectionControlManager, InternalHandler {

    /**
     * Latest section array from the remote listener; it starts empty, and observeSectionControl
     * filters that state out.
     */
    private val position: MutableStateFlow<Array<SectionType>> = MutableStateFlow(arrayOf())

    /**
     * Replaced by remote health events from subscribe and by local errors from sendError.
     */
    private val sectionControlHealthStatus: MutableStateFlow<SectionControlHealthStatus> =
        MutableStateFlow(DEF_START_STATUS)

    /** Params of the last initField; the section count and width come from them. */
    private var implementParams: ImplementParams? = null

    /**
     * Null until initField has stored params; otherwise sectionSize is converted to Double.
     */
    override val sectionWidth: Double?
        get() = implementParams?.sectionSize?.toDouble()

    /**
     * Only saveMatrix changes this, so a direct saveMatrixToFile call leaves it untouched.
     */
    override var savingMatrixError: SectionControlSavingError = SectionControlSavingError.NO_ERROR
        private set

    override var matrixFilePath: String? = null
        private set

    @Throws(RemoteException::class)
    override fun resolvePosition(position: ImplementPosition) {
        // Every exception is caught here and only logged, so callers never learn that a position
        // was not delivered.
        try {
            sectionControl.resolvePosition(position)
        } catch (e: java.lang.Exception) {
            when (e) {
                is TransactionTooLargeException -> {
                    Log.e("SectionControl", "TransactionTooLargeException: ${e.message}")
                }

                is DeadObjectException -> {
                    Log.e("SectionControl", "DeadObjectException: ${e.message}")
                }

                else -> {
                    Log.e("SectionControl", "Exception: ${e.message}")
                }
            }
        }
    }

    // Empty section arrays (such as the initial state) are not passed on
    override fun observeSectionControl(): Flow<Array<SectionType>> {
        // StateFlow compares arrays by reference, so each new array from the listener is emitted
        // even when its contents match the previous one.
        return position.asStateFlow().filter { it.isNotEmpty() }
    }

    override fun observeHealthStatus(): Flow<SectionControlHealthStatus> {
        return sectionControlHealthStatus.asStateFlow()
    }

    override fun setManuallySectionStates(sections: Array<SectionState>) {
        try {
            // Each state becomes its byte value, in the same order; three states produce a
            // three-byte array.
            sectionControl.setManuallySectionStates(sections.map { it.value }.toByteArray())
        } catch (e: java.lang.Exception) {
            when (e) {
                is TransactionTooLargeException -> {
                    Log.e("SectionControl", "TransactionTooLargeException: ${e.message}")
                }

                is DeadObjectException -> {
                    Log.e("SectionControl", "DeadObjectException: ${e.message}")
                }

                else -> {
                    Log.e("SectionControl", "Exception: ${e.message}")
                }
            }
        }
    }

    override suspend fun initField(
        fieldGeoJson: String,
        params: ImplementParams,
        continueFileName: String?

    ): Boolean {
        // Stored before the remote call, so the params remain set even when the call below fails.
        implementParams = params
        return suspendCancellableCoroutine<Boolean> { continuation ->
            val listener = InitFieldResultListener(continuation)

            // Cancelling the waiting coroutine asks the remote side to stop initializing.
            continuation.invokeOnCancellation {
                try {
                    sectionControl.stopInitField()
                } catch (e: RemoteException) {
                    Log.e("SectionControl", "cancellation initField: ${e.message}")
                }
            }

            try {
                // A null, empty or whitespace-only name starts a fresh field; any other name
                // restores from that file.
                if (continueFileName.isNullOrBlank()) {
                    sectionControl.initField(
                        fieldGeoJson.cleanJson(),
                        params,
                        listener,
                    )
                } else {
                    Log.d("_prevMatrixFile_", continueFileName)
                    sectionControl.restoreField(
                        continueFileName,
                        fieldGeoJson.cleanJson(),
                        params,
                        listener,
                    )
                }

            } catch (e: java.lang.Exception) {
                Log.d("prevMatrixFile", e.toString())
                // Both a remote failure and a JSON error thrown by cleanJson end here; the failure
                // type picks the health error sent to observers.
                when (e) {
                    is TransactionTooLargeException -> {
                        sendError(SectionControlError.GEOMETRY_IS_TOO_BIG)
                        Log.e("SectionControl", "TransactionTooLargeException: ${e.message}")
                    }

                    is DeadObjectException -> {
                        sendError(SectionControlError.PROCESS_IS_DEAD)
                        Log.e("SectionControl", "DeadObjectException: ${e.message}")
                    }

                    else -> {
                        sendError(SectionControlError.UNKNOWN_ERROR)
                        Log.e("SectionControl", "Exception: ${e.message}")
                    }
                }
                // A synchronous failure resumes with false; otherwise the result arrives later
                // through the listener.
                continuation.resume(false)
            }
        }
    }

    override fun setAutomaticallySectionStates(enabled: Boolean) {
        // Without params from initField this returns without effect; with four sections and
        // enabled true, four ENABLED states are sent.
        val sections = implementParams?.sections ?: return
        val state = if (enabled) SectionState.ENABLED else SectionState.DISABLED
        setManuallySectionStates(Array(sections) { state })
    }

    @Throws(RemoteException::class)
    override fun stopInitField() {
        try {
            // Only RemoteException is caught here; other exceptions propagate.
            sectionControl.stopInitField()
        } catch (e: RemoteException) {
            Log.e("SectionControl", "stopInitField: ${e.message}")
        }
    }

    override suspend fun saveMatrixToFile(fileName: String): Boolean {
        return suspendCancellableCoroutine<Boolean> { continuation ->
            val listener = SaveMatrixResultListener(continuation)

            // Cancelling the save calls stopInitField on the remote side, the same call that
            // initField's cancellation makes.
            continuation.invokeOnCancellation {
                try {
                    sectionControl.stopInitField()
                } catch (e: RemoteException) {
                    Log.e("SectionControl", "cancellation saveMatrixToFile: ${e.message}")
                }
            }

            try {
                sectionControl.saveFile(fileName, listener)
            } catch (e: RemoteException) {
                Log.e("SectionControl", "saveMatrixToFile: ${e.message}")
                // A failure to send the request counts as an unsaved result.
                continuation.resume(false)
            }
        }
    }

    override suspend fun saveMatrix(fileName: String) {
        // Suspends until the remote listener reports whether the file was written.
        val saved = saveMatrixToFile(fileName)
        savingMatrixError = if (saved) SectionControlSavingError.NO_ERROR else SectionControlSavingError.NOT_SAVED
        // The path is kept only on success, so a failed save also clears any earlier path.
        matrixFilePath = if (saved) fileName else null
    }

    override fun subscribe() {
        // New listener objects are created on each call and handed to the remote side together.
        val tempListener = object : ISectionControlListener.Stub() {
            override fun onResponse(sections: ByteArray) {
                // Each byte maps through SectionType.fromByte; tryEmit on a MutableStateFlow
                // always succeeds, replacing the previous value.
                position.tryEmit(sections.map { SectionType.fromByte(it) }.toTypedArray())
            }
        }

        val tempHealthStateListener = object : ISectionControlHealthStateListener.Stub() {
            override fun onHealthStateChanged(healthStatus: SectionControlHealthStatus) {
                sectionControlHealthStatus.tryEmit(healthStatus)
            }
        }
        sectionControl.setListener(tempListener, tempHealthStateListener)
    }

    /**
     * Builds an ERROR health status carrying the given error and publishes it like a remote event.
     */
    private fun sendError(error: SectionControlError) {
        val healthEvent = SectionControlHealthStatus(
            status = SectionControlInitializingStatus.ERROR,
            error = error
        )
        sectionControlHealthStatus.tryEmit(healthEvent)
    }

    /**
     * Keeps only the type and coordinates keys; {"type":…,"coordinates":…,"properties":…} becomes
     * {"type":…,"coordinates":…}. Invalid JSON or a missing key throws JSONException.
     */
    private fun String.cleanJson(): String {
        val obj = JSONObject(this)
        val cleanObj = JSONObject()
        cleanObj.put("type", obj.get("type"))
        cleanObj.put("coordinates", obj.get("coordinates"))
        return cleanObj.toString()
    }

    override suspend fun createAndGetBitmapPath(): String {
        return suspendCancellableCoroutine<String> { continuation ->
            val listener = BitmapPathListener(continuation)
            try {
                sectionControl.createAndGetBitmapPath(listener)
            } catch (e: RemoteException) {
                Log.e("SectionControl", "createAndGetBitmapPath: ${e.message}")
                // A remote failure yields an empty path instead of an exception.
                continuation.resume("")
            }
        }
    }

    override fun killProcess() {
        try {
            sectionControl.killProcess()
        } catch (e: RemoteException) {
            Log.e("SectionControl", "killProcess: ${e.message}")
        }
    }


    companion object {
        /**
         * The value observeHealthStatus reports before any remote or local health event:
         * initializing, progress 0.01, no error.
         */
        val DEF_START_STATUS = SectionControlHealthStatus(
            status = SectionControlInitializingStatus.INITIALIZING,
            completeProgress = 0.01,
            error = SectionControlError.NO_ERROR
        )
    }
}
