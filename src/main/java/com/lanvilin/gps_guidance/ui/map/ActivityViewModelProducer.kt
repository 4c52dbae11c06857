/*
 * Supplies SelriVelAsbViewModel as a function object, so each call does the lookup again. A call
 * reads the owner, picks the creation extras and takes the fragment's Koin scope. It then asks
 * Koin for the view model in that owner's store.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.lanvilin.gps_guidance.ui.map

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.SelriVelAsbViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Resolves SelriVelAsbViewModel through Koin into the store of the supplied owner, so that owner,
 * not the fragment, sets how long it lives.
 */
private class ActivityViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SelriVelAsbViewModel {
    override fun invoke(): SelriVelAsbViewModel {
        val owner = ownerProducer()
        val store: ViewModelStore = owner.viewModelStore
        // Extras are taken in this order: the explicit producer, then the owner's defaults if the
        // owner is a ComponentActivity, then the fragment's own defaults.
        val extras: CreationExtras = extrasProducer?.invoke() ?:
                ((owner as? ComponentActivity)?.defaultViewModelCreationExtras ?: fragment.defaultViewModelCreationExtras)
        // The scope always comes from the fragment, even when the store belongs to the activity.
        val scope: Scope = fragment.getKoinScope()
        return resolveViewModel(
            SelriVelAsbViewModel::class, store, extras = extras, qualifier = qualifier, scope = scope, parameters = parameters
        )
    }
}
