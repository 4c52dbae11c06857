/*
 * Custom view that draws a light bar: a background, one or two LED drawables placed by direction
 * and tinted by level, a level-coloured text, an optional pass label on a white box with a
 * divider, and an optional centred icon that takes the text's place. Its properties feed
 * getSuggestedMinimumWidth, which drives both measuring and the background width. Each onDraw
 * recomputes the half sizes and a left inset from the current width, then positions every part
 * from them.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.alvorix.lanvilin.R
import kotlin.math.roundToInt

@Deprecated("Use LightBar")
class NewLightBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * DIR_* values select the layout branch in measuring and drawing. LEVEL_* values are set as
     * the LED drawables' levels and also pick the text colour.
     */
    companion object {
        const val DIR_LEFT = -1
        const val DIR_RIGHT = 1
        const val DIR_NONE = 0
        const val LEVEL_GREEN = 1
        const val LEVEL_ORANGE = 2
        const val LEVEL_RED = 3
        /**
         * Pixel padding added left and right of the pass label when its white background box is
         * sized.
         */
        const val LEFT_MARGIN_TEXT_BG = 8
        const val RIGHT_MARGIN_TEXT_BG = 10
    }

    private val res: Resources = resources

    private val redColor: Int by lazy { ContextCompat.getColor(context, R.color.light_bar_red) }
    private val orangeColor: Int by lazy { ContextCompat.getColor(context, R.color.light_bar_orange) }
    private val greenColor: Int by lazy { ContextCompat.getColor(context, R.color.light_bar_green) }
    private val bgDrawable: Drawable by lazy {
        ContextCompat.getDrawable(context, R.drawable.widget_lightbar_bg)!!
    }

    private val ledLeft = ContextCompat.getDrawable(context, R.drawable.led_left_new) as LevelListDrawable
    private val ledRight = ContextCompat.getDrawable(context, R.drawable.led_right_new) as LevelListDrawable
    private val divider = ContextCompat.getDrawable(context, R.drawable.deviation_line_tablet)!!
    /**
     * calcLeftInset subtracts this fraction of an LED drawable's width when it shifts a single-LED
     * layout.
     */
    private val ledCenterContainsCirclePercent = 0.069f

    /**
     * postInvalidate is used rather than invalidate, so these setters may be called off the UI
     * thread. dir, text and currentPass change the suggested width, so they also post a new layout.
     */
    var dir: Int = DIR_NONE
        set(value) {
            field = value
            post { requestLayout() }
            postInvalidate()
        }

    var text: String? = null
        set(value) {
            field = value
            post { requestLayout() }
            postInvalidate()
        }

    /**
     * Level changes only colours, not the suggested width, so it redraws without a new layout.
     */
    var level: Int = LEVEL_RED
        set(value) {
            field = value
            postInvalidate()
        }

    var currentPass: String = ""
        set(value) {
            field = value
            post { requestLayout() }
            postInvalidate()
        }

    /**
     * Base spacing unit, read once from resources; all gaps and widths are multiples of it.
     */
    private val ledSpacer: Int
    /**
     * Half of width and height, refreshed at the start of each onDraw; setIcon reads whatever the
     * last draw left here.
     */
    private var w2: Int = 0
    private var h2: Int = 0
    private val textPaint = Paint()
    private val passTextBounds = Rect()
    private val circlePaint = Paint()

    private val passPosPaint = Paint()
    private val backgroundRect = RectF()


    private var icon: Drawable? = null

    /**
     * Reused [x, baseline y] pairs for the main text and the pass label, filled by the direction
     * branch in onDraw.
     */
    private val textPos = intArrayOf(0, 0)
    private val passPos = intArrayOf(0, 0)


    override fun getSuggestedMinimumHeight(): Int = ledRight.minimumHeight
        

    /**
     * Example for DIR_NONE with 40 px LEDs, ledSpacer 5 and a 30 px pass label: 40 + 40 + 20 + 30
     * = 130. Only the single-LED directions add room for the main text. Any other dir gives 0.
     */
    override fun getSuggestedMinimumWidth(): Int = when (dir) {
        DIR_LEFT -> ledLeft.minimumWidth + ledSpacer * 7 + measureText() + measurePassIndexText()
        DIR_RIGHT -> ledRight.minimumWidth + ledSpacer * 8 + measureText() + measurePassIndexText()
        DIR_NONE -> ledLeft.minimumWidth + ledRight.minimumWidth + ledSpacer * 4 + measurePassIndexText()
        else -> 0
    }

    private fun measureText(): Int {
        return text?.let { textPaint.measureText(it).toInt() } ?: 0
    }

    private fun measurePassIndexText(): Int {
        return passPosPaint.measureText(currentPass).toInt()
    }

    init {
        ledLeft.level = LEVEL_RED
        ledRight.level = LEVEL_RED
        ledSpacer = res.getDimensionPixelSize(R.dimen.lightbar_led_space)

        textPaint.apply {
            isAntiAlias = true
            color = Color.BLACK
            style = Paint.Style.FILL
            textAlign = Paint.Align.LEFT
            textSize = res.getDimensionPixelSize(R.dimen.lightbar_text_size_new).toFloat()
            typeface = Typeface.DEFAULT_BOLD
        }

        circlePaint.apply {
            isAntiAlias = true
            color = Color.rgb(0, 166, 81)
            style = Paint.Style.FILL
        }

        passPosPaint.apply {
            isAntiAlias = true
            color = Color.BLACK
            style = Paint.Style.FILL
            textAlign = Paint.Align.LEFT
            textSize = res.getDimensionPixelSize(R.dimen.lightbar_text_size_new).toFloat()
            typeface = Typeface.DEFAULT_BOLD
        }
    }

    /**
     * Under AT_MOST or UNSPECIFIED the suggested size is used as it stands, even if it exceeds an
     * AT_MOST limit.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize else suggestedMinimumWidth
        val height = if (heightMode == MeasureSpec.EXACTLY) heightSize else suggestedMinimumHeight

        setMeasuredDimension(width, height)
    }

    private fun setDrawableRect(d: Drawable, x: Int, y: Int) {
        d.bounds = getRect(d.minimumWidth, d.minimumHeight, x, y)
    }

    private fun setIconDrawableRect() {
        icon?.let {
            setDrawableRect(it, w2 - (it.minimumWidth / 2), h2 - (it.minimumHeight / 2))
        }
    }

    private fun getRect(w: Int, h: Int, x: Int, y: Int): Rect {
        return Rect(x, y, x + w, y + h)
    }

    /**
     * Left edge of the background, which is always suggestedMinimumWidth wide. The result is 0
     * when the view is unlaid-out or its width equals minimumWidth (View's set minimum, not the
     * suggested one). Example for DIR_NONE: w2 200, two 40 px LEDs and ledSpacer 5 give 200 − 40 −
     * 5 = 155.
     */
    private fun calcLeftInset(): Int = if (width != 0 && width != minimumWidth) when (dir) {
        DIR_LEFT -> (w2 - ledSpacer - ledCenterContainsCirclePercent * ledLeft.minimumWidth).roundToInt()
        DIR_RIGHT -> (w2 - (suggestedMinimumWidth - ledSpacer - ledCenterContainsCirclePercent * ledRight.minimumWidth)).roundToInt()
        DIR_NONE -> w2 - (ledLeft.minimumWidth + ledRight.minimumWidth)/2 - ledSpacer
        else -> 0
    } else 0

    override fun onDraw(canvas: Canvas) {
        w2 = width / 2
        h2 = height / 2

        val inset = calcLeftInset()

        with(bgDrawable) {
            // The background spans the full view height but only the suggested width, starting at
            // the inset.
            bounds = getRect(suggestedMinimumWidth, height, inset, 0)
            draw(canvas)
        }

        when (dir) {
            DIR_LEFT -> {
                setDrawableRect(
                    ledLeft,
                    bgDrawable.bounds.left + ledSpacer * 4 + measurePassIndexText(),
                    h2 - ledLeft.minimumHeight / 2
                )
                ledLeft.level = level
                ledLeft.draw(canvas)

                textPos[0] = ledLeft.bounds.right + ledSpacer * 2
                // Centres text vertically on h2, since ascent is negative. For example, h2 30,
                // ascent −20 and descent 5 give 30 − (−15 / 2) = 37.5, truncated to 37.
                textPos[1] = (h2 - (textPaint.descent() + textPaint.ascent()) / 2).toInt()

                passPos[0] = bgDrawable.bounds.left + ledSpacer * 2
                // This uses textPaint metrics for the pass label. That matches only because both
                // paints get the same size and typeface in init.
                passPos[1] = (h2 - (textPaint.descent() + textPaint.ascent())/2).toInt()
            }

            DIR_RIGHT -> {
                setDrawableRect(
                    ledRight,
                    inset + suggestedMinimumWidth - ledRight.minimumWidth - ledSpacer * 4 - measurePassIndexText(),
                    h2 - ledRight.minimumHeight / 2
                )
                ledRight.level = level
                ledRight.draw(canvas)

                // The text sits to the left of the right LED, so its measured width is subtracted
                // from the x position.
                textPos[0] = ledRight.bounds.left - ledSpacer * 3 - measureText()
                textPos[1] = (h2 - (textPaint.descent() + textPaint.ascent()) / 2).toInt()
                
                passPos[0] = bgDrawable.bounds.right - measurePassIndexText() - (ledSpacer * 2)
                passPos[1] = (h2 - (textPaint.descent() + textPaint.ascent())/2).toInt()
            }

            DIR_NONE -> {
                // With no direction, ledRight is drawn first at the left and ledLeft after a gap
                // wide enough for the pass label.
                setDrawableRect(ledRight, inset + ledSpacer, h2 - ledRight.minimumHeight / 2)
                ledRight.level = level
                ledRight.draw(canvas)

                setDrawableRect(
                    ledLeft,
                    inset + ledRight.minimumWidth + ledSpacer * 4 + measurePassIndexText(),
                    h2 - ledLeft.minimumHeight / 2
                )
                ledLeft.level = level
                ledLeft.draw(canvas)

                // Индекс
                passPos[0] = w2 + ledSpacer
                passPos[1] = (h2 - (textPaint.descent() + textPaint.ascent())/2).toInt()
            }
        }


        // Blank labels draw neither the box nor the divider.
        if (currentPass.isNotBlank()) {
            passPosPaint.getTextBounds(currentPass, 0, currentPass.length, passTextBounds)

            // Фон для текста
            backgroundRect.set(
                passPos[0].toFloat() - LEFT_MARGIN_TEXT_BG,
                passPos[1].toFloat() + passTextBounds.centerY() - passTextBounds.height(),
                passPos[0].toFloat() + passTextBounds.width() + RIGHT_MARGIN_TEXT_BG,
                passPos[1].toFloat() + passTextBounds.centerY() + passTextBounds.height()
            )

            // One paint is shared for box and text, so it must go back to black before drawText
            // below.
            passPosPaint.color = Color.WHITE
            canvas.drawRoundRect(backgroundRect, 8f, 8f, passPosPaint)

            // Текст
            passPosPaint.color = Color.BLACK
            // The divider is placed at the box centre: 4 px left of it horizontally, and
            // vertically centred by its intrinsic height.
            setDrawableRect(
                divider,
                backgroundRect.centerX().toInt() - 4,
                backgroundRect.centerY().toInt() - divider.intrinsicHeight/2
            )
            divider.draw(canvas)

            canvas.drawText(
                currentPass,
                passPos[0].toFloat(),
                passPos[1].toFloat(),
                passPosPaint
            )
        }

        // Bounds are recalculated here because w2 and h2 may have changed since setIcon ran. A
        // green circle with radius equal to the LED height sits behind the icon, and the text is
        // then skipped.
        setIconDrawableRect()
        if (icon != null) {
            canvas.drawCircle(w2.toFloat(), h2.toFloat(), ledRight.minimumHeight.toFloat(), circlePaint)
            icon?.draw(canvas)
        }
        else text?.let {
            // A level outside the three constants leaves the paint with whatever colour it last
            // had.
            when (level) {
                LEVEL_GREEN -> textPaint.color = greenColor
                LEVEL_ORANGE -> textPaint.color = orangeColor
                LEVEL_RED -> textPaint.color = redColor
            }
            canvas.drawText(it, textPos[0].toFloat(), textPos[1].toFloat(), textPaint)
        }
    }


    /**
     * Bounds set here use the previous draw's half sizes; onDraw sets them again before drawing.
     */
    fun setIcon(icon: Drawable?) {
        this.icon = icon
        setIconDrawableRect()
        postInvalidate()
    }
}
