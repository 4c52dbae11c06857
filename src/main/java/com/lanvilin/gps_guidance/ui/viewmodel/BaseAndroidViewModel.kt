package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the guidance screens' view models that need the application context. The Rx work they
 * add to [disposables] is disposed when the view model is cleared.
 */
abstract class BaseAndroidViewModel(application: Application) : AndroidViewModel(application) {

    protected val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
