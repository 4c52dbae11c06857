/*
 * Holds a loaded entity list for a searchable screen and publishes its loading state, current list
 * and search text as LiveData. load sets the status to LOADING and subscribes to the Single
 * supplied by the subclass; onLoadSuccess stores the full result in entitiesDb, and later searches
 * filter that stored list rather than the one on screen. Search view callbacks drive the rest:
 * each query text change runs search, and collapsing the menu item restores the full list through
 * clearSearch. Sort settings live in a FieldsSort that is created on first use.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.fields.fields_list.FieldsSort
import io.reactivex.Single

abstract class SearchableEntitiesViewModel<T>(application: Application) : BaseAndroidViewModel(application),
    SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener {

    /**
     * Status codes posted to loadingStatus; LOADED_EMPTY versus LOADED_NOT_EMPTY is chosen from
     * whether the loaded list is empty.
     */
    object LoadingStatus {
        const val LOADING = 0
        const val LOADED_EMPTY = 1
        const val LOADED_NOT_EMPTY = 2
        const val ERROR = 3
    }

    protected val loadingStatus = MutableLiveData<Int>()
    protected val entitiesList = MutableLiveData<List<T>>()
    protected val searchText = MutableLiveData<String>()

    val loadingStatusLiveData: LiveData<Int>
        get() = loadingStatus

    val entitiesListLiveData: LiveData<List<T>>
        get() = entitiesList

    val searchTextLiveData: LiveData<String>
        get() = searchText

    protected var entitiesDb: List<T>? = null
    protected var fieldsSort: FieldsSort? = null

    /**
     * LOADING is set with setValue, so this must be called on the main thread; the later results
     * arrive through postValue and may come from any thread.
     */
    protected fun load() {
        loadingStatus.value = LoadingStatus.LOADING

        disposables.add(
            getEntitiesListSingle().subscribe(::onLoadSuccess, ::onLoadError)
        )
    }

    protected open fun onLoadSuccess(entities: List<T>) {
        entitiesList.postValue(entities)
        loadingStatus.postValue(if (entities.isEmpty()) LoadingStatus.LOADED_EMPTY else LoadingStatus.LOADED_NOT_EMPTY)
        entitiesDb = entities
    }

    internal fun onLoadError(t: Throwable) {
        loadingStatus.postValue(LoadingStatus.ERROR)
    }

    open fun search(text: String) {
        // Before the first successful load there is nothing to filter, so the query is dropped
        // without updating searchText.
        val initialData = entitiesDb ?: return

        searchText.value = text

        // Filters receive the query already lowercased, so implementations compare it against
        // lowercased entity text.
        val textLowerCase = text.lowercase()

        val searchResult = initialData.filter(searchFilter(textLowerCase))

        setSearchResult(searchResult)

        entitiesList.postValue(searchResult)
    }

    open fun setSearchResult(list: List<T>) {}

    fun clearSearch() {
        searchText.value = ""
        entitiesList.value = entitiesDb ?: emptyList()
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.let { search(it) }
        return true
    }

    override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
        return true
    }

    override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
        clearSearch()
        return true
    }

    protected abstract fun getEntitiesListSingle(): Single<List<T>>

    protected abstract fun searchFilter(searchText: String): (T) -> Boolean

    open fun setSortType(sortItems: SortItems) {
        // Created lazily so that subclasses which never set fieldsSort can still change the sort.
        fieldsSort ?: run {
            fieldsSort = FieldsSort(getApplication<Application>())
        }

        fieldsSort?.setSortType(sortItems)
    }

    open fun updateSortDirection() {
        fieldsSort ?: run {
            fieldsSort = FieldsSort(getApplication<Application>())
        }

        fieldsSort?.updateSortDirection()
    }
}
