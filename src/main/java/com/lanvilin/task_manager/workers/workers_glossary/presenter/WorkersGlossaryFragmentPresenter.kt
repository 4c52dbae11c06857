/*
 * Loads the saved workers from the database and pushes either the full list or a name-filtered
 * copy to the view. Search text is rate-limited, filtered on a computation thread and delivered on
 * the main thread. fetchInitialData reapplies the last query when data arrives, so a search typed
 * before loading finishes still applies.
 */
package com.lanvilin.task_manager.workers.workers_glossary.presenter

import android.content.Context
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.workers.ui.WorkerUiModel
import com.lanvilin.task_manager.workers.workers_glossary.view.WorkersGlossaryView
import com.alvorix.lanvilin.db.helper.entities.WorkerDBHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class WorkersGlossaryFragmentPresenter(val context: Context) : BasePresenter<WorkersGlossaryView>(), WorkersGlossaryMvpPresenter {

    companion object {
        const val THROTTLE_SEARCH_DURATION = 150L
        /**
         * With throttleLast at 150 ms and this 300 ms debounce, typing "a", "an", "ann" quickly
         * filters only once, for "ann".
         */
        const val THROTTLE_SEARCH_TIMEOUT = 300L
    }

    private var isSearchMode: Boolean = false
    /**
     * Written on the search pipeline's thread and read on the main thread in fetchInitialData.
     */
    @Volatile
    private var lastQuery: String = ""
    private lateinit var searchDisposable: Disposable

    private var workers: List<WorkerUiModel> = listOf()
    private var filteredWorkers: List<WorkerUiModel> = listOf()

    override fun setSearchMode(isSearchMode: Boolean) {
        this.isSearchMode = isSearchMode
    }

    override fun subscribeToSearch(searchObservable: Observable<String>) {
        // distinctUntilChanged drops a query equal to the previous one, so deleting and retyping
        // the same text does not filter again.
        val observable = searchObservable
                .throttleLast(THROTTLE_SEARCH_DURATION, TimeUnit.MILLISECONDS)
                .debounce(THROTTLE_SEARCH_TIMEOUT, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .doOnNext { lastQuery = it }
                .observeOn(Schedulers.computation())
                .map { filter ->
                    if (filter.isNotBlank()) {
                        // Case-insensitive substring match, so "ann" matches "Joanna"; a blank
                        // query such as spaces returns the full list.
                        workers.filter { it.worker.name.contains(filter, ignoreCase = true) }
                    } else {
                        workers
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())

        // Each call replaces this disposable, so unsubscribeFromSearch disposes only the latest
        // search subscription.
        searchDisposable = observable.subscribe({
            filteredWorkers = it
            mvpView?.updateWorkers(it)
        },
                { throwable -> CrashlyticsUtils.logThrowable(throwable) })

        disposables.add(searchDisposable)
    }

    override fun unsubscribeFromSearch() {
        // Throws if subscribeToSearch has not run yet, because searchDisposable is lateinit.
        searchDisposable.dispose()
    }


    override fun fetchInitialData() {
        val workersObservable = WorkerDBHelper.getOnlySavedWorkersWithAvatarsSingle(context.contentResolver)
                .map { it.filterNotNull().map { worker -> WorkerUiModel(worker, false) } }
                .observeOn(AndroidSchedulers.mainThread())

        disposables.add(workersObservable.subscribe({
            workers = it
            // Read once so the blank check and the filter see the same query.
            val query = lastQuery
            filteredWorkers = if (query.isNotBlank()) {
                workers.filter { w -> w.worker.name.contains(query, ignoreCase = true) }
            } else {
                workers
            }
            // In search mode the view shows the newly loaded list filtered by the last query.
            mvpView?.updateWorkers(if (isSearchMode) filteredWorkers else workers)
        }, { throwable -> CrashlyticsUtils.logThrowable(throwable) }))
    }

}
