/*
 * Turns a numeric pick type into a list of FloatingMenuData entries and hands it to the attached
 * view through setPickList. Most pick types delegate to a FloatingMenuLoader factory, while the
 * field-navigation list is built here with two entries. Every result is pushed through mvpView?,
 * so when no view is attached the call does nothing. The Context is kept for string lookups and
 * menu creation.
 */
package com.lanvilin.task_manager.dialogs.pick_dialog.presenter

import android.content.Context
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuLoader
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes
import com.lanvilin.task_manager.dialogs.pick_dialog.view.PickView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity

class PickPresenterImpl(val context: Context) : BasePresenter<PickView>(), PickPresenter {

    /**
     * pickType is compared against FloatingTypes ordinals, so callers must pass an ordinal of that
     * same enum; for example FloatingTypes.TASKS.ordinal loads the generic TASKS menu. A value
     * matching no branch leaves the view untouched.
     */
    override fun loadPickList(pickType: Int) {
            when (pickType) {
                FloatingTypes.IMAGE_CAPTURE.ordinal -> loadImageList()
                FloatingTypes.FIELDS.ordinal -> loadUniversal(FloatingTypes.FIELDS)
                FloatingTypes.FIELDS_NAVI.ordinal -> getFloatingMenuFieldNavi()
                FloatingTypes.TASKS.ordinal -> loadUniversal(FloatingTypes.TASKS)
                FloatingTypes.MACHINERY.ordinal -> loadMachinery()
                FloatingTypes.EXPORT_REPORT.ordinal -> loadExportReport()
                FloatingTypes.TASKS_EDIT.ordinal -> loadTaskEditMenu()
                FloatingTypes.TASK_EXTENDED.ordinal -> loadExtendedTasks()
            }
    }

    /**
     * Without a field, entries whose image is the prescription map icon are removed. The match is
     * by drawable resource id, so giving that item another icon would stop it being hidden.
     */
    override fun loadTaskEditPicker(isFieldPresent: Boolean) {
        if(isFieldPresent){
            mvpView?.setPickList(FloatingMenuLoader.createEditTaskMenu(context).floatingMenuDataList)
        } else {
            mvpView?.setPickList(FloatingMenuLoader.createEditTaskMenu(context)
                .floatingMenuDataList
                .filter { it.image != R.drawable.ic_prescription_map })
        }

    }

    /**
     * Same list as loadTaskEditPicker(true), with no filtering.
     */
    private fun loadTaskEditMenu(){
        mvpView?.setPickList(FloatingMenuLoader.createEditTaskMenu(context).floatingMenuDataList)
    }

    private fun loadImageList(){
        mvpView?.setPickList(FloatingMenuLoader.createPickImageMenu(context).floatingMenuDataList)
    }

    private fun loadUniversal(types: FloatingTypes){
        mvpView?.setPickList(FloatingMenuLoader.createFloatingMenuLoader(context, types).floatingMenuDataList)
    }

    private fun loadExtendedTasks() {
        mvpView?.setPickList(FloatingMenuLoader.createTaskTypeWithPrescriptionOptionFloatingMenuLoader(context).floatingMenuDataList)
    }

    private fun loadMachinery(){
        mvpView?.setPickList(FloatingMenuLoader.createMachineryMenu(context).floatingMenuDataList)
    }

    private fun loadExportReport(){
        mvpView?.setPickList(FloatingMenuLoader.createExportMenuLoader().floatingMenuDataList)
    }

    /**
     * Each entry's tag holds a GeometrySource (GPS or MANUAL), so the two choices can be told
     * apart by something other than their localized titles.
     */
    private fun getFloatingMenuFieldNavi() {
        val floatingMenuData: MutableList<FloatingMenuData> = ArrayList()
        // Reassigning data after add is harmless because each assignment creates a new
        // FloatingMenuData object.
        var data: FloatingMenuData
        data = FloatingMenuData(context.getString(R.string.gps_measure), R.color.white, R.color.white, R.drawable.ic_gps_measure, R.color.black_87)
        data.tag = FieldEntity.GeometrySource.GPS
        floatingMenuData.add(data)
        data = FloatingMenuData(context.getString(R.string.manual_measuring), R.color.white, R.color.white, R.drawable.ic_draw, R.color.black_87)
        data.tag = FieldEntity.GeometrySource.MANUAL
        floatingMenuData.add(data)
        mvpView?.setPickList(floatingMenuData)
    }
}
