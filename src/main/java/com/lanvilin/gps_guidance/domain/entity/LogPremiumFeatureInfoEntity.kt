/*
 * Bundles the logged U-turn, headland, asymmetric and reversible implement statuses into one
 * value.
 */
package com.lanvilin.gps_guidance.domain.entity

data class LogPremiumFeatureInfoEntity(
    val uTurnStatus: LogUTurnStatus,
    val headlandStatus: LogHeadlandStatus,
    val asymmetricImplementStatus: LogAsymmetricImplementStatus,
    val reversibleImplementStatus: LogReversibleImplement
)
