/*
 * Shows a field's headland list as Compose UI inside a fragment whose view model lives in the
 * parent field info screen's store, so the list state is shared with that screen. List taps,
 * deletes and sort clicks go to the view model as UserEvent values. The view model answers with
 * one-off events that either open the headland editor activity or show a subscription dialog. When
 * the editor returns, the list is refreshed and the map tile type it sends back is passed up to
 * the parent.
 */
package com.lanvilin.task_manager.fields.field_info.view.headland

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoRoutePlanningDialog
import com.lanvilin.task_manager.fields.field_info.FieldInfoStateOwner
import com.lanvilin.task_manager.fields.headland.HeadlandEditActivity
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import org.koin.androidx.viewmodel.ext.android.viewModel

class HeadLandFragment : Fragment(R.layout.head_land_list) {

    // The view model lives in the parent field info screen's store
    val viewModel: HandLandListFragmentViewModel by viewModel(
        ownerProducer = {
            FieldInfoStateOwner.findParentAsFieldInfoStateOwner(this)
                .stateViewModelStoreOwner
        }
    )

    /**
     * Held in a field so the same launcher survives view recreation; it stays null until the first
     * onCreateView.
     */
    private var startForResult: ActivityResultLauncher<Intent>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The elvis keeps the first launcher, so recreating the view does not register a second
        // callback; registering here happens before the fragment reaches STARTED, as the activity
        // result API requires.
        startForResult = startForResult ?: registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK triggers a refresh, but the block below still runs for a
                // cancelled result that carries data.
                viewModel.refreshHeadlands()
            }

            // Any returned intent forwards its tile type to the parent, and a missing extra falls
            // back to 2.
            result.data?.let { data ->
                val mapTileType = data.getIntExtra("EXTRA_MAP_TILE_TYPE", 2)
                FieldInfoStateOwner.findParentAsFieldInfoStateOwner(this).onMapTypeChange(mapTileType)
            }
        }

        // The layout given to the Fragment constructor is never inflated, because this ComposeView
        // is returned as the fragment's view.
        return ComposeView(requireContext()).apply {
            // Ties disposal to the view lifecycle rather than window detach, so the composition
            // survives detach while the view is kept.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )

            setContent {
                // Each event from the channel flow is handled once, so a dialog or editor launch
                // does not repeat on recomposition.
                ObserveAsEvents(
                    flow = viewModel.uiEventChanelFlow
                ) { event ->
                    when (event) {
                        is ViewModelEvents.OnOpenHeadland -> {
                            launchHeadLandEditor(event.fieldId, event.headlandId)
                        }

                        is ViewModelEvents.OnOpenSubscriptionDialog -> {
                            // The qualified this is needed because the plain receiver here is the
                            // ComposeView.
                            this@HeadLandFragment.showInfoRoutePlanningDialog(
                                title = getString(R.string.route_planning_buy_subscription_for_headland_functionality),
                                onYesClick = {
                                    ActiveFeaturesManagerBase
                                        .openSubscriptionActivity(requireActivity(), false)
                                },
                                nameOfYesBtn = getString(R.string.subscription_try_now)
                            )
                        }
                    }
                }
                ApplicationTheme {
                    // Any emission of the list state recomposes HeadLandsList with the new
                    // headlands, field name and sort direction.
                    val viewState by viewModel.headlandListState.collectAsState()
                    HeadLandsList(
                        modifier = Modifier.fillMaxSize(),
                        headlands = viewState.headlands,
                        fieldName = viewState.fieldName,
                        sortDirection = viewState.sortDirection,
                        onSortClick = {
                            viewModel.onUserEvent(UserEvent.SortClicked)
                        },
                        onOpen = {
                            viewModel.onUserEvent(UserEvent.OpenHeadland(it))
                        },
                        onDelete = {
                            viewModel.onUserEvent(UserEvent.DeleteHeadland(it))
                        },
                        onCreateNew = {
                            // -1 opens the editor for a new headland
                            viewModel.onUserEvent(UserEvent.OpenHeadland(-1))
                        }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so after an OK result the list is refreshed both by the
        // callback and here.
        viewModel.refreshHeadlands()
    }

    companion object {
        @JvmStatic
        fun newInstance(fieldId: Int): HeadLandFragment {
            val fragment = HeadLandFragment()
            val bundle = Bundle()
            bundle.putInt("EXTRA_FIELD_ID", fieldId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun launchHeadLandEditor(fieldId: Int, headland: Int) {
        // Open requests that arrive while the fragment is below STARTED are dropped, not queued,
        // and nothing launches if the launcher is still null.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            val intent = Intent(requireContext(), HeadlandEditActivity::class.java)
            intent.putExtra("EXTRA_FIELD_ID", fieldId)
            // A headland id of -1 makes the editor create a new headland.
            intent.putExtra("EXTRA_HEADLAND_ID", headland)
            startForResult?.launch(intent)
        }
    }
}
