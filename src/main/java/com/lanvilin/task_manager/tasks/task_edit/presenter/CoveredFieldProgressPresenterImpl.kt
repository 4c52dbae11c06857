/*
 * Loads one field and its task operation parameter value for a given task, and stores a covered
 * area entered by hand. onAttachView runs the load on the database scheduler and passes the field
 * and value pair to the view. saveProgress converts the entered value and saves it for the field,
 * then adds up the actual values of the task's ORGANIZATION_FIELD entries and saves that total as
 * the task's worker progress.
 */
package com.lanvilin.task_manager.tasks.task_edit.presenter

import android.content.Context
import android.util.Log

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.tasks.task_edit.view.CoveredFieldProgressView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.tasks.operation.ProgressDBHelper
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity
import com.alvorix.lanvilin.db.helper.DBHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class CoveredFieldProgressPresenterImpl(
	private var context: Context,
	private var fieldId: Int,
	private var taskId: Int
) : BasePresenter<CoveredFieldProgressView>(), CoveredFieldProgressPresenter {

	/**
	 * Set by loadCoveredArea on the database thread; it is readable only after that load has run.
	 */
	private lateinit var fieldEntity: FieldEntity

	override fun onAttachView(view: CoveredFieldProgressView) {
		super.onAttachView(view)

		// Loading runs on the DB scheduler and the result arrives on the main thread; a failure is
		// logged and shown to the view as an error message.
		disposables.add(
			Observable.fromCallable { loadCoveredArea() }
				.subscribeOn(DBHelper.DB_SCHEDULER)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
					{ setProgress -> mvpView?.setProgress(setProgress) },
					{
						Log.d(javaClass.simpleName, it.localizedMessage)
						mvpView?.showErrorMessage(it.localizedMessage ?: it.toString())
					})
		)
	}

	private fun loadCoveredArea(): Pair<FieldEntity, TaskOperationParameterValueEntity> {
		fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(context.contentResolver, fieldId.toLong())
		return Pair(
			fieldEntity,
			TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(
				context.contentResolver,
				fieldEntity.uri,
				taskId
			)
		)
	}

	override fun saveProgress(progressValue: Double?) {
		progressValue?.let {
			val progressDBHelper = ProgressDBHelper("Area", context.contentResolver)
			progressDBHelper.setManualMode(true)
			// The entered value is divided by the area unit factor, so 10 with a factor of 2 is
			// stored as 5.
			progressDBHelper.saveTaskFieldProgress(
				taskId, fieldId, it / MetricConverter.getArea(context).factor
			)

			val progressUnitA = TaskOperationParameterValueDBHelper
				.getTaskOperationByTaskId(context.contentResolver, taskId)
			var totalArea = 0.0
			// Only entries whose fkUri contains ORGANIZATION_FIELD are counted. For example,
			// actual values of 3 and 4.5 give 7.5.
			for (item in progressUnitA) {
				if (item.fkUri.contains("ORGANIZATION_FIELD")) {
					totalArea += item.tasksOperationParameterValueActual
				}
			}
			progressDBHelper.saveTaskWorkerProgress(taskId, totalArea)

			mvpView?.saveSucsess()
		}
		// A null value skips saving and shows the not-valid error instead.
		progressValue
			?: mvpView?.showErrorMessage(translate(context.resources.getString(R.string.covered_area_error_not_valid)))
	}
}
