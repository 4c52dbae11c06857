package com.lanvilin.task_manager.fields

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.lanvilin.gps_guidance.maps.model.PolygonBuilder
import com.lanvilin.task_manager.fields.boundary_field.BoundaryRecordingActivity
import com.lanvilin.task_manager.fields.field_info.FieldEditOwner
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseToolBarActivity
import com.alvorix.lanvilin.databinding.FieldEditBinding
import com.alvorix.lanvilin.fragments.FieldEditGoogleMapFragment

/**
 * Field editor (extra EXTRA_FIELD_ID; none or -1 creates a field): the field's form over its map,
 * where the boundary is drawn by hand; a GPS measure opens the boundary recording. Saving returns
 * RESULT_OK with the field's id.
 */
class FieldEditActivity : BaseToolBarActivity(), FieldEditFragment.FieldEditFragmentCallbacks,
    FieldEditGoogleMapFragment.FieldEditGoogleMapFragmentCallbacks, FieldEditOwner {

    private var fieldId = -1
    private lateinit var binding: FieldEditBinding
    private var editFragment: FieldEditFragment? = null
    private var mapFragment: FieldEditGoogleMapFragment? = null

    override fun readExtras(extras: Bundle?): Boolean {
        fieldId = extras?.getInt(EXTRA_FIELD_ID, -1) ?: -1
        return true
    }

    override fun initControls(savedInstanceState: Bundle?) {
        toolbar.setNavigationIcon(R.drawable.ic_close)
        setTitle(if (fieldId == -1) R.string.field else R.string.fields)
        binding = FieldEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The drawn boundary is handed to the form first (it sets the polygon and the area), then the form saves.
        binding.fabSave.setOnClickListener {
            mapFragment?.tryToSaveFieldGeometry()
            editFragment?.tryToSaveField()
        }
        hideFloatingActions()
    }

    override fun initData() {
        // Fragments restored by the fragment manager are reused, so they are not added twice.
        editFragment = supportFragmentManager.findFragmentByTag(FORM_TAG) as? FieldEditFragment
        mapFragment = supportFragmentManager.findFragmentByTag(MAP_TAG) as? FieldEditGoogleMapFragment
        if (editFragment == null) {
            editFragment = FieldEditFragment.newInstance(fieldId).also { addFragment(it, FORM_TAG, R.id.content) }
        }
        if (mapFragment == null) {
            mapFragment = FieldEditGoogleMapFragment.newInstance(fieldId.toLong()).also { addFragment(it, MAP_TAG, R.id.bottom_sheet) }
        }
    }

    override fun onSetCrop(color: Int) {
        mapFragment?.resetGeometryLoader(color)
    }

    override fun onStartEditField(editMeasureMode: FieldEditFragment.EditMeasureMode) {
        when (editMeasureMode) {
            FieldEditFragment.EditMeasureMode.GPS_MEASURE ->
                startActivityForResult(Intent(this, BoundaryRecordingActivity::class.java), REQUEST_GPS_MEASURE)
            FieldEditFragment.EditMeasureMode.MANUAL_MEASURE -> mapFragment?.setEditMode(true)
        }
    }

    override fun onFieldSaved(fieldID: Long) {
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_FIELD_ID, fieldID.toInt()))
        finish()
    }

    override fun onSaveFieldGeometry(builder: PolygonBuilder) {
        editFragment?.setPolygonBuilder(builder)
    }

    override fun onMapTypeChange(mapType: Int) {
        mapFragment?.setMapType(mapType)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A field recorded by driving is saved by the recording screen itself.
        if (requestCode == REQUEST_GPS_MEASURE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        const val EXTRA_FIELD_ID = "EXTRA_FIELD_ID"
        private const val FORM_TAG = "FieldEditFragment"
        private const val MAP_TAG = "FieldEditGoogleMapFragment"
        private const val REQUEST_GPS_MEASURE = 3
    }
}
