/*
 * Shows a popup for choosing the base map tile type (normal, satellite or hybrid) and for
 * switching overlays (notes/POI, crops, tasks, prescription), the 3D view and the OpenGL
 * navigation map. The init block reads the saved values from the default shared preferences and
 * fills each row's icon, title, checked state and bold text. It then hides rows that do not apply
 * to the host activity, attaches listeners, and sets the content view. Click listeners only change
 * a row's checked state. The checked-change listeners then bold the title, store the value, and
 * report it to the optional MapTileFilterListener.
 */
package com.alvorix.lanvilin.filters.map_settings_screen

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.task_manager.billing.ui.extantions.showNaviGridInfoDialog
import com.lanvilin.task_manager.billing.ui.extantions.showOpenGlIsNotSupportingAutoSteerDialog
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.poi.PoiActivity
import com.lanvilin.task_manager.poi.PoiEditActivity
import com.lanvilin.task_manager.tasks.TasksActivity
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.MapTilleSettingsPopupBinding
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.popupviews.CustomPopupWindow

/**
 * The anchor goes to CustomPopupWindow. The activity supplies preferences, strings and dialogs,
 * and its concrete type decides which rows are visible.
 */
class MapAdvancedSettingsPopup(anchor: View, private val activity: Activity) :
    CustomPopupWindow(anchor) {

    /**
     * The binding is assigned at the start of init, before anything reads it; the binding getter
     * throws if it is read while null.
     */
    private var _binding: MapTilleSettingsPopupBinding? = null
    private val binding get() = _binding!!

    /**
     * While this is null, changes are still saved but are not reported to anyone; set it with
     * setMapTileFilterListener.
     */
    private var mapTileFilterListener: MapTileFilterListener? = null

    init {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        _binding = MapTilleSettingsPopupBinding.inflate(inflater)


        // If no map_type has been stored, the default is 4, so the hybrid row starts checked and
        // bold.
        val mapType: Int = PreferenceManager.getDefaultSharedPreferences(activity)
            .getInt("map_type", 4)
        val isShowPoi = PreferenceManager.getDefaultSharedPreferences(activity)
            .getBoolean(MapTileExtraType.POI.getName(), true)
        val isShowCrop = PreferenceManager.getDefaultSharedPreferences(activity)
            .getBoolean(MapTileExtraType.CROPS.getName(), true)
        val isShowTask = PreferenceManager.getDefaultSharedPreferences(activity)
            .getBoolean(MapTileExtraType.TASKS.getName(), true)
        // Overlays and prescription default to shown, while 3D and the OpenGL map default to off.
        val is3D = PreferenceManager.getDefaultSharedPreferences(activity)
            .getBoolean(KEY_MAP_2D3D, false)
        val isGlMap = PreferenceManager.getDefaultSharedPreferences(activity)
            .getBoolean(GL_MAP_TYPE_NAVIGATION, false)
        val isShowPrescription = PreferenceManager.getDefaultSharedPreferences(activity)
            .getBoolean(PRESCRIPTION_MAP_TYPE, true)

        binding.apply {
            inNormalMapType.imImage.setImageResource(R.drawable.ic_map_type_normal)
            inSateliteMapType.imImage.setImageResource(R.drawable.ic_map_type_satellite)
            inHybridMapType.imImage.setImageResource(R.drawable.ic_map_type_hybrid)
            inCrop.imImage.setImageResource(R.drawable.ic_map_type_crop)
            inTasks.imImage.setImageResource(R.drawable.ic_map_type_tasks)
            inNotesPoi.imImage.setImageResource(R.drawable.ic_map_type_notes_poi)
            in3d2d.imImage.setImageResource(R.drawable.ic_map_type_3d)
            inGlMap.imImage.setImageResource(R.drawable.ic_opengl_logo)
            inPrescription.imImage.setImageResource(R.drawable.ic_map_type_prescription)

            inNormalMapType.tvTitle.text = activity.getString(R.string.layersmenu_normal)
            inHybridMapType.tvTitle.text = activity.getString(R.string.layersmenu_hybrid)
            inSateliteMapType.tvTitle.text = activity.getString(R.string.layersmenu_satellite)
            inCrop.tvTitle.text = activity.getString(R.string.crop)
            inTasks.tvTitle.text = activity.getString(R.string.task)
            inNotesPoi.tvTitle.text = activity.getString(R.string.notes)
            inPrescription.tvTitle.text = activity.getString(R.string.common_prescription_map)
            in3d2d.tvTitle.text = activity.getString(R.string.map_view_3d_2d)
            inGlMap.tvTitle.text = context.getString(R.string.open_gl)
            // The badge on the OpenGL row is made visible for every host.
            inGlMap.tvBadge.visibility = View.VISIBLE


            inNotesPoi.cvContainer.isChecked = isShowPoi
            inCrop.cvContainer.isChecked = isShowCrop
            inTasks.cvContainer.isChecked = isShowTask
            in3d2d.cvContainer.isChecked = is3D
            inGlMap.cvContainer.isChecked = isGlMap
            inPrescription.cvContainer.isChecked = isShowPrescription


            // Only the tasks, crop, notes and OpenGL rows and the navigation-mode title are shown
            // or hidden per host. The 3D and prescription rows are never hidden here, and any
            // other host keeps the layout's own visibility.
            if (activity is TasksActivity) {
                inTasks.llMainContainer.visibility = View.VISIBLE
                inCrop.llMainContainer.visibility = View.GONE
                inNotesPoi.llMainContainer.visibility = View.VISIBLE
                inGlMap.llMainContainer.visibility = View.GONE
                tvNavigationModeTitle.visibility = View.GONE
            } else if (activity is PoiActivity) {
                inTasks.llMainContainer.visibility = View.GONE
                inCrop.llMainContainer.visibility = View.VISIBLE
                inNotesPoi.llMainContainer.visibility = View.GONE
                inGlMap.llMainContainer.visibility = View.GONE
                tvNavigationModeTitle.visibility = View.GONE
            } else if (activity is PoiEditActivity) {
                inTasks.llMainContainer.visibility = View.GONE
                inCrop.llMainContainer.visibility = View.GONE
                inNotesPoi.llMainContainer.visibility = View.GONE
                inGlMap.llMainContainer.visibility = View.GONE
                tvNavigationModeTitle.visibility = View.GONE
            } else if (activity is RecordTrackActivity) {
                inTasks.llMainContainer.visibility = View.GONE
                inCrop.llMainContainer.visibility = View.VISIBLE
                inNotesPoi.llMainContainer.visibility = View.VISIBLE
                // For track recording, the OpenGL row and its section title appear only while
                // recording is not paused; the pause state is checked once, when the popup is
                // built.
                inGlMap.llMainContainer.visibility = if ((activity as RecordTrackActivity).isTrackRecordingInPause()) View.GONE else View.VISIBLE
                tvNavigationModeTitle.visibility = if ((activity as RecordTrackActivity).isTrackRecordingInPause()) View.GONE else View.VISIBLE
            } else if (activity is FieldsActivity) {
                inTasks.llMainContainer.visibility = View.GONE
                inCrop.llMainContainer.visibility = View.VISIBLE
                inNotesPoi.llMainContainer.visibility = View.VISIBLE
                inGlMap.llMainContainer.visibility = View.GONE
                tvNavigationModeTitle.visibility = View.GONE
            }

            // The stored codes map as 1 normal, 2 satellite and 4 hybrid. Any other stored number
            // leaves all three rows unchecked.
            inNormalMapType.cvContainer.isChecked = mapType == 1
            inHybridMapType.cvContainer.isChecked = mapType == 4
            inSateliteMapType.cvContainer.isChecked = mapType == 2

            // Each checked row gets a bold title, matching what the change listeners do later.
            inNormalMapType.tvTitle.setTypeface(
                null,
                getTypeFace(mapType == 1)
            )
            inSateliteMapType.tvTitle.setTypeface(
                null,
                getTypeFace(mapType == 2)
            )
            inHybridMapType.tvTitle.setTypeface(
                null,
                getTypeFace(mapType == 4)
            )

            inCrop.tvTitle.setTypeface(null, getTypeFace(isShowCrop))
            inTasks.tvTitle.setTypeface(null, getTypeFace(isShowTask))
            inNotesPoi.tvTitle.setTypeface(null, getTypeFace(isShowPoi))
            in3d2d.tvTitle.setTypeface(null, getTypeFace(is3D))
            inGlMap.tvTitle.setTypeface(null, getTypeFace(isGlMap))
            inPrescription.tvTitle.setTypeface(null, getTypeFace(isShowPrescription))
        }

        // Listeners are attached only after the initial checked states are set, so restoring saved
        // values does not write preferences or notify the listener.
        setListeners()

        setContentView(binding.root)
    }

    private fun setListeners() {
        // Inside binding.apply, this is the binding, so popup keeps a plain reference to the
        // window for dismiss and getTypeFace.
        val binding = this.binding
        val popup = this

        binding.apply {

            btnClose.setOnClickListener {
                popup.dismiss()
            }

            // The three map type rows act as a radio group: tapping a row that is already checked
            // does nothing, so one stays selected. For example, if hybrid is checked and satellite
            // is tapped, satellite becomes true and hybrid and normal become false.
            inNormalMapType.cvContainer.setOnClickListener {
                if (!inNormalMapType.cvContainer.isChecked) {
                    inNormalMapType.cvContainer.isChecked = true
                    inHybridMapType.cvContainer.isChecked = false
                    inSateliteMapType.cvContainer.isChecked = false
                }
            }
            inHybridMapType.cvContainer.setOnClickListener {
                if (!inHybridMapType.cvContainer.isChecked) {
                    inHybridMapType.cvContainer.isChecked = true
                    inSateliteMapType.cvContainer.isChecked = false
                    inNormalMapType.cvContainer.isChecked = false
                }
            }
            inSateliteMapType.cvContainer.setOnClickListener {
                if (!inSateliteMapType.cvContainer.isChecked) {
                    inSateliteMapType.cvContainer.isChecked = true
                    inHybridMapType.cvContainer.isChecked = false
                    inNormalMapType.cvContainer.isChecked = false
                }
            }
            // The 3D, crop, tasks, notes and prescription rows simply invert their state on each
            // tap.
            in3d2d.cvContainer.setOnClickListener {
                in3d2d.cvContainer.isChecked = !in3d2d.cvContainer.isChecked
            }
            // Turning the OpenGL map on while the provider is autosteer shows a dialog and leaves
            // the row unchecked. Turning it off is never blocked.
            inGlMap.cvContainer.setOnClickListener {
                val checked = !inGlMap.cvContainer.isChecked
                if (checked && isAutosteer) {
                    activity.showOpenGlIsNotSupportingAutoSteerDialog(true)
                    return@setOnClickListener
                }
                inGlMap.cvContainer.isChecked = checked
            }
            inCrop.cvContainer.setOnClickListener {
                inCrop.cvContainer.isChecked = !inCrop.cvContainer.isChecked
            }
            inTasks.cvContainer.setOnClickListener {
                inTasks.cvContainer.isChecked = !inTasks.cvContainer.isChecked
            }
            inNotesPoi.cvContainer.setOnClickListener {
                inNotesPoi.cvContainer.isChecked = !inNotesPoi.cvContainer.isChecked
            }
            inPrescription.cvContainer.setOnClickListener {
                inPrescription.cvContainer.isChecked = !inPrescription.cvContainer.isChecked
            }


            // Only the row that becomes checked reports its code and saves it; a row becoming
            // unchecked only loses its bold title. This means one tap saves one value.
            inNormalMapType.cvContainer.setOnCheckedChangeListener { v, isChecked ->

                inNormalMapType.tvTitle.setTypeface(null, popup.getTypeFace(isChecked))
                if (isChecked) {
                    mapTileFilterListener?.onTileTypeChange(1)
                    // The map type is saved through the UserEntity device setting under map_type,
                    // the same key the init block reads from the default preferences.
                    UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                        activity,
                        "map_type",
                        1
                    )
                }

            }

            inHybridMapType.cvContainer.setOnCheckedChangeListener { v, isChecked ->
                inHybridMapType.tvTitle.setTypeface(null, popup.getTypeFace(isChecked))
                if (isChecked) {
                    mapTileFilterListener?.onTileTypeChange(4)
                    UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                        activity,
                        "map_type",
                        4
                    )
                }
            }

            inSateliteMapType.cvContainer.setOnCheckedChangeListener { v, isChecked ->
                inSateliteMapType.tvTitle.setTypeface(null, popup.getTypeFace(isChecked))
                if (isChecked) {
                    mapTileFilterListener?.onTileTypeChange(2)
                    UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                        activity,
                        "map_type",
                        2
                    )
                }
            }

            // The 3D choice is written to preferences and reported to the listener for both on and
            // off.
            in3d2d.cvContainer.setOnCheckedChangeListener { v, isChecked ->
                in3d2d.tvTitle.setTypeface(null, popup.getTypeFace(isChecked))
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean(KEY_MAP_2D3D, isChecked).apply()
                mapTileFilterListener?.onPerspectiveChange(isChecked)
            }

            // The first time the OpenGL map is switched on, an info dialog is shown and the flag
            // is cleared, so later switches skip it. This row stores only the preference and does
            // not notify mapTileFilterListener.
            inGlMap.cvContainer.setOnCheckedChangeListener { v, isChecked ->
                val isFirstTime = lanviLinSettings.getPref("IS_FIRST_TIME_USAGE_OPENGL", true)
                if (isChecked && isFirstTime) {
                    activity.showNaviGridInfoDialog()
                    lanviLinSettings.setPref("IS_FIRST_TIME_USAGE_OPENGL", false)
                }
                inGlMap.tvTitle.setTypeface(null, popup.getTypeFace(isChecked))
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean(GL_MAP_TYPE_NAVIGATION, isChecked).apply()
            }

            // Each overlay row does three things: it writes the preference key that init reads,
            // reports the change, and saves the value to device settings under a readable label.
            inNotesPoi.cvContainer.setOnCheckedChangeListener { v, isChecked ->
                inNotesPoi.tvTitle.setTypeface(null, popup.getTypeFace(isChecked))
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean(MapTileExtraType.POI.getName(), isChecked).apply()
                mapTileFilterListener?.onExtraTileChange(MapTileExtraType.POI, isChecked)
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                    activity, "Show POI", isChecked
                )
            }

            inCrop.cvContainer.setOnCheckedChangeListener { v, isChecked ->

                inCrop.tvTitle.setTypeface(null, popup.getTypeFace(isChecked))
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean(MapTileExtraType.CROPS.getName(), isChecked).apply()
                mapTileFilterListener?.onExtraTileChange(MapTileExtraType.CROPS, isChecked)
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                    activity, "Show crop", isChecked
                )
            }

            inTasks.cvContainer.setOnCheckedChangeListener { v, isChecked ->
                inTasks.tvTitle.setTypeface(null, popup.getTypeFace(isChecked))
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean(MapTileExtraType.TASKS.getName(), isChecked).apply()
                mapTileFilterListener?.onExtraTileChange(MapTileExtraType.TASKS, isChecked)
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                    activity, "Show task", isChecked
                )
            }

            // Prescription is read at startup from PRESCRIPTION_MAP_TYPE and reported as
            // MapTileExtraType.PRESCRIPTION.
            inPrescription.cvContainer.setOnCheckedChangeListener { v, isChecked ->
                inPrescription.tvTitle.setTypeface(null, popup.getTypeFace(isChecked))
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean(PRESCRIPTION_MAP_TYPE, isChecked).apply()
                mapTileFilterListener?.onExtraTileChange(MapTileExtraType.PRESCRIPTION, isChecked)
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                    activity, "Show prescription", isChecked
                )
            }
        }
    }

    /**
     * Call this after constructing the popup; changes made before it is set are not reported.
     * Passing null stops the reports.
     */
    fun setMapTileFilterListener(mapTileFilterListener: MapTileFilterListener?) {
        this.mapTileFilterListener = mapTileFilterListener
    }

    /**
     * Returns a style constant, which is used with setTypeface(null, style) so the current
     * typeface family is kept.
     */
    private fun getTypeFace(isChecked: Boolean): Int {
        return if (isChecked) Typeface.BOLD else Typeface.NORMAL
    }

    /**
     * The provider type is read each time this is evaluated, so the autosteer check reflects the
     * setting at the moment of the tap.
     */
    private val isAutosteer: Boolean
        get() = lanviLinSettings.getProviderType() == LocationProvider.ProviderType.AUTOSTEER

    /**
     * These preference keys hold the 3D flag, the OpenGL navigation flag and the prescription
     * overlay flag used by this popup.
     */
    companion object {
        const val KEY_MAP_2D3D = "map_2d_3d"
        const val GL_MAP_TYPE_NAVIGATION = "gl_map_type_navigation"
        const val DEV_LIVE_AREA = "dev_live_area"
        const val DEV_LIVE_TRACK = "dev_live_track"
        const val PRESCRIPTION_MAP_TYPE = "map_prescription_type"
    }
}
