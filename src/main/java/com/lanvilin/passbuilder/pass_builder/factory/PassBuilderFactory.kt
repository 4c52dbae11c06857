/*
 * Maps a navigation pattern to the pass builder that handles it. The when is an expression over
 * the sealed NavigationPattern, so it must cover every pattern object; adding a pattern needs a
 * branch here or the code will not compile. For the AB patterns, whether a field area is set
 * decides between the once-across-the-field builders and the dynamic ones. The multi-headland
 * branch also reads the rounded flag and the U-turn parameters.
 */
package com.lanvilin.passbuilder.pass_builder.factory

import com.lanvilin.passbuilder.pass_builder.PassBuilderCallback
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.builder.AbCurveDynamicPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.AbCurvePassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.AbManualDynamicPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.AbManualPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.AbStraightDynamicPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.AbStraightPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.HeadlandCurvePassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.HeadlandRingPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.HeadlandSegmentPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.HeadlandStraightPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.MultiHeadlandPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.SavedTrackPassBuilder
import com.lanvilin.passbuilder.pass_builder.builder.SmoothMultiHeadlandPassBuilder
import com.lanvilin.passbuilder.pattern.NavigationPattern

object PassBuilderFactory {

    /**
     * Builder for the pattern of [passParameters]. AB patterns without a field get the dynamic
     * builders, which add and lengthen passes as the vehicle goes; with a field the passes are
     * built once across it. A multi-headland with rounded corners needs the vehicle turn radius
     * from the U-turn parameters.
     */
    @JvmStatic
    fun getPassBuilder(passParameters: PassParameters, callback: PassBuilderCallback?): PassBuilder {
        // Only a null area counts as no field; an empty geometry still selects the field builders.
        val hasField = passParameters.areaGeometry != null
        return when (passParameters.pattern) {
            NavigationPattern.AB_STRAIGHT ->
                if (hasField) AbStraightPassBuilder(passParameters, callback)
                else AbStraightDynamicPassBuilder(passParameters, callback)
            // RND_LINE_FOLLOW shares the curve builders with AB_CURVE.
            NavigationPattern.AB_CURVE, NavigationPattern.RND_LINE_FOLLOW ->
                if (hasField) AbCurvePassBuilder(passParameters, callback)
                else AbCurveDynamicPassBuilder(passParameters, callback)
            NavigationPattern.AB_MANUAL ->
                if (hasField) AbManualPassBuilder(passParameters, callback)
                else AbManualDynamicPassBuilder(passParameters, callback)
            // Headland and saved-track builders are chosen whatever areaGeometry holds.
            NavigationPattern.HEADLAND_STRAIGHT -> HeadlandStraightPassBuilder(passParameters, callback)
            NavigationPattern.HEADLAND_CURVE -> HeadlandCurvePassBuilder(passParameters, callback)
            NavigationPattern.HEADLAND_RING -> HeadlandRingPassBuilder(passParameters, callback)
            NavigationPattern.HEADLAND_SEGMENT -> HeadlandSegmentPassBuilder(passParameters, callback)
            NavigationPattern.SAVED_TRACK -> SavedTrackPassBuilder(passParameters, callback)
            // isRoundedMultiHeadland alone is not enough: a rounded request with uTurnParameters
            // null gets the plain multi-headland builder, and the corners stay as they are.
            NavigationPattern.GroupNavigationPattern.MULTI_HEADLAND ->
                if (passParameters.isRoundedMultiHeadland && passParameters.uTurnParameters != null)
                    SmoothMultiHeadlandPassBuilder(passParameters, callback)
                else MultiHeadlandPassBuilder(passParameters, callback)
        }
    }
}
