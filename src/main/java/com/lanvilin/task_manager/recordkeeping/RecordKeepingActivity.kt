/*
 * Shows a menu of cards, each of which opens another screen of the app. onCreate inflates the
 * layout, sets it as the content, sets the title and then wires the card listeners. Each card
 * calls a small helper that starts a plain intent for one activity. The vehicles and implements
 * cards instead share one helper that opens the machinery screen with extras. The class also
 * answers the subscription-opening interface by passing the call to the billing manager.
 */
package com.lanvilin.task_manager.recordkeeping

import android.content.Intent
import android.os.Bundle
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.asb_connect.presentation.NavigationGraph
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.subscription.ui.OpenSubscriptionActivity
import com.lanvilin.task_manager.crop.CropActivity
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.materials.MaterialsActivity
import com.lanvilin.task_manager.poi.PoiActivity
import com.lanvilin.task_manager.routes.RoutesActivity
import com.lanvilin.task_manager.tasks.TasksActivity
import com.lanvilin.task_manager.workers.WorkersGlossaryActivity
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.databinding.ActivityRecordKeepingBinding
import com.alvorix.lanvilin.lanviLinSettings

class RecordKeepingActivity : BaseSidebarActivity(), OpenSubscriptionActivity {
    /**
     * This is assigned in onCreate before setListeners runs. Any use before that assignment
     * throws.
     */
    private lateinit var binding: ActivityRecordKeepingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated with taskContainer as its parent but not attached to it, so it
        // takes that parent's layout params. setContentView then makes its root the screen's
        // content.
        binding = ActivityRecordKeepingBinding.inflate(layoutInflater, taskContainer, false)
        setContentView(binding.root)
        setTitle(R.string.activity_record_keeping_title)
        // This must run after the binding is assigned, because every listener reads a view from
        // it.
        setListeners()
        hideFloatingActions()
    }

    private fun setListeners() {
        binding.cvTasks.setOnClickListener { startTasksView() }
        binding.cvFields.setOnClickListener { startFieldsView() }
        binding.cvPatterns.setOnClickListener { startPatternsView() }
        binding.cvNotes.setOnClickListener { startNotesView() }
        binding.cvMaterials.setOnClickListener { startMaterialsView() }
        // Vehicles and implements open the same screen and differ only by the type passed: VEHICLE
        // for one and TRAILER for the other.
        binding.cvVehicles.setOnClickListener { startMachineryView(VehicleType.VEHICLE) }
        binding.cvImplements.setOnClickListener { startMachineryView(VehicleType.TRAILER) }
        binding.cvCrops.setOnClickListener { startCropsView() }
        binding.cvWorkers.setOnClickListener { startWorkersView() }
    }

    private fun startTasksView() {
        val intent = Intent(this, TasksActivity::class.java)
        startActivity(intent)
    }

    private fun startFieldsView() {
        val intent = Intent(this, FieldsActivity::class.java)
        startActivity(intent)
    }

    private fun startPatternsView() {
        // The patterns card opens RoutesActivity, and the notes card opens PoiActivity.
        val intent = Intent(this, RoutesActivity::class.java)
        startActivity(intent)
    }

    private fun startNotesView() {
        val intent = Intent(this, PoiActivity::class.java)
        startActivity(intent)
    }

    private fun startMaterialsView() {
        val intent = Intent(this, MaterialsActivity::class.java)
        startActivity(intent)
    }

    /**
     * The three extras use plain string keys, so the receiving activity has to read them under
     * exactly the same names. The extras carry the current app localization, the Machinery
     * navigation target and the chosen vehicle type.
     */
    private fun startMachineryView(type: VehicleType) {
        val intent = Intent(this, AsbConnectActivity::class.java)
        intent.putExtra("ACTIVITY_LOCALE", lanviLinSettings.getAppLocalization())
        intent.putExtra("type", NavigationGraph.Machinery)
        intent.putExtra("vehicleType", type)
        startActivity(intent)
    }

    private fun startCropsView() {
        val intent = Intent(this, CropActivity::class.java)
        startActivity(intent)
    }

    private fun startWorkersView() {
        val intent = Intent(this, WorkersGlossaryActivity::class.java)
        startActivity(intent)
    }

    /**
     * Fulfils the OpenSubscriptionActivity interface by handing this activity to the billing
     * manager's static helper.
     */
    override fun openSubscriptionActivity() {
        ActiveFeaturesManagerBase.openSubscriptionActivity(this, true)
    }
}
