/*
 * Supplies the field picker: loads fields, groups them through FieldsSort and posts the groups as
 * a FieldsBundle, which is what a load publishes here instead of entitiesListLiveData. Searches
 * reuse the base filtering and regroup the matches through setSearchResult. Changing the sort type
 * or direction reloads from the database so that the bundle is rebuilt in the new order. Deleting
 * a field runs on the database scheduler and reloads when it completes.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.fields.fields_list.FieldsSort
import com.lanvilin.task_manager.fields.fields_list.view.adapter.FieldsBundle
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import mobi.lanvilin.sync.document.DocumentChange

class SelectFieldViewModel(application: Application) : SearchableEntitiesViewModel<FieldEntity>(application) {

    val fieldsBundleLiveData = MutableLiveData<FieldsBundle?>()

    init {
        // Set before the first load so that onLoadSuccess finds a FieldsSort and stores
        // entitiesDb; without it, loaded fields would never be grouped or searchable.
        fieldsSort = FieldsSort(application)

        loadFields()
    }

    fun loadFields() {
        load()
    }

    override fun getEntitiesListSingle(): Single<List<FieldEntity>> {
        val lastLocation = LocationService.getLastKnownLocation()

        // With a last known location, the query that also yields distances is used; otherwise the
        // active fields with geometry are loaded.
        return if (lastLocation != null) {
            DBHelper.FIELD_DB_HELPER.getFieldsWithDistanceSingle(
                getApplication<Application>(),
                lastLocation
            )!!
        } else {
            DBHelper.FIELD_DB_HELPER.getActiveFieldsGeometrySingle(
                getApplication<Application>().contentResolver
            )!!
        }
    }

    override fun onLoadSuccess(entities: List<FieldEntity>) {
        loadingStatus.postValue(if (entities.isEmpty()) LoadingStatus.LOADED_EMPTY else LoadingStatus.LOADED_NOT_EMPTY)

        fieldsSort?.let { fieldsSort ->
            val fieldsSortList = fieldsSort.sortInGroup(entities.toMutableList())
            // Kept as the unfiltered source for search, and assigned only inside the fieldsSort
            // branch.
            entitiesDb = entities

            fieldsSortList?.let {
                fieldsBundleLiveData.postValue(FieldsBundle(LinkedHashMap<String, List<FieldEntity>>(it), fieldsSort.sortType, fieldsSort.sortDirection, false))
            }
        }
    }

    override fun setSearchResult(list: List<FieldEntity>) {
        fieldsSort?.let { fieldsSort ->
            fieldsSort.sortInGroup(list.toMutableList())?.let {
                fieldsBundleLiveData.postValue(FieldsBundle(LinkedHashMap<String, List<FieldEntity>>(it), fieldsSort.sortType, fieldsSort.sortDirection, false))
            }
        }
    }

    override fun setSortType(sortItems: SortItems) {
        super.setSortType(sortItems)

        loadFields()
    }

    override fun searchFilter(searchText: String): (FieldEntity) -> Boolean =
        { it.name.lowercase().contains(searchText.lowercase()) }

    override fun updateSortDirection() {
        super.updateSortDirection()

        loadFields()
    }

    fun deleteField(context: Context, fieldId: Int) {
        disposables.add(
            Completable.fromAction {
                // Throws when the loaded list has no field with this id
                val field = entitiesDb?.first { it.foId == fieldId }

                // The row is deleted even when entitiesDb is null; in that case no deletion change
                // is offered to DocumentSync.
                FieldDBHelper.FIELD_DB_HELPER.deleteField(context.contentResolver, fieldId)
                field?.let {
                    DocumentSync.offer(
                        DocumentChange.deletion(
                            field
                        )
                    )
                }
            }
                .subscribeOn(FieldDBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Reloading after the delete refreshes entitiesDb and the grouped bundle, so
                    // the removed field disappears from the list and from later searches.
                    loadFields()
                },
                    {
                        CrashlyticsUtils.logThrowable(it)
                    })

        )
    }
}
