/*
 * Provides a card for choosing which side passes are shifted toward, how far, and a reset back to
 * the default. Button clicks and edits in the decimal field update the private side and distance
 * fields. They then refresh button selection and the reset button's enabled state and notify the
 * Callback. Distance edits are debounced on the main thread: each change cancels the pending job,
 * and a nonzero value is applied only after SHIFT_DEBOUNCE ms without another change. setSide and
 * setDistance let outside code push values in and do not call the callback themselves.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.cardview.widget.CardView
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjustSimple
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PassesShiftParametersWidget: CardView {

    companion object {
        /**
         * Milliseconds a distance change must stay unchanged before it is stored and reported.
         */
        const val SHIFT_DEBOUNCE = 1000L
        /**
         * Step size handed to the distance field's adjust controls.
         */
        const val VALUE_STEP = 0.5f
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attributes are read before initView so the inflated field and buttons start from the XML
        // values.
        attrs?.let { readAttributes(it) }
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) { attrs?.let { readAttributes(it) }
        initView()
    }

    var callback : Callback? = null
    /**
     * Views are looked up lazily, so they can only be used after initView has inflated the layout
     * into this card.
     */
    val etdasPsdwDistance by lazy { findViewById<EditTextDecimalAdjustSimple>(R.id.etdas_psdw_distance) }
    val btnPsdwSideLeft by lazy { findViewById<Button>(R.id.btn_psdw_side_left) }
    val btnPsdwSideRight by lazy { findViewById<Button>(R.id.btn_psdw_side_right) }
    val btnPsdwReset by lazy { findViewById<Button>(R.id.btn_psdw_reset) }
    /**
     * RIGHT together with a zero distance is the default state that reset restores and in which
     * the reset button is disabled.
     */
    private var side : Side = Side.RIGHT
    private var distance : Double = 0.0
    /**
     * Pending debounced distance update; it is cancelled before each new change schedules a
     * replacement.
     */
    var debounceJob: Job? = null
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    fun setSide(side: Side){
        // Returns early on the same side, so repeated clicks skip redundant view updates.
        if(this@PassesShiftParametersWidget.side == side) return
        this@PassesShiftParametersWidget.side = side
        updateSide()
        updateResetButton()
    }

    fun setDistance(distance: Double){
        // Both values are rounded to three decimals, half up, so 1.2344 and 1.2341 both become
        // 1.234 and count as equal, which skips writing to the field.
        val d1 = BigDecimal.valueOf(this@PassesShiftParametersWidget.distance).setScale(3, RoundingMode.HALF_UP)
        val d2 = BigDecimal.valueOf(distance).setScale(3, RoundingMode.HALF_UP)
        if(d1 == d2) return
        this@PassesShiftParametersWidget.distance = distance
        // Only the field and the reset button are updated here; the callback is not called.
        etdasPsdwDistance.value = distance
        updateResetButton()
    }

    private fun readAttributes(attr: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.PassesShiftParametersWidget)
        // styleable indices: 1 = side, 0 = distance
        side = Side.values()[typedArray.getInt(1, 0)]
        distance = typedArray.getFloat(0, 0f).toDouble()
        typedArray.recycle()
    }

    private fun initView(){
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.passes_shift_parameters_widget, this)

        setListeners()
        etdasPsdwDistance.valueStep = VALUE_STEP
        etdasPsdwDistance.ignoreConverter = true
        etdasPsdwDistance.converter = MetricConverter.getVeryShortLength(context)
        etdasPsdwDistance.value = distance
        updateSide()
        updateResetButton()
    }

    private fun setListeners(){
        btnPsdwSideLeft.setOnClickListener {
            setSide(Side.LEFT)
            etdasPsdwDistance.clearFocus()
            callback?.onSideChanged(Side.LEFT)
        }

        btnPsdwSideRight.setOnClickListener {
            setSide(Side.RIGHT)
            etdasPsdwDistance.clearFocus()
            callback?.onSideChanged(Side.RIGHT)
        }

        // Restores RIGHT and zero: the field is cleared first, then setDistance stores 0.0 unless
        // the stored distance already rounds to 0.000.
        btnPsdwReset.setOnClickListener {
            setSide(Side.RIGHT)
            etdasPsdwDistance.value = 0.0
            etdasPsdwDistance.clearFocus()
            setDistance(0.0)
            updateResetButton()
            callback?.onReset()
        }

        etdasPsdwDistance.listener = object : EditTextDecimalAdjustSimple.ValueChangedListener {
            override fun onValueChanged(value: Double) {
                // Every change cancels the pending job, so a zero value drops any pending update
                // without scheduling a new one and is never reported.
                debounceJob?.cancel()
                if (value != 0.0) {
                    // If another change arrives within SHIFT_DEBOUNCE, this job is cancelled
                    // during delay and nothing from it is applied.
                    debounceJob = coroutineScope.launch {
                            delay(SHIFT_DEBOUNCE)
                            setDistance(value)
                            updateResetButton()
                            callback?.onDistanceChanged(value)
                    }
                }
            }

            override fun onValueEdited(value: Double) {
                debounceJob?.cancel()
                if (value != 0.0) {
                    debounceJob = coroutineScope.launch {
                            delay(SHIFT_DEBOUNCE)
                            // Unlike onValueChanged, this path stores the value directly, with no
                            // three-decimal comparison and no write back to the field.
                            distance = value
                            updateResetButton()
                            callback?.onDistanceChanged(value)
                    }
                }
            }

            override fun onFocusChanged(value: Boolean) {
                callback?.onFocusChanged(value)
            }
        }
    }

    private fun updateSide(){
        btnPsdwSideLeft.isSelected = side == Side.LEFT
        btnPsdwSideRight.isSelected = side == Side.RIGHT
    }

    private fun updateResetButton(){
        // Enabled whenever the state differs from RIGHT with 0.0; for example, LEFT with 0.0
        // enables it.
        val resetEnabled = distance != 0.0 || side != Side.RIGHT
        // Leaves the button untouched when it is already in the wanted state.
        if(resetEnabled == btnPsdwReset.isEnabled) return
        btnPsdwReset.isEnabled = resetEnabled
    }

    /**
     * Receives user-driven changes; onDistanceChanged arrives only after the debounce delay.
     */
    interface Callback{
        fun onDistanceChanged(distance: Double)
        fun onReset()
        fun onSideChanged(side: Side)
        fun onFocusChanged(value: Boolean)
    }
}
