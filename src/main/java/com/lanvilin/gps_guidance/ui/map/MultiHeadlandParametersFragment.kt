/*
 * Shows a dialog where the user sets how many headland rings to plan (1 to 22) and picks the inner
 * pattern from those marked canBeInner. For three provider types, the user can also toggle rounded
 * corners. The dialog content is inflated in onCreate and handed to the builder in onCreateDialog,
 * but the activity-scoped TrackParamsViewModel is only obtained in onViewCreated, so listeners
 * that use it must not fire before then. Each edit is posted to the view model at once, and the
 * observer on newMultiHeadland writes the received values back into the fields and widgets. Save,
 * the cancel button and a back or outside cancel all end by telling the
 * MultiHeadlandParametersOwner found for this fragment that MULTI_HEADLAND parameters are ready.
 */
package com.lanvilin.gps_guidance.ui.map

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.pattern.MultiHeadlandParametersOwner
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjustSimple
import com.lanvilin.ui.epoxy.EpoxyGridSpacingItemDecoration
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.pattern.adapter.PatternsController
import com.alvorix.lanvilin.location.LocationProvider

class MultiHeadlandParametersFragment : DialogFragment(), PatternsController.OnPatternClick, View.OnClickListener {

    companion object {
        /**
         * Inclusive bounds on the headland count, shared by the number field and the plus and
         * minus stepper.
         */
        const val MAX_VALUE = 22
        const val MIN_VALUE = 1
    }

    /**
     * Local copy of the count last posted or received; the listeners compare against it so an
     * unchanged value is not posted again.
     */
    private var headlandsNumber = 1
    private var isRoundedMultiHeadland = false
    private var swRounded: SwitchCompat? = null
    private lateinit var headlandsNumberView: EditTextDecimalAdjustSimple
    private lateinit var btnPlus: Button
    private lateinit var btnMinus: Button

    private lateinit var innerPatternsView: RecyclerView

    private lateinit var trackParamsViewModel: TrackParamsViewModel
    private lateinit var controller: PatternsController

    private lateinit var dialogView: View

    /**
     * Default inner pattern until the view model delivers one; its ordinal marks the selected cell
     * in the grid.
     */
    private var innerPattern = NavPattern.AB_STRAIGHT

    /**
     * Depends on onCreate having already built dialogView, since onCreateDialog runs after
     * onCreate.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = MaterialAlertDialogBuilder(
            requireContext()
        )
            .setTitle(R.string.headlands_parameters_title)

        return builder.setView(dialogView)
            .create()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateView()
    }

    /**
     * Returning a non-null view is what lets onViewCreated run and makes viewLifecycleOwner
     * available to the observer; the widgets wired in inflateView belong to dialogView, not to
     * this view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_multi_headland_params, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViewModel()
    }

    /**
     * Repeated taps on the already selected pattern are ignored; a new choice is kept locally and
     * posted to the view model.
     */
    override fun onPatternClicked(pattern: NavPattern) {
        if (innerPattern == pattern) return
        innerPattern = pattern
        trackParamsViewModel.postNewMultiHeadlandInnerPattern(innerPattern)
    }


    /**
     * Runs when the dialog is cancelled by back or an outside touch, not when the buttons call
     * dismiss().
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        discard()
    }

    /**
     * Clears the pending multi-headland in the view model, notifies the owner, then runs
     * saveParameters, which may show the offset warning.
     */
    fun discard() {
        trackParamsViewModel.clearNewMultiHeadland()
        MultiHeadlandParametersOwner.findMultiHeadlandParametersOwner(this)
            .onMultiHeadlandParametersReady(NavPattern.MULTI_HEADLAND)
        saveParameters()
    }

