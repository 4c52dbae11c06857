/*
 * A function object that, each time it is invoked, uses Koin to resolve
 * SelectFieldMapLayerViewModel into the view model store of the owner that ownerProducer returns.
 * It uses the fragment's Koin scope along with the given qualifier and parameters.
 */
package com.lanvilin.task_manager.prescription_map.selection

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

/**
 * The opt-in is needed to call Koin functions marked KoinInternalApi, such as resolveViewModel.
 */
@OptIn(KoinInternalApi::class)
internal class SelectFieldMapLayerViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    /**
     * The owner is not checked for its own extras. Without a producer, the fragment's defaults are
     * used even when the owner is an activity.
     */
    override fun invoke(): ViewModel =
        resolveViewModel(SelectFieldMapLayerViewModel::class,
            ownerProducer().viewModelStore,
            extras = extrasProducer?.invoke()
                ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters)

}
