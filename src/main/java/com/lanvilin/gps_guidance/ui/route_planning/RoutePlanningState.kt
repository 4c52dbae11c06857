/*
 * Holds the route-planning screen's immutable view state and derives from it which tabs are
 * usable, what geometry to preview and which message and button text to show when a feature is
 * blocked. The U-turn gate combines the reported U-turn algorithm, wheel-angle calibration, the
 * location provider type, subscription flags, field selection and implement settings. The reason
 * and button lookups test the same conditions as the availability checks, in a fixed priority
 * order. Headland geometry and type are read from the SelectedHeadland variant, so a new variant
 * needs a branch in each when-expression.
 */
package com.lanvilin.gps_guidance.ui.route_planning

import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.headland.FieldData
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.passbuilder.util.merge
import com.lanvilin.ui.android_components.mvi.IViewState
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.vividsolutions.jts.geom.LineString

/**
 * The premium defaults are evaluated only when a caller omits them; copy() passes the current
 * values, so a copied state keeps the old subscription flags until they are set explicitly.
 */
data class RoutePlanningState(
    val selectedTab: RoutPlanningFragmentKey,
    val uturnParams: UTurnParameters,
    val fieldId: Int? = null,
    val headlands: List<FieldHeadLand> = emptyList(),
    val headlandTypedArea: HeadlandTypedArea = HeadlandTypedArea.WORK_AREA,
    val curveAvailable: Boolean = false,
    val selectedPattern: NavPattern? = null,
    val selectedHeadland: SelectedHeadland? = null,
    val uturnAvailable: UTurnAvailabilityResult = UTurnAvailabilityResult.NotSupportedDevice,
    val multiHeadlandAvailable: MultiHeadlandAvailabilityResult = MultiHeadlandAvailabilityResult.Available,
    val lengthConverter: LengthConverter,
    val isUturnAdvancedParamsExpanded: Boolean = false,
    val fieldData: FieldData? = null,
    val isWheelAngleCalibrated: Boolean = false,
    val isAsymmetricImplement: Boolean = false,
    val isReversibleImplement: Boolean = false,
    val isTramLineUsed: Boolean = false,
    val hasHeadlandPremium: Boolean = ActiveFeaturesManagerBase.hasPremium(PackageFeature.HEADLAND_MNG),
    val hasAutomaticTurnPremium: Boolean = ActiveFeaturesManagerBase.hasPremium(PackageFeature.AUTOMATIC_TURN),
) : IViewState {

    private fun isUTurnResultValidForUsage(): Boolean {
        // Only AlgoPurePursuit needs calibration; every other result counts as calibrated here.
        val isCalibrated =
            uturnAvailable !is UTurnAvailabilityResult.AlgoPurePursuit || isWheelAngleCalibrated
        // A STEER_READY provider passes whatever uturnAvailable is, so NotSupportedDevice with
        // that provider still returns true.
        return uturnAvailable is UTurnAvailabilityResult.AlgoV2 ||
                (isCalibrated && (uturnAvailable is UTurnAvailabilityResult.AlgoPurePursuit)) ||
                (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY)
    }


    /**
     * A reversible implement is accepted even when asymmetric; a symmetric one is always accepted.
     */
    private fun isImplementAcceptableForUTurn() = isReversibleImplement || !isAsymmetricImplement


    /**
     * All four conditions must hold; for example a calibrated AlgoPurePursuit device with premium
     * and a symmetric implement is still refused until fieldId is set.
     */
    fun isUTurnAvailable() = fieldId != null &&
            isUTurnResultValidForUsage() &&
            hasAutomaticTurnPremium &&
            isImplementAcceptableForUTurn()


    /**
     * The when has no else, so adding a HeadlandTypedArea value requires a new branch here.
     */
    fun getRecyclerTitle() = when (headlandTypedArea) {
        HeadlandTypedArea.WORK_AREA -> R.string.worka_area_recycler_title
        HeadlandTypedArea.HEADLANDS_ONLY -> R.string.headland_recycler_title
    }

    /**
     * Returns one line per selected item, with each headLandLine merged with its
     * headLandOnPerimeterSegment; a null selection yields an empty list.
     */
    fun getListOfHeadlandMergedPolygons(): List<LineString> {
        return when (selectedHeadland) {
            is SelectedHeadland.SingleSelectHeadland -> {
                listOf(
                    selectedHeadland.onlyOneHeadland.headLandLine.merge(
                        selectedHeadland.onlyOneHeadland.headLandOnPerimeterSegment
                    )
                )
            }
            is SelectedHeadland.RoundWorkArea -> {
                listOf(
                    selectedHeadland.onlyOneWorkArea.headLandLine.merge(
                        selectedHeadland.onlyOneWorkArea.headLandOnPerimeterSegment
                    )
                )
            }
            is SelectedHeadland.MultiSelectWorkArea -> {
                // Every entry of the multi-selection is merged on its own, so the result size
                // equals the list size.
                selectedHeadland.multiSelectWorkAreaList.map {
                    it.headLandLine.merge(
                        it.headLandOnPerimeterSegment
                    )
                }
            }
            else -> emptyList()
        }
    }

    /**
     * A multi-selection always reports SIDE_LINE, whatever types its entries have.
     */
    fun getSelectedHeadlandType(): HeadLandType? = when (selectedHeadland) {
        is SelectedHeadland.SingleSelectHeadland -> selectedHeadland.onlyOneHeadland.headLandType
        is SelectedHeadland.RoundWorkArea -> selectedHeadland.onlyOneWorkArea.headLandType
        is SelectedHeadland.MultiSelectWorkArea  -> HeadLandType.SIDE_LINE
        else -> null
    }

    /**
     * Yields the raw headLandLine without merging, and only for RING types; a multi-selection
     * never produces a ring.
     */
    fun getSelectedHeadlineRingPolygon(): LineString? = when {
        selectedHeadland is SelectedHeadland.SingleSelectHeadland && selectedHeadland.onlyOneHeadland.headLandType == HeadLandType.RING ->
            selectedHeadland.onlyOneHeadland.headLandLine
        selectedHeadland is SelectedHeadland.RoundWorkArea && selectedHeadland.onlyOneWorkArea.headLandType == HeadLandType.RING ->
            selectedHeadland.onlyOneWorkArea.headLandLine
        else -> null
    }

    /**
     * A null selection previews as WORK_AREA, like every selection other than a single headland.
     */
    fun getHeadlandTypePreview() =
        if (selectedHeadland is SelectedHeadland.SingleSelectHeadland) {
            HeadlandTypedArea.HEADLANDS_ONLY
        } else {
            HeadlandTypedArea.WORK_AREA
        }

    /**
     * Narrows isUTurnAvailable further; single-headland selections and tram lines both hide the
     * U-turn screen.
     */
    fun isUTurnAvailableScreen() =
        isUTurnAvailable() && selectedHeadland !is SelectedHeadland.SingleSelectHeadland && !isTramLineUsed


    fun isHeadlandScreenAvailable() =
        fieldId != null && hasHeadlandPremium


    /**
     * Its only blocking case matches the fixed text returned by getUnavailablePatternReasonResId.
     */
    fun isPatternScreenAvailable() = selectedHeadland !is SelectedHeadland.SingleSelectHeadland

    /**
     * The first matching branch wins, so the order is the priority of the messages: an EcuDevice
     * without premium shows the coming-soon text, not the subscription prompt.
     */
    fun getUnAvailableUTurnReasonResId() =
        when {
            // Excluding STEER_READY mirrors isUTurnResultValidForUsage, where that provider makes
            // U-turn usable despite NotSupportedDevice.
            uturnAvailable is UTurnAvailabilityResult.NotSupportedDevice &&
                    lanviLinSettings.getProviderType() != LocationProvider.ProviderType.STEER_READY -> {
                R.string.route_planning_exclusive_uturn_functionality
            }
            uturnAvailable is UTurnAvailabilityResult.EcuDevice -> {
                R.string.route_planning_uturn_soon_available
            }
            !hasAutomaticTurnPremium -> {
                R.string.route_planning_buy_subscription_for_u_turn_functionality
            }
            uturnAvailable is UTurnAvailabilityResult.NotSupportedFirmware -> {
                R.string.route_planning_uturn_low_firmware
            }
            uturnAvailable is UTurnAvailabilityResult.AlgoPurePursuit && !isWheelAngleCalibrated -> {
                R.string.route_planning_make_calibration_for_this_functionality
            }
            fieldId == null -> {
                R.string.route_planning_choose_field_for_this_functionality
            }
            selectedHeadland is SelectedHeadland.SingleSelectHeadland -> {
                R.string.route_planning_single_headland_setted
            }
            isTramLineUsed -> {
                R.string.route_planning_uturn_tramline_not_allowed
            }
            isAsymmetricImplement -> {
                R.string.route_planning_uturn_asymetric_implement_not_allowed
            }
            else -> {
                // This fallback reuses the choose-field text.
                R.string.route_planning_choose_field_for_this_functionality
            }
        }

    /**
     * The first five branches test the same conditions in the same order as
     * getUnAvailableUTurnReasonResId, so the button text fits the reason shown; every later reason
     * gets got_it.
     */
    fun getUTurnBtnResolveResId(): Int =
        when {
            uturnAvailable is UTurnAvailabilityResult.NotSupportedDevice &&
                    lanviLinSettings.getProviderType() != LocationProvider.ProviderType.STEER_READY -> {
                R.string.go_to_store
            }
            uturnAvailable is UTurnAvailabilityResult.EcuDevice -> {
                R.string.got_it
            }
            !hasAutomaticTurnPremium -> {
                R.string.subscription_try_now
            }
            uturnAvailable is UTurnAvailabilityResult.NotSupportedFirmware -> {
                R.string.common_update
            }
            uturnAvailable is UTurnAvailabilityResult.AlgoPurePursuit && !isWheelAngleCalibrated -> {
                R.string.asb_go_to_my_equipment
            }
            else -> R.string.got_it
        }


    /**
     * With premium present, the only other blocker in isHeadlandScreenAvailable is a missing
     * field, hence the choose-field text.
     */
    fun getUnavailableHeadlandReasonResId() = if (!hasHeadlandPremium) {
        R.string.route_planning_buy_subscription_for_headland_functionality
    } else {
        R.string.route_planning_choose_field_for_this_functionality
    }


    /**
     * Paired with getUnavailableHeadlandReasonResId through the same premium check.
     */
    fun getHeadlandBtnResolveResId() =
        if (!hasHeadlandPremium) R.string.subscription_try_now else R.string.got_it


    /**
     * Constant because a single-headland selection is the only case that disables the pattern
     * screen.
     */
    fun getUnavailablePatternReasonResId() = R.string.route_planning_single_headland_setted

}
