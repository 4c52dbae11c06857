package com.lanvilin.gps_guidance.nav.route_map_manager

import android.util.Log
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.data_mediators.CurrentPassData
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassImplementDataReceiver
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DefaultDeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.deviation.DeviationDetector
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.u_turn.UTurnNavigation
import com.lanvilin.passbuilder.DefaultPassBuilderManager
import com.lanvilin.passbuilder.PassBuilderManager
import com.lanvilin.passbuilder.pass_builder.ActionRequest
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.maps.Utils
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DefaultRouteMapManager :
    RouteMapManager,
    PassShifterCallback
{

    companion object {
        private const val TAG = "PASS_STYLE_NOT"
    }

    // TODO: Check is it common point
    // TODO: For all params need to check is it common
    // #PBM
    private val passBuilderManager: PassBuilderManager = DefaultPassBuilderManager()

    private var isPbmPassesBuilding: Boolean = false
    private var isPbmPassesBuilt: Boolean = false
    // Per pass type, passes ordered by their integer index.
    private val passesCandidates = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()
    // Holds outstanding pass-builder requests keyed by URI until a result arrives.
    private val actionRequestRegister: UniqueRegister<ActionRequest> = ActionRequestRegister()
    // Blank means no request is waiting for this value.
    private var mhlHeadlandPassesNumberRequestUri: String = ""
    private var mhlInnerPatternRequestUri: String = ""
    private var savedTrackRequestUri: String = ""
    // #PBM

    private var isMultiHeadlandRoundedCorners = false

    private var isPatternReset = false

    private var isReturnToPass: Boolean = false

    private var hasTramLines = false

    var currentPassType = PassType.INNER
    var currentRouteMapIndex = HashMap<PassType, Int?>()

    // indicates are there any passes of pass type from which currently driving
    private var isAnyPassesOfCurrentType: Boolean = false

    private val passesBuildingDataReceiver: PassesBuildingDataReceiver = DataHub
    val passesDataReceiver: PassesDataReceiver = DataHub
    val currentPassesDataReceiver: CurrentPassDataReceiver = DataHub
    private val currentPassImplementDataReceiver: CurrentPassImplementDataReceiver = DataHub

    var isUseDeviationDetector = true
    private val deviationCalculationScope = CoroutineScope(Dispatchers.Default)
    var deviationDetector : DeviationDetector =
        DefaultDeviationDetector(0.0, GeometryUtils.defaultFactory)

    var uTurnNavigation: UTurnNavigation? = null
    var prevPointOnTrack: LatLng? = null
    var implementLine: LineString? = null
    var isImplementReversible = false

    private var currentRawPoint: LatLng? = null

    private fun handleNewPassType(newPassType: PassType) {
        // Runs on Dispatchers.Default, so the switch and the deviation update happen off the
        // calling thread and after this method returns.
        deviationCalculationScope.launch {
            // prepare currentRouteMapIndex
            if (!currentRouteMapIndex.containsKey(newPassType)) currentRouteMapIndex[newPassType] =
                null
            // The previous type's index is cleared so that returning to that type later recomputes
            // it from position.
            if (currentRouteMapIndex[currentPassType] != null) currentRouteMapIndex[currentPassType] =
                null
            currentPassType = newPassType  // new current pass type
            // U-turn routing is only reset on headland passes; for any other type it is re-seeded
            // with the last point on track.
            if (currentPassType == PassType.HEADLAND) uTurnNavigation?.resetCurrentNavigationRoute()
            else if (uTurnNavigation != null && prevPointOnTrack != null)
                uTurnNavigation!!.updateCurrentLocation(Utils.toCoordinate(prevPointOnTrack))
            updateIfAnyPassesOfType()
            // A null prevPointOnTrack is passed as is; the index lookup decides what that yields.
            currentRouteMapIndex[currentPassType] = findClosestRouteMapIndex(prevPointOnTrack)
            if (uTurnNavigation != null && currentPassType == PassType.INNER && currentRouteMapIndex[currentPassType] != null)
                uTurnNavigation!!.updateCurrentInnerPassIndex(currentRouteMapIndex[currentPassType]!!)
            notifyCurrentRouteMapIndexAndPass()
            if (!isUseDeviationDetector) return@launch
            val passesOfType = getPasses()[currentPassType]
            if (passesOfType.isNullOrEmpty()) return@launch
            // From here on the index and the pass list are known non-null, which the !! below rely
            // on.
            currentRouteMapIndex[currentPassType] ?: return@launch  // guard
            // set current pass for implement pass
            if (getRouteMapParameters().implementOffset != 0.0
                && hasAsymmetricFeature && !isImplementReversible
                && getPasses()[currentPassType]!![currentRouteMapIndex[currentPassType]!!] != null
            ) {
                // The implement line is used only with a non-zero offset, the asymmetric feature
                // and a non-reversible implement; a null result falls back to EMPTY_LINE.
                val implementPass = updateImplementLine(getPasses()[currentPassType]!![currentRouteMapIndex[currentPassType]!!]!!)
                    ?: PassBuilder.EMPTY_LINE
                deviationDetector.setLine(implementPass)
            } else {
                val currentPass: LineString =
                    getPasses()[currentPassType]!![currentRouteMapIndex[currentPassType]!!]?.route
                        ?: PassBuilder.EMPTY_LINE
                deviationDetector.setLine(currentPass)
            }
            updatePassDeviation()
        }
    }

    private fun updateIfAnyPassesOfType() {
        // A type with no entry counts as having zero passes.
        isAnyPassesOfCurrentType = (getPasses()[currentPassType]?.size ?: 0) > 0
        currentPassesDataReceiver.receiveIsAnyPassesOfCurrentType(isAnyPassesOfCurrentType)
    }

    private fun restoreSavedTrack(track: LineString) {
        getRouteMapParameters().pattern = NavigationPattern.SAVED_TRACK
        updatePassTypeBasedOnPattern()
        getPasses().clear()
        hasTramLines = false
        setHasAnyPasses(false)
        clearUTurnNavigation()
        if (isUseDeviationDetector) deviationDetector.setLine(PassBuilder.EMPTY_LINE)
        // A pending saved-track request is answered with the track and the pass builder takes
        // over; otherwise the track becomes the single INNER pass at index 0.
        if (savedTrackRequestUri.isNotBlank()) {
            onRequestResultReceived(savedTrackRequestUri, track)
            savedTrackRequestUri = ""
        } else {
            val index = 0
            if (!getPasses().containsKey(PassType.INNER)) getPasses()[PassType.INNER] =
                TreeMap()
            getPasses()[PassType.INNER]?.put(index, RouteMapEntity(0, track, 0))
            currentRouteMapIndex.clear()
            currentRouteMapIndex[currentPassType] = index
            notifyPasses()
            updateIfAnyPassesOfType()
            setPassesBuilt(true)
            setPassesBuilding(false)
            handleCurrentPassChanges()
        }
        // Clears every pending request, not only the saved-track one.
        actionRequestRegister.clear()
    }

    private fun notifyPasses() {
        Log.d(TAG, getPasses().toString())
        passesDataReceiver.receivePasses(getPasses())
    }

    private fun handleCurrentPassChanges() {
        if (uTurnNavigation != null && currentRouteMapIndex[PassType.INNER] != null)
            uTurnNavigation!!.updateCurrentInnerPassIndex(
                currentRouteMapIndex[PassType.INNER]!!
            )
        notifyCurrentRouteMapIndexAndPass()
    }

    private fun notifyCurrentRouteMapIndexAndPass() {
        currentPassesDataReceiver.receiveCurrentPassData(
            CurrentPassData(
                currentPassType,
                currentRouteMapIndex[currentPassType]
            )
        )
        // The index data above is sent even when null; the pass itself is only sent once an index
        // and entity exist.
        currentRouteMapIndex[currentPassType] ?: return
        val entity =
            getPasses()[currentPassType]?.get(currentRouteMapIndex[currentPassType]!!)
                ?: return
        currentPassesDataReceiver.receiveCurrentPass(entity)
        if (getRouteMapParameters().implementOffset != 0.0
            && hasAsymmetricFeature && !isImplementReversible
        ) {
            updateImplementLine(entity)?.let {
                currentPassesDataReceiver.receiveCurrentNavigationPass(entity)
                currentPassImplementDataReceiver.receiveImplementPass(it)
                if (isUseDeviationDetector) {
                    Log.d("observeImplementPass_1", implementLine.toString())
                    deviationDetector.setLine(it)
                }
            }
        } else {
            if (isUseDeviationDetector) deviationDetector.setLine(
                entity.route ?: PassBuilder.EMPTY_LINE
            )
            // && binds tighter than ||, so a HEADLAND pass is always published as the navigation
            // pass, while other types need built passes, no U-turn navigation and no
            // single-navigation candidates.
            if ((isPbmPassesBuilt && uTurnNavigation == null) && (passesCandidates[PassType.SINGLE_NAVIGATION].isNullOrEmpty()) || currentPassType == PassType.HEADLAND) {
                currentPassesDataReceiver.receiveCurrentNavigationPass(entity)
                currentPassImplementDataReceiver.receiveImplementPass(PassBuilder.EMPTY_LINE)
            }
        }
    }

    private fun onMultiHeadlandTrackParametersChanged(multiHeadlandParameters: MultiHeadlandParam) {
        getRouteMapParameters().multiHeadlandsNumber = multiHeadlandParameters.headlandsNumber
        getPassParameters()?.setHeadlandPasses(multiHeadlandParameters.headlandsNumber)
        // Falls back to AB_STRAIGHT when the inner pattern has no mapping
        val innerPattern = PatternMapper.map(multiHeadlandParameters.innerPattern) ?: NavigationPattern.AB_STRAIGHT
        getRouteMapParameters().multiHeadlandInnerPattern = innerPattern
        getPassParameters()?.setInnerPattern(innerPattern)
        isMultiHeadlandRoundedCorners = multiHeadlandParameters.isRoundedCorners
        getPassParameters()?.setRoundedMultiHeadland(multiHeadlandParameters.isRoundedCorners)
        PatternMapper.map(multiHeadlandParameters.innerPattern)
            ?.let { getRouteMapParameters().multiHeadlandInnerPattern = it }
        // Each request URI is answered once and cleared, so a later parameter change does not
        // answer a consumed request again.
        if (mhlHeadlandPassesNumberRequestUri.isNotBlank()) {
            onRequestResultReceived(
                mhlHeadlandPassesNumberRequestUri,
                getRouteMapParameters().multiHeadlandsNumber
            )
            mhlHeadlandPassesNumberRequestUri = ""
        }
        if (mhlInnerPatternRequestUri.isNotBlank()) {
            onRequestResultReceived(
                mhlInnerPatternRequestUri,
                getRouteMapParameters().multiHeadlandInnerPattern
            )
            mhlInnerPatternRequestUri = ""
        }
        isPatternReset = false
    }

    private fun onRequestResultReceived(requestUri: String, result: Any?) {
        // unregister yields null for an unknown or already answered URI, so a result reaches the
        // pass builder at most once per request.
        val actionRequest = actionRequestRegister.unregister(requestUri)
        actionRequest?.apply {
            this.result = result
            passBuilderManager.handleActionRequestResult(this)
        }
    }

    private fun setPassesBuilding(value: Boolean) {
        isPbmPassesBuilding = value
        passesBuildingDataReceiver.receiveArePassesBuilding(isPbmPassesBuilding)
    }

    private fun setPassesBuilt(value: Boolean) {
        // Reset flags are cleared on every true call, even when the built state is unchanged.
        if (value) {
            passesBuildingDataReceiver.receiveIsPatternReset(false)
            passesBuildingDataReceiver.receiveIsInnerPatternReset(false)
        }
        // Skips the built notification and the current-pass push when the state did not change.
        if (isPbmPassesBuilt == value) return
        isPbmPassesBuilt = value
        passesBuildingDataReceiver.receiveArePassesBuilt(isPbmPassesBuilt)
        if (isPbmPassesBuilt) notifyCurrentRouteMapIndexAndPass()
    }

    // Read once when the manager is created; a later change in subscription is not seen here.
    private val hasAsymmetricFeature = ActiveFeaturesManagerBase.hasPremium(
        PackageFeature.ASYMMETRIC_IMPLEMENT
    )

    private fun onIsReturnToPass(isReturnToPass: Boolean) {
        this.isReturnToPass = isReturnToPass
        if (isReturnToPass) calcAdditionalPointDisplacement(Utils.toCoordinate(currentRawPoint))
    }
}
