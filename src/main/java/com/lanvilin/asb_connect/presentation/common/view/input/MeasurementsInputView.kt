/*
 * A numeric keypad view that keeps the typed value as text, shows it with a unit label, and
 * reports the parsed number to a listener. Callers push a value, unit, value type and optional
 * range through setNumber, which sets the digit limit, rewrites the text, picks which unit label
 * is visible and redraws the limits row. Key presses edit the same text buffer, then
 * onValueChanged clamps ANGLE and PERCENTAGE entries, refreshes the label and dot key, and calls
 * the listener. The enabled state and keyboardEnable together decide whether keys respond.
 */
package com.lanvilin.asb_connect.presentation.common.view.input

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.extention.getShortUnitNameId
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements.EditMeasurementsFragment
import com.lanvilin.domain.common.extention.toDoubleOrDefault
import com.lanvilin.domain.entity.vehicle.LengthUnits

import kotlin.ranges.ClosedFloatingPointRange

class MeasurementsInputView : FrameLayout {

    companion object {
        const val ALPHA_ENABLE = 1.00F
        const val ALPHA_DISABLE = 0.40F
        private const val LIMIT_SYMBOLS_FOR_ANGLE = 2
        private const val LIMIT_SYMBOLS_FOR_PERCENTAGE = 3
        /**
         * Used both as the maximum number of digits after the dot and, in floatPart, as the number
         * of split parts needed before a fraction exists.
         */
        private const val LIMIT_SYMBOLS_FLOAT = 2
        private const val LIMIT_SYMBOLS_INT = 4
        private const val DEFAULT_VALUE = 0.00
        private const val DEFAULT_DISPLAY_VALUE = ""
        private const val SYMBOL_DOT = "."
        private const val EMPTY_VALUE = ""
    }

    enum class ValueType {
        LENGTH, AREA, ANGLE, PERCENTAGE, AMOUNT
    }

    /**
     * Called only from key presses; setNumber updates the text without invoking it.
     */
    var onValueChangeListener: (value: Double) -> Unit = { }

    var keyboardEnable: Boolean = true
        set(value) {
            field = value
            notifyAccessibilityChanged()
        }

    /**
     * The only store of the value: numberValue, the display and the dot key are all derived from
     * this text.
     */
    private val stringValue = StringBuilder("")
    /**
     * setNumber overwrites this on every call according to the value type, so an outside
     * assignment lasts only until the next setNumber.
     */
    var numberLimit: Int = LIMIT_SYMBOLS_INT
    private var lengthUnits = LengthUnits.CENTIMETERS
    private var valueType = ValueType.LENGTH
    private var limitRange: ClosedFloatingPointRange<Double>? = null

    /**
     * Lazy so the lookups run after inflate in onInitView; the delete and dot keys are included,
     * so enabling rules apply to them as well.
     */
    private val keyboardButtons: List<Button> by lazy {
        listOf(
            findViewById(R.id.btn_zero),
            findViewById(R.id.btn_one),
            findViewById(R.id.btn_two),
            findViewById(R.id.btn_three),
            findViewById(R.id.btn_four),
            findViewById(R.id.btn_five),
            findViewById(R.id.btn_six),
            findViewById(R.id.btn_seven),
            findViewById(R.id.btn_eight),
            findViewById(R.id.btn_nine),
            findViewById(R.id.btn_delete),
            findViewById(R.id.btn_dot),
        )
    }
    /**
     * Same view as the last entry of keyboardButtons, kept separately so its text and enabled
     * state can be changed.
     */
    private val dotButton: Button by lazy { findViewById(R.id.btn_dot) }
    private val textViewValue: TextView by lazy { findViewById(R.id.tv_value) }
    private val textViewUnits: TextView by lazy { findViewById(R.id.tv_units) }
    private val textViewAngle: TextView by lazy { findViewById(R.id.tv_angle) }
    private val textViewPercentage: TextView by lazy { findViewById(R.id.tv_percentage) }
    private val limitsContainer: LinearLayoutCompat by lazy { findViewById(R.id.ll_limits_container) }
    private val tvLimitsValue: TextView by lazy { findViewById(R.id.tv_limits_value) }