    /**
     * Inflated with the activity theme so themed attributes resolve without a dialog window; all
     * lateinit widget fields are assigned here.
     */
    private fun inflateView() {
        dialogView = LayoutInflater.from(
            ContextThemeWrapper(
                requireActivity(),
                requireActivity().theme
            )
        )
            .inflate(R.layout.fragment_multi_headland_params, null)

        headlandsNumberView = dialogView.findViewById(R.id.et_headlands)

        btnPlus = dialogView.findViewById(R.id.btn_plus)
        btnMinus = dialogView.findViewById(R.id.btn_minus)

        swRounded = dialogView.findViewById(R.id.sw_rounded_corners)

        val btnSave = dialogView.findViewById<Button>(R.id.btn_save_mh_ring_count)
        val btnCancel = dialogView.findViewById<Button>(R.id.btn_cancel_mh_ring_count)

        // The rounded-corners switch only appears for the provider types accepted by isAsb.
        swRounded?.visibility = if (isAsb()) View.VISIBLE else View.GONE

        // This lambda reads trackParamsViewModel, so the switch must not change before
        // onViewCreated has set it.
        swRounded?.setOnCheckedChangeListener { _, isChecked ->
            trackParamsViewModel.postIsRoundedMultipleHeadland(isChecked)
        }

        btnSave.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
        btnMinus.setOnClickListener { changeValue(headlandsNumberView, isPlus = false) }
        btnPlus.setOnClickListener { changeValue(headlandsNumberView, isPlus = true) }
        // The converter is set, but ignoreConverter is true and units are cleared, so the field
        // works as a unitless count.
        headlandsNumberView.converter = MetricConverter.getDefault(headlandsNumberView.context)
        headlandsNumberView.ignoreConverter = true
        headlandsNumberView.clearUnits()
        headlandsNumberView.setGravity(Gravity.CENTER_HORIZONTAL)
        headlandsNumberView.setInputType(InputType.TYPE_CLASS_NUMBER)
        headlandsNumberView.setEditTextPadding(0, 0, 0, 0)
        headlandsNumberView.changeFrameVisibility(false)
        headlandsNumberView.setFontSize(R.dimen.asb_edit_text_size_custom_input)
        headlandsNumberView.valueHint = "1"
        headlandsNumberView.isHintVisible = false
        headlandsNumberView.valueMax = MAX_VALUE.toFloat()
        headlandsNumberView.valueMin = MIN_VALUE.toFloat()
        headlandsNumberView.valueDefault = 1f
        // Assigned before the listener is attached, so this initial value posts nothing.
        headlandsNumberView.value = headlandsNumber.toDouble()

        headlandsNumberView.listener = (object :
            EditTextDecimalAdjustSimple.ValueChangedListener {
            override fun onValueChanged(value: Double) {
                // Both callbacks truncate to Int and skip equal values. If the observer's write
                // into this field triggers them, the count already matches and nothing is
                // re-posted.
                if (headlandsNumber == value.toInt()) return

                headlandsNumber = value.toInt()
                trackParamsViewModel.postNewMultiHeadlandsNumber(headlandsNumber)
            }

            override fun onFocusChanged(value: Boolean) {
            }

            override fun onValueEdited(value: Double) {
                if (headlandsNumber == value.toInt()) return

                headlandsNumber = value.toInt()
                trackParamsViewModel.postNewMultiHeadlandsNumber(headlandsNumber)
            }

        })

        // Grid selections reach onPatternClicked through selectPatternCallback.
        controller = PatternsController()
        controller.selectPatternCallback = this
        innerPatternsView = dialogView.findViewById(R.id.rv_mhlp_inner_patterns)
        // The same span count feeds the layout manager and the spacing decoration so the gaps line
        // up with the columns.
        innerPatternsView.layoutManager =
            GridLayoutManager(
                requireContext(),
                innerPatternsView.resources.getInteger(R.integer.asb_machinery_span_count)
            )
        innerPatternsView.addItemDecoration(
            EpoxyGridSpacingItemDecoration(
                innerPatternsView.resources.getInteger(R.integer.asb_machinery_span_count),
                innerPatternsView.resources.getDimensionPixelSize(R.dimen.asb_equipment_list_space),
                includeEdge = true,
            )
        )
        innerPatternsView.adapter = controller.adapter

        // Only patterns flagged canBeInner are offered; the current inner pattern's ordinal marks
        // the selected one.
        controller.setData(
            NavPattern.values().filter { it.canBeInner },
            PatternsController.AdditionalParameters(
                currentPatternOrdinal = innerPattern.ordinal
            )
        )
    }

