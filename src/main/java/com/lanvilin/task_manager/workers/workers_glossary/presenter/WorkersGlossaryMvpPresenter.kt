package com.lanvilin.task_manager.workers.workers_glossary.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.task_manager.workers.workers_glossary.view.WorkersGlossaryView
import io.reactivex.Observable

/** Presenter side of an MVP pair: what its screen asks for. */
interface WorkersGlossaryMvpPresenter : MVPPresenter<WorkersGlossaryView> {
    fun setSearchMode(isSearchMode: Boolean)
    fun subscribeToSearch(searchObservable: Observable<String>)
    fun unsubscribeFromSearch()
    fun fetchInitialData()
}
