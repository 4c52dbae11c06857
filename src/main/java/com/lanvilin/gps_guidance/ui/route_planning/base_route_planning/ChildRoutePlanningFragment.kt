/*
 * Base for child route planning fragments that takes its RoutePlanningViewModel from an enclosing
 * route planning state owner rather than from the fragment itself. The view model is resolved
 * through Koin on first access, using that owner's view model store. Child fragments resolved
 * under the same owner therefore share one instance and the same state.
 */
package com.lanvilin.gps_guidance.ui.route_planning.base_route_planning

import androidx.annotation.LayoutRes
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.viewbinding.ViewBinding

import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningAction
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningEvent
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningState
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningViewModel
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment

import kotlin.LazyThreadSafetyMode

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * Needed because resolveViewModel is marked as internal Koin API.
 */
@OptIn(KoinInternalApi::class)
abstract class ChildRoutePlanningFragment<Binding : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0
) : BaseMviStateFragment<
        Binding,
        RoutePlanningState,
        RoutePlanningEvent,
        RoutePlanningAction,
        RoutePlanningViewModel,
        >(contentLayoutId) {

    // The view model is shared through the parent route planning state owner's store.
    override val sharedViewModel: RoutePlanningViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Runs only on first access, and LazyThreadSafetyMode.NONE skips locking, so the property
        // must be read from one thread only.
        val stateOwner: StateOwner = RoutPlanningStateOwner.findRoutPlanningStateOwner(this)
        // Uses the owner's creation extras when it has a default factory and this fragment's
        // extras otherwise. The null qualifier keeps a single instance per store.
        resolveViewModel(
            RoutePlanningViewModel::class,
            viewModelStore = stateOwner.stateViewModelStoreOwner.viewModelStore,
            extras = (stateOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                ?: defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }
}
