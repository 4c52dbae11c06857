/*
 * Keeps the latest navigation hint for the UI; postValue lets any thread post it, and observers
 * receive it on the main thread.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lanvilin.gps_guidance.nav.NavHelper

class NavHintViewModel : BaseViewModel() {
    val navHintLiveData: MutableLiveData<NavHelper.NavHint> = MutableLiveData()
    fun postNavHintLiveData(navHint: NavHelper.NavHint) {
        navHintLiveData.postValue(navHint)
    }
}
