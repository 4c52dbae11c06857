/*
 * Edits three GPS preferences (navigation tolerance, GPS frequency and the GPS quality filter) in
 * one dialog with category buttons. The working values live in fields. They are read from
 * lanviLinSettings and SharedPrefUtils when the fragment is constructed, changed by the widgets'
 * listeners, and saved to and restored from the instance-state bundle. A category click first
 * persists the category being left through saveChange, then render clears categoryContainer and
 * builds the widgets for the new one. Cancelling the dialog also persists the shown category.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_settings

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.content.DialogInterface
import androidx.core.view.updatePadding
import androidx.fragment.app.DialogFragment
import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.GpsSettingsFragmentBinding
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.filters.GPSFilter
import com.alvorix.lanvilin.utils.ActivityUtils
import com.alvorix.lanvilin.utils.SharedPrefUtils

class GpsSettingsDialogFragment : DialogFragment(), View.OnClickListener {

    private var _binding: GpsSettingsFragmentBinding? = null
    private val binding: GpsSettingsFragmentBinding get() = _binding!!

    /**
     * The resources hold percentages, so a value of 80 gives a coefficient of 0.8.
     */
    private val defaultHeightCoef : Float by lazy {  resources.getInteger(R.integer.gps_setting_height_coef) / 100f }
    private val defaultWidthCoef : Float by lazy { resources.getInteger(R.integer.gps_setting_width_coef) / 100f }

    /**
     * Also used when a frequency radio button has no entry value at its index.
     */
    private val defaultGPSFrequencyValue = "200"
    private val gpsOffsetMinValue = -10f
    private val gpsOffsetMaxValue = 10f
    /**
     * The tolerance editor runs from 0 to 1 in steps of 0.1, shown with 2 decimals.
     */
    private var navTolMinValue = .0f
    private val navTolMaxValue = 1f
    private val stepValue = 0.1f
    private val precisionValue = 2

    /**
     * These two arrays run in parallel: the label at index i belongs to the value at index i.
     */
    private val gpsFrequencyEntries by lazy { resources.getStringArray(R.array.pref_gps_frequency_entries) }
    private val gpsFrequencyEntryValues by lazy { resources.getStringArray(R.array.pref_gps_frequency_entry_values) }
    private val itemPadding by lazy { resources.getDimensionPixelOffset(R.dimen.half_side_padding) }

    /**
     * saveChange writes only this category, so it must match what is on screen.
     */
    private var selectedPrefType : PrefType = PrefType.Navigation
    private var gpsFilter = GPSFilter(SharedPrefUtils.getGPSFilter())
    private var currentGpsFrequency = lanviLinSettings.getPref("gps_frequency", defaultGPSFrequencyValue)
    /**
     * The stored defaults are given in base units and converted to the user's short-length unit,
     * e.g. 0.01 for tolerance.
     */
    private var currentGpsOffset = lanviLinSettings.getPref("gps_axis_distance", MetricConverter.getShortLength(context).toUserSystem(0.0).toFloat()).toDouble()
    private var currentNavTol = lanviLinSettings.getPref("gps_nav_tolerance", MetricConverter.getShortLength(context).toUserSystem(0.01f.toDouble()).toFloat()).toDouble()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Pans the window instead of resizing it when the keyboard opens for the decimal editor.
        this.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        _binding = GpsSettingsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        // A restored category replaces this one, because onViewStateRestored runs after
        // onViewCreated and renders again.
        render(PrefType.Navigation)
    }

    /**
     * Keeps edits that were not yet persisted, so recreation does not lose them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putInt(PREF_TYPE_STATE_KEY, selectedPrefType.id)
            putString(PREF_GPS_FILTER_VALUE, gpsFilter.jsonString)
            putString(PREF_GPS_FREQUENCY_VALUE, currentGpsFrequency)
            putDouble(PREF_GPS_OFFSET_VALUE, currentGpsOffset)
            putDouble(PREF_NAV_TOL_VALUE, currentNavTol)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState == null) return
        savedInstanceState.apply {
            gpsFilter = GPSFilter(getString(PREF_GPS_FILTER_VALUE))
            currentGpsFrequency = getString(PREF_GPS_FREQUENCY_VALUE)
            currentGpsOffset = getDouble(PREF_GPS_OFFSET_VALUE)
            currentNavTol = getDouble(PREF_NAV_TOL_VALUE)
            // Restores the category that was shown, together with the working values it displays.
            val prefType = PrefType.getTypeById(getInt(PREF_TYPE_STATE_KEY))
            render(prefType)
        }
    }

    override fun onStart() {
        super.onStart()
        val display = activity?.windowManager?.defaultDisplay
        val size = Point()
        display?.getSize(size)
        // For example, a 1000x2000 display with coefficients 0.9 and 0.8 gives a 900x1600 dialog.
        val h = (size.y * defaultHeightCoef).toInt()
        val w = (size.x * defaultWidthCoef).toInt()
        this.dialog?.window?.setLayout(w, h)
    }

    override fun onClick(v: View?) {
        // Saves before switching, so the value of the category being left is persisted, including
        // when Back dismisses.
        saveChange()
        when(v?.id) {
            R.id.btn_navigation_tolerance -> render(PrefType.Navigation)
            R.id.btn_gps_frequency -> render(PrefType.GPSFrequency)
            R.id.btn_gps_quality -> render(PrefType.GPSQuality)
            R.id.btn_back -> dismiss()
        }
    }

    private fun render(prefType: PrefType) {
        this.selectedPrefType = prefType

        binding.tvGpsCategoryTitle.setText(prefType.titleResId)
        // A descriptionResId of -1 means the category has no description, so the text is cleared.
        val textDescription = if(prefType.descriptionResId != -1) {
            resources.getText(prefType.descriptionResId)
        } else
            ""
        binding.tvGpsCategoryDescription.text = textDescription
        updateSelectedCategory(prefType)

        // Removes the previous category's widgets before the new ones are added.
        binding.categoryContainer.removeAllViews()
        when (prefType) {
            is PrefType.Navigation -> renderNavigationTolerance()
            is PrefType.GPSFrequency -> renderGPSFrequency()
            is PrefType.GPSQuality -> renderGPSQuality()
        }
    }

    private fun saveChange() {
        // The other categories were already written when the user left them, so only the shown one
        // needs saving.
        when(selectedPrefType) {
            is PrefType.Navigation -> lanviLinSettings.setPref("gps_nav_tolerance", currentNavTol.toFloat())
            is PrefType.GPSQuality -> SharedPrefUtils.setGPSFilter(gpsFilter.jsonString)
            is PrefType.GPSFrequency -> lanviLinSettings.setPref("gps_frequency", currentGpsFrequency)
        }
    }

    private fun renderGPSOffsetCategory() {
        // Builds an offset editor bounded to -10..10 whose edits update only currentGpsOffset.
        val editText = EditTextDecimalAdjust(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setImagePreview(R.drawable.ic_gps_axis_distance)
            setValueMin(gpsOffsetMinValue)
            setValueMax(gpsOffsetMaxValue)
            setValueStep(stepValue)
            setValuePrecision(precisionValue)
            setValue(currentGpsOffset)
            setListener(object : EditTextDecimalAdjust.ValueChangedListener {
                override fun onValueChanged(value: Double) {
                    currentGpsOffset = value
                }
            })
        }
        binding.categoryContainer.addView(editText)
    }

    private fun renderNavigationTolerance() {
        val editText = EditTextDecimalAdjust(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setImagePreview(R.drawable.ic_gps_nav_tolerance)
            setValueMin(navTolMinValue)
            setValueMax(navTolMaxValue)
            setValueStep(stepValue)
            setValuePrecision(precisionValue)
            setValue(currentNavTol)
            setListener(object : EditTextDecimalAdjust.ValueChangedListener {
                override fun onValueChanged(value: Double) {
                    currentNavTol = value
                }
            })
            // Replaces the title set by render with one that also shows the allowed range.
            updateTitle(this, PrefType.Navigation.titleResId, navTolMinValue.toDouble(), navTolMaxValue.toDouble())
        }
        binding.categoryContainer.addView(editText)
    }

    private fun renderGPSFrequency() {
        val radioGroup = RadioGroup(context).apply {
            // Vertical only on portrait phones, horizontal otherwise.
            orientation = if(ActivityUtils.isPortrait(requireActivity()) && lanviLinApplication.isPhone) RadioGroup.VERTICAL else RadioGroup.HORIZONTAL
        }

        gpsFrequencyEntries.forEachIndexed { i, item ->
            val rb = RadioButton(radioGroup.context).apply {
                // The numeric entry value doubles as the button id, so "200" becomes id 200 and
                // check() below can select by frequency. A non-numeric value gets NO_ID.
                id = gpsFrequencyEntryValues[i].toIntOrNull() ?: View.NO_ID
                text = item
                setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        currentGpsFrequency = gpsFrequencyEntryValues.getOrNull(i) ?: defaultGPSFrequencyValue
                    }
                }
                updatePadding(left = itemPadding, right = itemPadding)
            }
            radioGroup.addView(rb)
        }
        // Checking fires that button's listener, which writes back the same value. If no id
        // matches, no button is checked.
        radioGroup.check(currentGpsFrequency.toIntOrNull() ?: View.NO_ID)

        binding.categoryContainer.addView(radioGroup)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancel (back press or an outside tap) persists the shown category just as a category
        // switch does.
        saveChange()
    }

    private fun renderGPSQuality() {
        val qualityVariants = gpsFilter.arrayNameQuality
        val qualityState = gpsFilter.arrayBooleanQuality

        // Adds one checkbox per quality name. An index with no boolean state starts unchecked.
        qualityVariants!!.forEachIndexed { index, name ->
            val checkBox = CheckBox(context).apply {
                text = name
                isChecked = qualityState!!.getOrNull(index) ?: false
                // Changes only the in-memory filter, which saveChange persists as JSON.
                setOnCheckedChangeListener { _, isChecked ->
                    gpsFilter.changeQuality(index, isChecked)
                }
                updatePadding(left = itemPadding, right = itemPadding)
            }
            binding.categoryContainer.addView(checkBox)
        }
    }

    private fun initListeners() {
        binding.btnNavigationTolerance.setOnClickListener(this)
        binding.btnGpsFrequency.setOnClickListener(this)
        binding.btnGpsQuality.setOnClickListener(this)
        binding.btnBack.setOnClickListener(this)
    }

    private fun updateTitle(editText: EditTextDecimalAdjust, titleRes: Int, minValue: Double, maxValue: Double) {
        // Formats the bounds without unit conversion. They are already in the editor's own range.
        val title = "${getString(titleRes)} (${editText.formatValueNoConvert(minValue)} ... ${editText.formatValueNoConvert(maxValue)})"
        binding.tvGpsCategoryTitle.text = title
    }

    private fun updateSelectedCategory(prefType: PrefType) {
        // Highlights the button of the shown category and clears the other two.
        binding.btnNavigationTolerance.isSelected = prefType == PrefType.Navigation
        binding.btnGpsFrequency.isSelected = prefType == PrefType.GPSFrequency
        binding.btnGpsQuality.isSelected = prefType == PrefType.GPSQuality
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference, so any later use of binding throws.
        _binding = null
    }

    companion object {

        const val TAG = "GpsSettingsDialogFragment.TAG"
        /**
         * Bundle keys for the state kept across recreation.
         */
        private const val PREF_TYPE_STATE_KEY = "GpsSettingsDialogFragment.PREF_TYPE_STATE_KEY"
        private const val PREF_GPS_FILTER_VALUE = "GpsSettingsDialogFragment.PREF_GPS_FILTER_VALUE"
        private const val PREF_GPS_FREQUENCY_VALUE = "GpsSettingsDialogFragment.PREF_GPS_FREQUENCY_VALUE"
        private const val PREF_GPS_OFFSET_VALUE = "GpsSettingsDialogFragment.PREF_GPS_OFFSET_VALUE"
        private const val PREF_NAV_TOL_VALUE = "GpsSettingsDialogFragment.PREF_NAV_TOL_VALUE"

        @JvmStatic
        fun newInstance() = GpsSettingsDialogFragment()
    }
}
