package com.lanvilin.gps_guidance.ui.viewmodel

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.vividsolutions.jts.geom.MultiPolygon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TrackParamsViewModel : BaseAndroidViewModel() {

    val selectedHeadlandLiveData: LiveData<SelectedHeadland>
        get() = _selectedHeadlandLiveData
    /**
     * This and the other lateinit fields throw UninitializedPropertyAccessException if their
     * getters are read before the fields are assigned.
     */
    private lateinit var _selectedHeadlandLiveData: MutableLiveData<SelectedHeadland>

    fun getIsUTurnAvailable(): LiveData<UTurnAvailabilityResult> = isUTurnAvailableLiveData
    private lateinit var isUTurnAvailableLiveData: MutableLiveData<UTurnAvailabilityResult>

    fun getIsMultiHeadlandAvailable(): LiveData<MultiHeadlandAvailabilityResult> = isMultiHeadlandAvailableLiveData
    private lateinit var isMultiHeadlandAvailableLiveData: MutableLiveData<MultiHeadlandAvailabilityResult>


    private val implementVehicleCoefficient = MutableLiveData<ImplementVehicleCoefficientEntity>()

    val fieldLayerDataStateFlow: StateFlow<FieldLayerData>
        get() = _fieldLayerDataStateFlow
    private lateinit var _fieldLayerDataStateFlow: MutableStateFlow<FieldLayerData>

    internal lateinit var _taskFieldLayersStateFlow: MutableStateFlow<List<TaskFieldLayerEntity>>
    val taskFieldLayersStateFlow: StateFlow<List<TaskFieldLayerEntity>>
        get() = _taskFieldLayersStateFlow


    /**
     * Returns a mode key with the selected ids. Any other case, including no selection yet, falls
     * back to "LIST_HEADLAND" with an empty list, so callers always get a non-null pair.
     */
    fun getSelectedHeadlandIds(): Pair<String, List<Int>> {
        return when (val headland = _selectedHeadlandLiveData.value) {
            is SelectedHeadland.SingleSelectHeadland -> {
                // When onlyOneHeadland is null, this falls through to the empty "LIST_HEADLAND"
                // result rather than a one-item list.
                headland.onlyOneHeadland?.let { Pair("WORK_ON_HEADLAND", listOf(it.id)) }
                    ?: Pair("LIST_HEADLAND", emptyList())
            }

            is SelectedHeadland.MultiSelectWorkArea -> {
                Pair("LIST_HEADLAND", headland.multiSelectWorkAreaList.map { it.id })
            }

            is SelectedHeadland.RoundWorkArea -> {
                headland.onlyOneWorkArea?.let { Pair("ROUND_HEADLAND", listOf(it.id)) }
                    ?: Pair("LIST_HEADLAND", emptyList())
            }

            else -> Pair("LIST_HEADLAND", emptyList())
        }
    }

    private lateinit var isTramLineUseLiveData: MutableLiveData<Boolean>

    fun getIsTramLineUsed(): LiveData<Boolean> = isTramLineUseLiveData

    private lateinit var sectionsStateFlow: MutableStateFlow<List<SectionEntity>>
    val sections: StateFlow<List<SectionEntity>>
        get() = sectionsStateFlow

    private lateinit var asbActiveProfile: MutableStateFlow<ASBInstallationEntity>

    /**
     * Each read wraps the flow in a new LiveData, so observers should keep one instance instead of
     * reading this again.
     */
    val asbActiveInstallation: LiveData<ASBInstallationEntity>
        get() = asbActiveProfile.asLiveData()


    /**
     * multiPolygon stays null unless the block calls the callback before the async completes;
     * await makes sure that has happened before the overlay is built.
     */
    suspend fun getHeadlandsField(context: Context, headlands: List<FieldHeadLand>): MultiPolygonOverlay {
        var multiPolygon: MultiPolygon? = null
        // Runs in viewModelScope, so if the ViewModel is cleared first, await throws
        // CancellationException instead of returning.
        viewModelScope.async {
            getHeadlandsFieldBlock(headlands) { multiPolygon = it }
        }.await()

        val polygonOptions = PolygonOptions().apply {
            fillColor(context.getColor(R.color.headland_moving_point_outer_fill_color))
            strokeWidth(0f)
            zIndex(1f)
        }

        return MultiPolygonOverlay(polygonOptions, multiPolygon)
    }

    internal suspend fun loadBitmapFromUrl(context: Context, imageUrl: String?): Bitmap {
        return viewModelScope.async(Dispatchers.IO) {
            loadBitmapFromUrlBlock(context, imageUrl)
        }.await()
    }

    suspend fun getFieldMapLayerGroundOverlayOptions(
        context: Context,
        fieldMapLayerEntity: FieldMapLayerEntity?
    ): GroundOverlayOptions {
        return withContext(Dispatchers.IO) {
            getFieldMapLayerGroundOverlayOptionsBlock(fieldMapLayerEntity, this@TrackParamsViewModel, context)
        }
    }

    /**
     * Does nothing unless ASB is active and a coefficient has already been loaded.
     */
    fun onImplementStateUpdate(enabled: Boolean) {
        if (isAsb()) {
            implementVehicleCoefficient.value?.let {
                if (enabled) {
                    // Reloads the coefficient without posting it to the LiveData.
                    loadImplementVehicleCoefficient(postCoefficient = false)
                } else {
                    viewModelScope.launch {
                        // Disabling the implement sets the coefficient to 0.0 rather than clearing
                        // the stored value.
                        getSetImplementCoefficientUseCase()(0.0)
                    }
                }
            }
        }
    }

    companion object {
        fun getMhlParametersAsString(
            context: Context,
            headlandsNumber: Int,
            innerPattern: NavPattern
        ): String {
            // For example, 3 headlands give "3 • " followed by the pattern's display name.
            return headlandsNumber.toString() + " \u2022 " + context.getText(
                PatternDisplayValues.getDisplayValues(
                    innerPattern
                ).nameResId
            )
        }

        fun getMhlParametersAsString(context: Context, multiHeadlandParam: MultiHeadlandParam): String {
            return getMhlParametersAsString(
                context,
                multiHeadlandParam.headlandsNumber,
                multiHeadlandParam.innerPattern
            )
        }
    }
}
