/*
 * Gives the fragments of this flow a shared abstract base that adds no members of its own and
 * forwards its binding, state, event, action and view-model types and its layout id to
 * BaseMviFragment.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_ntrip_connect

import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding

import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.lanvilin.ui.android_components.mvi.IViewState

abstract class BaseNtripFragment<Binding : ViewBinding, State : IViewState, Event : IViewEvent, Action : ISingleAction, VM : BaseMviViewModel<State, Event, Action>>(
    @LayoutRes
    contentLayoutId: Int = 0,
) : BaseMviFragment<Binding, State, Event, Action, VM>(contentLayoutId)
