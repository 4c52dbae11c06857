/*
 * Pairs a PassType with a pass index that may be null.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.passbuilder.pass_builder.PassType

data class CurrentPassData(
    val passType: PassType,
    val passIndex: Int?
)
