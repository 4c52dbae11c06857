/*
 * A LiveData that hands each value to its observer only once. Setting or posting a value raises a
 * pending flag, and the wrapped observer atomically clears it before forwarding. A value
 * re-delivered on resubscription is therefore dropped.
 */
package com.selrivel.autosteercontrol.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleEventLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Throws IllegalStateException if an observer is already active, because only one wrapper
        // can win the compareAndSet.
        check(!hasActiveObservers()) {
            "Multiple observers registered but only one will be notified of changes."
        }

        super.observe(owner) {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    override fun postValue(value: T?) {
        pending.set(true)
        super.postValue(value)
    }

    @MainThread
    fun call() {
        // Emits null as a bare event signal, so observers must accept null.
        value = null
    }
}
