/*
 * Models a closed, Java-serializable set of advanced dashboard entries, so a when expression over
 * them needs no else branch.
 */
package com.lanvilin.asb_connect.presentation.dashboard.model

import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import java.io.Serializable

sealed class AdvancesElement : Serializable {

    object ManualWheelOverride : AdvancesElement()

    /**
     * Both fields default to null, so this entry can be created with neither value set.
     */
    data class SteeringAdjustmentParameters(
        val asbAdjustmentEntity: ASBAdjustmentEntity? = null,
        val algorithmType: AlgorithmType? = null
    )  : AdvancesElement()
}
