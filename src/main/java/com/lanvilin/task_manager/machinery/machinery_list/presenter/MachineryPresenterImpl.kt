/*
 * Loads vehicles and implements from the database into ordered groups, marks the ids passed in as
 * selected, and keeps that selection and a filtered copy in step for the MachineryView.
 * loadMachinery must run first: it stores the selection and type, fills dataMap off the main
 * thread and only then hands it to the view. search builds searchDataMap from dataMap, while
 * updateSelection toggles ids in both the selection list and the items' selected flags and
 * republishes the full dataMap. getSelectedIdsArray returns the current selection to the view as
 * an IntArray.
 */
package com.lanvilin.task_manager.machinery.machinery_list.presenter

import android.content.Context
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.machinery.machinery_list.MachineryActivity
import com.lanvilin.task_manager.machinery.machinery_list.MachineryView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import com.alvorix.lanvilin.enums.CategoryTypeHelper.CategoryTypeEnum
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import java.util.Locale

class MachineryPresenterImpl(val context: Context) : BasePresenter<MachineryView>(), MachineryPresenter {


    /**
     * Maps a group label to its items; insertion order keeps vehicles ahead of implements when
     * both are loaded.
     */
    private val dataMap: LinkedHashMap<String, List<VehicleDataForView>> = LinkedHashMap()
    /**
     * Filtered copy of dataMap; null until the first search and reset to null by clearSearch.
     */
    private var searchDataMap: LinkedHashMap<String, MutableList<VehicleDataForView>>? = null
    private lateinit var machineryGroup: MutableList<String>
    private var selectTypeVal: Int = -1
    /**
     * Selected rbVehicleId values; stays null when loadMachinery gets a null array, in which case
     * updateSelection still flags items but records nothing.
     */
    private var selection: MutableList<Int>? = null


    override fun loadMachinery(selection: IntArray?, selectTypeVal: Int) {
        this.selection = selection?.toMutableList()
        this.selectTypeVal = selectTypeVal
        // The database read runs on the read scheduler, and the view gets dataMap on the main
        // thread only after it completes; a failure is only logged and leaves the view untouched.
        disposables.add(Completable.fromAction {
            loadMachineryList()
        }
                .subscribeOn(DBHelper.DB_SCHEDULER_READ)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {
                    mvpView?.setMachineryList(dataMap)
                }) { t: Throwable -> CrashlyticsUtils.logThrowable(t) })
    }

    @Suppress("SpreadOperator")
    private fun loadMachineryList() {
        machineryGroup = ArrayList()

        // -1 loads both groups; any value other than -1 and the two activity constants adds no
        // group.
        when (selectTypeVal) {
            -1 -> {
                machineryGroup.add(context.getString(R.string.vehicles).translate())
                machineryGroup.add(context.getString(R.string.implements_).translate())
                // The spread turns the returned array into a list; keys are the translated labels,
                // so a reload overwrites the entry with the same label.
                dataMap[context.getString(R.string.vehicles).translate()] = listOf(*VehicleDBHelper.getVehicles(context.contentResolver, CategoryTypeEnum.VEHICLE))
                dataMap[context.getString(R.string.implements_).translate()] = listOf(*VehicleDBHelper.getVehicles(context.contentResolver, CategoryTypeEnum.TRAILER))
            }
            MachineryActivity.SELECT_TYPE_VEHICLE -> {
                machineryGroup.add(context.getString(R.string.vehicles).translate())
                dataMap[context.getString(R.string.vehicles).translate()] = listOf(*VehicleDBHelper.getVehicles(context.contentResolver, CategoryTypeEnum.VEHICLE))
            }
            MachineryActivity.SELECT_TYPE_MACHINERY -> {
                machineryGroup.add(context.getString(R.string.implements_).translate())
                dataMap[context.getString(R.string.implements_).translate()] = listOf(*VehicleDBHelper.getVehicles(context.contentResolver, CategoryTypeEnum.TRAILER))
            }
        }

        setSelection()
    }

    fun setSelection() {
        // Only the first item with a matching rbVehicleId in each group is flagged; ids with no
        // match are ignored.
        selection?.forEach { item ->
            dataMap.forEach { map ->
                map.value.firstOrNull{value ->
                    value.rbVehicleId == item
                }?.setIsSelected(true)
            }
        }
    }


    fun search(text: String) {
        if (searchDataMap == null) {
            searchDataMap = LinkedHashMap()
        }
        searchDataMap?.let { searchDataMap ->
            searchDataMap.clear()
            // Every group key is kept even with no matches, so the view sees empty groups rather
            // than missing ones. Matching is a case-insensitive substring test in the default
            // locale, e.g. text "trac" keeps an item named "Tractor 2".
            dataMap.forEach { data ->
                if (!searchDataMap.containsKey(data.key)) {
                    searchDataMap[data.key] = ArrayList()
                }
                data.value.forEach { innerItem ->
                    if (innerItem.name.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))) {
                        searchDataMap[data.key]?.add(innerItem)
                    }
                }
            }

            mvpView?.setMachineryList(searchDataMap)
        }
    }

    override fun clearSearch() {
        searchDataMap?.clear()
        searchDataMap = null
    }

    override fun updateSelection(id: Int) {
        // A found id is removed and its item unflagged; an unknown id is appended and its item
        // flagged.
        var isRemove = false
        selection?.let { selection ->
            for (index in 0 until selection.size) {
                if (selection[index] == id){
                    selection.removeAt(index)
                    isRemove = true
                    break
                }
            }
            if (!isRemove){
                selection.add(id)
            }
        }
        dataMap.forEach { map ->
            map.value.firstOrNull{value ->
                value.rbVehicleId == id
            }?.setIsSelected(!isRemove)
        }
        // Republishes the full dataMap, not the search results.
        mvpView?.setMachineryList(dataMap)
    }

    override fun getSelectedIdsArray() {
        // Nothing is sent to the view when the selection is null.
        selection?.let {
            val selectionArray = IntArray(it.size)
            it.forEachIndexed { index, id -> selectionArray[index] = id }
            mvpView?.setSelectedMachinery(selectionArray)
        }
    }
}
