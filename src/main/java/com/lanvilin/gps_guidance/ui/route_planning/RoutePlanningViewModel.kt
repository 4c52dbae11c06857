/*
 * Backs the route-planning screen by turning each UI event from handleEvent into reduce events,
 * which update the RoutePlanningState held by the base class, and into one-off actions for
 * navigation, dialogs and the subscription screen. State is read with getCurrentState and written
 * with reduceState inside viewModelScope coroutines. SetInitialData should arrive first: it fills
 * the field id, selection and u-turn parameters that later events read. Headland loading fetches a
 * field's headlands and then its polygon options, and runs again after a successful delete.
 * Premium checks on HEADLAND_MNG and AUTOMATIC_TURN decide whether headland edits and automatic
 * turns go through or the subscription screen opens.
 */
package com.lanvilin.gps_guidance.ui.route_planning

import androidx.lifecycle.viewModelScope
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.usecase.headland.DeleteHeadlandUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadlandsForFieldUseCase
import com.lanvilin.domain.usecase.headland.LoadPolygonOptionsUseCase
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.billing.canNavigateWithPattern
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import kotlinx.coroutines.launch

/**
 * The two converters serve both the initial state and the conversions later on. The screen starts
 * on the HEADLANDS tab, with u-turn parameters in the system's length units until SetInitialData
 * replaces them.
 */
