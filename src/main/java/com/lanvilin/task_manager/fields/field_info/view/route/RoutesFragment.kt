/*
 * Shows a field's route list in Compose and sends every list action to
 * FieldRoutesFragmentViewModel as a RouteUserEvents value. It reacts to the view model in two
 * ways: it renders the collected viewState, and it handles the one-off RouteVMEvents from
 * uiEventsChannelFlow. An OnRouteOpenClick event either starts ManualRouteCreationActivity for a
 * result or, without the premium feature, opens the subscription screen. The activity's result
 * refreshes the list with an item to highlight and passes a map layer id up to the parent
 * FieldInfoStateOwner. Because both the view model and the result handling look up that parent,
 * the fragment only works when placed under a FieldInfoStateOwner.
 */
package com.lanvilin.task_manager.fields.field_info.view.route

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.task_manager.fields.field_info.FieldInfoStateOwner
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationActivity
import com.lanvilin.ui.extensions.toast
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import org.koin.androidx.viewmodel.ext.android.viewModel

class RoutesFragment : Fragment(R.layout.route_list_fragment) {

    // The view model is shared through the parent field info screen's store owner
    private val viewModel: FieldRoutesFragmentViewModel by viewModel(
        ownerProducer = {
            FieldInfoStateOwner.findParentAsFieldInfoStateOwner(this).stateViewModelStoreOwner
        }
    )
    /**
     * Nullable so it is registered once and kept across view recreation. Until the first
     * onCreateView it is null, and a launch attempted before then does nothing.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered once, on the first view creation, which happens before the fragment reaches
        // STARTED, as registerForActivityResult requires. The callback reads viewModel and the
        // parent owner only once a result arrives.
        if (activityResultLauncher == null) activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // getIntExtra falls back to -1 when the key is absent, so a result with data
                    // but no highlight id sends RefreshList(-1). The value is null only when the
                    // result carries no data Intent.
                    val highlightedItemId: Int? =
                        result.data?.getIntExtra("HIGHLIGHTED_ITEM_ID_KEY", -1)
                    // Refreshing only on RESULT_OK means a cancelled edit leaves the list as it
                    // is.
                    viewModel.onUserEvents(RouteUserEvents.RefreshList(highlightedItemId))
                }
                // This block is not gated on the result code, so a cancelled activity that still
                // returns data updates the map layer. A missing layer extra falls back to 2.
                result.data?.let { data ->
                    val layerId = data.getIntExtra(
                        "EXTRA_MAP_TILE_TYPE",
                        2
                    )
                    // The parent is looked up when the result arrives rather than when the
                    // launcher is registered.
                    FieldInfoStateOwner.findParentAsFieldInfoStateOwner(this)
                        .onMapTypeChange(layerId)
                }
            }
        return ComposeView(requireContext()).apply {
            // Tied to the view lifecycle rather than the fragment's own lifecycle, so a destroyed
            // and recreated view disposes the old composition and builds a fresh one.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(
                    viewLifecycleOwner
                )
            )
            setContent {
                // Placed outside the theme and the loading branch, so events are handled whether
                // the spinner or the list is showing.
                ObserveAsEvents(viewModel.uiEventsChannelFlow) { event ->
                    when (event) {
                        is RouteVMEvents.OnRouteOpenClick -> {
                            // For example, OnRouteOpenClick(fieldId = 5, routeId = 12) launches
                            // the activity with those ids when AB_FROM_FIELD_SIDE is active.
                            // Otherwise no activity starts and the subscription screen opens
                            // instead.
                            if (ActiveFeaturesManagerBase.hasPremium(PackageFeature.AB_FROM_FIELD_SIDE)) {
                                launchFieldCopySideActivity(
                                    fieldId = event.fieldId,
                                    routeId = event.routeId
                                )
                            } else {
                                ActiveFeaturesManagerBase.openSubscriptionActivity(
                                    requireActivity(),
                                    false
                                )
                            }
                        }

                        is RouteVMEvents.ShowToastError -> {
                            // The error event carries no message, so every failure shows the same
                            // generic text.
                            requireContext().toast(R.string.common_generic_error)
                        }
                    }
                }
                ApplicationTheme {
                    val screenState = viewModel.viewState.collectAsState()
                    // While loading, the spinner replaces the whole list, add button included.
                    if (screenState.value.isLoading) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            CircularProgressIndicator()
                        }
                    } else {
                        // The callbacks only forward events, and new state comes back through
                        // viewState. Creating a route reuses OpenRoute with id -1 rather than a
                        // separate event, so it follows the same premium-checked path as opening
                        // an existing route.
                        RouteList(
                            modifier = Modifier.fillMaxSize(),
                            routes = screenState.value.routeList,
                            fieldName = screenState.value.fieldName,
                            enabledAddButton = screenState.value.enabledCreationRoute,
                            sortDirection = screenState.value.sortDirection,
                            highlightedItemId = screenState.value.highlightedItemId,
                            onItemClick = { routeId ->
                                viewModel.onUserEvents(
                                    RouteUserEvents.OpenRoute(
                                        routeId
                                    )
                                )
                            },
                            onDeleteClick = { routeId ->
                                viewModel.onUserEvents(
                                    RouteUserEvents.DeleteRoute(
                                        routeId
                                    )
                                )
                            },
                            onFavouriteToggleClick = { routeId ->
                                viewModel.onUserEvents(
                                    RouteUserEvents.ToggleRouteFavourite(
                                        routeId
                                    )
                                )
                            },
                            onNeedToHighlight = { routeId ->
                                viewModel.onUserEvents(RouteUserEvents.NeedToHighlight(routeId))
                            },
                            onSortClick = {
                                viewModel.onUserEvents(RouteUserEvents.OnSortClick)
                            },
                            onCreateNew = {
                                viewModel.onUserEvents(RouteUserEvents.OpenRoute(-1))
                            }
                        )
                    }
                }

            }

        }
    }

    private fun launchFieldCopySideActivity(fieldId: Int, routeId: Int) {
        // An event that arrives while the fragment is below STARTED is dropped, not queued, so the
        // user has to tap again.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val intent = Intent(requireContext(), ManualRouteCreationActivity::class.java)
            intent.putExtra("EXTRA_FIELD_ID", fieldId)
            intent.putExtra("EXTRA_ROUTE_ID", routeId)
            // The safe call makes this a no-op if the launcher was never registered.
            activityResultLauncher?.launch(intent)
        }
    }

    companion object {
        /**
         * Puts the field id into the fragment's arguments under EXTRA_FIELD_ID, the same key used
         * for the field id in the activity intent.
         */
        @JvmStatic
        fun newInstance(fieldId: Int): RoutesFragment {
            val fragment = RoutesFragment()
            val bundle = Bundle()
            bundle.putInt("EXTRA_FIELD_ID", fieldId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
