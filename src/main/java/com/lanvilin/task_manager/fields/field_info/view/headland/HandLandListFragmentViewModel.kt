/*
 * Holds the screen state for one field's headland list and turns user actions into state changes
 * or one-off navigation events. Headlands are loaded on creation, on refresh and after each
 * delete. Each load sorts them by the current date direction, then fetches the field name as a
 * separate step. Screen state is exposed as a StateFlow, while navigation requests go through a
 * channel exposed as a flow, so each event reaches only one collector. Sorting flips the direction
 * and re-sorts the list already held, without reloading.
 */
package com.lanvilin.task_manager.fields.field_info.view.headland

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.usecase.headland.DeleteHeadlandUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadlandsForFieldUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldInfoForRouteUseCase
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HandLandListFragmentViewModel(
    private val fieldId: Int,
    private val loadHeadlandsUseCase: LoadHeadlandsForFieldUseCase,
    private val deleteHeadlandsUseCase: DeleteHeadlandUseCase,
    private val getFieldInfoForRouteUseCase: GetFieldInfoForRouteUseCase,
    state: SavedStateHandle,
) : ViewModel() {

    private val _headlandListState: MutableStateFlow<HeadlandListState> =
        MutableStateFlow(HeadlandListState.EMPTY)
    val headlandListState: StateFlow<HeadlandListState> = _headlandListState

    /**
     * With unlimited capacity, trySend never fails for lack of space, so events sent before the
     * screen starts collecting are buffered instead of dropped.
     */
    private val uiEventChanel = Channel<ViewModelEvents>(Channel.UNLIMITED)

    val uiEventChanelFlow = uiEventChanel.receiveAsFlow()


    init {
        fetchHeadlands()
    }

    fun refreshHeadlands() {
        fetchHeadlands()
    }

    fun onUserEvent(event: UserEvent) {
        when (event) {
            is UserEvent.OpenHeadland -> {
                // Opening a headland needs the HEADLAND_MNG premium feature; without it, a
                // subscription dialog event is sent instead.
                if (ActiveFeaturesManagerBase.hasPremium(PackageFeature.HEADLAND_MNG)) {
                    openHeadland(headlandId = event.headlandId)
                } else {
                    openSubscription()
                }

            }

            is UserEvent.DeleteHeadland -> {
                deleteHeadland(event.headlandId)
            }

            UserEvent.SortClicked -> {
                sortClicked()
            }
        }
    }

    private fun sortClicked() {

        val sortDirection = headlandListState.value.sortDirection
        // Toggles the direction, so DATE_ASCENDING becomes DATE_DESCENDING and the reverse.
        val oppositeDirection = when (sortDirection) {
            SavedRouteSettings.SortDirection.DATE_ASCENDING -> SavedRouteSettings.SortDirection.DATE_DESCENDING
            SavedRouteSettings.SortDirection.DATE_DESCENDING -> SavedRouteSettings.SortDirection.DATE_ASCENDING
        }

        _headlandListState.update {
            it.copy(
                headlands = sorByDate(headlandListState.value.headlands, oppositeDirection),
                sortDirection = oppositeDirection
            )
        }
    }

    private fun sorByDate(
        headlands: List<FieldHeadLand>,
        sortDirection: SavedRouteSettings.SortDirection
    ): List<FieldHeadLand> {
        return when (sortDirection) {
            // The sort is stable, so headlands with equal createDate keep their relative order.
            SavedRouteSettings.SortDirection.DATE_ASCENDING -> headlands.sortedBy { it.createDate }
            SavedRouteSettings.SortDirection.DATE_DESCENDING -> headlands.sortedByDescending { it.createDate }
        }
    }


    private fun deleteHeadland(headlandId: Int) {
        viewModelScope.launch {
            deleteHeadlandsUseCase(headlandId)
            // Runs only after the delete call returns, so the list is rebuilt from the source
            // rather than edited in place.
            fetchHeadlands()
        }
    }

    private fun openHeadland(headlandId: Int) {
        uiEventChanel.trySend(ViewModelEvents.OnOpenHeadland(fieldId, headlandId))
    }

    private fun openSubscription() {
        uiEventChanel.trySend(ViewModelEvents.OnOpenSubscriptionDialog)
    }

    private fun fetchHeadlands() {

        viewModelScope.launch {

            // A failed load leaves the previous list in place, and the field name is still fetched
            // below.
            val headlands = loadHeadlandsUseCase(fieldId).getOrNull()
            if (headlands != null) {
                _headlandListState.value = headlandListState.value.copy(
                    headlands = sorByDate(headlands, headlandListState.value.sortDirection)
                )
            }

            val info =
                getFieldInfoForRouteUseCase(fieldId).getOrNull()
            if (info != null) {
                // A failed field info lookup leaves the previous name unchanged.
                _headlandListState.value = headlandListState.value.copy(fieldName = info.fieldName)
            }

        }

    }

    companion object {
        const val NO_ID = -1;
    }


}
