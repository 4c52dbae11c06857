/*
 * Holds the state behind the sync status screen as LiveData fields that the UI observes. Database
 * counts, the document sync and feature init run as RxJava Singles on background schedulers and
 * are tracked in the inherited disposables. Task-movement and authorization work runs in
 * viewModelScope coroutines, with use cases resolved from Koin. Sync results and authorization
 * failures share syncDocumentStatusLiveData as a (success, message) pair. Background results are
 * delivered with postValue, but the quick-start flag is set directly, so that method must be
 * called on the main thread.
 */
package com.lanvilin.task_manager.user

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.sync.AuthorizeUseCase
import com.lanvilin.domain.usecase.task.GetDateForTaskMovementUseCase
import com.lanvilin.domain.usecase.task.GetTaskForDoneUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.BaseAndroidViewModel
import com.alvorix.lanvilin.billing.ServicePackageManager
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.synchronize.document_sync.DocumentLoader
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSender
import com.alvorix.lanvilin.synchronize.document_sync.viewmodel.DocumentSyncViewModel
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import mobi.lanvilin.sync.document.SyncCase
import org.koin.android.ext.android.getKoin

class SynchronizeStatusViewModel(application: Application) : BaseAndroidViewModel(application) {
    /**
     * Row count of the SYNC_STORE table, narrowed from Long to Int.
     */
    val documentCountViewModel = MutableLiveData<Int>()
    val syncDocumentStatusLiveData = MutableLiveData<Pair<Boolean, String?>>()
    val taskMovementLiveData = MutableLiveData(0)
    val isQuickStartModeEnabled = MutableLiveData(false)
    val authLiveData = MutableLiveData<Boolean>()

    /**
     * Resolved on first use, so Koin only has to be ready when a coroutine method first runs.
     */
    private val koin by lazy { getApplication<Application>().getKoin() }

    /**
     * Counts rows on the database read scheduler. Errors are only logged, so observers keep the
     * previous count.
     */
    fun loadDocumentForSyncCount(context: Context) {
        val disposables = disposables
        val single: Single<Long> = Single
            .fromCallable {
                SimpleDBHelper.count(context.contentResolver, TABLES.SYNC_STORE)
            }
            .subscribeOn(DBHelper.DB_SCHEDULER_READ)
            .observeOn(AndroidSchedulers.mainThread())
        disposables.add(
            single.subscribe(
                { t: Long -> documentCountViewModel.postValue(t.toInt()) }
            ) { throwable: Throwable? -> CrashlyticsUtils.logThrowable(throwable) })
    }

    /**
     * Loads documents for SyncCase.ALL and then sends them, in that order, on an IO thread.
     * Success posts (true, "OK"). An exception from either step posts (false, message), and that
     * message may be null.
     */
    fun syncDataToServer(context: Context) {
        val disposables = disposables
        val single: Single<Unit> = Single
            .fromCallable {
                val dataLoader = DocumentLoader()
                val dataSender = DocumentSender()
                dataLoader.loadDocuments(context, SyncCase.ALL)
                dataSender.sendDocuments(context)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        disposables.add(
            single.subscribe(
                { syncDocumentStatusLiveData.postValue(Pair(true, "OK")) }
            ) { throwable: Throwable? ->
                syncDocumentStatusLiveData.postValue(Pair(false, throwable?.message))
                LOG.e(
                    DocumentSyncViewModel::class.java.simpleName,
                    "loadDocuments() got exception",
                    throwable
                )
            })
    }

    /**
     * Runs ServicePackageManager.init off the main thread. Success emits nothing, and a failure is
     * logged to both Crashlytics and LOG.
     */
    fun initActiveFeature(context: Context) {
        val disposables = disposables
        val single: Single<Unit> = Single
            .fromCallable { ServicePackageManager.init(context) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        disposables.add(
            single.subscribe(
                { }
            ) { throwable: Throwable? ->
                CrashlyticsUtils.logThrowable(throwable)
                LOG.e(
                    DocumentSyncViewModel::class.java.simpleName,
                    "ServicePackageManager.init(context)",
                    throwable
                )
            })
    }

    fun getTasksMovementCount() {
        viewModelScope.launch {
            val getTaskForDone = koin.get<GetTaskForDoneUseCase>()
            val getDateForTaskMovementUseCase =
                koin.get<GetDateForTaskMovementUseCase>()
            // With no date, the coroutine ends without posting, so the value stays as before
            // (initially 0). A failed task lookup posts 0 instead.
            val date = getDateForTaskMovementUseCase(Unit).getOrNull() ?: return@launch
            val amount = getTaskForDone(date).getOrNull() ?: 0
            taskMovementLiveData.postValue(amount)
        }
    }

    /**
     * Sends the stored login together with the given password. Success posts true to authLiveData.
     * Failure posts (false, message) to the sync status stream instead, so authLiveData never
     * receives false from here.
     */
    fun authorize(password: String) {
        viewModelScope.launch {
            val login = lanviLinSettings.getLogin()
            val authUseCase = koin.get<AuthorizeUseCase>()
            val result = authUseCase(login to password)
            if (result.isSuccess) {
                authLiveData.postValue(true)
            }

            result.exceptionOrNull()?.let {
                syncDocumentStatusLiveData.postValue(Pair(false, it.message))
            }
        }
    }

    fun checkIsQuickStartModeEnabled() {
        // Reads the quick_start_mode preference, which defaults to false when unset.
        isQuickStartModeEnabled.value = lanviLinSettings.getPref("quick_start_mode", false)
    }

}
