/*
 * Shows a bottom sheet where the user picks one of three map base types (normal, satellite,
 * hybrid) and switches the crop, task, notes, 3D/2D, OpenGL and prescription options on or off. On
 * view creation it reads the current values from the default shared preferences, sets each card's
 * checked state and bold title, and hides options based on which activity hosts the dialog. Only
 * after that are the listeners attached. A click changes a card's checked state, and the
 * checked-change listener then saves the new value and calls the optional MapTileFilterListener.
 * The view binding is valid only between onCreateView and onDestroyView.
 */
package com.alvorix.lanvilin.filters.map_settings_screen

import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.task_manager.billing.ui.extantions.showNaviGridInfoDialog
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.poi.PoiActivity
import com.lanvilin.task_manager.poi.PoiEditActivity
import com.lanvilin.task_manager.tasks.TasksActivity
import com.lanvilin.ui.extensions.showIfNotPresent
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.MapTilleSettingsBottomSheetDialogBinding
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.fragments.MapTileFilterListener

class MapAdvancedSettingsBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Optional callback that receives tile type, perspective and extra-layer changes. When it is
     * null the listeners still save every change, so the chosen settings take effect on the next
     * read even though no live callback is made.
     */
    private var mapTileFilterListener: MapTileFilterListener? = null
    private var _binding: MapTilleSettingsBottomSheetDialogBinding? = null
    /**
     * Non-null view of _binding. It throws if read before onCreateView or after onDestroyView, so
     * listeners must not outlive the view.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = MapTilleSettingsBottomSheetDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each setting is read once here, and the values drive both the checked state and the bold
        // title of its card. A stored map_type equal to none of the three GoogleMap constants
        // compared below leaves all three map-type cards unchecked.
        val mapType = PreferenceManager.getDefaultSharedPreferences(activity)
            .getInt("map_type", 4)
        val showPOI = PreferenceManager.getDefaultSharedPreferences(activity)
            .getBoolean(MapTileExtraType.POI.getName(), true)
        val showCrop = PreferenceManager.getDefaultSharedPreferences(activity)
            .getBoolean(MapTileExtraType.CROPS.getName(), true)
        val showTask = PreferenceManager.getDefaultSharedPreferences(activity)
            .getBoolean(MapTileExtraType.TASKS.getName(), true)
        // The 3D/2D and OpenGL options default to off, while the prescription, POI, crop and task
        // layers default to on when nothing has been stored yet.
        val is2D3E = PreferenceManager.getDefaultSharedPreferences(activity)
            .getBoolean("map_2d_3d", false)
        val prescriptionType = PreferenceManager.getDefaultSharedPreferences(activity)
            .getBoolean("map_prescription_type", true)
        val isGlRendering = PreferenceManager.getDefaultSharedPreferences(activity)
            .getBoolean("gl_map_type_navigation", false)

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

            inNormalMapType.tvTitle.text = getString(R.string.layersmenu_normal)
            inHybridMapType.tvTitle.text = getString(R.string.layersmenu_hybrid)
            inSateliteMapType.tvTitle.text = getString(R.string.layersmenu_satellite)
            inCrop.tvTitle.text = getString(R.string.crop)
            inTasks.tvTitle.text = getString(R.string.task)
            inNotesPoi.tvTitle.text = getString(R.string.notes)
            inPrescription.tvTitle.text = getString(R.string.common_prescription_map)
            inGlMap.tvTitle.text = getString(R.string.open_gl)
            inGlMap.tvBadge.isVisible = true
            in3d2d.tvTitle.text = getString(R.string.map_view_3d_2d)

            // Checked states are set before setListeners runs at the end of this block, so filling
            // in the cards does not fire the checked-change listeners and write the values
            // straight back to storage.
            inNotesPoi.cvContainer.isChecked = showPOI
            inCrop.cvContainer.isChecked = showCrop
            inTasks.cvContainer.isChecked = showTask
            in3d2d.cvContainer.isChecked = is2D3E
            inGlMap.cvContainer.isChecked = isGlRendering
            inPrescription.cvContainer.isChecked = prescriptionType

            // Which options are offered depends on the screen that opened the dialog
            when (activity) {
                is TasksActivity -> {
                    inTasks.llMainContainer.isVisible = true
                    inCrop.llMainContainer.isVisible = false
                    inNotesPoi.llMainContainer.isVisible = true
                    inGlMap.llMainContainer.isVisible = false
                    tvNavigationModeTitle.isVisible = false
                }

                is PoiActivity -> {
                    inTasks.llMainContainer.isVisible = false
                    inCrop.llMainContainer.isVisible = true
                    inNotesPoi.llMainContainer.isVisible = false
                    inGlMap.llMainContainer.isVisible = false
                    tvNavigationModeTitle.isVisible = false
                }

                is PoiEditActivity -> {
                    inTasks.llMainContainer.isVisible = false
                    inCrop.llMainContainer.isVisible = false
                    inNotesPoi.llMainContainer.isVisible = false
                    inGlMap.llMainContainer.isVisible = false
                    tvNavigationModeTitle.isVisible = false
                }

                is RecordTrackActivity -> {
                    inTasks.llMainContainer.isVisible = false
                    inCrop.llMainContainer.isVisible = true
                    inNotesPoi.llMainContainer.isVisible = true
                    // The pause state is checked only once, when the view is created. If recording
                    // is paused or resumed while the sheet is open, the OpenGL row and the
                    // navigation-mode title keep their first visibility until the sheet is
                    // reopened.
                    inGlMap.llMainContainer.isVisible = !(activity as RecordTrackActivity).isTrackRecordingInPause()
                    tvNavigationModeTitle.isVisible = !(activity as RecordTrackActivity).isTrackRecordingInPause()
                }

                is FieldsActivity -> {
                    inTasks.llMainContainer.isVisible = false
                    inCrop.llMainContainer.isVisible = true
                    inNotesPoi.llMainContainer.isVisible = true
                    inGlMap.llMainContainer.isVisible = false
                    tvNavigationModeTitle.isVisible = false
                }
            }

            // The map-type cards work as a radio group. With a stored value of
            // GoogleMap.MAP_TYPE_SATELLITE, only the satellite card is checked and only its title
            // is bold.
            inNormalMapType.cvContainer.isChecked = mapType == GoogleMap.MAP_TYPE_NORMAL
            inHybridMapType.cvContainer.isChecked = mapType == GoogleMap.MAP_TYPE_HYBRID
            inSateliteMapType.cvContainer.isChecked = mapType == GoogleMap.MAP_TYPE_SATELLITE

            inNormalMapType.tvTitle.setTypeface(
                null,
                getTypeFace(mapType == GoogleMap.MAP_TYPE_NORMAL)
            )
            inSateliteMapType.tvTitle.setTypeface(
                null,
                getTypeFace(mapType == GoogleMap.MAP_TYPE_SATELLITE)
            )
            inHybridMapType.tvTitle.setTypeface(
                null,
                getTypeFace(mapType == GoogleMap.MAP_TYPE_HYBRID)
            )
            inCrop.tvTitle.setTypeface(null, getTypeFace(showCrop))
            inTasks.tvTitle.setTypeface(null, getTypeFace(showTask))
            inNotesPoi.tvTitle.setTypeface(null, getTypeFace(showPOI))
            in3d2d.tvTitle.setTypeface(null, getTypeFace(is2D3E))
            inGlMap.tvTitle.setTypeface(null, getTypeFace(isGlRendering))
            inPrescription.tvTitle.setTypeface(null, getTypeFace(prescriptionType))
            // Registered last, so only changes made by the user after this point reach storage and
            // the listener.
            setListeners()
        }
    }

    /**
     * Click handlers only change checked state, and all side effects live in the checked-change
     * listeners. Keeping these separate means that both a user click and unchecking a sibling pass
     * through the same save and typeface logic.
     */
    private fun setListeners() {
        binding.apply {
            btnClose.setOnClickListener { dismiss() }
            // Clicking a map type that is already checked does nothing, so the user cannot clear
            // the selection. Unchecking the two siblings fires their checked-change listeners with
            // false, which only sets their titles back to normal weight.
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
            in3d2d.cvContainer.setOnClickListener {
                in3d2d.cvContainer.isChecked = !in3d2d.cvContainer.isChecked
            }

            inGlMap.cvContainer.setOnClickListener {
                inGlMap.cvContainer.isChecked = !inGlMap.cvContainer.isChecked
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

            // The OpenGL choice is saved only to the default preferences, and no
            // MapTileFilterListener method is called for it.
            inGlMap.cvContainer.setOnCheckedChangeListener { _, checked ->
                inGlMap.tvTitle.setTypeface(null, getTypeFace(checked))
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean("gl_map_type_navigation", checked)
                    .apply()
                val isFirstTimeUsage = lanviLinSettings.getPref(
                    "IS_FIRST_TIME_USAGE_OPENGL",
                    true
                )
                // The info dialog appears only the first time the option is turned on. The flag is
                // cleared only on that path, so turning the option off never uses up the
                // first-time prompt.
                if (checked && isFirstTimeUsage) {
                    activity?.showNaviGridInfoDialog()
                    lanviLinSettings.setPref("IS_FIRST_TIME_USAGE_OPENGL", false)
                }
            }

            // Only the newly checked card acts: it notifies the listener and saves the type
            // through the device setting. The false events from the unchecked siblings just change
            // their typeface, so each selection produces one save.
            inNormalMapType.cvContainer.setOnCheckedChangeListener { _, checked ->
                inNormalMapType.tvTitle.setTypeface(null, getTypeFace(checked))
                if (checked) {
                    mapTileFilterListener?.onTileTypeChange(GoogleMap.MAP_TYPE_NORMAL)
                    UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                        activity,
                        "map_type",
                        GoogleMap.MAP_TYPE_NORMAL
                    )
                }
            }

            inHybridMapType.cvContainer.setOnCheckedChangeListener { _, checked ->
                inHybridMapType.tvTitle.setTypeface(null, getTypeFace(checked))
                if (checked) {
                    mapTileFilterListener?.onTileTypeChange(GoogleMap.MAP_TYPE_HYBRID)
                    UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                        activity,
                        "map_type",
                        GoogleMap.MAP_TYPE_HYBRID
                    )
                }
            }
            inSateliteMapType.cvContainer.setOnCheckedChangeListener { _, checked ->
                inSateliteMapType.tvTitle.setTypeface(null, getTypeFace(checked))
                if (checked) {
                    mapTileFilterListener?.onTileTypeChange(GoogleMap.MAP_TYPE_SATELLITE)
                    UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                        activity,
                        "map_type",
                        GoogleMap.MAP_TYPE_SATELLITE
                    )
                }
            }

            // The perspective flag is saved under map_2d_3d, which onViewCreated reads back the
            // next time the sheet opens. It is then passed to onPerspectiveChange.
            in3d2d.cvContainer.setOnCheckedChangeListener { _, checked ->
                in3d2d.tvTitle.setTypeface(null, getTypeFace(checked))
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean("map_2d_3d", checked)
                    .apply()
                mapTileFilterListener?.onPerspectiveChange(checked)
            }

            // Each layer toggle follows the same three steps: save the boolean in the default
            // preferences under the MapTileExtraType name that onViewCreated reads, notify the
            // listener, and save it again through the device setting under a separate readable
            // key.
            inNotesPoi.cvContainer.setOnCheckedChangeListener { _, checked ->
                inNotesPoi.tvTitle.setTypeface(null, getTypeFace(checked))
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean(MapTileExtraType.POI.getName(), checked)
                    .apply()
                mapTileFilterListener?.onExtraTileChange(MapTileExtraType.POI, checked)
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                    activity,
                    "Show POI",
                    checked
                )
            }
            inCrop.cvContainer.setOnCheckedChangeListener { _, checked ->
                inCrop.tvTitle.setTypeface(null, getTypeFace(checked))
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean(MapTileExtraType.CROPS.getName(), checked)
                    .apply()
                mapTileFilterListener?.onExtraTileChange(MapTileExtraType.CROPS, checked)
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                    activity,
                    "Show crop",
                    checked
                )
            }

            inTasks.cvContainer.setOnCheckedChangeListener { _, checked ->
                inTasks.tvTitle.setTypeface(null, getTypeFace(checked))
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean(MapTileExtraType.TASKS.getName(), checked)
                    .apply()
                mapTileFilterListener?.onExtraTileChange(MapTileExtraType.TASKS, checked)
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                    activity,
                    "Show task",
                    checked
                )
            }

            // Unlike the other layers, the preference key here is the literal
            // map_prescription_type rather than a MapTileExtraType name, but the listener still
            // receives MapTileExtraType.PRESCRIPTION.
            inPrescription.cvContainer.setOnCheckedChangeListener { _, checked ->
                inPrescription.tvTitle.setTypeface(null, getTypeFace(checked))
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putBoolean("map_prescription_type", checked)
                    .apply()
                mapTileFilterListener?.onExtraTileChange(MapTileExtraType.PRESCRIPTION, checked)
                UserEntity.getDeviceSetting(activity).saveUpdatePropertyValue(
                    activity,
                    "Show prescription",
                    checked
                )
            }
        }
    }

    /**
     * Must be called before the user changes anything, or those changes are saved without a
     * callback. The field is a plain instance variable, so a fragment recreated by the system
     * starts with no listener.
     */
    fun setMapTileFilterListener(mapTileFilterListener: MapTileFilterListener?) {
        this.mapTileFilterListener = mapTileFilterListener
    }

    // Selected options are shown in bold
    private fun getTypeFace(checked: Boolean): Int {
        return if (checked) {
            Typeface.BOLD
        } else {
            Typeface.NORMAL
        }
    }

    /**
     * Dropping the binding here releases the view hierarchy while the fragment itself may live on.
     * Any later call to binding will throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val TAG = "MapAdvancedSettingsBottomSheetDialog"

        /**
         * Creates a fresh instance without setting a listener, so a sheet opened this way only
         * saves settings and makes no MapTileFilterListener calls. The TAG is passed to
         * showIfNotPresent along with the fragment manager.
         */
        fun show(fragmentManager: FragmentManager) {
            MapAdvancedSettingsBottomSheetDialog().showIfNotPresent(fragmentManager, TAG)
        }
    }
}