    /**
     * Every constructor runs onInitView, so the layout is inflated whichever path the view is
     * created by.
     */
    constructor(context: Context) : super(context) {
        onInitView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        onInitView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        onInitView(attrs)
    }

    /**
     * Parsed from the text on every read; empty text or a lone dot-free zero both give 0.0.
     */
    val numberValue: Double
        get() = stringValue.toString().toDoubleOrDefault(DEFAULT_VALUE)

    /**
     * Zero is treated as the default, so a real zero and an empty entry cannot be told apart by
     * value.
     */
    private fun isDefault(value: Double) = value == DEFAULT_VALUE

    fun setNumber(
        value: Double,
        units: LengthUnits,
        showDefaultValue: Boolean,
        valueType: ValueType = ValueType.LENGTH,
        limitRange: ClosedFloatingPointRange<Double>? = null
    ) {
        // Compared before the field is overwritten on the next line; reversing them would always
        // give false.
        val typeChanged = valueType != this.valueType
        this.valueType = valueType
        // Caps typed characters, e.g. ANGLE allows two, so at most "99" before any range clamp.
        numberLimit = when (valueType) {
            ValueType.LENGTH, ValueType.AREA -> LIMIT_SYMBOLS_INT
            ValueType.ANGLE, ValueType.AMOUNT -> LIMIT_SYMBOLS_FOR_ANGLE
            ValueType.PERCENTAGE -> LIMIT_SYMBOLS_FOR_PERCENTAGE
        }
        // Needed because empty text already parses to 0.0, so without this a zero with
        // showDefaultValue would match numberValue and the blank text would never become "0".
        val forceUpdate = isDefault(value = value) && showDefaultValue
        // Skipping unchanged input keeps whatever the user has typed; the range is compared before
        // updateLimitsView stores the new one.
        if (value != numberValue || units != lengthUnits || forceUpdate || typeChanged || limitRange != this.limitRange) {
            val displayValue: Any = when {
                // Zero without showDefaultValue becomes empty text, leaving the field blank.
                value == DEFAULT_VALUE && !showDefaultValue -> DEFAULT_DISPLAY_VALUE
                // Whole-number types are truncated, e.g. 45.7 becomes "45".
                valueType == ValueType.ANGLE || valueType == ValueType.AMOUNT || valueType == ValueType.PERCENTAGE -> {
                    value.toInt()
                }
                // AREA keeps decimals only in inches: 12.5 stays "12.5" in inches but becomes "12"
                // in centimeters. LENGTH is formatted by the unit itself.
                valueType == ValueType.AREA -> if (units == LengthUnits.CENTIMETERS) value.toInt() else value
                else -> units.toDisplayValue(value = value)
            }
            stringValue.clear().append(displayValue)
            // Must be set before updateLimitsView and updateUnitsViews, which both read
            // lengthUnits.
            lengthUnits = units
            when (valueType) {
                ValueType.LENGTH, ValueType.AREA -> setLengthTypeUnits()
                ValueType.ANGLE -> setAngleTypeUnits()
                ValueType.AMOUNT -> setAllUnitInvisible()
                ValueType.PERCENTAGE -> setPercentageVisible()
            }
            // Stores the range that onValueChanged below reads for clamping, so it has to run
            // first.
            updateLimitsView(valueType = valueType, limitRange = limitRange)
            updateUnitsViews()
            // Programmatic change: no listener call, and the clamp also raises the value to the
            // range start.
            onValueChanged(notifyListener = false)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Fades the whole view, then reapplies key clickability for the new enabled state.
        alpha = if (enabled) ALPHA_ENABLE else ALPHA_DISABLE
        notifyAccessibilityChanged()
    }

    /**
     * Builds "start - end" plus a suffix, e.g. centimeters 10.0..250.0 gives "10 - 250cm"-style
     * text, inches 1.5..20.0 keeps "1.5 - 20.0". A null range only hides the row; its old text
     * stays.
     */
    private fun updateLimitsView(valueType: ValueType, limitRange: ClosedFloatingPointRange<Double>?) {
        this.limitRange = limitRange
        limitsContainer.visibility = if (limitRange != null) View.VISIBLE else View.GONE
        limitRange?.let {
            val firstLimitValue: String = when (valueType) {
                ValueType.LENGTH, ValueType.AREA -> when (lengthUnits) {
                    LengthUnits.CENTIMETERS -> it.start.toInt().toString()
                    LengthUnits.INCHES -> it.start.toString()
                }
                else -> it.start.toInt().toString()
            }
            val secondLimitValue: String = when (valueType) {
                ValueType.LENGTH, ValueType.AREA -> when (lengthUnits) {
                    LengthUnits.CENTIMETERS -> it.endInclusive.toInt().toString()
                    LengthUnits.INCHES -> it.endInclusive.toString()
                }
                else -> it.endInclusive.toInt().toString()
            }
            val unitsValue = when (valueType) {
                ValueType.LENGTH, ValueType.AREA -> context.getString(
                    lengthUnits.getShortUnitNameId()
                )
                // The degree suffix is whatever toDegreeValue returns for an empty value.
                ValueType.ANGLE -> EditMeasurementsFragment.toDegreeValue(EMPTY_VALUE)
                ValueType.AMOUNT -> EMPTY_VALUE
                // Appended with no space, e.g. 0..100 shows "0 - 100%".
                ValueType.PERCENTAGE -> "%"
            }
            val limitValue = SpannedString(
                SpannableStringBuilder().apply {
                    append(firstLimitValue)
                    append(" - ")
                    append(secondLimitValue)
                    append(unitsValue)
                }
            )
            tvLimitsValue.text = limitValue
        }
    }

    /**
     * These four helpers each leave one unit label, or none for AMOUNT, visible.
     */
    private fun setLengthTypeUnits() {
        textViewUnits.visibility = View.VISIBLE
        textViewAngle.visibility = View.GONE
        textViewPercentage.visibility = View.GONE
    }

    private fun setAngleTypeUnits() {
        textViewAngle.visibility = View.VISIBLE
        textViewUnits.visibility = View.GONE
        textViewPercentage.visibility = View.GONE
    }

    private fun setAllUnitInvisible() {
        textViewUnits.visibility = View.GONE
        textViewAngle.visibility = View.GONE
        textViewPercentage.visibility = View.GONE
    }

    private fun setPercentageVisible() {
        textViewPercentage.visibility = View.VISIBLE
        textViewUnits.visibility = View.GONE
        textViewAngle.visibility = View.GONE
    }

    /**
     * Inflation must come first because every lazy view lookup depends on the inflated children.
     */
    private fun onInitView(attrs: AttributeSet?) {
        inflate(context, R.layout.view_asb_custom_measurements_input, this)
        setClickListeners()
        updateUnitsViews()
        onValueChanged(notifyListener = false)
    }

    private fun updateUnitsViews() {
        // The label text is refreshed even while hidden, so it is right when LENGTH or AREA shows
        // it again.
        textViewUnits.setText(lengthUnits.getShortUnitNameId())
    }

    private fun setClickListeners() {
        keyboardButtons.forEach { button ->
            button.setOnClickListener {
                // Delete and dot are matched by id; the dot is appended as is because the dot key
                // is disabled whenever isDotEnable rejects it.
                if (it.id == R.id.btn_delete) {
                    stringValue.deleteLastSafety()
                } else if (it.id == R.id.btn_dot) {
                    stringValue.append(button.text)
                } else {
                    stringValue.appendNumber(number = button.text)
                }
                // Fires after every press, including a delete that removed nothing.
                onValueChanged(notifyListener = true)
            }
        }
    }

    private fun onValueChanged(notifyListener: Boolean) {
        // ANGLE and PERCENTAGE entries are truncated and capped at the range end on every change;
        // with a range of 0..90, typing "95" shows "90". Programmatic updates are also raised to
        // the range start, so empty text becomes the range start if that is above zero.
        limitRange?.run {
            if (valueType == ValueType.ANGLE || valueType == ValueType.PERCENTAGE) {
                // Read before clearing, since clearing first would make the text parse as 0.0.
                val value = numberValue
                stringValue
                    .clear()
                    .append((if (notifyListener) value.coerceAtMost(endInclusive) else value.coerceIn(range = this)).toInt())
            }
        }
        textViewValue.text = stringValue
        // The dot key is usable only in inches with non-empty text that has no dot yet.
        dotButton.isEnabled = stringValue.isDotEnable()
        // Shows no dot label in centimeters, and in inches only for LENGTH and AREA.
        dotButton.text = getDotButtonSymbol(units = lengthUnits)
        if (notifyListener) {
            onValueChangeListener.invoke(numberValue)
        }
    }

    /**
     * Keys are clickable only when the view is enabled and keyboardEnable is true, but their fade
     * follows keyboardEnable alone; a disabled view with keyboardEnable true keeps full-alpha keys
     * that do not respond.
     */
    private fun notifyAccessibilityChanged() {
        val enable = isEnabled && keyboardEnable
        val alpha = if (keyboardEnable) 1.00F else 0.40F
        keyboardButtons.forEach { button ->
            button.isClickable = enable
            button.alpha = alpha
        }
    }

    private fun StringBuilder.isDotEnable(): Boolean = when (lengthUnits) {
        LengthUnits.CENTIMETERS -> false
        LengthUnits.INCHES -> {
            // "12" allows a dot, "12." does not, and empty text does not, so no number starts with
            // a dot.
            isNotBlank() && !contains(SYMBOL_DOT)
        }
    }

    private fun getDotButtonSymbol(units: LengthUnits): String = when (units) {
        LengthUnits.CENTIMETERS -> EMPTY_VALUE
        LengthUnits.INCHES -> {
            when (valueType) {
                ValueType.LENGTH, ValueType.AREA -> SYMBOL_DOT
                else -> ""
            }
        }
    }

    /**
     * Digit entry under the length limits, e.g. LENGTH with limit 4 turns "123" into "1234" but
     * ignores a fifth digit.
     */
    private fun StringBuilder.appendNumber(number: CharSequence): StringBuilder {
        val numberValue = toString().toDoubleOrDefault(default = DEFAULT_VALUE)
        // Any text without a dot that parses to zero, including empty text, is discarded before
        // the digit is added, so "0" then 7 gives "7" rather than "07".
        if (numberValue == 0.0 && !contains(SYMBOL_DOT)) {
            this.clear()
        }
        val currentValue = toString()
        return when {
            // After a dot the fraction limit applies: "12.5" plus 3 gives "12.53". Once the
            // fraction is full the length check below decides; "12.53" is five characters, so
            // nothing is added.
            currentValue.contains(SYMBOL_DOT) && floatPart(value = currentValue).length < LIMIT_SYMBOLS_FLOAT -> {
                append(number)
            }
            currentValue.length < numberLimit -> {
                append(number)
            }
            else -> this
        }
    }

    /**
     * Removes the last character; empty text stays empty.
     */
    private fun StringBuilder.deleteLastSafety(): StringBuilder = when {
        length == 1 -> clear()
        lastIndex >= 0 -> deleteCharAt(lastIndex)
        else -> this
    }

    /**
     * Returns the digits after the dot: "12.5" gives "5", "12." gives "" and "12" has one part, so
     * also "".
     */
    private fun floatPart(value: String): String = value
        .split(SYMBOL_DOT)
        .run {
            if (size < LIMIT_SYMBOLS_FLOAT) {
                EMPTY_VALUE
            } else {
                this[1]
            }
        }

}
