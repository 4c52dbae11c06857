/*
 * Resolves the wheel override version view model through Koin. The view model store comes from the
 * owner producer, which is called on every invoke, so the result is shared with that owner.
 * Creation extras come from the optional extras producer, falling back to the fragment's defaults.
 * The qualifier and parameters are forwarded as given, and the Koin scope is the fragment's.
 */
package com.lanvilin.gps_guidance.ui.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lanvilin.gps_guidance.ui.viewmodel.WheelOverrideEspVersionViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class WheelOverrideEspVersionViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel {
        // No explicit key is passed here, and the parameters are used only if Koin has to create
        // the view model.
        return resolveViewModel(
            WheelOverrideEspVersionViewModel::class,
            ownerProducer().viewModelStore,
            null,
            extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}
