/*
 * Edits the U-turn settings of route planning and keeps them in step with a shared state: turn
 * radius, start line, skip lines, speed, rotation time, turn side, turn area, the enable switch
 * and the advanced panel. Each edit is parsed, defaulted and clamped by an on…Changed handler,
 * which sends a RoutePlanningEvent through sendEvent. onSharedStateChanged writes the state back
 * into the widgets, changing a field only when its parsed value differs. Which widgets feed the
 * handlers depends on orientation: landscape uses text watchers and editor actions, while portrait
 * uses only the plus/minus buttons plus a dialog for the radius. Every bound depends on
 * lengthUnits, read anew from the shared state each time.
 */
package com.lanvilin.gps_guidance.ui.route_planning.uturn

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.presentation.machinery.extention.getShortUnitNameId
import com.lanvilin.asb_connect.presentation.machinery.extention.showDialogWithImageAndLightBtn
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningEvent
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningState
import com.lanvilin.gps_guidance.ui.route_planning.UTurnParameters
import com.lanvilin.gps_guidance.ui.route_planning.base_route_planning.ChildRoutePlanningFragment
import com.lanvilin.gps_guidance.utils.clearFocusOnInputLayout
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.ui.extensions.hideKeyboard
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.setEnabledWithAlpha
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.UturnParametersFragmentBinding
import java.math.BigDecimal
import java.math.RoundingMode

