/*
 * Defines the message types of the route planning screen's MVI loop. The screens send
 * RoutePlanningEvent values to the view model. It answers with RoutePlanningAction values for
 * one-off work such as navigation, dialogs and errors, and with RoutePlanningReduceEvent values,
 * each of which derives the next RoutePlanningState from the previous one. Every reducer copies
 * the previous state and replaces only its own fields, so reducers that touch different fields do
 * not overwrite each other.
 */
package com.lanvilin.gps_guidance.ui.route_planning

import com.lanvilin.domain.entity.headland.FieldData
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.ui.android_components.mvi.IReduceEvent
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent

/** What the route planning screens send to RoutePlanningViewModel. */
sealed class RoutePlanningEvent : IViewEvent {
    /**
     * Carries no data, whereas SetInitialData brings the full set of track parameters along with
     * it.
     */
    data object LoadRoutePlanningParams : RoutePlanningEvent()

    /** The track parameters the screen opens with. */
    data class SetInitialData(
        val selectedFieldId: Int?,
        val uTurnParam: UTurnParam?,
        val selectedPattern: NavPattern?,
        val selectedTab: RoutPlanningFragmentKey,
        val selectedHeadland: SelectedHeadland?,
        val isUTurnAvailable: UTurnAvailabilityResult,
        val selectedHeadlandTypedArea: HeadlandTypedArea,
        val isWheelAngleCalibrated: Boolean,
        val isCurveAvailable: Boolean,
        val isMultiHeadlandAvailable: MultiHeadlandAvailabilityResult,
        val isAsymmetricImplement: Boolean,
        val isReversibleImplement: Boolean,
        val isTramLine: Boolean,
    ) : RoutePlanningEvent()

    /**
     * Switches the headland tab between listing the work areas and listing the headlands
     * themselves.
     */
    data class UpdateHeadlandTypedArea(val headlandTypedArea: HeadlandTypedArea) : RoutePlanningEvent()
    /**
     * Carries the domain FieldHeadLand that was tapped, while the state and the
     * UpdateSelectedHeadland reduce event hold a SelectedHeadland.
     */
    data class UpdateSelectedHeadland(val selectedHeadland: FieldHeadLand) : RoutePlanningEvent()
    /**
     * Delete and edit name the headland by id alone; OpenEditHeadlandActivity pairs that id with a
     * non-null field id.
     */
    data class DeleteHeadland(val headlandId: Int) : RoutePlanningEvent()
    data object AddHeadland : RoutePlanningEvent()
    data class EditHeadland(val headlandId: Int) : RoutePlanningEvent()
    data object ExpandAdvancedParams : RoutePlanningEvent()
    data class OnPatternClick(val navPattern: NavPattern) : RoutePlanningEvent()
    data class OnUnavailablePatternClick(val navPattern: NavPattern) : RoutePlanningEvent()
    data object OnUTurnResolveClick : RoutePlanningEvent()
    data object OnHeadlandResolveClick : RoutePlanningEvent()
    data object OnPatternResolveClick : RoutePlanningEvent()

    /** Edits of the U-turn tab. */
    sealed class UTurnParametersEvent : RoutePlanningEvent() {
        // Nested sealed class, so a handler can match every U-turn edit in one branch and treat
        // the other events separately.
        data class Enable(val isEnabled: Boolean) : UTurnParametersEvent()
        data class SetInitialPass(val initialPass: Int) : UTurnParametersEvent()
        data class SetSkipPasses(val skipPasses: Int) : UTurnParametersEvent()
        data class SetTurnRadius(val turnRadius: Double) : UTurnParametersEvent()
        data class SetTurnSide(val turnSide: TurnSide) : UTurnParametersEvent()
        data class SetIsTurnOnField(val isUTurnOnField: Boolean) : UTurnParametersEvent()
        data class SetRotationSpeed(val rotationSpeed: Double) : UTurnParametersEvent()
        data class SetRotationTime(val rotationTime: Double) : UTurnParametersEvent()
    }
}

/** One-off orders from RoutePlanningViewModel to RoutePlanningFragment. */
sealed class RoutePlanningAction : ISingleAction {
    data object Close : RoutePlanningAction()
    data class SetSelectedTab(val selectedTab: RoutPlanningFragmentKey) : RoutePlanningAction()
    /**
     * Both ids are non-null here, unlike fieldId in the state, which is nullable.
     */
    data class OpenEditHeadlandActivity(val headlandId: Int, val fieldId: Int) : RoutePlanningAction()
    data class OpenAddHeadlandActivity(val fieldId: Int) : RoutePlanningAction()
    data object ShowErrorMessage : RoutePlanningAction()
    data object FieldIsNotSelectedError : RoutePlanningAction()
    data class SetNavPattern(val navPattern: NavPattern) : RoutePlanningAction()
    data object OnOpenSubscription : RoutePlanningAction()
    data class ShowDialogNeedWholeFieldPattern(val pattern: NavPattern) : RoutePlanningAction()
    data object OnOpenMyEquipment : RoutePlanningAction()
    /**
     * OpenToolBox and ShowFirmwareForMultiHeadlandDialog carry the same three device strings:
     * type, IP and id.
     */
    data class OpenToolBox(val deviceType: String, val deviceIp: String, val deviceId: String) : RoutePlanningAction()
    data object OnOpenShop : RoutePlanningAction()
    data class ShowSelectFieldForPatternDialog(val navPattern: NavPattern) : RoutePlanningAction()
    data class ShowFirmwareForMultiHeadlandDialog(val deviceType: String, val deviceIp: String, val deviceId: String) : RoutePlanningAction()
}

