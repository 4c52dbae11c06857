/*
 * Provides a compound numeric input: a text field with a unit label, up and down step buttons, and
 * an optional image and description, keeping its value between a minimum and a maximum. The
 * constructor inflates the layout and reads styled attributes through configure, whose setters
 * rebuild the shared DecimalFormat and input filter in updateFormat. It then shows the range
 * midpoint and rescales the bounds by the converter factor. Text in the field is in user units:
 * getValue converts it back through the converter, and setValue converts the other way unless
 * ignoreConverter is set. Each parseable edit reaches the listener through a text watcher, whether
 * it is typed, stepped by a button or restored on focus loss.
 */
package com.lanvilin.gps_guidance.view.custom

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.internal.ViewUtils
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.core.converter.MetricConverter
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.regex.Pattern
import kotlin.math.abs
import kotlin.math.max

class EditTextDecimalAdjust : LinearLayout, View.OnClickListener {

    private val editText: EditText
    private val tvUnit: TextView
    private val btnUp: ImageView
    private val btnDown: ImageView
    private val ivParamPreview: ImageView

    /**
     * Value in the converter's base units that getValue falls back to and writes back when the
     * text is empty, a lone sign or point, or below valueMin.
     */
    private var valueDefault: Float = 0.toFloat()
    /**
     * Bounds start in base units from attributes; calculateMaxValue then multiplies them by the
     * converter factor, after which onClick and getValue compare them with the text in user units.
     */
    private var valueMin: Float = 0.toFloat()
    private var valueMax: Float = 100f
    private var valuePrecision: Int = 0
    /**
     * Amount added or subtracted by the buttons, in user units; a whole-number step also limits
     * typing to integers (see updateFormat).
     */
    private var valueStep: Float = 1f
    private var valueHint: String = "0.00"

    private var converter: Converter = MetricConverter.getShortLength(context)

    /**
     * Shared by setValue, onClick and the formatValue methods; it is configured only in
     * updateFormat, which does nothing in the layout editor.
     */
    private val format = DecimalFormat()

    private var listener: ValueChangedListener? = null

    /**
     * Written by the focus listener and read by the text watcher.
     */
    private var isEditTextFocused = false

    /**
     * Still false when the constructor reads it, so the watcher and the unit label are always set
     * up there; later changes affect getValue, setValue, onClick, updateFormat and the format
     * methods.
     */
    private var ignoreConverter: Boolean = false

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        LayoutInflater
                .from(context)
                .inflate(R.layout.edittext_decimal_adjust, this, true)


        editText = findViewById(R.id.et_param_value)
        tvUnit = findViewById(R.id.tv_unit_of_measure)
        btnUp = findViewById(R.id.btn_up)
        btnDown = findViewById(R.id.btn_down)
        ivParamPreview = findViewById(R.id.iv_param_image)

