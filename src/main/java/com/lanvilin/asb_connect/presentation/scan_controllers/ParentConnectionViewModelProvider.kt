/*
 * Resolves a ConnectionViewModel through Koin from the view model store of a StateOwner that is
 * looked up at call time, so a child fragment shares the instance that owner keeps.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.lanvilin.asb_connect.presentation.scan_controllers

import androidx.fragment.app.Fragment
import com.lanvilin.asb_connect.presentation.connection.ConnectionViewModel
import com.lanvilin.ui.android_components.StateOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.qualifier.Qualifier

internal class ParentConnectionViewModelProvider(
    private val stateOwnerProvider: () -> StateOwner,
    private val fragment: Fragment,
    private val qualifier: Qualifier?
) : () -> ConnectionViewModel {

    override fun invoke(): ConnectionViewModel {
        val stateOwner = stateOwnerProvider()

        val viewModelStoreOwnerProducer = { stateOwner.stateViewModelStoreOwner }
        val extrasProducer = { stateOwner.creationExtras }

        // Extras come from the owner and fall back to the fragment's defaults when null, while the
        // Koin scope is always the fragment's own.
        return resolveViewModel(
            ConnectionViewModel::class,
            viewModelStoreOwnerProducer().viewModelStore,
            extras = extrasProducer() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = null
        )
    }
}
