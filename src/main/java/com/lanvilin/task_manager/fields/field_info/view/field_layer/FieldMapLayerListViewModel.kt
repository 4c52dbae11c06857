/*
 * Holds the state of the map-layer list for one field. `handleEvent` turns each UI event into
 * either a one-shot action, such as a dialog, navigation or the subscription screen, or a
 * coroutine that calls use cases and passes the results to `reduceState`. `loadListFromDB`
 * rebuilds the layer list and field name from storage, and it runs after a refresh, after a
 * successful delete and after a successful upload. Opening or importing a layer requires the
 * `PRESCRIPTION_MAP` premium feature, and importing also requires a positive connection check.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import androidx.lifecycle.viewModelScope
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.gps_guidance.domain.usecase.DeleteFieldMapLayersByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldInfoForRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldMapLayersByFieldIdUseCase
import com.lanvilin.task_manager.prescription_map.upload_service.UploadingZipResult
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import kotlinx.coroutines.launch

class FieldMapLayerListViewModel(
    val fieldId: Int,
    private val getFieldMapLayersByFieldIdUseCase: GetFieldMapLayersByFieldIdUseCase,
    private val getFieldInfo: GetFieldInfoForRouteUseCase,
    private val deleteFieldMapLayersByIdUseCase: DeleteFieldMapLayersByIdUseCase,
    private val checkInternetConnectionUseCase: CheckInternetConnectionUseCase,
) : BaseMviReduceViewModel<FieldMapLayerListState, FieldMapLayerEvent, FieldMapLayerAction, FieldMapLayerReduceEvent>(
    FieldMapLayerListState.INITIAL_STATE,
) {

    override fun handleEvent(event: FieldMapLayerEvent) {
        when (event) {
            is FieldMapLayerEvent.RefreshList -> loadListFromDB()
            is FieldMapLayerEvent.OnDeleteClicked -> sendSingleAction {
                FieldMapLayerAction.ShowDeleteMapLayerDialog(
                    event.fieldMapLayerId,
                    event.layerName,
                )
            }

            is FieldMapLayerEvent.OnDeleteApproved -> deleteLayer(event.fieldMapLayerId)
            is FieldMapLayerEvent.OnImportClick -> handleOnImportClicked()
            is FieldMapLayerEvent.OnItemClick -> handleOnItemCLick(event.fieldMapLayerId)
            is FieldMapLayerEvent.OnSortClicked -> changeSortDirection()
            is FieldMapLayerEvent.OnUploadingStatusUpdate -> onUploadingStatusChanged(event.status)
        }
    }

    /**
     * Without the premium feature the subscription screen opens instead of the layer, so every
     * click sends exactly one action.
     */
    private fun handleOnItemCLick(fieldMapLayerId: Int) = if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.PRESCRIPTION_MAP)) {
        sendSingleAction { FieldMapLayerAction.OpenSubscription }
    } else {
        sendSingleAction { FieldMapLayerAction.OpenFieldMapLayerActivity(fieldMapLayerId) }
    }

    private fun handleOnImportClicked() = if (!ActiveFeaturesManagerBase.hasPremium(PackageFeature.PRESCRIPTION_MAP)) {
        sendSingleAction { FieldMapLayerAction.OpenSubscription }
    } else {
        viewModelScope.launch {
            // A failed check gives null, and null counts as offline, so the connection dialog
            // appears both when the check fails and when `isConnected` is false.
            val internetSource = checkInternetConnectionUseCase(Unit).getOrNull()
            if (internetSource?.isConnected == true) {
                // The field name comes from the current state, so it is whatever the last
                // `loadListFromDB` stored there.
                sendSingleAction { FieldMapLayerAction.OnImport(currentState.fieldName) }
            } else {
                sendSingleAction { FieldMapLayerAction.ShowInternetConnectionDialog }
            }
        }
    }

    private fun onUploadingStatusChanged(status: UploadingZipResult) {
        // Only `Error` and `Success` produce an action; `Loading` and `InitialStatus` fall through
        // to the state update below.
        when (status) {
            is UploadingZipResult.Error -> sendSingleAction {
                FieldMapLayerAction.ShowMapUploadFailed(
                    status.message,
                )
            }

            is UploadingZipResult.Loading,
            is UploadingZipResult.InitialStatus,
            -> Unit

            is UploadingZipResult.Success -> {
                sendSingleAction { FieldMapLayerAction.ShowSuccessLoaded(status.message) }
                // Reloading here makes the newly uploaded layer appear in the list.
                loadListFromDB()
            }
        }
        // Every status is written to state, including `Loading` and `InitialStatus`, after any
        // action for it has been sent.
        viewModelScope.launch {
            reduceState(FieldMapLayerReduceEvent.SetUploadingStatus(status))
        }
    }

    private fun deleteLayer(fieldMapLayerId: Int) {
        viewModelScope.launch {
            val result = deleteFieldMapLayersByIdUseCase(fieldMapLayerId)
            // On success the list is reloaded; on failure the list stays as it was and only a
            // general error is shown.
            if (result.isSuccess) {
                loadListFromDB()
            }
            if (result.exceptionOrNull() != null) {
                sendSingleAction { FieldMapLayerAction.ShowGeneralError }
            }
        }
    }

    private fun changeSortDirection() {
        // This exhaustive `when` over `SortDirection` flips ascending to descending and back, so a
        // new enum value would need its own branch here.
        val oppositeDirection = when (currentState.sortDirection) {
            SavedRouteSettings.SortDirection.DATE_ASCENDING -> SavedRouteSettings.SortDirection.DATE_DESCENDING
            SavedRouteSettings.SortDirection.DATE_DESCENDING -> SavedRouteSettings.SortDirection.DATE_ASCENDING
        }
        viewModelScope.launch {
            reduceState(FieldMapLayerReduceEvent.SetSortDirection(oppositeDirection))
        }
    }

    private fun loadListFromDB() = viewModelScope.launch {
        // Each lookup falls back to empty: missing field info gives an empty name, and a failed
        // layer query gives an empty list. Both values then replace the previous ones through
        // `SetInitialState`.
        val fieldName = getFieldInfo(fieldId).getOrNull()?.fieldName.orEmpty()
        val listOfLayers = getFieldMapLayersByFieldIdUseCase(fieldId).getOrNull().orEmpty()
        reduceState(
            FieldMapLayerReduceEvent.SetInitialState(
                listOfLayers,
                fieldName,
            ),
        )
    }
}
