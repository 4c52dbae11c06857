/*
 * Holds sidebar state: the current user, read from the database through RxJava, and the billing
 * entity, read through a coroutine use case. A content observer registered at construction reloads
 * the billing entity whenever service packages change. It is unregistered in onCleared, so the
 * registration lasts exactly as long as the view model.
 */
package com.alvorix.lanvilin.core

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanvilin.gps_guidance.ui.viewmodel.BaseAndroidViewModel
import com.lanvilin.task_manager.billing.domain.usecase.GetBillingEntityUseCase
import com.alvorix.lanvilin.billing.BillingEntity
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

class SidebarViewModel(application: Application) : BaseAndroidViewModel(application) {
    val crUserData = MutableLiveData<UserEntity>()

    /**
     * Resolved lazily from Koin on first use, which is the first loadSubscription call.
     */
    private val getBillingEntityUseCase: GetBillingEntityUseCase by getApplication<Application>().inject()

    val billingEntity = MutableLiveData<BillingEntity>()

    private val handler = Handler(Looper.getMainLooper())

    private val servicePackageObserver = ServicePackageObserver(handler) {
        loadSubscription()
    }

    /**
     * Passing true also notifies for changes to URIs beneath the service packages URI.
     */
    init {
        (getApplication<lanviLinApplication>()).contentResolver.registerContentObserver(
            TABLES.SERVICE_PACKAGES.uri,
            true,
            servicePackageObserver
        )
    }

    fun loadUserData(context: Context) {
        // The subscription is added to the base class disposables. Results arrive on the main
        // thread, where setting a LiveData value directly is allowed.
        disposables.add(
            UserDBHelper.getCurrentUserSingle(context.contentResolver)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        crUserData.value = it
                    },
                    {
                        CrashlyticsUtils.logThrowable(it)
                    }
                )
        )
    }

    fun loadSubscription() {
        viewModelScope.launch {
            getBillingEntityUseCase(Unit)
                .apply {
                    // On failure, billingEntity keeps its previous value and the exception is only
                    // logged.
                    if (isSuccess) {
                        billingEntity.value = this.getOrNull()
                    }

                    this.exceptionOrNull()?.let { CrashlyticsUtils.logThrowable(it) }
                }
        }
    }

    override fun onCleared() {
        // Unregistering is required; otherwise the resolver keeps the observer, which keeps
        // reloading into a cleared view model.
        super.onCleared()
        (getApplication<lanviLinApplication>()).contentResolver.unregisterContentObserver(
            servicePackageObserver
        )
    }
}
