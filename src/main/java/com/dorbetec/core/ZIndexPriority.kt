/*
 * Closed set of depth values: Precise takes any value from 0 to 1, while the named layers use
 * fixed values from 0.00009 (TopLayer) to 0.00099 (GroundZero).
 */
package com.dorbetec.core

sealed class ZIndexPriority private constructor(open val value:Float = 0.001f)
{

    data class Precise(override val value: Float) : ZIndexPriority(value)
    {
        init {
            // Both bounds are inclusive; 0 and 1 pass, and anything outside throws
            // IllegalArgumentException.
            require(value in 0.0..1.0) { "Value must be greater or equal to 0 and less than or equal to 1" }
        }
    }

    data object BackgroundFarAway: ZIndexPriority(0.00089f)
    data object BackgroundFar: ZIndexPriority(0.00079f)
    data object BackgroundNear: ZIndexPriority(0.00072f)
    data object BackgroundMiddle: ZIndexPriority(0.00075f)
    data object TopLayer :ZIndexPriority(0.00009f)
    data object ObjectsLayer : ZIndexPriority(0.00059f)
    data object UpperObjectsLayer: ZIndexPriority(0.00058f)
    data object GroundZero: ZIndexPriority(0.00099f)
    data object GridLayer: ZIndexPriority(0.00061f)
    data object UserLocationLayer: ZIndexPriority(0.00049f)
}
