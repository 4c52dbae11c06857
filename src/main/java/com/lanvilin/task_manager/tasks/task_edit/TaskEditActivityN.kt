/*
 * Hosts the task editing screen. It puts one TaskEditFragmentN into the fl_edit_task container and
 * forwards toolbar, floating-menu and back actions to it. onCreate reads the intent: a TASK_ID
 * other than -1 opens an existing task, and otherwise a new task is built from the operation type
 * and the selected field ids. The fragment reports back through onTaskLoadFinish, which sets the
 * title. The task id is carried across recreation in the saved state, and the handlers use the
 * lateinit fragment, so onCreate or onRestoreInstanceState must have set it first.
 */
package com.lanvilin.task_manager.tasks.task_edit

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button

import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuClickListener
import com.lanvilin.task_manager.core.floating_menu.FloatingMenuData
import com.lanvilin.task_manager.core.floating_menu.FloatingTypes
import com.lanvilin.task_manager.dialogs.pick_dialog.PickDialog
import com.lanvilin.task_manager.dialogs.types_selector.TypesSelectorListener
import com.lanvilin.task_manager.tasks.task_edit.view.TaskEditFragmentN
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseToolBarActivity
import com.alvorix.lanvilin.enums.ExportReportType

class TaskEditActivityN : BaseToolBarActivity(), TaskLoadFinishCallback,
	FloatingMenuClickListener, SelectListener, TypesSelectorListener {

	companion object {
		@JvmStatic
		val TASK_ID = "TASK_ID"
	}

	/**
	 * -1 stands for a new task; the value also decides whether the export menu item is shown.
	 */
	private var tasksId: Int = -1

	lateinit var fragment: TaskEditFragmentN

	override fun activateSelect() {
		TODO("not implemented")
	}

	override fun onSelect(id: Int) {
		fragment.startTrack(id)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(layoutInflater.inflate(R.layout.edit_task_activity_n, null))

		toolbar.setBackgroundColor(Color.WHITE)
		toolbar.setTitleTextColor(Color.BLACK)
		toolbar.getContext().setTheme(R.style.ToolbarThemeDark)

		setBackButtonRes(R.drawable.ic_menu_48_px)
		setAddSingleBtn()

		val extras: Bundle? = intent.extras
		if (extras != null) {
			tasksId = extras.getInt(TASK_ID, -1)
			// With no task id, the extras must carry SELECTED_FIELDS; if that array is missing,
			// the !! throws.
			if (tasksId == -1) {
				val taskOperationTypeId = extras.getInt("TASK_OPERATION_TYPE")
				val menuIdsWithStructure = extras.getLongArray("SELECTED_FIELDS")!!

				fragment = TaskEditFragmentN.newInstance(
					tasksId,
					taskOperationTypeId,
					menuIdsWithStructure
				)
				fragment.taskLoadFinishCallback = this

				supportFragmentManager
					.beginTransaction()
					.replace(R.id.fl_edit_task, fragment, "TaskEditFragmentN")
					.commit()
			} else {
				initExistingTask()
			}
		}
	}

	fun initExistingTask() {
		// Replaces whatever is in the container, so a later call swaps in a fresh fragment for the
		// same id.
		fragment = TaskEditFragmentN.newInstance(tasksId)
		fragment.taskLoadFinishCallback = this

		supportFragmentManager
			.beginTransaction()
			.replace(R.id.fl_edit_task, fragment, "TaskEditFragmentN")
			.commit()
	}

	override fun onAddClick() {
		val untitledMenu = getString(R.string.add_to_task)
		val pickDialog = PickDialog
			.newInstance(untitledMenu, FloatingTypes.TASKS_EDIT.ordinal, fragment.isFieldPresent())
		pickDialog.floatingMenuClickListener = this
		pickDialog.show(supportFragmentManager, null)
	}

	override fun onTaskLoadFinish(taskOperationName: String?) {
		// A null operation name gives an empty title.
		val title = taskOperationName ?: ""
		setTitle(title)
	}

	override fun onBackPressed() {
		// The task is saved before the default back handling, so the edit is stored before the
		// activity closes.
		fragment.saveTask()
		super.onBackPressed()
	}

	override fun onBackClick() {
		fragment.saveTask()
	}

	override fun onFloatingMenuReload() = Unit

	override fun onFloatingMenuClick(floatingMenuData: FloatingMenuData) {
		// Menu entries are told apart by their icon resource. Any other icon is treated as a
		// choice of export type.
		when (floatingMenuData.image) {
			R.drawable.ic_field_n -> fragment.addField()
			R.drawable.ic_add_task_track -> fragment.addTrack()
			R.drawable.ic_material_new -> fragment.createMaterial()
			R.drawable.ic_tractor_new -> fragment.createVehicle(VehicleType.VEHICLE)
			R.drawable.ic_implement_new -> fragment.createVehicle(VehicleType.TRAILER)
			R.drawable.ic_worker -> fragment.createWorker()
			R.drawable.ic_create_photo -> fragment.addPhoto()
			R.drawable.ic_geojson -> fragment.addGeoJson()
			R.drawable.ic_prescription_map -> fragment.addPrescriptionMap()
			else -> onTypesSelect(floatingMenuData)
		}
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.menu_delete_darck, menu)
		// Export is shown only for an existing task, that is, when tasksId is not -1.
		menu.findItem(R.id.menu_еxport_as).isVisible = tasksId != -1

		val saveMenu = toolbar.menu.findItem(R.id.menu_save)
		val btnView = saveMenu.actionView
		if (btnView != null) {
			val button = btnView.findViewById<Button>(R.id.btn_save)
			if (button != null) {
				// The Save button runs the same path as back: save, then close.
				button.setOnClickListener { onBackPressed() }
			}
		}

		return super.onCreateOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.menu_delete_black) {
			fragment.deleteTask()
		} else if (item.itemId == R.id.menu_еxport_as) {
			fragment.showExport()
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onTypesSelect(floatingMenuData: FloatingMenuData) {
		floatingMenuData.tag?.let {
			// The tag is cast to ExportReportType and its enum name is passed on; a null tag does
			// nothing.
			fragment.export((it as ExportReportType).name)
		}
	}

	fun showFloatingButton(isShow: Boolean) {
		if (isShow) {
			setAddSingleBtn()
		} else {
			hideFloatingActions()
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// Stores the fragment's own task id rather than tasksId.
		outState.putInt(TASK_ID, fragment.getTaskId())
	}

	override fun onRestoreInstanceState(savedInstanceState: Bundle) {
		super.onRestoreInstanceState(savedInstanceState)
		tasksId = savedInstanceState.getInt(TASK_ID, -1)
		// Only an existing task is rebuilt here; with -1 no fragment is created.
		if (tasksId != -1) {
			initExistingTask()
		}
	}
}
