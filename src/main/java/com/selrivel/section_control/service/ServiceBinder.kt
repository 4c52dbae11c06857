/*
 * Starts SectionControlService, binds to it, and wraps the returned binder as a
 * SectionControlManager that is handed to the listener given to bindServiceAndGet. Call
 * bindServiceAndGet first and unbindService later. The registered flag records whether an unbind
 * is still due. The bound flag tracks the live connection and is published through
 * isServiceConnected.
 */
package com.selrivel.section_control.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.content.ContextCompat
import com.selrivel.section_control.ISectionControl
import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.resolver.SectionControlManagerImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ServiceBinder : ServiceConnection {

    /**
     * bound follows the connection callbacks, while registered follows this object's own bind and
     * unbind calls.
     */
    private var bound = false
    private var registered = false
    private var manager: InternalHandler? = null
    private var connectionListener: OnServiceConnected? = null

    private val _isServiceConnected: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isServiceConnected: StateFlow<Boolean> = _isServiceConnected

    private fun setBound(value: Boolean) {
        bound = value
        _isServiceConnected.value = value
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        Log.d("SectionControl", "ServiceBinder: onServiceConnected")
        val aidlManager = SectionControlManagerImpl(ISectionControl.Stub.asInterface(service))
        manager = aidlManager
        // The manager subscribes before the listener receives it and before isServiceConnected
        // turns true.
        manager?.subscribe()
        connectionListener?.onServiceConnected(aidlManager)
        setBound(true)
    }

    /**
     * The binding stays registered after this callback, so Android may call onServiceConnected
     * again, but the listener is cleared and will not hear of it.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        Log.d("SectionControl", "ServiceBinder: onServiceDisconnected")
        manager = null
        setBound(false)
        connectionListener = null
    }

    override fun onBindingDied(name: ComponentName) {
        Log.d("SectionControl", "ServiceBinder: onBindingDied")
        manager = null
        setBound(false)
    }

    fun bindServiceAndGet(context: Context, listener: OnServiceConnected) {
        Log.d("SectionControl", "ServiceBinder: bindServiceAndGet")
        val intent = Intent(context, SectionControlService::class.java)
        // From API 28 the service is started plainly; below that,
        // ContextCompat.startForegroundService is used. In both cases onCreate calls
        // startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.startService(intent)
        } else {
            ContextCompat.startForegroundService(context, intent)
        }

        val result = context.bindService(intent, this, Context.BIND_AUTO_CREATE)
        registered = true
        Log.d("SectionControl", "ServiceBinder: binding result: $result")
        connectionListener = listener
    }

    fun unbindService(context: Context) {
        Log.d("SectionControl", "ServiceBinder: unbindService")
        // Context.unbindService throws IllegalArgumentException for a connection that is not
        // bound, so repeat calls and calls before binding return here.
        if (!registered) return
        context.unbindService(this)
        registered = false
        setBound(false)
    }

    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface OnServiceConnected {
        fun onServiceConnected(manager: SectionControlManager)
    }
}