class RoutePlanningViewModel(
    private val lengthConverter: LengthConverter,
    private val speedConverter: SpeedConverter,
    private val loadFieldHeadLendByFieldUseCase: LoadHeadlandsForFieldUseCase,
    private val deleteHeadlandUseCase: DeleteHeadlandUseCase,
    private val loadPolygonOptionsUseCase: LoadPolygonOptionsUseCase,
) : BaseMviReduceViewModel<RoutePlanningState, RoutePlanningEvent, RoutePlanningAction, RoutePlanningReduceEvent>(
    initialState = RoutePlanningState(
        selectedTab = RoutPlanningFragmentKey.HEADLANDS,
        uturnParams = UTurnParameters(
            lengthUnits = lengthConverter.systemLengthUnits
        ),
        lengthConverter = lengthConverter
    ),
) {
    override fun handleEvent(event: RoutePlanningEvent) {
        when (event) {
            is RoutePlanningEvent.LoadRoutePlanningParams -> {
                // With no field id in state nothing is loaded, so this event has no effect until
                // SetInitialData has set one.
                getCurrentState().fieldId?.let {
                    loadHeadlandsByField(fieldId = it)
                }
            }

            is RoutePlanningEvent.SetInitialData -> {
                // setInitialState is a suspend function, so it has to run in a coroutine.
                viewModelScope.launch {
                    setInitialState(event)
                }
            }
            is RoutePlanningEvent.UpdateHeadlandTypedArea -> {
                updateHeadlandTypedArea(event.headlandTypedArea)
            }
            is RoutePlanningEvent.UpdateSelectedHeadland -> {
                updateSelectedHeadland(event.selectedHeadland)
            }
            is RoutePlanningEvent.DeleteHeadland -> {
                // Delete, add and edit each check HEADLAND_MNG first; without it the subscription
                // screen opens and nothing else happens.
                if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.HEADLAND_MNG))
                    sendSingleAction { RoutePlanningAction.OnOpenSubscription }
                else deleteHeadland(event.headlandId)
            }
            is RoutePlanningEvent.AddHeadland -> {
                if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.HEADLAND_MNG))
                    sendSingleAction { RoutePlanningAction.OnOpenSubscription }
                else {
                    // Adding a headland needs a field, so with no field selected an error action
                    // is sent instead of opening the add screen.
                    val action =
                        getCurrentState().fieldId?.let {RoutePlanningAction.OpenAddHeadlandActivity(it)  }
                            ?: RoutePlanningAction.FieldIsNotSelectedError
                    sendSingleAction { action }
                }
            }
            is RoutePlanningEvent.EditHeadland -> {
                if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.HEADLAND_MNG))
                    sendSingleAction { RoutePlanningAction.OnOpenSubscription }
                else {
                    // Editing needs both the headland id from the event and the current field id;
                    // a missing field gives the same error action as adding.
                    val action = getCurrentState().fieldId?.let {
                        RoutePlanningAction.OpenEditHeadlandActivity(event.headlandId, it)
                    } ?: RoutePlanningAction.FieldIsNotSelectedError
                    sendSingleAction { action }
                }
            }

            is RoutePlanningEvent.UTurnParametersEvent -> updateUTurnParamsEvent(event)
            is RoutePlanningEvent.ExpandAdvancedParams -> expandAdvancedParams()
            is RoutePlanningEvent.OnPatternClick -> onPatternClick(event.navPattern)
            is RoutePlanningEvent.OnUTurnResolveClick -> handleOnUTurnResolveClick()
            is RoutePlanningEvent.OnHeadlandResolveClick -> handleOnHeadlandResolveClick()
            is RoutePlanningEvent.OnPatternResolveClick -> {
                // Resolving a pattern problem just closes the screen, with no further checks.
                sendSingleAction { RoutePlanningAction.Close }
            }

            is RoutePlanningEvent.OnUnavailablePatternClick ->
                handleOnUnavailablePatternClick(navPattern = event.navPattern)
        }
    }

    /**
     * Converts the incoming u-turn parameters to user units, reduces the initial state
     * and then loads the headlands of the given field.
     */
    private suspend fun setInitialState(event: RoutePlanningEvent.SetInitialData) {
        // The incoming parameters hold speed in km/h and radius in meters. Both are converted to
        // the user's units here, the units the state and the input events use, and
        // convertSpeedFromUserSystem and convertTurnRadiusFromUserSystem turn them back.
        val uTurnParams = toUTurnParametersState(event.uTurnParam, lengthConverter.systemLengthUnits)
        val maxTurnSpeedSystemUnits =
            speedConverter.fromKmPerHourToUserSystem(uTurnParams.maxTurnSpeed)
        val turnRadiusMeters = lengthConverter.fromMeterToSystemValue(uTurnParams.vehicleTurnRadius)
        val resultUturnParams = uTurnParams.copy(
            vehicleTurnRadius = turnRadiusMeters,
            maxTurnSpeed = maxTurnSpeedSystemUnits
        )

        val newState = RoutePlanningReduceEvent.SetInitialParams(
            fieldId = event.selectedFieldId,
            uTurnParams = resultUturnParams,
            isTurnAvailable = event.isCurveAvailable,
            selectedPattern = event.selectedPattern ?: NavPattern.AB_STRAIGHT,
            selectedTab = event.selectedTab,
            selectedHeadland = event.selectedHeadland,
            uturnAvailable = event.isUTurnAvailable,
            headlandTypedArea = event.selectedHeadlandTypedArea,
            isWheelAngleCalibrated = event.isWheelAngleCalibrated,
            multiHeadlandAvailable = event.isMultiHeadlandAvailable,
            isAsymmetricImplement = event.isAsymmetricImplement,
            isReversibleImplement = event.isReversibleImplement,
            isTramLineUsed = event.isTramLine
        )
        // The state is reduced first so that fieldId is stored before any headland load;
        // deleteHeadland later reads the field id from state.
        reduceState(newState)
        // A null field id skips loading; the id -1 still reaches loadHeadlandsByField, which
        // ignores it.
        event.selectedFieldId?.let {
            loadHeadlandsByField(fieldId = it)
        }
    }

    private fun onPatternClick(navPattern: NavPattern) {
        // HEADLAND_CURVE, HEADLAND_STRAIGHT and MULTI_HEADLAND must run over the whole field.
        val singleHeadlandPatterns = navPattern == NavPattern.HEADLAND_CURVE
                || navPattern == NavPattern.HEADLAND_STRAIGHT
        val multiHeadlandPatterns = navPattern == NavPattern.MULTI_HEADLAND
        val requiresWholeFieldPattern = singleHeadlandPatterns
                || multiHeadlandPatterns

        // Only a multi-selected or ring work area blocks these patterns; a single selected
        // headland or the full work area does not.
        val showNeedFullFieldDialog = getCurrentState().selectedHeadland is SelectedHeadland.MultiSelectWorkArea
                || getCurrentState().selectedHeadland is SelectedHeadland.RoundWorkArea
        // For example, MULTI_HEADLAND with a RoundWorkArea selected shows the whole-field dialog.
        // AB_STRAIGHT with the same selection skips this branch and goes to the
        // canNavigateWithPattern check, which either selects the pattern or opens the subscription
        // screen.
        if (requiresWholeFieldPattern && showNeedFullFieldDialog)
            sendSingleAction { RoutePlanningAction.ShowDialogNeedWholeFieldPattern(navPattern) }
        else if (canNavigateWithPattern(navPattern)) {
            updateSelectedPattern(navPattern)
        } else sendSingleAction { RoutePlanningAction.OnOpenSubscription }
    }

    private fun expandAdvancedParams() {
        // The flag is read when the event arrives and its inverse is reduced, so each event
        // toggles the expanded state once.
        val isCurrentlyExpanded = getCurrentState().isUturnAdvancedParamsExpanded
        viewModelScope.launch {
            reduceState(RoutePlanningReduceEvent.UpdateAdvancedParamsExpanded(!isCurrentlyExpanded))
        }
    }

    private fun updateHeadlandTypedArea(headlandTypedArea: HeadlandTypedArea) {
        viewModelScope.launch {
            reduceState(
                RoutePlanningReduceEvent.UpdateWithHeadlandTypedArea(headlandTypedArea)
            )
        }
    }

    private fun loadHeadlandsByField(fieldId: Int) {
        viewModelScope.launch {
            // -1 means no field, so the load stops before any use case is called.
            if (fieldId == -1) return@launch
            // If the headlands fail to load, the coroutine ends here, the polygon options are not
            // requested and the state keeps its old headlands.
            val headlands = loadFieldHeadLendByFieldUseCase(fieldId).getOrNull() ?: return@launch
            reduceState(RoutePlanningReduceEvent.SetHeadlandsData(headlands))
            // A failure to load polygon options leaves the headlands just set in place and simply
            // skips the field data.
            loadPolygonOptionsUseCase(fieldId).getOrNull()?.let{ polygonOptions ->
                reduceState(RoutePlanningReduceEvent.SetFieldData(polygonOptions))
            }
        }
    }

    private fun updateSelectedPattern(pattern: NavPattern) {
        viewModelScope.launch {
            // The state takes the new pattern before the SetNavPattern action is sent, so the
            // action always follows the stored selection.
            reduceState(RoutePlanningReduceEvent.UpdateWithSelectedPattern(pattern))
            sendSingleAction { RoutePlanningAction.SetNavPattern(pattern) }
        }
    }

    private fun updateSelectedHeadland(selectedHeadland: FieldHeadLand) {
        // Any selection change needs HEADLAND_MNG; without it the subscription screen opens and
        // the selection stays as it was.
        if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.HEADLAND_MNG)) {
            sendSingleAction { RoutePlanningAction.OnOpenSubscription }

        } else {
            // The tapped item is read by the current typed area: HEADLANDS_ONLY toggles one
            // headland, while in WORK_AREA a RING is a single ring work area and SIDE_LINE or
            // SIDE_FIELD join a multi-selection.
            when (getCurrentState().headlandTypedArea) {
                HeadlandTypedArea.HEADLANDS_ONLY -> addOrDeleteSingleHeadLandSelection(selectedHeadland)
                HeadlandTypedArea.WORK_AREA -> {
                    when (selectedHeadland.headLandType) {
                        HeadLandType.RING -> addOrDeleteSingleWorkaAreaSelection(selectedHeadland)
                        HeadLandType.SIDE_LINE, HeadLandType.SIDE_FIELD -> addOrDeleteMultiHeadlandSelection(
                            selectedHeadland
                        )
                    }
                }
            }
        }
    }

    private fun addOrDeleteSingleHeadLandSelection(headland: FieldHeadLand) {
        viewModelScope.launch {
            val selectedHeadland = getCurrentState().selectedHeadland
            if (selectedHeadland is SelectedHeadland.SingleSelectHeadland) {
                // Items are matched by id, so tapping the selected headland again clears it back
                // to FullWorkArea.
                if (selectedHeadland.onlyOneHeadland.id == headland.id) {
                    reduceState(
                        RoutePlanningReduceEvent.UpdateSelectedHeadland(
                            SelectedHeadland.FullWorkArea
                        )
                    )
                } else {
                    // Tapping another headland replaces the current one; only one headland is ever
                    // selected in this mode.
                    reduceState(
                        RoutePlanningReduceEvent.UpdateSelectedHeadland(
                            SelectedHeadland.SingleSelectHeadland(headland)
                        )
                    )
                }
            } else {
                // Any other kind of selection, including none, is replaced by this headland alone.
                reduceState(
                    RoutePlanningReduceEvent.UpdateSelectedHeadland(
                        SelectedHeadland.SingleSelectHeadland(headland)
                    )
                )
            }
        }
    }


    private fun addOrDeleteSingleWorkaAreaSelection(workArea: FieldHeadLand) {
        viewModelScope.launch {
            val selectedHeadland = getCurrentState().selectedHeadland
            if (selectedHeadland is SelectedHeadland.RoundWorkArea) {
                // Works like the single-headland toggle: the same ring id clears back to
                // FullWorkArea, and a different ring replaces the current one.
                if (selectedHeadland.onlyOneWorkArea.id == workArea.id) {
                    reduceState(
                        RoutePlanningReduceEvent.UpdateSelectedHeadland(
                            SelectedHeadland.FullWorkArea
                        )
                    )
                } else {
                    reduceState(
                        RoutePlanningReduceEvent.UpdateSelectedHeadland(
                            SelectedHeadland.RoundWorkArea(workArea)
                        )
                    )
                }
            } else {
                // A multi-selection or headland selection is dropped in favour of this ring alone.
                reduceState(
                    RoutePlanningReduceEvent.UpdateSelectedHeadland(
                        SelectedHeadland.RoundWorkArea(
                            workArea
                        )
                    )
                )
            }
        }
    }

    private fun addOrDeleteMultiHeadlandSelection(workArea: FieldHeadLand) {
        viewModelScope.launch {
            val selectedWorkAreaList = getCurrentState().selectedHeadland
            if (selectedWorkAreaList is SelectedHeadland.MultiSelectWorkArea) {
                // Membership is checked by id, so a toggle matches the same headland even when a
                // different object instance is passed.
                if (selectedWorkAreaList.multiSelectWorkAreaList.map { it.id }
                        .contains(workArea.id)) {
                    val tempList = selectedWorkAreaList.multiSelectWorkAreaList.filter {
                        it.id != workArea.id
                    }
                    // The multi-selection never stays empty: removing the last item falls back to
                    // FullWorkArea. For example [A, B] with B tapped gives [A], and then tapping A
                    // gives FullWorkArea.
                    if (tempList.isNotEmpty()) {
                        reduceState(
                            RoutePlanningReduceEvent.UpdateSelectedHeadland(
                                SelectedHeadland.MultiSelectWorkArea(
                                    tempList
                                )
                            )
                        )
                    } else {
                        reduceState(
                            RoutePlanningReduceEvent.UpdateSelectedHeadland(
                                SelectedHeadland.FullWorkArea
                            )
                        )
                    }
                } else {
                    // New items are appended at the end, so the list keeps the order of the taps.
                    val tempList = selectedWorkAreaList.multiSelectWorkAreaList.plus(workArea)
                    reduceState(
                        RoutePlanningReduceEvent.UpdateSelectedHeadland(
                            SelectedHeadland.MultiSelectWorkArea(tempList)
                        )
                    )
                }
            } else {
                // Starting from any other selection, for example a RoundWorkArea, a tap on C
                // starts a fresh list of just [C].
                reduceState(
                    RoutePlanningReduceEvent.UpdateSelectedHeadland(
                        SelectedHeadland.MultiSelectWorkArea(listOf(workArea))
                    )
                )
            }
        }
    }

    private fun deleteHeadland(headlandId: Int) {
        viewModelScope.launch {
            val deletionResult =
                deleteHeadlandUseCase.invoke(headlandId)
            // The list is reloaded only after a successful delete, using the field id in state at
            // that moment; a failed delete leaves the state unchanged and sends no action.
            if (deletionResult.isSuccess) {
                getCurrentState().fieldId?.let {
                    loadHeadlandsByField(it)
                }
            }
        }
    }

    private fun handleOnUnavailablePatternClick(navPattern: NavPattern) {
        val multiHeadlandResult = getCurrentState().multiHeadlandAvailable

        // The firmware dialog applies only to MULTI_HEADLAND when availability is Unavailable,
        // whose device type, IP and id say which device needs new firmware.
        if (navPattern == NavPattern.MULTI_HEADLAND && multiHeadlandResult is MultiHeadlandAvailabilityResult.Unavailable) {
            sendSingleAction {
                RoutePlanningAction.ShowFirmwareForMultiHeadlandDialog(
                    deviceType = multiHeadlandResult.deviceType,
                    deviceIp = multiHeadlandResult.deviceIp,
                    deviceId = multiHeadlandResult.deviceId
                )
            }

        } else {
            sendSingleAction {
                // A partial selection (anything other than FullWorkArea and not null) asks for the
                // whole field; otherwise the user is asked to pick a field for the pattern.
                if (getCurrentState().selectedHeadland !is SelectedHeadland.FullWorkArea && getCurrentState().selectedHeadland != null) {
                    RoutePlanningAction.ShowDialogNeedWholeFieldPattern(navPattern)
                } else {
                    RoutePlanningAction.ShowSelectFieldForPatternDialog(navPattern)
                }
            }
        }
    }

    private fun handleOnUTurnResolveClick() = with(getCurrentState()) {
        // The branches are checked in order and the first match wins. For example,
        // NotSupportedFirmware without AUTOMATIC_TURN premium opens the subscription screen, not
        // the toolbox, and an EcuDevice closes the screen before any premium check.
        when {
            // An unsupported device opens the shop only when the location provider is not
            // STEER_READY; with STEER_READY the checks go on to the next branches.
            uturnAvailable is UTurnAvailabilityResult.NotSupportedDevice &&
                    lanviLinSettings.getProviderType() != LocationProvider.ProviderType.STEER_READY -> {
                sendSingleAction { RoutePlanningAction.OnOpenShop }
            }

            uturnAvailable is UTurnAvailabilityResult.EcuDevice -> {
                sendSingleAction { RoutePlanningAction.Close }
            }

            !ActiveFeaturesManagerBase.hasPremium(PackageFeature.AUTOMATIC_TURN) -> {
                sendSingleAction { RoutePlanningAction.OnOpenSubscription }
            }

            uturnAvailable is UTurnAvailabilityResult.NotSupportedFirmware -> {
                sendSingleAction {
                    RoutePlanningAction.OpenToolBox(
                        deviceType = uturnAvailable.deviceType,
                        deviceId = uturnAvailable.deviceId,
                        deviceIp = uturnAvailable.deviceIp
                    )
                }
            }

            // The pure-pursuit algorithm needs a calibrated wheel angle, so an uncalibrated one
            // sends the user to their equipment; once calibrated, the screen just closes.
            uturnAvailable is UTurnAvailabilityResult.AlgoPurePursuit && !isWheelAngleCalibrated -> {
                sendSingleAction { RoutePlanningAction.OnOpenMyEquipment }
            }

            else -> {
                sendSingleAction { RoutePlanningAction.Close }
            }
        }
    }

    private fun handleOnHeadlandResolveClick() =
        when {
            // Without HEADLAND_MNG the subscription screen opens; otherwise the screen closes.
            !ActiveFeaturesManagerBase.hasPremium(PackageFeature.HEADLAND_MNG) -> {
                sendSingleAction { RoutePlanningAction.OnOpenSubscription }
            }
            else -> {
                sendSingleAction { RoutePlanningAction.Close }
            }
        }

    private fun updateUTurnParamsEvent(event: RoutePlanningEvent.UTurnParametersEvent) {
        val uTurnParams = getCurrentState().uturnParams
        val uTurnParamsUpdated = when (event) {
            is RoutePlanningEvent.UTurnParametersEvent.Enable -> {
                val isPremiumActive = ActiveFeaturesManagerBase.hasPremium(PackageFeature.AUTOMATIC_TURN)
                // Turning automatic turns off is always allowed, but turning them on needs
                // AUTOMATIC_TURN premium.
                if (isPremiumActive || !event.isEnabled) {
                    uTurnParams.copy(
                        isEnabled = event.isEnabled
                    )
                } else {
                    // Without premium the subscription screen opens and the flag is forced to
                    // false, so a switch the user turned on is reset in state.
                    sendSingleAction { RoutePlanningAction.OnOpenSubscription }
                    uTurnParams.copy(
                        isEnabled = false
                    )
                }
            }
            is RoutePlanningEvent.UTurnParametersEvent.SetInitialPass -> uTurnParams.copy(initialPassIndex = event.initialPass)
            is RoutePlanningEvent.UTurnParametersEvent.SetSkipPasses -> uTurnParams.copy(skipPasses = event.skipPasses)
            is RoutePlanningEvent.UTurnParametersEvent.SetTurnRadius -> uTurnParams.copy(vehicleTurnRadius = event.turnRadius)
            is RoutePlanningEvent.UTurnParametersEvent.SetTurnSide -> uTurnParams.copy(initialTurnSide = event.turnSide)
            is RoutePlanningEvent.UTurnParametersEvent.SetIsTurnOnField -> uTurnParams.copy(isUTurnOnField = event.isUTurnOnField)
            is RoutePlanningEvent.UTurnParametersEvent.SetRotationSpeed -> uTurnParams.copy(maxTurnSpeed = event.rotationSpeed)
            is RoutePlanningEvent.UTurnParametersEvent.SetRotationTime -> uTurnParams.copy(wheelRotationTime = event.rotationTime)
        }
        // The new parameters are computed from the state at the time of the event, and only the
        // reduce runs in the coroutine.
        viewModelScope.launch {
            reduceState(RoutePlanningReduceEvent.UpdateWithUturnParams(uTurnParamsUpdated))
        }
    }

    /**
     * Converts a speed back from the user's units to km/h, the reverse of the conversion in
     * setInitialState.
     */
    fun convertSpeedFromUserSystem(speed: Double) = speedConverter.fromUserSystemToKmPerHour(speed)
    /**
     * Converts a turn radius back from the user's length units to meters, the reverse of the
     * conversion in setInitialState.
     */
    fun convertTurnRadiusFromUserSystem(turnRadius: Double) =
        lengthConverter.fromSystemValueToMeter(turnRadius)
}
