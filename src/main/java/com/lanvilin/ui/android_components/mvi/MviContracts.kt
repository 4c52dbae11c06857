package com.lanvilin.ui.android_components.mvi

/** State of a screen, held by a [BaseMviViewModel]. */
interface IViewState

/** Input from the screen to its view model. */
interface IViewEvent

/** One-off output from the view model to the screen (navigation, toast...). */
interface ISingleAction

/** A change of state: [reduce] builds the next state from the current one. */
interface IReduceEvent<S : IViewState> {
    fun reduce(previousState: S): S
}
