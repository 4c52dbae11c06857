package com.lanvilin.ui.android_components

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * A parent screen that holds view models shared with its child screens: the children resolve them
 * in [stateViewModelStoreOwner]'s store, with [creationExtras] when the parent gives them.
 */
interface StateOwner {
    val stateViewModelStoreOwner: ViewModelStoreOwner
    val creationExtras: CreationExtras?
}
