/*
 * Resolves the route planning view model through Koin from the view model store of a state owner,
 * which is looked up again on each call. The view model therefore belongs to that owner's store
 * rather than to the fragment's own store. Creation extras come from the owner when it provides
 * default ones, and from the fragment otherwise.
 */
package com.lanvilin.gps_guidance.ui.route_planning.uturn

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningViewModel
import com.lanvilin.ui.android_components.StateOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [RoutePlanningViewModel] from the view model store of the provided state owner,
 * falling back to the fragment's default creation extras.
 */
@OptIn(KoinInternalApi::class)
class RoutePlanningViewModelProvider(
    private val stateOwnerProvider: () -> StateOwner,
    private val fragment: Fragment,
    private val qualifier: Qualifier?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
      val stateOwner = stateOwnerProvider.invoke()
        // The state owner must also be a ViewModelStoreOwner, otherwise this cast throws when the
        // store is read.
        val ownerProducer: () -> ViewModelStoreOwner = { stateOwner as ViewModelStoreOwner }
        val extrasProducer: () -> CreationExtras? = {
            (stateOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        }
        // Passes no explicit key and no parameters, and uses the fragment's Koin scope, so only
        // the store and the extras depend on the state owner.
        return resolveViewModel(
            RoutePlanningViewModel::class,
            ownerProducer.invoke().viewModelStore,
            null,
            extrasProducer.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            null
        )
    }
}
