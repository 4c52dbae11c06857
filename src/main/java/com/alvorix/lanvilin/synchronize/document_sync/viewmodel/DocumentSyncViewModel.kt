/*
 * Holds the screen state for document sync in LiveData. It runs a server load off the main thread
 * and reports success or failure per SyncCase. It turns progress updates into maximum, current and
 * percent values plus a LoadResult per sync case. It maps errors to a message with an action
 * button or to a sign-in request, and it watches the unique "DocumentSenderWorker" work for a
 * failure that also needs sign-in. Most state is written with setValue, so those methods must be
 * called on the main thread.
 */
package com.alvorix.lanvilin.synchronize.document_sync.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.firestore.FirebaseFirestore
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentLoader
import com.alvorix.lanvilin.synchronize.document_sync.FirstSyncService
import com.alvorix.lanvilin.synchronize.document_sync.exception.CaptivePortalException
import com.alvorix.lanvilin.synchronize.document_sync.exception.InvalidRefreshToken
import com.alvorix.lanvilin.util.marketing.MarketingCountryEntity
import com.alvorix.lanvilin.util.marketing.MarketingCountryLoaded
import com.alvorix.lanvilin.util.marketing.TargetMarketingCountryRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import mobi.lanvilin.sync.document.SyncCase

class DocumentSyncViewModel(private val app: Application) :
        AndroidViewModel(app), Observer<List<WorkInfo>>, MarketingCountryLoaded {
    val syncFromServerResult = MutableLiveData<Pair<SyncCase, Boolean>>()
    private val showDialog = MutableLiveData<Boolean>()
    val documentLoadMax = MutableLiveData<Int>()
    val documentLoadProgress = MutableLiveData<Int>()
    private val documentLoadProgressValue = MutableLiveData<Int>()
    private val loadResult = MutableLiveData<LoadResult>()
    private val errorText = MutableLiveData<CharSequence>()
    val errorAction = MutableLiveData<ActionText>()
    private val authRequired = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()
    /**
     * Observed with observeForever in init, so it fires regardless of any screen lifecycle;
     * onCleared must remove the observer or it keeps this view model alive.
     */
    private val sendDocumentsWorkInfo = WorkManager.getInstance(app)
            .getWorkInfosForUniqueWorkLiveData("DocumentSenderWorker")

    init {
        // Empty text with NO_ACTION is the no-error state, the same one clearErrorData restores.
        errorText.value = ""
        errorAction.value = ActionText()
        sendDocumentsWorkInfo.observeForever(this)
    }

    fun isFirstSync(): Boolean {
        return !lanviLinSettings.isFirstSyncSuccessful()
    }

    fun syncDataFromServer(context: Context, syncCase: SyncCase) {
        // loadDocuments runs on the IO scheduler; the disposable is kept so that onCleared cancels
        // a load still running, and each outcome is posted as the sync case paired with true or
        // false.
        disposables.add(Single.fromCallable {
            DocumentLoader().loadDocuments(context, syncCase)
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    syncFromServerResult.postValue(Pair(syncCase, true))
                }, {
                    syncFromServerResult.postValue(Pair(syncCase, false))
                    LOG.e(DocumentSyncViewModel::class.java.simpleName, "loadDocuments() got exception", it)
                }))
    }

    fun updateProgressSync(status: FirstSyncService.LoadStatus) {
        // showDialog is only ever set to true here, and only while the first sync has not yet
        // succeeded.
        if (isFirstSync()) {
            showDialog.value = true
        }
        onLoadDocumentsProgress(status)
    }

    fun errorSyncDocuments(t: Throwable) {
        // Checked in order: a captive portal gets its own text and an authorize action, and an
        // invalid refresh token sets only authRequired. Anything else gets retry with either
        // no-connection text or, when connected, the sync error text followed by "; " and the
        // exception message.
        if (t is CaptivePortalException) {
            errorText.value = app.getString(R.string.lock_wi_fi_message)
            errorAction.value = ActionText(Action.CAPTIVE_PORTAL, app.getString(R.string.authorize))
        } else if (t is InvalidRefreshToken) {
            authRequired.value = true
        } else {
            if (NetworkHelper.isNetworkConnected(app)) {
                errorText.value = app.getString(R.string.sync_error) + "; " + t.localizedMessage
            } else {
                errorText.value = app.getString(R.string.no_internet_connection)
            }
            errorAction.value = ActionText(Action.RETRY, app.getString(R.string.common_retry))
        }


        // Marks the running LoadResult finished and failed while keeping its sync case; with no
        // previous result nothing is emitted, and documentCount falls back to 0.
        loadResult.apply {
            val prevLoadResult = value
            prevLoadResult?.apply {
                value = LoadResult(
                        syncCase = prevLoadResult.syncCase,
                        complete = true,
                        success = false
                )
            }
        }

    }

    private fun onLoadDocumentsProgress(progress: FirstSyncService.LoadStatus) {
        val value = documentLoadMax.value

        // The maximum is written only when it changes, so observers are not notified of the same
        // value again.
        if (value == null || value != progress.maxProgress) {
            documentLoadMax.value = progress.maxProgress
        }
        documentLoadProgress.value = progress.currentProgress
        // Skipped when the maximum is 0 to avoid dividing by zero; integer division truncates,
        // e.g. 3 of 8 gives 300 / 8 = 37.
        if (progress.maxProgress != 0) {
            documentLoadProgressValue.value = progress.currentProgress * 100 / progress.maxProgress
        }
        loadResult.apply {
            val prevLoadResult = this.value
            // A fresh LoadResult starts when there is none, when the sync case changes, or after
            // the previous one completed, so progress after an error begins a new run.
            if (prevLoadResult == null || prevLoadResult.syncCase != progress.syncCase || prevLoadResult.complete) {
                this.value = LoadResult(syncCase = progress.syncCase)
            }
        }
    }

    override fun onCleared() {
        disposables.dispose()
        sendDocumentsWorkInfo.removeObserver(this)
    }

    override fun onChanged(workInfos: List<WorkInfo>) {
        // Only the first WorkInfo is read. Any other state writes false, which also clears a true
        // set earlier by errorSyncDocuments; a missing error_code reads as -1.
        workInfos.let {
            if (it.size > 0) {
                val workInfo = it[0]
                // A failed send with error code 0 means the user has to sign in again
                authRequired.value = workInfo.state == WorkInfo.State.FAILED
                        && workInfo.outputData.getInt("error_code", -1) == 0
            }
        }
    }

    fun clearErrorData() {
        // The text and the action are both set at once, so a later error is not overwritten.
        errorText.value = ""
        errorAction.value = ActionText()
    }

    /**
     * The getters expose the private mutable fields as read-only LiveData.
     */
    fun getShowDialog(): LiveData<Boolean> {
        return showDialog
    }

    fun getDocumentLoadProgressValue(): LiveData<Int> {
        return documentLoadProgressValue
    }

    fun getLoadResult(): LiveData<LoadResult> {
        return loadResult
    }

    fun getError(): LiveData<CharSequence> {
        return errorText
    }

    fun getAuthRequired(): LiveData<Boolean> {
        return authRequired
    }

    /**
     * A new result means a run in progress; errorSyncDocuments replaces it with complete true and
     * success false.
     */
    data class LoadResult(
            val syncCase: SyncCase,
            val complete: Boolean = false,
            val success: Boolean = false,
            val documentCount: Int = 0)

    data class ActionText(val action: Int = Action.NO_ACTION, val actionTex: CharSequence = "")

    object Action {
        const val NO_ACTION: Int = 0
        const val RETRY: Int = 1
        const val CAPTIVE_PORTAL: Int = 2
    }

    /**
     * Empty until onCountryLoad replaces the whole list.
     */
    var marketingCountries: List<MarketingCountryEntity> = arrayListOf()

    fun loadMarketingCountry() {
        // This view model is passed as the callback, so the loaded list arrives later through
        // onCountryLoad.
        TargetMarketingCountryRepository(FirebaseFirestore.getInstance(), this).loadCountryList()
    }

    override fun onCountryLoad(countries: List<MarketingCountryEntity>) {
        marketingCountries = countries
    }
}
