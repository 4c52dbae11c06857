/*
 * Serves a remote section-control interface by handing field setup, restore, save and per-position
 * section lookup to MatrixResolver and reporting results through remote listeners. initField and
 * restoreField clear the cached position and section array, then run their work in a coroutine on
 * the shared scope and answer the IResultListener in finally. Progress and errors go to the
 * health-state listener. resolvePosition recalculates only for a changed position, and calc pushes
 * a section array only when it differs from the last one sent. stop cancels running work and drops
 * both listeners, and every remote callback logs its exceptions instead of throwing.
 */
package com.selrivel.section_control.resolver

import android.content.Context
import android.os.RemoteException
import android.util.Log
import com.selrivel.section_control.IBitmapPathListener
import com.selrivel.section_control.IResultListener
import com.selrivel.section_control.ISectionControl
import com.selrivel.section_control.ISectionControlHealthStateListener
import com.selrivel.section_control.ISectionControlListener
import com.selrivel.section_control.model.ImplementParams
import com.selrivel.section_control.model.ImplementPosition
import com.selrivel.section_control.model.SectionControlError
import com.selrivel.section_control.model.SectionControlHealthStatus
import com.selrivel.section_control.model.SectionControlInitializingStatus
import com.selrivel.section_control.model.SectionState
import com.selrivel.section_control.utils.getFile
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.locationtech.jts.io.geojson.GeoJsonReader

class SectionControlResolver(private val context: Context): ISectionControl.Stub() {
    private var sectionControlListener: ISectionControlListener? = null
    private var sectionHealthStateListener: ISectionControlHealthStateListener? = null
    /**
     * Last non-empty section array sent to the listener. While it is empty, any non-empty result
     * counts as new and is sent.
     */
    private var lastState = byteArrayOf()
    /**
     * Compared with equals. It is null after init or restore, so the first position that follows
     * always triggers a calculation.
     */
    private var lastImplementPosition: ImplementPosition? = null
    /**
     * Job of the current init or restore. The job clears this only while it is still the stored
     * one, so an older job finishing does not clear a newer job.
     */
    var initFieldJob: Job? = null

    /**
     * SupervisorJob keeps a failing child from cancelling the scope or its other children.
     */
    val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    override fun resolvePosition(position: ImplementPosition) {
        // Sending the same position twice in a row does only one lookup.
        if (lastImplementPosition != position) {
            lastImplementPosition = position
            calc(position)
        }
    }

    override fun setListener(
        listener: ISectionControlListener,
        healthStateListener: ISectionControlHealthStateListener
    ) {
        sectionControlListener = listener
        sectionHealthStateListener = healthStateListener
    }

    override fun setManuallySectionStates(sections: ByteArray) {
        // Each byte becomes one SectionState, in the same order.
        MatrixResolver.setManuallySectionStates(sections.map { SectionState.fromByte(it) }.toTypedArray())
    }

    override fun killProcess() {}

    override fun initField(geoJson: String, params: ImplementParams, listener: IResultListener) {
        // Clears the caches so the first position and section array after the new field are
        // forwarded, even if they equal the ones sent before.
        lastState = byteArrayOf()
        lastImplementPosition = null
        // Stays false unless MatrixResolver.create returns normally.
        var result = false
        initFieldJob = scope.launch {
            try {
                val field = GeoJsonReader().read(geoJson)
                // Gets the same scope, and each progress value is forwarded to the health-state
                // listener.
                MatrixResolver.create(scope, field, params) { progress ->
                    updateProgress(progress)
                }
                result = true
            } catch (e: Exception) {
                // Cancellation from stopInitField or stop is logged and not rethrown, and finally
                // still answers the listener.
                if (e is CancellationException) Log.e("SectionControl", "initFieldJob: ${e.message}")
                else Log.e("SectionControl", "Exception: ${e.message}")
            } finally {
                // Identity check so that a job launched later is not cleared by this one.
                if (initFieldJob === coroutineContext[Job]) initFieldJob = null
                // Runs on success, failure and cancellation, so the caller always gets exactly one
                // answer.
                try { listener.onResponse(result) }
                catch (e: java.lang.Exception) {
                    if (e is RemoteException) Log.e("SectionControl", "RemoteException: ${e.message}")
                    else Log.e("SectionControl", "Exception: ${e.message}")
                }
            }
        }
    }