        if (!ignoreConverter) {
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    // A field emptied on focus gives null here, so clearing it does not notify the
                    // listener; getValue can rewrite the text, which runs this watcher again.
                    val number = s.toString().toDoubleOrNull()
                    if (number != null && (!isEditTextFocused || s.toString().isNotBlank())) {
                        listener?.onValueChanged(getValue())
                    }
                    // Keeps the caret at the end after every change, including setText calls from
                    // the buttons and setValue.
                    editText.setSelection(editText.text.length)

                    // Mirrors the last non-blank text into the hint, which the focus listener puts
                    // back if focus leaves an empty field.
                    if (!editText.text.isNullOrBlank()) {
                        editText.setHint(editText.text)
                    }
                }
            })
        }

        btnUp.setOnClickListener(this)
        btnDown.setOnClickListener(this)

        // configure runs before the midpoint and calculateMaxValue, so both use the attribute
        // bounds.
        val a = context.obtainStyledAttributes(attrs, R.styleable.EditTextDecimalAdjust)
        configure(a)
        a.recycle()
        // With the default bounds 0 and 100, the field starts at 50.0 converted to user units and
        // formatted to the configured precision.
        setValue(((this.valueMax + this.valueMin) / 2).toDouble())
        // Replaces the hint with valueHint, which then stands until the first non-blank text.
        updateValueHint()

        // Passing false keeps a unit label already set by attribute 9; with a factor of 2, bounds
        // 0..100 become 0..200.
        calculateMaxValue(false)

        // On focus gain the current text moves to the hint and the field is emptied so typing
        // starts fresh. On loss, an empty field gets the hint back, which the watcher then reports
        // to the listener.
        editText.onFocusChangeListener = View.OnFocusChangeListener { view, isSelect ->
            isEditTextFocused = isSelect
            if (isSelect) {
                editText.setHint(editText.text)
                editText.setText("")

                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(view, 0)
            } else if (editText.text.toString().isEmpty()) {
                editText.setText(editText.hint)
            }
        }

        if (!ignoreConverter)
            tvUnit.text = converter.unit
    }

    fun getValueDefault(): Float = valueDefault

    fun setValueDefault(value: Float) {
        this.valueDefault = value
    }

    fun getValuePrecision(): Int = valuePrecision

    fun setValuePrecision(value: Int) {
        this.valuePrecision = value
        updateFormat()
    }

    fun getValueStep(): Float = valueStep

    fun setValueStep(value: Float) {
        this.valueStep = value
    }

    fun getValueHint(): String = valueHint

    fun setValueHint(value: String) {
        this.valueHint = value
        updateValueHint()
    }

    fun getConverter(): Converter = converter

    /**
     * Changes the label at once but neither the bounds nor the format; calculateMaxValue and the
     * bound setters rebuild those.
     */
    fun setConverter(value: Converter) {
        tvUnit.text = value.unit
        this.converter = value
    }

    fun getIgnoreConverter(): Boolean = ignoreConverter

    fun setIgnoreConverter(value: Boolean) {
        this.ignoreConverter = value
    }

    fun getListener(): ValueChangedListener? = listener

    fun setListener(value: ValueChangedListener?) {
        this.listener = value
    }

    fun getValueMin(): Float = valueMin

    /**
     * Rejects a minimum above the current maximum; a negative minimum also allows a sign in the
     * keyboard input type.
     */
    fun setValueMin(value: Float) {
        if (value > valueMax) {
            throw IllegalArgumentException("Minimal value is greater than maximal")
        }
        this.valueMin = value
        var inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        if (value < 0)
            inputType = inputType or InputType.TYPE_NUMBER_FLAG_SIGNED
        editText.inputType = inputType

        updateFormat()
    }

    fun getValueMax(): Float = valueMax

    /**
     * Checked only against the current minimum; each call rebuilds the format and filter.
     */
    fun setValueMax(value: Float) {
        if (value < valueMin) {
            throw IllegalArgumentException("Maximal value is less than minimal")
        }
        this.valueMax = value

        updateFormat()
    }

    /**
     * Returns base units. With ignoreConverter, blank text gives valueStep and unparsable text
     * gives valueDefault. Otherwise an empty field, ".", "-" or a number under valueMin is
     * replaced by valueDefault, which is written back through setValue.
     */
    fun getValue(): Double {
        val stringValue = editText.text.toString()
        if(ignoreConverter) {
            return if (stringValue.isBlank()) valueStep.toDouble() else tryToDouble(stringValue, valueDefault.toDouble())
        }

        if(stringValue.isEmpty() || stringValue == "." || stringValue == "-" || tryToDouble(stringValue, valueDefault.toDouble()) < valueMin) {
            val value = valueDefault.toDouble()
            setValue(value)
            return value
        }
        return converter.fromUserSystem(stringValue)
    }

    /**
     * Any exception, not only NumberFormatException, yields the default.
     */
    private fun tryToDouble(stringValue: String, defaultValue: Double): Double {
        var value = defaultValue
        try{
            value = stringValue.toDouble()
        }catch (ex: Exception){}
        return value
    }

    /**
     * Skipping setText when the formatted text already matches avoids a watcher callback and a
     * caret move; the ignoreConverter branch always rewrites.
     */
    fun setValue(value: Double) {
        if (ignoreConverter) {
            editText.setText(format.format(value))
        } else {
            val expected = format.format(converter.toUserSystem(value))
            if (editText.text.toString() != expected) {
                editText.setText(expected)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        updateDimens()
    }

    /**
     * Widens the right padding so text clears the unit label: a 40px label with an 8px end margin
     * gives 48px plus 2dp. Returning early leaves an already sufficient padding untouched.
     */
    private fun updateDimens() {
        val paddingTextToUnits = editText.paddingRight
        val unitsEnd = (tvUnit.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd ?: 0
        if (paddingTextToUnits >= unitsEnd + tvUnit.width) {
            return
        }
        val paddingUnitsStart = ViewUtils.dpToPx(context, 2).toInt()
        editText.setPadding(
                editText.paddingLeft,
                editText.paddingTop,
                unitsEnd + tvUnit.width + paddingUnitsStart,
                editText.paddingBottom
        )
    }

    /**
     * Each call multiplies the current bounds by the factor again, so repeated calls compound. Max
     * is set before min, each checked against the other's current value, and nothing is scaled in
     * the layout editor.
     */
    fun calculateMaxValue(isRewriteUnits: Boolean = true) {
        if (!ignoreConverter) {
            if (tvUnit.text.toString().isBlank() || isRewriteUnits) {
                tvUnit.text = converter.unit
            }

            if (!isInEditMode) {
                setValueMax(valueMax * converter.factor.toFloat())
                setValueMin(valueMin * converter.factor.toFloat())
            }
        }
    }

    /**
     * Min and max are checked against each other as they arrive; index 8 sets the step without
     * rebuilding the format.
     */
    fun configure(a: TypedArray) {
        // Attribute indexes within R.styleable.EditTextDecimalAdjust
        for (i in 0 until a.indexCount) {
            val attr = a.getIndex(i)
            when (attr) {
                0 -> btnDown.setBackgroundResource(a.getResourceId(attr, 0))
                1 -> btnUp.setBackgroundResource(a.getResourceId(attr, 0))
                2 -> editText.setBackgroundResource(a.getResourceId(attr, 0))
                3 -> ivParamPreview.setImageDrawable(ContextCompat.getDrawable(context, a.getResourceId(attr, 0)))
                4 -> setValueHint(a.getString(attr) ?: "")
                5 -> setValueMax(a.getFloat(attr, valueMax))
                6 -> setValueMin(a.getFloat(attr, valueMin))
                7 -> setValuePrecision(a.getInt(attr, valuePrecision))
                8 -> valueStep = a.getFloat(attr, valueStep)
                9 -> tvUnit.text = a.getString(attr)
            }
        }
    }

    fun clearUnits() {
        tvUnit.text = ""
    }

    private fun updateFormat() {
        if (isInEditMode) return
        val dfs = format
                .decimalFormatSymbols
        dfs.decimalSeparator = '.'
        format.decimalFormatSymbols = dfs
        format.isGroupingUsed = false
        format.roundingMode = RoundingMode.HALF_UP

        format.minimumIntegerDigits = 1
        // Setting maximumFractionDigits below 2 later lowers this too, so precision 0 shows 50,
        // while precision 3 shows 1.5 as 1.50.
        format.minimumFractionDigits = 2

        if (ignoreConverter){
            format.maximumIntegerDigits = 2
        }else{
            // Integer digits of the larger bound magnitude in user units; bounds -5..100 give 3 if
            // toUserSystem leaves 100 unchanged.
            format.maximumIntegerDigits =
                converter.toUserSystem(max(abs(valueMax), abs(valueMin)).toDouble())
                    .toLong().toString()
                    .length
        }
        format.maximumFractionDigits = valuePrecision

        val pattern: Pattern
        // A whole step such as 1 allows only an optional minus and up to N digits. A step such as
        // 0.5 also allows a comma or point followed by up to precision digits, so with 3 and 2,
        // "-12.5" matches.
        pattern = if (valueStep % 1 == 0f) {
            Pattern.compile(String.format("-?\\d{0,%s}?", format.maximumIntegerDigits))
        } else {
            Pattern.compile(
                    String.format(
                            "-?\\d{0,%s}((,|\\.)\\d{0,%s})?",
                            format.maximumIntegerDigits,
                            format.maximumFractionDigits
                    )
            )
        }

        // Replaces all existing input filters on the field.
        editText.filters = arrayOf<InputFilter>(AdjustFilter(converter, pattern, valueMin, valueMax))
    }

    /**
     * Unparsable text, such as a field emptied on focus, steps from valueMin. For example, "4.00"
     * with step 0.5 gives 4.5, shown as "4.50" if inside the bounds, and setText then notifies the
     * listener through the watcher.
     */
    override fun onClick(v: View) {
        var value = tryToParse(editText.text.toString()).toFloat()
        val delta: Float = when (v.id) {
            R.id.btn_up -> valueStep
            R.id.btn_down -> -valueStep
            else -> 0f
        }
        value += delta
        if(!ignoreConverter) {
            // The field and the bounds are both in user units, so the stepped value is checked as
            // it is. A step that would leave the range leaves the text unchanged.
            val valueMetric = value.toDouble()
            if (valueMetric <= valueMax && valueMin <= valueMetric) {
                editText.setText(format.format(value))
            }
        }else{
            if (value <= valueMax && valueMin <= value) {
                editText.setText(format.format(value))
            }
        }
    }

    /**
     * Only NumberFormatException is caught here.
     */
    private fun tryToParse(value: String): Double {
        var retVal = valueMin.toDouble()
        try {
            retVal = value.toDouble()
        } catch (_: NumberFormatException) {
        }
        return retVal
    }

    /**
     * Takes base units, converts them, then appends a space and the unit.
     */
    fun formatValue(value: Double): String {
        return if(!ignoreConverter) {
            format.format(converter.toUserSystem(value)) + " " + converter.unit
        }else{
            format.format(value)
        }
    }

    /**
     * Never converts; appends the unit only when ignoreConverter is true, the reverse of
     * formatValue.
     */
    fun formatValueNoConvert(value: Double): String {
        return if(ignoreConverter) {
            format.format(value) + " " + converter.unit
        }else{
            format.format(value)
        }
    }

    fun hideButtons() {
        btnUp.visibility = View.GONE
        btnDown.visibility = View.GONE
    }

    fun setImagePreview(drawableRes: Int) {
        ivParamPreview.setImageDrawable(ContextCompat.getDrawable(context, drawableRes))
    }

    fun setParamDescriptionText(stringRes: Int) {
        findViewById<TextView>(R.id.tv_param_desc).setText(stringRes)
        findViewById<View>(R.id.tv_param_desc).visibility = View.VISIBLE
    }

    /**
     * A blank description hides the view, whereas the resource overload always shows it.
     */
    fun setParamDescriptionText(description: String) {
        findViewById<TextView>(R.id.tv_param_desc).setText(description)

        findViewById<TextView>(R.id.tv_param_desc).visibility = if (description.isNotBlank()) View.VISIBLE else View.GONE

    }

    private fun updateValueHint() {
        editText.hint = valueHint
    }

    /**
     * Toggles the enabled state of the field and both buttons.
     */
    fun setEnabledEditTextDecimalAdjustWithAlpha(isEnabled: Boolean) {
        editText.isEnabled = isEnabled
        btnUp.isEnabled = isEnabled
        btnDown.isEnabled = isEnabled
    }

    companion object {
        private val devToleranceValue = 0.3
    }

    /**
     * Receives getValue results, in base units unless ignoreConverter is set.
     */
    interface ValueChangedListener {
        fun onValueChanged(value: Double)
    }
}
