/*
 * Loads a field's crop history through the database helper's single-result query and hands the
 * list to the attached view. Failures are only logged, so the view gets no callback on error.
 */
package com.lanvilin.task_manager.fields.field_info.presenter

import android.content.Context

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.fields.field_info.view.CropHistoryView
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldCropHistoryDBHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils

class CropHistoryPresenterImpl(val context: Context) : BasePresenter<CropHistoryView>(), CropHistoryPresenter {

    override fun loadCropHistory(fieldId: Int) {
        disposables.add(FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER
                .getHistoryByFieldSingle(context.contentResolver, fieldId)
                .subscribe({
                    // mvpView may be null once the view is detached, and then a late result is
                    // simply dropped.
                    mvpView?.updateFieldCropHistory(it)
                }, {
                    CrashlyticsUtils.logThrowable(it)
                }))
    }
}
