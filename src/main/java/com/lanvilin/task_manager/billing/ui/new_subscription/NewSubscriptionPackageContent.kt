/*
 * Animates between the package list and the status screen whenever the view model's mode changes.
 * The class is itself a composable function of PaddingValues, so it can be passed wherever a
 * content lambda taking padding is expected. It reads state.value.mode, hands it to
 * AnimatedContent, and for each mode shown builds a NewSubscriptionModeContent with the same
 * state, activity and selection slot.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageItemEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionPackageType
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionScreenState
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionStateMode

import androidx.compose.animation.togetherWith
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween

internal class NewSubscriptionPackageContent(
    private val state: State<SubscriptionScreenState>,
    private val activity: NewSubscriptionPackageActivity,
    private val showPackageItem: MutableState<Pair<SubscriptionPackageItemEntity, SubscriptionPackageType>?>
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Reading state.value inside the composable subscribes it to the state, so a new mode
        // causes recomposition and a new animation target.
        val mode = state.value.mode

        AnimatedContent(
            targetState = mode,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = {
                when (targetState) {
                    SubscriptionStateMode.STATUS -> {
                        // The offset lambda receives the full width, so on a 1080-px-wide
                        // container the incoming content starts at x=1080 and the outgoing content
                        // ends at x=1080.
                        slideInHorizontally(animationSpec = tween(300)) { it } + fadeIn(animationSpec = tween(300)) togetherWith
                                slideOutHorizontally(animationSpec = tween(300)) { it } + fadeOut(animationSpec = tween(300))
                    }
                    SubscriptionStateMode.PACKAGES -> {
                        slideInHorizontally(animationSpec = tween(300)) { -it } + fadeIn(animationSpec = tween(300)) togetherWith
                                slideOutHorizontally(animationSpec = tween(300)) { -it } + fadeOut(animationSpec = tween(300))
                    }
                }
            },
            label = "main_subscription_screen_animation",
            content = { NewSubscriptionModeContent(state, paddingValues, activity, showPackageItem).invoke(this, it) }
        )
    }
}
