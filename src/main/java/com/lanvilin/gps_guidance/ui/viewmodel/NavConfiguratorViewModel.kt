/*
 * Turns user input on the guidance setup screen into changes to a shared NavConfigurator held in
 * LiveData. Button taps and map clicks are routed by the current step in navStateLiveData to one
 * action method. Each action first passes the configurator's pattern to the GUIDANCE helper, then
 * changes the configurator in place through updateAndPost. It then posts the same instance again
 * so that observers redraw. Both LiveData fields are posted asynchronously, so a step posted just
 * before a click may not yet be visible to the routing methods.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.lanvilin.gps_guidance.nav.ConfigurationStep
import com.lanvilin.gps_guidance.nav.NavConfigurator
import com.lanvilin.gps_guidance.nav.NavState
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.core.AppboyHelper

class NavConfiguratorViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The action methods change this object in place rather than replacing it, so posting the same
     * reference again is what notifies observers.
     */
    val navConfiguratorLiveData: MutableLiveData<NavConfigurator> = MutableLiveData()
    val navStateLiveData: MutableLiveData<NavState> = MutableLiveData()

    fun postNavConfiguratorValue(navConfigurator: NavConfigurator?) {
        navConfiguratorLiveData.postValue(navConfigurator)
    }

    fun postNavStateValue(navState: NavState) {
        // postValue delivers on the main thread later, so navStateLiveData.value returns the
        // previous step until that dispatch runs.
        navStateLiveData.postValue(navState)
        Log.d("postNavStateValue", "post")
    }

    fun onFuncClick() {
        // Only the two automatic point steps react to this button; a null state or any other step
        // does nothing.
        when (navStateLiveData.value?.step) {
            ConfigurationStep.SET_A -> setA()
            ConfigurationStep.SET_B -> setB()
            else -> {}
        }
    }

    fun onSetClick() {
        // During SET_A this button forces the perimeter to close instead of continuing to point B;
        // the perimeter start and end steps call their own methods.
        when (navStateLiveData.value?.step) {
            ConfigurationStep.SET_A -> forceSetPerimeterEnd()
            ConfigurationStep.SET_PERIMETER_START -> setPerimeterStart()
            ConfigurationStep.SET_PERIMETER_END -> setPerimeterEnd()
            else -> {}
        }
    }

    fun onMapClick(latLng: LatLng) {
        // A map tap becomes point A or B, at the tapped coordinate, only during a manual step.
        when (navStateLiveData.value?.step) {
            ConfigurationStep.SET_A_MANUAL -> setAManual(latLng)
            ConfigurationStep.SET_B_MANUAL -> setBManual(latLng)
            else -> {}
        }
    }

    fun deleteAb() {
        // The helper gets the pattern read before the reset, or null when no configurator has been
        // posted.
        AppboyHelper.GUIDANCE.cleanRoutes(getApplication(), navConfiguratorLiveData.value?.pattern)
        updateAndPost { navConfigurator ->
            if (navConfigurator.isConfigurationAllowed()) {
                navConfigurator.resetRoute()
            } else {
                navConfigurator.resetLoadedConfiguration()
            }
        }
    }

    fun resetPerimeter() {
        AppboyHelper.GUIDANCE.cleanPerimeter(getApplication(), navConfiguratorLiveData.value?.pattern)
        updateAndPost { navConfigurator: NavConfigurator ->
            navConfigurator.resetPerimeter()
        }
    }

    fun setPerimeterStart() {
        AppboyHelper.GUIDANCE.setPerimeter(getApplication(), navConfiguratorLiveData.value?.pattern)
        updateAndPost { navConfigurator: NavConfigurator ->
            navConfigurator.setPerimeterStart()
        }
    }

    fun setA() {
        AppboyHelper.GUIDANCE.setA(getApplication(), navConfiguratorLiveData.value?.pattern)
        updateAndPost { navConfigurator: NavConfigurator ->
            navConfigurator.setA()
        }
    }

    fun setB() {
        AppboyHelper.GUIDANCE.setB(getApplication(), navConfiguratorLiveData.value?.pattern)
        updateAndPost { navConfigurator: NavConfigurator ->
            navConfigurator.setB()
        }
    }

    fun setAManual(latLng: LatLng) {
        AppboyHelper.GUIDANCE.setAManual(getApplication(), navConfiguratorLiveData.value?.pattern)
        updateAndPost(latLng) { navConfigurator, point ->
            navConfigurator.setAManual(point)
        }
    }

    fun setBManual(latLng: LatLng) {
        AppboyHelper.GUIDANCE.setBManual(getApplication(), navConfiguratorLiveData.value?.pattern)
        updateAndPost(latLng) { navConfigurator, point ->
            navConfigurator.setBManual(point)
        }
    }

    fun setPerimeterEnd() {
        AppboyHelper.GUIDANCE.setPerimeter(getApplication(), navConfiguratorLiveData.value?.pattern)
        updateAndPost { navConfigurator: NavConfigurator ->
            navConfigurator.setPerimeterEnd()
        }
    }

    /**
     * The helper gets the same setPerimeter call as for the perimeter start and the normal end, so
     * it cannot tell these three actions apart.
     */
    fun forceSetPerimeterEnd() {
        AppboyHelper.GUIDANCE.setPerimeter(getApplication(), navConfiguratorLiveData.value?.pattern)
        updateAndPost { navConfigurator: NavConfigurator ->
            navConfigurator.forceSetPerimeterEnd()
        }
    }

    // Posts the current configurator even when it is null
    private fun updateAndPost(func: (NavConfigurator) -> Unit) {
        // The lambda runs before the post, so observers receive the already changed object.
        val navConfigurator = navConfiguratorLiveData.value
        navConfigurator?.let(func)
        postNavConfiguratorValue(navConfigurator)
    }

    /**
     * Works like the one-argument form but also passes the tapped point to the lambda; with a null
     * configurator the point is dropped and null is posted.
     */
    private fun updateAndPost(point: LatLng, func: (NavConfigurator, LatLng) -> Unit) {
        val navConfigurator = navConfiguratorLiveData.value
        navConfigurator?.let { func(it, point) }
        postNavConfiguratorValue(navConfigurator)
    }
}
