/*
 * Drives a lightbar widget and a beeper from navigation hints. onNavHint stores each hint and
 * keeps the enabled flag in step with hint.running. Subclasses then call
 * setLightbarNavDisplaceNewPbm with a signed displacement, which sets the text, arrow direction,
 * colour level and proximity beep, or setLightbarStraight to reset the bar.
 * setUTurnSpeedLimitationDistance starts or stops a separate u-turn beep and records it in
 * isUturnSowing. The other methods check that flag so they do not cut the u-turn beep off.
 */
package com.lanvilin.gps_guidance.ui.track

import android.content.Context
import android.util.Log

import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.lanvilin.gps_guidance.nav.NavHelper
import com.lanvilin.gps_guidance.ui.map.LightBar
import com.lanvilin.gps_guidance.ui.map.TopNavWidget
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinSettings

import kotlin.math.abs
import kotlin.math.roundToInt

open class LightbarPresenter(private val applicationContext: Context,
                        private val lightbar: LightBar?) : NavHelper.NavListener {

    companion object {
        private const val ORANGE_LEVEL_COEF = 3.0
        private const val RED_LEVEL_COEF = 6.0
        const val MIN_NAVIGATION_TOLERANCE = 0.01
        private const val MAX_BEEP_LEVEL = 20
        private const val MIN_BEEP_LEVEL = 3
        private const val BEEP_FREQUENCY = 500
        // displacement from which the short length converter is used instead of the very short one
        private const val SHORT_LONG_METRIC_BORDER = 9
    }

    /**
     * If lightbar is enabled
     */
    private var enabled: Boolean = false
    /**
     * Disabling stops any beep and clears the stored hint. Enabling only sets the flag.
     */
    open fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) {
            // stop lightbar's beeping if tracking was stopped
            audioHelper.stopBeep()
            navHint = null
        }
    }
    private var isUturnSowing = false

    private val audioHelper = AudioHelper.getInstance()
    /**
     * Read once at construction, so later changes to the preference are not seen. It only gates
     * the text and arrow, while navTolerance drives the colour level.
     */
    private val currentNavTol
            = lanviLinSettings.getPref("gps_nav_tolerance",.01f).toDouble()
    private var lastLbValue = 0
    private var navHint: NavHelper.NavHint? = null
    private var passIndex: Int? = null
    private var uturnSpeedLimitationDistance = -1.0

    var navTolerance = 0.0
        set(value) {
            // Assignments are clamped to at least 0.01 so that the fill ratio never divides by
            // zero or a negative value. For example, assigning 0 stores 0.01.
            field = maxOf(MIN_NAVIGATION_TOLERANCE, value)
        }

    override fun onNavHint(navHint: NavHelper.NavHint) {
        this.navHint = navHint
        lightbar?.currentPass = (passIndex?.toString()) ?: ""
        // setEnabled is called only on a change, so stopBeep is not repeated for every hint.
        if (navHint.running != enabled) {
            setEnabled(navHint.running)
        }
    }


    fun setLightbarNavDisplaceNewPbm(displace: Float, index: Int? = null) {
        val displacement = abs(displace)
        // Displacement expressed in multiples of the tolerance. For example, 0.5 with a tolerance
        // of 0.1 gives 5.
        val fillCoef = displacement / navTolerance.toFloat()

        if (index != null) {
            passIndex = index
            lightbar?.currentPass = passIndex.toString()
        } else {
            lightbar?.currentPass = ""
        }
        if (fillCoef == 0f) {
            setLightbarStraight()
            return
        }
        // Displacements of 9 or more use the short-length converter, and smaller ones use the
        // very-short-length converter.
        val converter: Converter? = if (displacement >= SHORT_LONG_METRIC_BORDER) {
            MetricConverter.getShortLength(applicationContext)
        } else {
            MetricConverter.getVeryShortLength(applicationContext)
        }
        val textValue = converter!!.toUserSystemIntegerStr(displacement.toDouble()).formatValueText()
        Log.d("LightbarNavDisplace", textValue)
        // Text and arrow appear only when the displacement, in user units, exceeds the saved
        // tolerance. A negative displace gives dir 1, and a positive one gives -1.
        if (converter.toUserSystem(currentNavTol) < converter.toUserSystem(displacement.toDouble())) {
            lightbar?.text = textValue
            val direction = if (displace < 0) 1 else -1

            lightbar?.apply { if (dir != direction) dir = direction }

        } else {
            lightbar?.text = ""
            lightbar?.dir = 0
        }
        // For example, a fillCoef of 2.9 gives level 1, both 3 and 6 give level 2, and 6.5 gives
        // level 3.
        val lightbarLevel =
            if (fillCoef > RED_LEVEL_COEF) {
                3
            } else if (fillCoef >= ORANGE_LEVEL_COEF) {
                2
            } else {
                1
            }

        lightbar?.level = lightbarLevel

        // Beeps only when the displacement is more than 6 tolerances but under 3. Because fillCoef
        // exceeds 6 here, 5000*(1-fillCoef) is negative, so the second argument always resolves to
        // 500.
        if (fillCoef > RED_LEVEL_COEF && displacement < 3) {
            if (lanviLinSettings.getPref("app_sound", true) && !isUturnSowing) {
                audioHelper.beep(
                    -1,
                    maxOf((5000 * (1f - fillCoef)).toInt(), 500)
                )
            }
        } else if (!isUturnSowing) audioHelper.stopBeep()
    }


    fun setLightbarStraight() {
        lightbar?.level = 1
        lightbar?.text = null
        lightbar?.dir = 0
        // The u-turn beep, like in setLightbarNavDisplaceNewPbm, keeps running.
        if (!isUturnSowing) audioHelper?.stopBeep()
    }

    /**
     * Rounds the number before the first space and keeps the rest, space included. For example,
     * "12.6 cm" becomes "13 cm", an unparsable number returns the string unchanged, and null gives
     * "".
     */
    private fun String?.formatValueText(): String {
        if (this == null) return ""
        val index = this.indexOf(" ")
        val numberValue = this.substring(0, index).toDoubleOrNull()
        val metric = this.substring(index, this.length)
        return if (numberValue != null) {
            "${numberValue.roundToInt()}$metric"
        } else this
    }


    /**
     * Sets distance to a point, on which u-turn speed limitation should be applied.
     *
     * Beeps if the distance is within the stopping distance and the u-turn alert sound
     * is enabled in the settings, otherwise stops beeping.
     *
     * @param distance distance to a point on which speed limitation should be applied.
     */
    fun setUTurnSpeedLimitationDistance(distance: Double) {
        uturnSpeedLimitationDistance = distance
        if (TopNavWidget.STOPPING_DISTANCE.contains(uturnSpeedLimitationDistance) &&
            lanviLinSettings.isUTurnAlertSoundEnabled()
        ) {
            // While this flag is set, the displacement and straight paths leave the beep running.
            isUturnSowing = true
            audioHelper.beep(-1, BEEP_FREQUENCY)
        } else {
            isUturnSowing = false
            audioHelper.stopBeep()
        }
    }
}
