/*
 * Maps an implement's hitch type and offset or overlap position to the drawable resource id for
 * the matching setup illustration or subtype icon. Every function is a pure lookup with no shared
 * state. The position picks a centered, left or right image, and the hitch type then picks the
 * three-point or drawbar variant. An unset position (UNDEFINE, or null where allowed) returns 0
 * instead of a drawable id.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import androidx.annotation.DrawableRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.OffsetPosition

@DrawableRes
fun getImplementCoveredWidthDrawableId(hitchType: HitchType?): Int = when (hitchType) {
    // Only THREE_POINT selects the three-point image. Any other value, including null, falls
    // through to the drawbar image.
    HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_width_three_point
    else -> R.drawable.im_vehicle_implement_width_drawbar
}

@DrawableRes
fun getImplementDistanceDrawableId(hitchType: HitchType?): Int = when (hitchType) {
    HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_distance_three_point
    else -> R.drawable.im_vehicle_implement_distance_drawbar
}

@DrawableRes
fun getImplementOffsetDrawableId(offsetPosition: OffsetPosition?, hitchType: HitchType?): Int =
    when (offsetPosition){
        // A result of 0 is not a loadable drawable, so callers must check for it before using the
        // id.
        null, OffsetPosition.UNDEFINE -> 0
        // Position is resolved first, then hitch type. For example, CENTER with a null hitch type
        // yields the center drawbar image.
        OffsetPosition.CENTER -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_offset_center_three_point
            else -> R.drawable.im_vehicle_implement_offset_center_drawbar
        }
        OffsetPosition.RIGHT -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_offset_right_three_point
            else -> R.drawable.im_vehicle_implement_offset_right_drawbar
        }
        OffsetPosition.LEFT -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_offset_left_three_point
            else -> R.drawable.im_vehicle_implement_offset_left_drawbar
        }
    }

@DrawableRes
fun getImplementOverlapDrawableId(overlapPosition: OffsetPosition?, hitchType: HitchType?): Int =
    when (overlapPosition){
        // This uses the same fallback rules as the offset lookup but returns overlap images; the
        // position argument is still an OffsetPosition.
        null, OffsetPosition.UNDEFINE -> 0
        OffsetPosition.CENTER -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_overlap_center_three_point
            else -> R.drawable.im_vehicle_implement_overlap_center_drawbar
        }
        OffsetPosition.RIGHT -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_overlap_right_three_point
            else -> R.drawable.im_vehicle_implement_overlap_right_drawbar
        }
        OffsetPosition.LEFT -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_overlap_left_three_point
            else -> R.drawable.im_vehicle_implement_overlap_left_drawbar
        }
    }

/**
 * The position is non-null and the when has no else branch, so it must name every OffsetPosition
 * constant. A new constant would need a branch here.
 */
@DrawableRes
fun getImplementSummaryDrawableId(offsetPosition: OffsetPosition, hitchType: HitchType?): Int =
    when (offsetPosition) {
        // The CENTER summary images carry no position word in their names, unlike LEFT and RIGHT.
        OffsetPosition.CENTER -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_summary_three_point
            else -> R.drawable.im_vehicle_implement_summary_drawbar
        }
        OffsetPosition.LEFT -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_summary_left_three_point
            else -> R.drawable.im_vehicle_implement_summary_left_drawbar
        }
        OffsetPosition.RIGHT -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_summary_right_three_point
            else -> R.drawable.im_vehicle_implement_summary_right_drawbar
        }
        OffsetPosition.UNDEFINE -> 0
    }

@DrawableRes
fun getImplementStandardSubtype(hitchType: HitchType): Int =
    when (hitchType) {
        // This test is inverted compared with the functions above. DRAWBAR and OTHER get the
        // drawbar icon, and every remaining hitch type, THREE_POINT included, gets the three-point
        // icon.
        HitchType.DRAWBAR, HitchType.OTHER -> R.drawable.ic_asb_implement_drawbar_subtype_standard
        else -> R.drawable.ic_asb_implement_threepoint_subtype_standard
    }

@DrawableRes
fun getImplementReversibleSubtype(hitchType: HitchType): Int =
    when (hitchType) {
        // This follows the same split as the standard subtype icon, but for the reversible
        // variant.
        HitchType.DRAWBAR, HitchType.OTHER -> R.drawable.ic_asb_implement_drawbar_subtype_reversible
        else -> R.drawable.ic_asb_implement_threepoint_subtype_reversible
    }

@DrawableRes
fun getImplementSectionsSummaryDrawableId(offsetPosition: OffsetPosition, hitchType: HitchType?): Int =
    when (offsetPosition) {
        OffsetPosition.CENTER -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_sections_summary_three_point
            else -> R.drawable.im_vehicle_implement_sections_summary_drawbar
        }
        OffsetPosition.LEFT -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_sections_summary_left_three_point
            else -> R.drawable.im_vehicle_implement_sections_summary_left_drawbar
        }
        OffsetPosition.RIGHT -> when (hitchType) {
            HitchType.THREE_POINT -> R.drawable.im_vehicle_implement_sections_summary_right_three_point
            else -> R.drawable.im_vehicle_implement_sections_summary_right_drawbar
        }
        // As in the summary lookup, UNDEFINE gives 0, so no sections image is shown for an unset
        // position.
        OffsetPosition.UNDEFINE -> 0
    }