    override fun restoreField(
        fileName: String,
        geoJson: String,
        params: ImplementParams,
        listener: IResultListener
    ) {
        Log.d("prevMatrixFile__R", "RESTORE")
        lastState = byteArrayOf()
        lastImplementPosition = null
        var result = false
        initFieldJob = scope.launch {
            try {
                val file = getFile(context, fileName)
                val field = GeoJsonReader().read(geoJson)
                // A false result reports SAVED_MATRIX_INVALID, a thrown exception reports
                // COULD_NOT_RESTORE_MATRIX, and true reports progress 1.0, which updateProgress
                // maps to READY.
                result = MatrixResolver.restoreMatrixFromFile(file, field, params)
                if (result) updateProgress(1.0)
                else sendError(SectionControlError.SAVED_MATRIX_INVALID)
            } catch (e: Exception) {
                if (e is CancellationException) Log.e("SectionControl", "initFieldJob: ${e.message}")
                else {
                    sendError(SectionControlError.COULD_NOT_RESTORE_MATRIX)
                    Log.e("SectionControl", "Exception: ${e.message}")
                }
            } finally {
                if (initFieldJob === coroutineContext[Job]) initFieldJob = null
                try { listener.onResponse(result) }
                catch (e: java.lang.Exception) {
                    if (e is RemoteException) Log.e("SectionControl", "RemoteException: ${e.message}")
                    else Log.e("SectionControl", "Exception: ${e.message}")
                }
            }
        }
    }

    override fun saveFile(fileName: String, listener: IResultListener) {
        // Runs on the calling thread. An exception from getFile or saveMatrixToFile reaches the
        // caller before the listener is answered.
        val file = getFile(context, fileName)
        MatrixResolver.saveMatrixToFile(file)
        try { listener.onResponse(true) }
        catch (e: java.lang.Exception) {
            if (e is RemoteException) Log.e("SectionControl", "RemoteException: ${e.message}")
            else Log.e("SectionControl", "Exception: ${e.message}")
        }
    }

    override fun stopInitField() {
        // Cancelling makes the running job's finally answer its listener with the result it holds.
        if (initFieldJob != null && !initFieldJob!!.isCancelled) initFieldJob?.cancel()
    }

    override fun printMatrix() {
        MatrixResolver.print()
    }

    override fun createAndGetBitmapPath(listener: IBitmapPathListener) {
        try {
            // Building the path and the callback share one try, so if building the path fails the
            // listener is never called.
            val path = MatrixResolver.getMatrixBitmapPath(context)
            listener.onResponsePath(path)
        }
        catch (e: java.lang.Exception) {
            if (e is RemoteException) Log.e("SectionControl", "RemoteException: ${e.message}")
            else Log.e("SectionControl", "Exception: ${e.message}")
        }
    }

    fun stop() {
        // Cancels only the children; the SupervisorJob stays active, so the scope can still launch
        // later.
        scope.coroutineContext[Job]?.cancelChildren()
        sectionControlListener = null
        sectionHealthStateListener = null
    }

    private fun calc(position: ImplementPosition) {
        val array = MatrixResolver.getSectionStatusesArrayV1(position)
        // An empty array is dropped. For example, [1,0,1] followed by [1,0,1] sends only the
        // first.
        if (array.isNotEmpty() && !array.contentEquals(lastState)) {
            lastState = array
            invokeResponse(array)
        }
    }

    private fun invokeResponse(array: ByteArray) {
        try { sectionControlListener?.onResponse(array) }
        catch (e: java.lang.Exception) {
            if (e is RemoteException) Log.e("SectionControl", "RemoteException: ${e.message}")
            else Log.e("SectionControl", "Exception: ${e.message}")
        }
    }

    private fun updateProgress(progress: Double) {
        try {
            sectionHealthStateListener?.onHealthStateChanged(
                SectionControlHealthStatus(
                    if (progress < 1.0) SectionControlInitializingStatus.INITIALIZING else SectionControlInitializingStatus.READY,
                    progress,
                    SectionControlError.NO_ERROR
                )
            )
        }
        catch (e: java.lang.Exception) {
            if (e is RemoteException) Log.e("SectionControl", "RemoteException: ${e.message}")
            else Log.e("SectionControl", "Exception: ${e.message}")
        }
    }

    private fun sendError(error: SectionControlError) {
        try {
            sectionHealthStateListener?.onHealthStateChanged(
                SectionControlHealthStatus(
                    SectionControlInitializingStatus.ERROR,
                    0.0,
                    error
                )
            )
        }
        catch (e: java.lang.Exception) {
            if (e is RemoteException) Log.e("SectionControl", "RemoteException: ${e.message}")
            else Log.e("SectionControl", "Exception: ${e.message}")
        }
    }
}