class UturnFragment :
    ChildRoutePlanningFragment<UturnParametersFragmentBinding>(R.layout.uturn_parameters_fragment),
    TextView.OnEditorActionListener {

    /**
     * Not cached, so the bounds, input type and step size always follow the unit held in the
     * current shared state.
     */
    private val lengthUnits: LengthUnits
        get() = sharedViewModel.currentState.uturnParams.lengthUnits

    override fun bind(view: View) = UturnParametersFragmentBinding.bind(view)

    /**
     * Sets the titles, wires every listener, then fills the radius field. Text watchers exist only
     * in landscape, so in portrait programmatic writes to fields send no events.
     */
    override fun initialUISetup(binding: UturnParametersFragmentBinding, savedInstanceState: Bundle?) = with(requireBinding()) {
        inUTurnAdvancedParams.titleSpeed.text = getString(
            R.string.u_turn_speed,
            MetricConverter.getSpeed(requireContext()).unit
        )
        // The radius title embeds the short name of the current length unit, while the speed title
        // takes its unit from MetricConverter.
        inUTurnAdvancedParams.title.text = getString(
            R.string.u_turn_enter_radius,
            getString(lengthUnits.getShortUnitNameId())
        )

        // Only sends the flag; the controls are enabled or disabled later, when
        // onSharedStateChanged calls makeEnabledMainContainer.
        swEnable.setOnCheckedChangeListener { _, isChecked ->
            sendEvent(RoutePlanningEvent.UTurnParametersEvent.Enable(isChecked))
        }
        btnResolve.setOnClickListener { sendEvent(RoutePlanningEvent.OnUTurnResolveClick) }

        val innerBindingParamsLeft = inUTurnRadius
        val innerBindingParamsRight = inUTurnAdvancedParams
        // Only inches accept a decimal point; every other unit takes whole numbers, matching the
        // integer stepping used for centimeters.
        innerBindingParamsRight.etTurnRadius.inputType = if (lengthUnits == LengthUnits.INCHES)
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        else
            InputType.TYPE_CLASS_NUMBER
        // In portrait the four other fields cannot take focus, so they change only through the
        // plus/minus buttons, whose listeners call the handlers directly; the radius is edited
        // through the keyboard dialog.
        if (requireContext().isPortrait()) {
            showKeyBoardDialog(innerBindingParamsRight.etTurnRadius)
            innerBindingParamsLeft.etSkipLines.isFocusable = false
            innerBindingParamsLeft.etStartLine.isFocusable = false

            innerBindingParamsRight.etSpeed.isFocusable = false
            innerBindingParamsRight.etRotationTime.isFocusable = false
        } else {
            // Done and Next from the soft keyboard go to onEditorAction, which re-validates the
            // field and drops its focus.
            innerBindingParamsRight.etTurnRadius.setOnEditorActionListener(this@UturnFragment)
            innerBindingParamsRight.etSpeed.setOnEditorActionListener(this@UturnFragment)
            innerBindingParamsRight.etRotationTime.setOnEditorActionListener(this@UturnFragment)
            innerBindingParamsLeft.etSkipLines.setOnEditorActionListener(this@UturnFragment)
            innerBindingParamsLeft.etStartLine.setOnEditorActionListener(this@UturnFragment)

            // initialPassIndex handler
            innerBindingParamsLeft.etStartLine.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = Unit

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                // Fires on every keystroke, so partial text reaches the parser; e.g. a lone "-"
                // fails isDigitsOrNegative and sends 0.
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    onInitialPassChanged()
                }
            })

            // skipPasses handler
            innerBindingParamsLeft.etSkipLines.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = Unit

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                // Each keystroke sends a capped value; e.g. typing "15" sends 1, then 10, because
                // 15 exceeds MAX_SKIP_LINE.
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    onSkipPassesChanged()
                }

            })

            // maxTurnSpeed handler
            innerBindingParamsRight.etSpeed.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = Unit

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                // Any text that is unparseable or outside SPEED_RANGE sends 5.0 rather than a
                // clamped bound.
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    onSpeedChanged()
                }

            })

            // wheelRotationTime handler
            innerBindingParamsRight.etRotationTime.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = Unit

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    onRotationTimeChanged()
                }

            })

            //TurnRadius handler
            innerBindingParamsRight.etTurnRadius.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = Unit

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                // Clamps on each keystroke, so intermediate text sends the minimum; typing "150"
                // in centimeters sends 100.0, 100.0, then 150.0.
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    onTurnRadiusChanged()
                }
            })
        }

        // Both radio groups report a checked id, which the handlers map to an event; -1 from
        // clearCheck() is ignored there.
        inTurnControllersContainer.rgInitialTurn.setOnCheckedChangeListener { _, checkedId ->
            onTurnSideChecked(checkedId)
        }

        inTurnControllersContainer.rgTurnRange.setOnCheckedChangeListener { _, checkedId ->
            onTurnsAreaChecked(checkedId)
        }

        // The tap only starts the animation and sends the expand event; the checked state of the
        // view is set from state in onSharedStateChanged.
        ctvAdvancedParams.setOnClickListener { expandAdvancedParams() }

        definePlusMinusButtons()
        // Runs in both orientations, whereas onSharedStateChanged refreshes the radius only in
        // portrait.
        updateTurnRadius(sharedViewModel.currentState.uturnParams.vehicleTurnRadius)
    }

    /**
     * Always returns true, so every editor action counts as handled and the default IME handling
     * is skipped. A null view is ignored. A blank field becomes "0" before the action is checked,
     * so any action on an empty field writes "0", and in landscape the watcher fires on that
     * write.
     */
    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (textView == null)
            return true
        if (textView.text == null || textView.text.isBlank())
            textView.text = "0"
        // Only Done and Next hide the keyboard and validate; other actions stop after the
        // blank-to-"0" fill above.
        if (actionId !in listOf(EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT))
            return true
        hideKeyboard()
        validateTexViewId(textView.id)
        return true
    }

    // Validates the edited field and clears its focus.
    private fun validateTexViewId(viewId: Int) = with(requireBinding()) {
        when (viewId) {
            inUTurnAdvancedParams.etTurnRadius.id -> {
                onTurnRadiusChanged()
                clearFocusOnInputLayout(inUTurnAdvancedParams.tilTurnRadius, inUTurnAdvancedParams.etTurnRadius)
            }
            inUTurnAdvancedParams.etSpeed.id -> {
                onSpeedChanged()
                clearFocusOnInputLayout(inUTurnAdvancedParams.tilSpeed, inUTurnAdvancedParams.etSpeed)
            }
            inUTurnAdvancedParams.etRotationTime.id -> {
                onRotationTimeChanged()
                clearFocusOnInputLayout(inUTurnAdvancedParams.tilRotationTime, inUTurnAdvancedParams.etRotationTime)
            }
            inUTurnRadius.etStartLine.id -> {
                onInitialPassChanged()
                clearFocusOnInputLayout(inUTurnRadius.tilStartLine, inUTurnRadius.etStartLine)
            }
            inUTurnRadius.etSkipLines.id -> {
                onSkipPassesChanged()
                clearFocusOnInputLayout(inUTurnRadius.tilSkipLines, inUTurnRadius.etSkipLines)
            }
        }
    }

    /**
     * Null binding, blank text and unparseable text all fall back to the unit's minimum, so a
     * value is always sent.
     */
    private fun onTurnRadiusChanged() {
        val value = (binding?.inUTurnAdvancedParams?.etTurnRadius?.text?.takeUnless { it.isBlank() }
            ?: getMinimumTurnRadius(lengthUnits))
            .toString()
            .toBigDecimalOrNull()
            ?.toDouble() ?: getMinimumTurnRadius(lengthUnits)
        // Clamps to the unit bounds; e.g. "2500" in centimeters becomes 2000.0 and "10" becomes
        // 100.0.
        val safeValue = when {
            value < getMinimumTurnRadius(lengthUnits) -> getMinimumTurnRadius(lengthUnits)
            value > getMaximumTurnRadius(lengthUnits) -> getMaximumTurnRadius(lengthUnits)
            else -> value
        }
        // Inches are rounded to one decimal with HALF_UP; e.g. 39.371 stays above the 39.37
        // minimum and is sent as 39.4. Other units are sent as clamped.
        val saved = if (lengthUnits == LengthUnits.INCHES)
            BigDecimal(safeValue).setScale(1, RoundingMode.HALF_UP).toDouble()
        else
            safeValue
        sendEvent(RoutePlanningEvent.UTurnParametersEvent.SetTurnRadius(saved))
    }

    /**
     * Accepts only an optional leading minus followed by digits; e.g. "-3" sends -3, while "3a" or
     * "-" sends 0. There is no range check, so negative start lines pass through.
     */
    private fun onInitialPassChanged() {
        val checkedText =
            binding?.inUTurnRadius?.etStartLine?.text?.takeIf { !it.isBlank() && it.isDigitsOrNegative }?.toString()
                ?: "0"

        sendEvent(RoutePlanningEvent.UTurnParametersEvent.SetInitialPass(checkedText.toInt()))
    }

    /**
     * Blank text becomes 0 and anything above MAX_SKIP_LINE becomes 10; there is no lower bound
     * applied here.
     */
    private fun onSkipPassesChanged() {
        val input = binding?.inUTurnRadius?.etSkipLines?.text?.takeUnless { it.isBlank() } ?: "0"
        val finalValueText = input.toString().toInt()

        // Check for max value
        val value = if (finalValueText > MAX_SKIP_LINE) MAX_SKIP_LINE else finalValueText
        sendEvent(RoutePlanningEvent.UTurnParametersEvent.SetSkipPasses(value))
    }

    /**
     * The text is asserted non-null. Blank, unparseable or out-of-range input all send 5.0; e.g.
     * "12" sends 5.0 and "9.9" sends 9.9.
     */
    private fun onSpeedChanged() {
        val inputValue = requireBinding().inUTurnAdvancedParams.etSpeed.text!!
        val input = if (inputValue.isBlank()) 5.0 else inputValue.toString().toDoubleOrNull() ?: 5.0
        val finalValue = if (input in SPEED_RANGE) input else 5.0
        sendEvent(RoutePlanningEvent.UTurnParametersEvent.SetRotationSpeed(finalValue))
    }

    /**
     * Blank, unparseable or negative input sends 0.0. There is no upper bound here; only the
     * stepping buttons cap at SPEED_RANGE's end.
     */
    private fun onRotationTimeChanged() {
        val inputValue = requireBinding().inUTurnAdvancedParams.etRotationTime.text!!
        val input = if (inputValue.isBlank()) 0.0 else inputValue.toString().toDoubleOrNull() ?: 0.0
        val finalValue = if (input >= 0) input else 0.0
        sendEvent(RoutePlanningEvent.UTurnParametersEvent.SetRotationTime(finalValue.toDouble()))
    }

    /**
     * Any id other than rb_left maps to RIGHT. The -1 a RadioGroup reports after clearCheck(),
     * when makeEnabledMainContainer disables U-turns, sends nothing, so the saved side stays.
     */
    private fun onTurnSideChecked(checkedId: Int) {
        val turnSide = when (checkedId) {
            R.id.rb_left -> TurnSide.LEFT
            R.id.rb_right -> TurnSide.RIGHT
            View.NO_ID -> return
            else -> TurnSide.RIGHT
        }
        sendEvent(RoutePlanningEvent.UTurnParametersEvent.SetTurnSide(turnSide))
    }

    /**
     * Only rb_inside_field gives true. The -1 from clearCheck() sends nothing, so the saved area
     * stays.
     */
    private fun onTurnsAreaChecked(checkedId: Int) {
        val isTurnOnField = when (checkedId) {
            R.id.rb_inside_field -> true
            View.NO_ID -> return
            else -> false
        }
        sendEvent(RoutePlanningEvent.UTurnParametersEvent.SetIsTurnOnField(isTurnOnField))
    }

    /**
     * The overlay, message and resolve button follow the available-screen check on every state.
     * Fields are refreshed only when isUTurnAvailable() is true, so otherwise they keep their last
     * content.
     */
    override fun onSharedStateChanged(state: RoutePlanningState) = with(state) {
        // Switch fragment content between the U-turn available and unavailable screens
        requireBinding().flUnabledOvelay.isVisible = !isUTurnAvailableScreen()
        requireBinding().tvUturnUnavailableMsg.text = getString(getUnAvailableUTurnReasonResId())
        requireBinding().btnResolve.text = getString(getUTurnBtnResolveResId())
        requireBinding().btnResolve.isVisible = !isUTurnAvailableScreen()

        // Update content of Available Screen
        if (isUTurnAvailable()) {
            val uturnParams = uturnParams
            // Changing isChecked fires the switch listener, which sends Enable again with the
            // value that just arrived.
            requireBinding().swEnable.isChecked = uturnParams.isEnabled
            // These writes happen only when the parsed text differs. In landscape each write fires
            // the field's watcher, which sends the value back once more.
            requireBinding().inUTurnRadius.etStartLine.updateEditTextIntValue(uturnParams.initialPassIndex)
            requireBinding().inUTurnRadius.etSkipLines.updateEditTextIntValue(uturnParams.skipPasses)
            requireBinding().inUTurnAdvancedParams.etSpeed.updateEditTextDoubleValue(uturnParams.maxTurnSpeed)
            requireBinding().inUTurnAdvancedParams.etRotationTime.updateEditTextDoubleValue(uturnParams.wheelRotationTime)
            // Order matters: defineRadioButtons checks the saved side and area first, then
            // makeEnabledMainContainer clears them when U-turns are disabled.
            defineRadioButtons(uturnParams)
            makeEnabledMainContainer(uturnParams)
            // In landscape the radius field is not rewritten from state, so text being typed there
            // is not replaced mid-edit.
            if (requireContext().isPortrait()) {
                updateTurnRadius(state.uturnParams.vehicleTurnRadius)
            }

            // One flag drives both the indicator and the visibility of llAdvancedSettings,
            // independently of the height animation in expandAdvancedParams.
            val advancedParamsExpanded = isUturnAdvancedParamsExpanded
            requireBinding().ctvAdvancedParams.isChecked = advancedParamsExpanded
            requireBinding().llAdvancedSettings.isVisible = advancedParamsExpanded
        }
    }

    /**
     * Each button steps its field and then calls the handler directly, so portrait, which has no
     * watchers, still sends events. In landscape the setText also fires the watcher, so the same
     * value is sent twice.
     */
    private fun definePlusMinusButtons() {
        with(requireBinding()) {
            inUTurnAdvancedParams.btnMinus.setOnClickListener {
                // Centimeters step the radius by 1 as an integer; every other unit steps by
                // DOUBLE_VALUE with one-decimal rounding.
                if (lengthUnits == LengthUnits.CENTIMETERS)
                    inUTurnAdvancedParams.etTurnRadius.changeIntTextInput(false, isTurnRadius = true)
                else
                    inUTurnAdvancedParams.etTurnRadius.changeDoubleTextInput(false, true)
                onTurnRadiusChanged()
            }
            inUTurnAdvancedParams.btnPlus.setOnClickListener {
                if (lengthUnits == LengthUnits.CENTIMETERS)
                    inUTurnAdvancedParams.etTurnRadius.changeIntTextInput(true, isTurnRadius = true)
                else
                    inUTurnAdvancedParams.etTurnRadius.changeDoubleTextInput(true, true)
                onTurnRadiusChanged()
            }
            inUTurnAdvancedParams.btnMinusSpeed.setOnClickListener {
                inUTurnAdvancedParams.etSpeed.changeDoubleTextInput(false)
                onSpeedChanged()
            }
            inUTurnAdvancedParams.btnPlusSpeed.setOnClickListener {
                inUTurnAdvancedParams.etSpeed.changeDoubleTextInput(true)
                onSpeedChanged()
            }
            inUTurnAdvancedParams.btnMinusRotationTime.setOnClickListener {
                inUTurnAdvancedParams.etRotationTime.changeDoubleTextInput(false)
                onRotationTimeChanged()
            }
            inUTurnAdvancedParams.btnPlusRotationTime.setOnClickListener {
                inUTurnAdvancedParams.etRotationTime.changeDoubleTextInput(true)
                onRotationTimeChanged()
            }
            // The start line is stepped without bounds, so repeated minus taps go negative.
            inUTurnRadius.btnMinusStartLine.setOnClickListener {
                inUTurnRadius.etStartLine.changeIntTextInput(false)
                onInitialPassChanged()
            }
            inUTurnRadius.btnPlusStartLine.setOnClickListener {
                inUTurnRadius.etStartLine.changeIntTextInput(true)
                onInitialPassChanged()
            }
            inUTurnRadius.btnMinusSkipLines.setOnClickListener {
                inUTurnRadius.etSkipLines.changeIntTextInput(false, true)
                onSkipPassesChanged()
            }
            inUTurnRadius.btnPlusSkipLines.setOnClickListener {
                inUTurnRadius.etSkipLines.changeIntTextInput(true, true)
                onSkipPassesChanged()
            }
        }
    }


    /**
     * Unparseable text counts as 0 before stepping by 1. Clamped branches write without moving the
     * cursor; only the plain branch puts it at the end.
     */
    private fun EditText.changeIntTextInput(
        isPlus: Boolean,
        isSkipLines: Boolean = false,
        isTurnRadius: Boolean = false
    ) {
        val value = try {
            text.toString().toInt()
        } catch (e: Exception) {
            0
        }
        val newValue = if (isPlus) value.plus(1) else value.minus(1)
        when {
            // Radius bounds are written through toDisplayValue; e.g. an empty field in centimeters
            // plus 1 gives 1, which is below 100, so the minimum is written.
            isTurnRadius && newValue < getMinimumTurnRadius(lengthUnits) -> {
                setText(lengthUnits.toDisplayValue(getMinimumTurnRadius(lengthUnits)))
            }
            isTurnRadius && newValue > getMaximumTurnRadius(lengthUnits) -> {
                setText(lengthUnits.toDisplayValue(getMaximumTurnRadius(lengthUnits)))
            }
            isSkipLines && newValue < 0 -> {
                setText("0")
            }
            // The check uses >=, so stepping from 9 to 10 also lands here and writes "10"; plus
            // from 10 gives 11, which also writes "10".
            isSkipLines && newValue >= MAX_SKIP_LINE -> {
                setText(MAX_SKIP_LINE.toString())
            }
            else -> {
                setText(newValue.toString())
                setSelection(newValue.toString().length)
            }
        }
    }

    /**
     * Unparseable text counts as 0.0. Rounding the stepped value to one decimal removes binary
     * drift; e.g. 0.2 + 0.1 = 0.30000000000000004 is written as 0.3.
     */
    private fun EditText.changeDoubleTextInput(isPlus: Boolean, isTurnRadius: Boolean = false) {
        val value = try {
            text.toString().toDouble()
        } catch (e: Exception) {
            0.0
        }
        val newValue = BigDecimal(if (isPlus) value.plus(DOUBLE_VALUE) else value.minus(DOUBLE_VALUE))
            .setScale(1, RoundingMode.HALF_UP)
            .toDouble()
        when {
            // For the radius in inches, e.g. 39.4 minus 0.1 is 39.3, which is below 39.37, so the
            // minimum is written.
            isTurnRadius && newValue < getMinimumTurnRadius(lengthUnits) -> {
                setText(lengthUnits.toDisplayValue(getMinimumTurnRadius(lengthUnits)))
            }
            isTurnRadius && newValue > getMaximumTurnRadius(lengthUnits) -> {
                setText(lengthUnits.toDisplayValue(getMaximumTurnRadius(lengthUnits)))
            }
            // Non-radius fields, rotation time included, are bounded by SPEED_RANGE here. Stepping
            // below 0.0 writes 0.0; e.g. 0.0 minus gives -0.1, shown as 0.0.
            !isTurnRadius && (newValue < SPEED_RANGE.start) -> {
                setText(SPEED_RANGE.start.toString())
            }
            !isTurnRadius && (newValue > SPEED_RANGE.endInclusive) -> {
                setText(SPEED_RANGE.endInclusive.toString())
            }
            else -> {
                setText(newValue.toString())
                setSelection(newValue.toString().length)
            }
        }
    }

    /**
     * Unparseable text compares as 0, so a blank field with a new value of 0 is left blank and no
     * watcher fires.
     */
    private fun EditText.updateEditTextIntValue(newValue: Int) {
        val oldValue = try {
            text.toString().toInt()
        } catch (e: Exception) {
            0
        }
        if (oldValue != newValue) {
            setText(newValue.toString())
        }
    }

    /**
     * The comparison is exact on the parsed Double; e.g. a typed "5" equals 5.0 and is not
     * reformatted to "5.0". Likewise a blank field stays blank for 0.0.
     */
    private fun EditText.updateEditTextDoubleValue(newValue: Double) {
        val oldValue = try {
            text.toString().toDouble()
        } catch (e: Exception) {
            0.0
        }
        if (oldValue != newValue) {
            setText(newValue.toString())
            setSelection(newValue.toString().length)
        }
    }

    /**
     * Parses as Int for centimeters and as Double otherwise. When parsing fails, the display form
     * of the minimum is used as the old value, and the text is replaced whenever that old value
     * does not equal newTurnRadius.
     */
    private fun updateTurnRadius(newTurnRadius: Double) = with(requireBinding().inUTurnAdvancedParams.etTurnRadius) {
        val oldTurnRadius = try {
            if (lengthUnits == LengthUnits.CENTIMETERS)
                text.toString().toInt()
            else
                text.toString().toDouble()
        } catch (e: Exception) {
            lengthUnits.toDisplayValue(getMinimumTurnRadius(lengthUnits))
        }
        if (oldTurnRadius != newTurnRadius) {
            setText(lengthUnits.toDisplayValue(newTurnRadius))
        }
    }

    /**
     * Every control takes the same isEnabled flag. swEnable and btnResolve are not touched, so the
     * switch stays usable for turning U-turns back on.
     */
    private fun makeEnabledMainContainer(uturnParams: UTurnParameters) = with(requireBinding()) {
        inUTurnRadius.clItemUturnParam.setEnabledWithAlpha(uturnParams.isEnabled)
        inTurnControllersContainer.clContainer.setEnabledWithAlpha(uturnParams.isEnabled)
        llAdvancedSettings.setEnabledWithAlpha(uturnParams.isEnabled)
        ctvAdvancedParams.setEnabledWithAlpha(uturnParams.isEnabled)
        inUTurnAdvancedParams.btnMinus.isEnabled = uturnParams.isEnabled
        inUTurnAdvancedParams.btnPlus.isEnabled = uturnParams.isEnabled
        inUTurnAdvancedParams.btnPlusRotationTime.isEnabled = uturnParams.isEnabled
        inUTurnAdvancedParams.btnPlusSpeed.isEnabled = uturnParams.isEnabled
        inUTurnAdvancedParams.btnMinusSpeed.isEnabled = uturnParams.isEnabled
        inUTurnAdvancedParams.btnMinusRotationTime.isEnabled = uturnParams.isEnabled
        inUTurnAdvancedParams.etSpeed.isEnabled = uturnParams.isEnabled
        inUTurnAdvancedParams.etRotationTime.isEnabled = uturnParams.isEnabled
        inUTurnRadius.btnMinusStartLine.isEnabled = uturnParams.isEnabled
        inUTurnRadius.btnPlusStartLine.isEnabled = uturnParams.isEnabled
        inUTurnRadius.btnMinusSkipLines.isEnabled = uturnParams.isEnabled
        inUTurnRadius.btnPlusSkipLines.isEnabled = uturnParams.isEnabled
        inUTurnRadius.etSkipLines.isEnabled = uturnParams.isEnabled
        inUTurnAdvancedParams.etTurnRadius.isEnabled = uturnParams.isEnabled
        inUTurnRadius.etStartLine.isEnabled = uturnParams.isEnabled
        ctvAdvancedParams.isEnabled = uturnParams.isEnabled
        inTurnControllersContainer.rgInitialTurn.isEnabled = uturnParams.isEnabled
        inTurnControllersContainer.rgTurnRange.isEnabled = uturnParams.isEnabled
        if (!uturnParams.isEnabled) {
            // clearCheck() fires both group listeners with -1, which they ignore, so the saved
            // turn side and area are checked again on enabling.
            inTurnControllersContainer.rgTurnRange.clearCheck()
            inTurnControllersContainer.rgInitialTurn.clearCheck()
        } else {
            // Restores the saved side and area that clearCheck() removed while disabled.
            defineRadioButtons(uturnParams)
        }
    }

    /**
     * Checking a button inside its RadioGroup fires the group listener, so the saved side and area
     * are sent back once as events.
     */
    private fun defineRadioButtons(uturnParams: UTurnParameters) = with(requireBinding().inTurnControllersContainer) {
        rbLeft.isChecked = uturnParams.initialTurnSide == TurnSide.LEFT
        rbRight.isChecked = uturnParams.initialTurnSide == TurnSide.RIGHT
        rbInsideField.isChecked = uturnParams.isUTurnOnField
        rbOutsideField.isChecked = !uturnParams.isUTurnOnField
    }

    /**
     * The direction comes from the expanded flag before ExpandAdvancedParams is sent. With the
     * flag set the panel animates to 0; otherwise it grows to its measured content height.
     */
    private fun expandAdvancedParams() = with(requireBinding()) {
        val uTurnAdvancedCl = inUTurnAdvancedParams.clItemUturnAdvancedParam
        val originHeightAdvancedCl = uTurnAdvancedCl.height
        // Measuring at the current width with an unspecified height gives the full content height
        // even while the panel is collapsed; e.g. going from 0 to a measured 300 px animates 0 to
        // 300.
        uTurnAdvancedCl
            .measure(
                View.MeasureSpec.makeMeasureSpec(uTurnAdvancedCl.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
        val uTurnAdvancedClHeight = uTurnAdvancedCl.measuredHeight

        val valueAnimator =
            ValueAnimator.ofInt(
                originHeightAdvancedCl,
                if (sharedViewModel.currentState.isUturnAdvancedParamsExpanded) 0 else uTurnAdvancedClHeight
            )
        // Each frame writes the height into layoutParams and requests layout, so after collapsing
        // the panel keeps an explicit height of 0.
        valueAnimator.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            uTurnAdvancedCl.layoutParams.height = value
            uTurnAdvancedCl.requestLayout()
        }
        valueAnimator.duration = COLLAPSE_DURATION

        valueAnimator.start()

        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) = Unit

            // The scroll target is read when the animation ends: the panel's bottom in portrait,
            // the scroll view's own bottom in landscape. Posting it runs the scroll after the
            // pending layout pass.
            override fun onAnimationEnd(animation: Animator?) {
                val endAdvancedParamsView = uTurnAdvancedCl.run {
                    if (requireContext().isPortrait()) bottom else this@with.svContainer.bottom
                }
                // Scroll so that the end of the advanced params stays in view
                svContainer.post {
                    svContainer.smoothScrollTo(0, endAdvancedParamsView)
                }
            }

            override fun onAnimationCancel(animation: Animator?) = Unit

            override fun onAnimationStart(animation: Animator?) = Unit

        })

        sendEvent(RoutePlanningEvent.ExpandAdvancedParams)
    }

    /**
     * Making the field non-focusable keeps taps from focusing it for typing, so a click opens the
     * keyboard dialog in childFragmentManager instead.
     */
    private fun showKeyBoardDialog(editText: EditText) {
        editText.isFocusable = false
        editText.setOnClickListener {
            UturnParametersKeyboardDialogFragment.show(childFragmentManager)
        }
    }

    /**
     * The whole text must match, so "-12" passes while "-", "1.5" and " 3" fail.
     */
    private val CharSequence.isDigitsOrNegative: Boolean
        get() {
            val digitsRegexPattern = "-?\\d+"
            return toString().matches(digitsRegexPattern.toRegex())
        }

    /**
     * Builds a dialog whose subtitle includes the given count; its close button runs an empty
     * callback.
     */
    private fun showAttentionDialog(skippingLinesCount: Int) =
        showDialogWithImageAndLightBtn(
            title = getString(R.string.u_turn_attention),
            subTitle = getString(R.string.u_turn_skipping_explanation, skippingLinesCount.toString()),
            drawableRes = R.drawable.ic_u_turn_attention_dialog_icon,
            btnNoText = getString(R.string.common_close),
            onNoClick = { }
        )

    companion object {
        const val DEF_INT = 0
        // Step for every Double field, both the radius in non-centimeter units and the speed and
        // rotation time.
        const val DOUBLE_VALUE = 0.1
        const val COLLAPSE_DURATION = 100L
        // Upper cap for skip passes, used for both typed text and button steps.
        const val MAX_SKIP_LINE = 10

        // The inch bounds equal the centimeter bounds divided by 2.54; e.g. 2000 / 2.54 ≈ 787.4
        // and 100 / 2.54 ≈ 39.37.
        private const val MAX_RADIUS_VALUE_CM = 2000.0
        private const val MAX_RADIUS_VALUE_INCH = 787.4
        private const val DEF_RADIUS_VALUE_CM = 100.0
        private const val DEF_RADIUS_VALUE_INCH = 39.37

        // Any unit other than CENTIMETERS gets the inch bounds.
        private fun getMinimumTurnRadius(unit: LengthUnits): Double {
            return if (unit == LengthUnits.CENTIMETERS)
                DEF_RADIUS_VALUE_CM
            else
                DEF_RADIUS_VALUE_INCH
        }

        private fun getMaximumTurnRadius(unit: LengthUnits): Double {
            return if (unit == LengthUnits.CENTIMETERS)
                MAX_RADIUS_VALUE_CM
            else
                MAX_RADIUS_VALUE_INCH
        }

        // Closed range: typed speed outside it falls back to 5.0, while stepped non-radius fields
        // are clamped to its ends.
        private val SPEED_RANGE = 0.0..9.9
    }
}
