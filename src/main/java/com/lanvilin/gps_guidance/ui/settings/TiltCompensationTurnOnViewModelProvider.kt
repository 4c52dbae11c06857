/*
 * Resolves the tilt compensation view model through Koin, using the view model store of whichever
 * owner the owner producer returns each time it is invoked. The extras producer is optional, and
 * without it the fragment's default creation extras are used. The qualifier and parameters go to
 * Koin unchanged, inside the fragment's Koin scope.
 */
package com.lanvilin.gps_guidance.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lanvilin.gps_guidance.ui.viewmodel.TiltCompensationTurnOnViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class TiltCompensationTurnOnViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // If the extras producer is absent, the fragment supplies the extras, so resolution still
        // gets a non-null value.
        return resolveViewModel(
            TiltCompensationTurnOnViewModel::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}