/** The state changes of the route planning screen. */
sealed class RoutePlanningReduceEvent : IReduceEvent<RoutePlanningState> {

    /**
     * Applies the screen's opening parameters in one step. selectedPattern is non-null here,
     * although it is nullable in SetInitialData. uTurnParams is the screen form UTurnParameters,
     * not the nullable UTurnParam. Both nulls must therefore be resolved before this event is
     * built; toUTurnParametersState turns a missing UTurnParam into the defaults.
     */
    data class SetInitialParams(
        val fieldId: Int?,
        val uTurnParams: UTurnParameters,
        val isTurnAvailable: Boolean,
        val selectedPattern: NavPattern,
        val selectedTab: RoutPlanningFragmentKey,
        val selectedHeadland: SelectedHeadland?,
        val uturnAvailable: UTurnAvailabilityResult,
        val headlandTypedArea: HeadlandTypedArea,
        val isWheelAngleCalibrated: Boolean,
        val multiHeadlandAvailable: MultiHeadlandAvailabilityResult,
        val isAsymmetricImplement: Boolean,
        val isReversibleImplement: Boolean,
        val isTramLineUsed: Boolean,
    ) : RoutePlanningReduceEvent() {
        /**
         * isTurnAvailable is written to the state's curveAvailable field; fields not listed here,
         * such as headlands and fieldData, keep their previous values.
         */
        override fun reduce(previousState: RoutePlanningState): RoutePlanningState = previousState.copy(
            fieldId = fieldId,
            uturnParams = uTurnParams,
            curveAvailable = isTurnAvailable,
            selectedPattern = selectedPattern,
            selectedTab = selectedTab,
            selectedHeadland = selectedHeadland,
            uturnAvailable = uturnAvailable,
            headlandTypedArea = headlandTypedArea,
            isWheelAngleCalibrated = isWheelAngleCalibrated,
            multiHeadlandAvailable = multiHeadlandAvailable,
            isAsymmetricImplement = isAsymmetricImplement,
            isReversibleImplement = isReversibleImplement,
            isTramLineUsed = isTramLineUsed,
        )
    }

    /**
     * Replaces the whole headland list; an empty list clears it.
     */
    data class SetHeadlandsData(val headlands: List<FieldHeadLand>) : RoutePlanningReduceEvent() {
        override fun reduce(previousState: RoutePlanningState) = previousState.copy(headlands = headlands)
    }

    data class SetFieldData(val fieldData: FieldData) : RoutePlanningReduceEvent() {
        override fun reduce(previousState: RoutePlanningState) = previousState.copy(fieldData = fieldData)
    }

    /**
     * Sets the flag to the given value instead of toggling it, so applying the same event twice
     * leaves the same state.
     */
    data class UpdateAdvancedParamsExpanded(val isExpanded: Boolean) : RoutePlanningReduceEvent() {
        override fun reduce(previousState: RoutePlanningState) =
            previousState.copy(isUturnAdvancedParamsExpanded = isExpanded)
    }

    data class UpdateWithHeadlandTypedArea(val headlandTypedArea: HeadlandTypedArea) : RoutePlanningReduceEvent() {
        override fun reduce(previousState: RoutePlanningState) =
            previousState.copy(headlandTypedArea = headlandTypedArea)
    }

    data class UpdateWithSelectedPattern(val pattern: NavPattern) : RoutePlanningReduceEvent() {
        override fun reduce(previousState: RoutePlanningState) = previousState.copy(selectedPattern = pattern)
    }

    /**
     * Holds a SelectedHeadland, not the FieldHeadLand carried by the view event of the same name.
     */
    data class UpdateSelectedHeadland(val selectedHeadland: SelectedHeadland) : RoutePlanningReduceEvent() {
        override fun reduce(previousState: RoutePlanningState) =
            previousState.copy(selectedHeadland = selectedHeadland)
    }

    /**
     * Replaces all U-turn parameters at once. A single-field edit therefore needs the other fields
     * copied from the current value before it reaches the state.
     */
    data class UpdateWithUturnParams(val uTurnParams: UTurnParameters) : RoutePlanningReduceEvent() {
        override fun reduce(previousState: RoutePlanningState) = previousState.copy(uturnParams = uTurnParams)
    }
}
