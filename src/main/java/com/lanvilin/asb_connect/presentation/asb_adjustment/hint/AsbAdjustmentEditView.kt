/*
 * Provides a titled numeric input field configured by XML attributes. The constructor inflates the
 * layout, reads the attributes, installs a length filter and a text watcher, and then recycles the
 * attribute array. While the user types, a run of digits one shorter than maxLength with no
 * separator is rewritten as a decimal by moving the point positionOfSeparator places left. The
 * value property reads the text as a Double, accepting a comma as separator, and writes it
 * formatted to decimalDigits places with the filter briefly lifted.
 */
package com.lanvilin.asb_connect.presentation.asb_adjustment.hint

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.lanvilin.asb_connect.R
import com.google.android.material.textfield.TextInputLayout
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class AsbAdjustmentEditView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_steer_adjust_param_name) }
    private val etValue by lazy { findViewById<TextView>(R.id.tv_adjust_param_value) }
    private val tilAdjustName by lazy { findViewById<TextInputLayout>(R.id.til_adjust_name) }

    private var minValue = MIN_VALUE
    private var maxValue = MAX_VALUE
    private var decimalDigits = DECIMAL_DIGITS
    /**
     * Number of places the point moves left when typed digits are shifted.
     */
    private var positionOfSeparator = POSITION_SEPARATOR
    private var maxLength = MAX_LENGTH

    init {
        onInitView(attrs)
    }

    private fun onInitView(attrs: AttributeSet?) {
        // Inflation must come before the first lazy view lookup below, or findViewById finds
        // nothing.
        inflate(context, R.layout.asb_adjustment_param_view, this)
        context.obtainStyledAttributes(attrs, R.styleable.ASBAdjustEdiView).apply {
            val titleId = getResourceId(R.styleable.ASBAdjustEdiView_title, 0)
            maxValue = getFloat(R.styleable.ASBAdjustEdiView_maxValue, MAX_VALUE)
            minValue = getFloat(R.styleable.ASBAdjustEdiView_minValue, MIN_VALUE)
            decimalDigits = getInt(R.styleable.ASBAdjustEdiView_decimalDigits, DECIMAL_DIGITS)
            tvTitle.text = if (titleId != 0) context.getString(titleId) else ""
            positionOfSeparator =
                getInt(R.styleable.ASBAdjustEdiView_separatorPositionToLeft, POSITION_SEPARATOR)
            maxLength = getInt(R.styleable.ASBAdjustEdiView_maxLength, MAX_LENGTH)
            // Caps typed text at maxLength digits and one separator, so "12" shifted to "0.12"
            // keeps its last digit.
            etValue.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength + 1))

            val watcher: TextWatcher = object : TextWatcher {
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int, before: Int, count: Int
                ) {
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int, count: Int, after: Int
                ) {
                }

                // Digits typed without a separator are shifted into a decimal value
                override fun afterTextChanged(s: Editable?) {
                    // The comma is normalized so either separator is accepted. Setting
                    // etValue.text here runs this method again, but the new text holds a '.', so
                    // it stops after one pass. For example, with the defaults, typing "12" (length
                    // 2 = 3 - 1) becomes 0.12 and is shown as "0.12".
                    s?.toString()?.replace(",", ".")?.let { number ->
                        if ((number.length == maxLength - 1) and (!number.contains("."))) {
                            BigDecimal(number).movePointLeft(positionOfSeparator).toDouble()
                                .let { refactoredDouble ->
                                    etValue.text = refactoredDouble.toString()
                                }
                        }
                    }
                }
            }
            etValue.addTextChangedListener(watcher)
            updateFormat()
            // Frees the attribute array, so every attribute read must happen above this call.
            recycle()
        }
    }

    private fun updateFormat() {
        if (isInEditMode) return
        DecimalFormat().also {
            it.decimalFormatSymbols = it.decimalFormatSymbols.apply {
                decimalSeparator = '.'
            }
            it.isGroupingUsed = false
            it.roundingMode = RoundingMode.HALF_UP
            it.minimumIntegerDigits = 1
            it.minimumFractionDigits = 3
        }
    }

    /**
     * Adds a listener alongside the internal shifting watcher, which stays registered.
     */
    fun setTextWatcher(watcher: TextWatcher) {
        etValue.addTextChangedListener(watcher)
    }

    var value: Double
        get() = try {
            etValue.text.toString()
                .replace(",", ".")
                .toDouble()
        } catch (e: NumberFormatException) {
            tilAdjustName.error = etValue.context.getString(R.string.asb_asb_adjust_param_not_valid)
            Double.NaN
        }
        set(paramValue) {
            // String.format uses the default locale, so the separator may be a comma, which the
            // getter and the watcher both turn into '.'. For example, 85.5 with decimalDigits 2
            // gives "85.50", and because it holds a separator the watcher does not shift it.
            val result = String.format("%.${decimalDigits}f", paramValue)
            // The length filter caps typed text only: a set value such as "85.50" keeps all its
            // digits.
            val typedFilters = etValue.filters
            etValue.filters = arrayOf()
            etValue.text = result
            etValue.filters = typedFilters
        }

    companion object {
        const val MIN_VALUE = .0f
        const val MAX_VALUE = 10.0f
        const val DECIMAL_DIGITS = 2
        /**
         * Because this equals DECIMAL_DIGITS, a default shift yields as many fraction digits as
         * the setter writes.
         */
        const val POSITION_SEPARATOR = DECIMAL_DIGITS
        const val MAX_LENGTH = 3
    }
}
