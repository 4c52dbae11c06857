/*
 * A compound numeric input that inflates a layout with a frame image, an EditText and a unit
 * label, and limits typing to values between valueMin and valueMax. A shared DecimalFormat and an
 * input filter are rebuilt whenever the bounds or precision change. Values pass through the
 * converter: reading value converts the shown text back with fromUserSystem, and writing it
 * formats toUserSystem, unless ignoreConverter is set. Typing feeds a PublishSubject that is only
 * subscribed while the field has focus and is throttled into onValueEdited, while Done or Next
 * reports onValueChanged. In the constructor, views are looked up and listeners attached before
 * XML attributes are applied, the value is centred and the bounds are scaled.
 */
package com.lanvilin.gps_guidance.view.custom

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.internal.ViewUtils
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.core.converter.MetricConverter

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import kotlin.math.abs
import kotlin.math.max

/**
 * The class is an OnClickListener so btn_down and btn_up can step the value, but nothing here
 * registers it on those buttons.
 */
class EditTextDecimalAdjustSimple
@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    // Resolved lazily, on first access, from the layout inflated in init.
    val tvParamDesc: TextView by lazy { findViewById<TextView>(R.id.tv_param_desc) }
    var listener: ValueChangedListener? = null

    private val frame: ImageView
    private val editText: EditText

    private val tvUnit: TextView

    // Throws if the new minimum exceeds the current valueMax, so when raising both bounds above
    // 100, set valueMax first. A negative minimum adds the signed flag, and a non-negative one
    // rebuilds inputType without it.
    var valueMin: Float = 0f
        set(value) {
            if (value > valueMax) {
                throw IllegalArgumentException("Minimal value is greater than maximal")
            }
            field = value
            var inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            if (value < 0) {
                inputType = inputType or InputType.TYPE_NUMBER_FLAG_SIGNED
            }
            editText.inputType = inputType
            updateFormat()
        }

    // Throws if below the current valueMin, so when lowering both bounds, set valueMin first.
    var valueMax: Float = 100.0f
        set(value) {
            if (value < valueMin) {
                throw IllegalArgumentException("Maximal value is less than minimal")
            }
            field = value
            updateFormat()
        }

    // Becomes maximumFractionDigits after minimumFractionDigits is set to 2, and DecimalFormat
    // lowers the minimum to match: precision 0 shows 12.0 as "12", and precision 1 shows it as
    // "12.0".
    var valuePrecision: Int = 0
        set(value) {
            field = value
            updateFormat()
        }

    // Has no setter hook, so a new step does not rebuild the input pattern until bounds or
    // precision change.
    var valueStep: Float = 1.0f
    var valueDefault: Float = 0f

    var valueHint: String = "0.00"
        set(value) {
            field = value
            updateValueHint()
        }

    // <editor-fold desc="Values">
    var value: Double
        get() {
            return if (ignoreConverter) {
                if (editText.text.toString().isBlank()) {
                    valueDefault.toDouble()
                } else {
                    editText.text.toString().toDouble()
                }
            } else {
                // Empty text, a lone ".", or a number below valueMin makes the getter write
                // valueDefault back through the setter, so reading can change the text and fire
                // the watcher.
                if (editText.text.toString().isEmpty() || editText.text.toString() == "." ||
                    editText.text.toString().toDouble() < valueMin
                ) {
                    value = valueDefault.toDouble()
                    valueDefault.toDouble()
                } else converter.fromUserSystem(editText.text.toString())
            }
        }
        set(value) {
            if (ignoreConverter) {
                editText.setText(format.format(value))
            } else {
                val text = format.format(converter.toUserSystem(value))
                // Skipping identical text avoids an extra afterTextChanged pass and a cursor
                // reset.
                if (editText.text.toString() != text) {
                    editText.setText(text)
                }
            }
        }
    // </editor-fold>
    var converter: Converter = MetricConverter.getShortLength(context)
        set(value) {
            tvUnit.text = value.getUnit()
            field = value
        }
    // When true, focusing the field shows the previous text as the hint.
    var isHintVisible: Boolean = true

    // Shared by the value setter, onClick, formatValue and the filter setup, and configured only
    // in updateFormat.
    private val format = DecimalFormat()
    var ignoreConverter: Boolean = false

    private val valueEditedSubject: Subject<Double> = PublishSubject.create<Double>()
    // Mirrors the EditText focus, and gates cursor placement in the text watcher.
    private var isEditTextFocused: Boolean = false
    private var valueEditedDisposable: Disposable? = null

    interface ValueChangedListener {
        fun onFocusChanged(value: Boolean)
        fun onValueChanged(value: Double)
        fun onValueEdited(value: Double)
    }

    companion object {
        /**
         * Throttle window in milliseconds for onValueEdited.
         */
        private const val VALUE_EDIT_THROTTLE = 300L
    }

    init {
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.edittext_decimal_adjust_simple,
            this,
            true
        )

        frame = inflate.findViewById(R.id.iv_etdas_frame)
        editText = inflate.findViewById(R.id.et_etdas_value)

        tvUnit = inflate.findViewById(R.id.tv_etdas_unit_of_measure)

        // Done and Next report the current value, clear focus and consume the action, while other
        // actions keep default handling.
        editText.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE,
                EditorInfo.IME_ACTION_NEXT -> {
                    listener?.onValueChanged(value)
                    this.clearFocus()
                    true
                }
                else -> false
            }
        }

        // Gaining focus with no subscription subscribes to the subject; any other change disposes
        // it and stores null, so onValueEdited only arrives while focused. throttleLatest emits
        // the first value at once, then the latest one in each 300 ms window.
        editText.onFocusChangeListener = OnFocusChangeListener { v, isSelect ->
            listener?.onFocusChanged(isSelect)
            valueEditedDisposable = if (isSelect && valueEditedDisposable == null) {
                valueEditedSubject
                        .throttleLatest(VALUE_EDIT_THROTTLE, TimeUnit.MILLISECONDS)
                        .subscribe({ listener?.onValueEdited(it) },
                                { LOG.e("ETDAS", "ETDAS.valueEditedSubject got err", it) })
            } else {
                valueEditedDisposable!!.dispose()
                null
            }
            isEditTextFocused = isSelect
            if (isSelect) {
                // The old text moves into the hint so the user types from empty; this runs after
                // setText(""), so it overrides the "0.0" hint the watcher just set. For example,
                // "12.50" becomes hint "12.50", and leaving without typing restores it as the
                // text.
                val previousText = editText.text.toString()
                editText.setText("")
                if (isHintVisible) {
                    editText.hint = previousText
                } else {
                    editText.hint = ""
                }
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(v, 0)
            } else if (editText.text.toString().isEmpty()) {
                editText.setText(editText.hint)
            }

            updateFrame()
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Numeric text emits the converted value getter, while anything else, including
                // the blank text set on focus, emits valueDefault.
                if (s.toString().toDoubleOrNull() != null && (!isEditTextFocused || !s.toString().isBlank())) {
                    valueEditedSubject.onNext(value)
                } else {
                    valueEditedSubject.onNext(valueDefault.toDouble())
                }
                if (isEditTextFocused) {
                    editText.setSelection(editText.text.length) // keep the cursor at the end of the text
                }
                // The hint follows the current text, which replaces valueHint after the first
                // edit.
                editText.hint = if (editText.text != null && !editText.text.isBlank()) {
                    editText.text
                } else {
                    if (isHintVisible) "0.0" else ""
                }
            }
        })

        // Attributes are applied through the property setters, so each one re-runs its bound check
        // and updateFormat.
        val a = context.obtainStyledAttributes(attrs, R.styleable.EditTextDecimalAdjustSimple)
        configure(a)
        a.recycle()
        // Centred before calculateMaxValue scales the bounds; for example, min 0 and max 100 give
        // 50, which is converted for display.
        value = ((valueMax + valueMin) / 2).toDouble()
        updateValueHint()
        calculateMaxValue(false)
        if (!ignoreConverter) {
            tvUnit.setText(converter.getUnit())
        }
    }

    private fun updateFrame() {
        frame.isSelected = isEditTextFocused
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        updateDimens()
    }

    // Runs on every layout. If the right padding cannot hold the unit label plus its end margin,
    // the padding is widened to that width plus 2dp. For example, a 40px label with 4px margin and
    // 10px padding becomes 40 + 2dp + 4.
    private fun updateDimens() {
        val haveSpaceForUnit = editText.paddingRight >= tvUnit.width +
                ((tvUnit.layoutParams as? MarginLayoutParams)?.marginEnd ?: 0)
        if (haveSpaceForUnit) {
            return
        }

        // reserve space inside edit text for unit
        val margin = ViewUtils.dpToPx(context, 2).toInt()
        editText.setPadding(
            editText.paddingLeft, editText.paddingTop,
            tvUnit.width + margin + ((tvUnit.layoutParams as? MarginLayoutParams)?.marginEnd ?: 0),
            editText.paddingBottom
        )
    }

    // Multiplies the stored bounds by the converter factor on every call, so a second call
    // compounds: a factor of 3.28 applied twice scales by about 10.76. Scaling is skipped in the
    // layout editor.
    fun calculateMaxValue(isRewriteUnits: Boolean = true) {
        if (!ignoreConverter) {
            if (tvUnit.text.toString().isBlank() || isRewriteUnits) {
                tvUnit.text = converter.getUnit()
            }

            if (!isInEditMode) {
                valueMax *= converter.getFactor().toFloat()
                valueMin *= converter.getFactor().toFloat()
            }
        }
    }

    // Visits only the attributes present, in index order, and each setter checks against whatever
    // the other bound holds at that moment.
    fun configure(a: TypedArray) {
        val count = a.indexCount
        for (i in 0 until count) {
            when (val attr = a.getIndex(i)) {
                R.styleable.EditTextDecimalAdjustSimple_frameResource -> {
                    editText.setBackgroundResource(a.getResourceId(attr, 0))
                }
                R.styleable.EditTextDecimalAdjustSimple_valueHint -> valueHint = a.getString(attr) ?: ""
                R.styleable.EditTextDecimalAdjustSimple_valueMax -> valueMax = a.getFloat(attr, valueMax)
                R.styleable.EditTextDecimalAdjustSimple_valueMin -> valueMin = a.getFloat(attr, valueMin)
                R.styleable.EditTextDecimalAdjustSimple_valuePrecision -> valuePrecision =
                    a.getInt(attr, valuePrecision)
                R.styleable.EditTextDecimalAdjustSimple_valueStep -> valueStep = a.getFloat(attr, valueStep)
                R.styleable.EditTextDecimalAdjustSimple_unitsText -> tvUnit.text = a.getString(attr)
            }
        }
    }

    fun clearUnits() {
        tvUnit.setText("")
    }

    // Skipped in the layout editor. Integer digits come from the larger absolute bound, converted
    // unless ignoreConverter is set; for example, max 250 and min -10 give 3.
    private fun updateFormat() {
        if (isInEditMode) {
            return
        }
        val dfs = format.decimalFormatSymbols
        dfs.decimalSeparator = '.'
        format.decimalFormatSymbols = dfs
        format.isGroupingUsed = false
        format.roundingMode = RoundingMode.HALF_UP
        format.minimumIntegerDigits = 1
        format.minimumFractionDigits = 2

        if (ignoreConverter) {
            format.maximumIntegerDigits = max(abs(valueMax), abs(valueMin)).toLong().toString().length
        } else {
            val maxValue = max(abs(valueMax), abs(valueMin))
            format.maximumIntegerDigits =
                converter.toUserSystem(maxValue.toDouble()).toLong().toString().length
        }

        format.maximumFractionDigits = valuePrecision
        // A whole-number step allows only a sign and digits. Otherwise a comma or dot and up to
        // precision fraction digits are allowed, for example "-?\d{0,3}((,|\.)\d{0,2})?" for 3 and
        // 2.
        val pattern = if (valueStep % 1f == 0f) {
            Pattern.compile(String.format("-?\\d{0,%s}?", format.maximumIntegerDigits))
        } else {
            Pattern.compile(
                String.format(
                    "-?\\d{0,%s}((,|\\.)\\d{0,%s})?",
                    format.maximumIntegerDigits, format.maximumFractionDigits
                )
            )
        }

        // Replaces every existing filter on the EditText with this single one.
        editText.filters = arrayOf<InputFilter>(
            AdjustFilter(converter, pattern, valueMin, valueMax)
        )
    }

    // Unparseable text starts from valueMin. Results outside the bounds are dropped, so with max
    // 100 and step 1, a click on "99.5" leaves the text unchanged.
    override fun onClick(v: View) {
        var value = tryToParse(editText.text.toString()).toFloat()
        val step: Float = when (v.id) {
            R.id.btn_down -> -valueStep
            R.id.btn_up -> valueStep
            else -> 0f
        }
        value += step

        if (!ignoreConverter) {
            val valueMetric = value.toDouble()
            if (valueMin <= valueMetric && valueMax >= valueMetric) {
                editText.setText(format.format(value))
            }
        } else {
            if (valueMin <= value && valueMax >= value) {
                editText.setText(format.format(value))
            }
        }
    }

    // Returns valueMin when the text is not a number.
    private fun tryToParse(value: String): Double {
        var retVal = valueMin.toDouble()
        try {
            retVal = value.toDouble()
        } catch (e: NumberFormatException) {
        }
        return retVal
    }

    // Treats the input as a base-unit value, converts it and appends the unit unless
    // ignoreConverter is set.
    fun formatValue(value: Double): String {
        return if (!ignoreConverter) {
            format.format(converter.toUserSystem(value)) + " " + converter.getUnit()
        } else {
            format.format(value)
        }
    }

    // Never converts, and appends the unit only when ignoreConverter is set.
    fun formatValueNoConvert(value: Double): String {
        return if (ignoreConverter) {
            format.format(value) + " " + converter.getUnit()
        } else {
            format.format(value)
        }
    }

    fun setParamDescriptionText(stringRes: Int) {
        tvParamDesc.setText(stringRes)
        tvParamDesc.visibility = View.VISIBLE
    }

    // A blank description hides the view instead of showing an empty label.
    fun setParamDescriptionText(description: String) {
        tvParamDesc.setText(description)
        tvParamDesc.visibility = if (description.isNotBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun updateValueHint() {
        editText.hint = valueHint
    }


    fun setGravity(gravity: Int) {
        editText.gravity = gravity
    }

    fun setInputType(inputType: Int) {
        editText.inputType = inputType
    }

    // The arguments arrive as left, right, top, bottom and are reordered for setPadding.
    fun setEditTextPadding(paddingLeft: Int, paddingRight: Int, paddingTop: Int, paddingBottom: Int) {
        editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    fun changeFrameVisibility(isVisible: Boolean) {
        frame.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    // fontSize is a dimension resource id, resolved to pixels.
    fun setFontSize(fontSize: Int) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(fontSize))
    }

    // Also clears the inner EditText focus, which disposes the edit subscription, and hides the
    // keyboard for this window.
    override fun clearFocus() {
        super.clearFocus()
        editText.clearFocus()

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }
}
