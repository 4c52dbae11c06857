/*
 * Fills a track-parameter card with the current pattern: a fixed image, a caption and a detail
 * line naming the pattern or route. Both setPattern overloads go through updatePatternInfo, which
 * resets caption and detail only when the stored NavPattern changes, and which puts the pattern
 * name in the caption for TRACK_FOLLOW. The detail then shows a custom name when one exists.
 * Otherwise it shows the pattern's display name, falling back to the AB straight string. For
 * MULTI_HEADLAND routes, the caption becomes a summary built from the inner pattern and the number
 * of headland passes.
 */
package com.lanvilin.gps_guidance.ui.widget

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.RouteParam
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.ui.extensions.setEnabledWithAlpha
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding
import com.alvorix.lanvilin.fragments.PatternDisplayValues

class PatternTrackParamWidget(
    private val view: WidgetTrackParamBinding,
    isVisible: Boolean = true,
    isEnabled: Boolean = true
) : TrackParamWidget(view, isVisible) {

    /**
     * Starts as AB_STRAIGHT; updatePatternInfo compares against it to decide whether to reset
     * caption and detail.
     */
    private var pattern = NavPattern.AB_STRAIGHT

    init {
        setEnabled(isEnabled)
        view.image.setImageResource(R.drawable.ic_new_track_pattern)
        setCaption(R.string.pattern)
        view.textDetail.setTextColor(view.root.context.resources.getColor(R.color.widget_track_param_text_black))
        setDetail(PatternDisplayValues.getDisplayValues(pattern).nameResId)
    }
    fun setEnabled(enabled: Boolean) = view.root.setEnabledWithAlpha(enabled)
    fun setPattern(pattern: Pattern){
        updatePatternInfo(pattern.navPattern)

        // A null or empty name falls back to the pattern's display name, or to the AB straight
        // string when there are no display values.
        if(pattern.name.isNullOrEmpty()){
            val displayValues = PatternDisplayValues.getDisplayValues(pattern.navPattern)
            setDetail(displayValues?.nameResId ?: R.string.pattern_ab_straight)
        }else{
            setDetail(pattern.name)
        }
    }

    private fun updatePatternInfo(navPattern: NavPattern) {
        // Caption and detail are reset only when the pattern actually changes.
        if (pattern != navPattern) {
            pattern = navPattern
            binding.textDetail.setTextColor(binding.root.context.resources.getColor(R.color.widget_track_param_text_black))
            setDetail(PatternDisplayValues.getDisplayValues(pattern).nameResId)
            setCaption(R.string.pattern)
        }

        // Checked on every call, so TRACK_FOLLOW keeps its name as the caption even when the
        // pattern did not change.
        if (navPattern == NavPattern.TRACK_FOLLOW) {
            setCaption(PatternDisplayValues.getDisplayValues(pattern).nameResId)
        }
    }

    fun setPattern(routeParam: RouteParam){
        // A route without a pattern leaves the stored pattern as it was.
        routeParam.route?.pattern?.let { updatePatternInfo(it) }

        // For TRACK_FOLLOW the detail is left alone here; setTrackFollowName writes it instead.
        if (pattern != NavPattern.TRACK_FOLLOW && routeParam.route != null) {
            if(routeParam.route.name.isNullOrEmpty()){
                val displayValues = PatternDisplayValues.getDisplayValues(routeParam.route.pattern)
                setDetail(displayValues?.nameResId ?: R.string.pattern_ab_straight)
            } else if (!routeParam.route.tramLineName.isNullOrEmpty() && routeParam.route.tramLineName == routeParam.route.name) {
                binding.textDetail.text = routeParam.route.tramLineName
            } else {
                binding.textDetail.text = routeParam.route.name
            }
        }

        /**
         * set multi headland parameters
         */
        if (routeParam.route?.pattern == NavPattern.MULTI_HEADLAND) {
            setMultiHeadlandParameters(routeParam)
        }
    }

    private fun setMultiHeadlandParameters(routeParam: RouteParam) {
        /**
         * set multi headland parameters
         */
        val innerPattern = routeParam.route?.innerPattern ?: return
        val routeMap = routeParam.route.routeMap
        // Counts route map entries whose passType equals HEADLAND's ordinal; for example, three
        // such entries give 3, while none skips the caption update.
        val headlandNumber = routeMap.filter { it.passType == PassType.HEADLAND.ordinal }.size
        if (headlandNumber == 0) return

        val mhlParam = MultiHeadlandParam(innerPattern, headlandNumber)
        setMultiHeadlandParameters(mhlParam)
    }

    fun setMultiHeadlandParameters(multiHeadlandParam: MultiHeadlandParam) {
        // Only applies while the stored pattern is MULTI_HEADLAND, so the pattern must be set
        // before calling this.
        if (pattern == NavPattern.MULTI_HEADLAND) {
            val context = binding.root.context
            setCaption(TrackParamsViewModel.getMhlParametersAsString(context, multiHeadlandParam))
        }
    }

    fun setTrackFollowName(trackFollowName: String) {
        view.textDetail.text = trackFollowName
    }
}
