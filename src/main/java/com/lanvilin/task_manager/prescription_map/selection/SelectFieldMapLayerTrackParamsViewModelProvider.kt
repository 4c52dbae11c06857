/*
 * Resolves a TrackParamsViewModel through Koin when invoked, typically as a lazy view model
 * producer. The owner and its store are obtained at call time, creation extras are chosen by
 * fallback, and the fragment's Koin scope supplies dependencies.
 */
package com.lanvilin.task_manager.prescription_map.selection

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
internal class SelectFieldMapLayerTrackParamsViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        val owner = ownerProducer()
        val viewModelStore = owner.viewModelStore
        // An explicit extras producer wins. Otherwise an activity owner gives its own defaults.
        // Any other owner, even another fragment, falls back to this fragment's defaults.
        val defaultExtras = extrasProducer?.invoke()
            ?: (owner as? ComponentActivity)?.defaultViewModelCreationExtras
            ?: fragment.defaultViewModelCreationExtras
        // The fragment's Koin scope is used even when the store belongs to a different owner.
        return resolveViewModel(TrackParamsViewModel::class, viewModelStore, extras = defaultExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }

}
