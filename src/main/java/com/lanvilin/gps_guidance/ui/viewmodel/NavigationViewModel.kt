/*
 * Connects the navigation streams of DataHub to LiveData the screen can observe, and sends two
 * user actions back into DataHub. On construction it subscribes to five Rx streams of navigation
 * state and position data. Each emitted item is posted into a private MutableLiveData that is
 * exposed read-only through a getter. All subscriptions are collected in the inherited disposables
 * container.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataObservable
import com.lanvilin.gps_guidance.data_mediators.NavigationParametersDataReceiver
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataObservable
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver
import com.google.android.gms.maps.model.LatLng

class NavigationViewModel(
    application: Application,
) : BaseAndroidViewModel(application) {
    companion object {
        const val TAG = "NavigationViewModel"
    }

    /**
     * These holders are private and mutable and are exposed through LiveData getters, so only the
     * stream subscriptions below write to them.
     */
    private val isNavigatingLiveData = MutableLiveData<Boolean>()

    private val distanceToBoundaryLiveData = MutableLiveData<Double>()
    private val currentPointLiveData = MutableLiveData<LatLng>()
    private val distanceToNextUTurnLiveData = MutableLiveData<Double>()
    /**
     * All four fields are the same DataHub object seen through different interfaces, so values
     * sent here and values observed here pass through one place.
     */
    private val navigationStateDataObservable: NavigationStateDataObservable = DataHub
    private val navigationCurrentDataObservable: NavigationCurrentDataObservable = DataHub
    private val navigationParametersDataReceiver: NavigationParametersDataReceiver = DataHub
    private val navigationStateDataReceiver: NavigationStateDataReceiver = DataHub
    private val distanceToTheEndOfCurrentRouteLiveData = MutableLiveData<Double>()

    /**
     * Subscribing in init starts the streams as soon as the ViewModel exists, before any observer
     * attaches; LiveData keeps the last posted value for late observers.
     */
    init {
        subscribeToPassesData()
    }

    fun onReturnToPass() {
        // This class only ever sends true; no method here sends false.
        navigationStateDataReceiver.receiveIsReturnToPass(true)
    }

    fun setCoverageWidthValue(coverageWidth: Double) {
        navigationParametersDataReceiver.receiveCoverageWidth(coverageWidth)
    }

    fun getIsNavigating(): LiveData<Boolean> = isNavigatingLiveData

    fun getDistanceToBoundary(): LiveData<Double> = distanceToBoundaryLiveData

    fun getCurrentPoint(): LiveData<LatLng> = currentPointLiveData

    fun getDistanceToNextUTurn(): LiveData<Double> = distanceToNextUTurnLiveData

    fun getDistanceToTheEndOfCurrentRoute(): LiveData<Double> = distanceToTheEndOfCurrentRouteLiveData

    private fun subscribeToPassesData() {
        // postValue is used because no scheduler is set on these subscriptions, so emissions may
        // arrive on any thread.
        disposables.add(
            navigationStateDataObservable
                .observeIsNavigating()
                .subscribe(
                    { isNavigatingLiveData.postValue(it) },
                    { ExceptionLogger.logException(TAG, "navigationStateDataObservable.observeIsNavigating()", it) }
                )
        )
        // An error is logged and ends only its own subscription; the other streams keep feeding
        // their LiveData.
        disposables.add(
            navigationCurrentDataObservable.observeDistanceToBoundary()
                .subscribe(
                    {
                        distanceToBoundaryLiveData.postValue(it)
                    },
                    {
                        ExceptionLogger.logException(TAG, "navigationCurrentDataObservable.observeDistanceToBoundary()", it)
                    }
                )
        )
        disposables.add(
            navigationCurrentDataObservable.observeCurrentPointData()
                .subscribe(
                    {
                        // Only the point field of each item reaches the UI; the rest of the item
                        // is dropped.
                        currentPointLiveData.postValue(it.point)
                    },
                    {
                        ExceptionLogger.logException(TAG, "navigationCurrentDataObservable.observeCurrentPoint()", it)
                    }
                )
        )
        disposables.add(
            navigationCurrentDataObservable.observeDistanceToEndOfCurrentRoute()
                .subscribe(
                    {
                        distanceToTheEndOfCurrentRouteLiveData.postValue(it)
                    },
                    {
                        ExceptionLogger.logException(TAG, "navigationCurrentDataObservable.observeDistanceToEndOfCurrentRoute()", it)
                    }
                )
        )
        disposables.add(
            navigationCurrentDataObservable.observeUTurnBoundaryDistance()
                .subscribe(
                    {
                        // The stream named for the U-turn boundary distance is the one that feeds
                        // getDistanceToNextUTurn.
                        distanceToNextUTurnLiveData.postValue(it)
                    },
                    {
                        ExceptionLogger.logException(TAG, "navigationCurrentDataObservable.observeUTurnBoundaryDistance()", it)
                    }
                )
        )
    }
}