    private fun initViewModel() {
        // Scoped to the activity, so these values are shared with anything else that requests this
        // view model from the same activity.
        trackParamsViewModel = ViewModelProvider(requireActivity()).get(TrackParamsViewModel::class.java)

        // For each non-null value, copies the count, inner pattern and rounded flag into the
        // fields and redraws the number field and grid; null values are skipped.
        trackParamsViewModel.newMultiHeadland.observe(viewLifecycleOwner, { mhlParam ->
            mhlParam?.let {
                innerPattern = mhlParam.innerPattern
                headlandsNumber = mhlParam.headlandsNumber
                isRoundedMultiHeadland = mhlParam.isRoundedCorners

                headlandsNumberView.value = headlandsNumber.toDouble()

                controller.setData(
                    NavPattern.values().filter { it.canBeInner },
                    PatternsController.AdditionalParameters(
                        currentPatternOrdinal = innerPattern.ordinal
                    )
                )
            }
        })
        // Reset runs after the observer is attached, so anything it publishes flows back into the
        // widgets; the rounded flag is set to false each time the view is created.
        trackParamsViewModel.resetMultiHeadland()
        trackParamsViewModel.postIsRoundedMultipleHeadland(false)
    }

    /**
     * Steps by one and clamps to MIN_VALUE..MAX_VALUE. For example, 22 plus one gives 23, stored
     * as 22, and 1 minus one gives 0, stored as 1. The result is written to the field, cached and
     * posted.
     */
    private fun changeValue(editText: EditTextDecimalAdjustSimple, isPlus: Boolean) {
        val currentValue = editText.value
        val newValue = if (isPlus) {
            currentValue + 1
        } else {
            currentValue - 1
        }

        val actualValue = if (newValue < MIN_VALUE) {
            MIN_VALUE
        } else if (newValue > MAX_VALUE) {
            MAX_VALUE
        } else {
            newValue
        }

        editText.value = actualValue.toDouble()
        headlandsNumber = actualValue.toInt()
        trackParamsViewModel.postNewMultiHeadlandsNumber(headlandsNumber)
    }

    private fun validateValue(editText: EditText) {
        var actualValue: Int = MIN_VALUE

        try {
            val currentValue: Int = editText.text.toString().toInt()
            if (currentValue < MIN_VALUE) {
                actualValue = MIN_VALUE
            } else if (currentValue > MAX_VALUE) {
                actualValue = MAX_VALUE
            } else {
                actualValue = currentValue
            }
        } catch (e: Exception) {
        }

        editText.setText(actualValue.toString())
        editText.setSelection(actualValue.toString().length)
    }

    /**
     * Posts the collected parameters, then reads offsetMoreThenWidthAlert right away; only true
     * shows the warning, while null or false shows nothing.
     */
    private fun saveParameters() {
        trackParamsViewModel.postMultiHeadlandParams()

        val offsetMoreThenWidth = trackParamsViewModel.offsetMoreThenWidthAlert.value
        if (offsetMoreThenWidth == true) {
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.keep_attention)
                .setMessage(R.string.offset_more_then_width)
                .setPositiveButton(R.string.got_it, null)
                .setCancelable(true)
                .create()
                .show()
        }
    }

    /**
     * Cancel notifies the owner and closes without saving or clearing; Save posts the parameters
     * first, then notifies and closes. Both report MULTI_HEADLAND whatever inner pattern was
     * picked.
     */
    override fun onClick(v: View) {
        when(v.id) {
            R.id.btn_cancel_mh_ring_count -> {
                MultiHeadlandParametersOwner.findMultiHeadlandParametersOwner(this)
                    .onMultiHeadlandParametersReady(NavPattern.MULTI_HEADLAND)
                dismiss()
            }

            R.id.btn_save_mh_ring_count -> {
                saveParameters()
                MultiHeadlandParametersOwner.findMultiHeadlandParametersOwner(this)
                    .onMultiHeadlandParametersReady(NavPattern.MULTI_HEADLAND)
                dismiss()
            }
        }
    }

    /**
     * True for the ASB, MOVING_ROVER and STEER_READY provider types, read from the global settings
     * on each call.
     */
    private fun isAsb(): Boolean {
        return (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY)
    }
}
