/*
 * Shows a subscription status panel driven by SubscriptionViewModel through the MVI base fragment.
 * Setup requests the current state and wires the close button. Each render then sets visibility,
 * colour and texts from the received SubscriptionUIState. The trial button closes the panel and
 * asks the nearest OpenSubscriptionActivity owner to open the subscription screen. Resuming
 * requests the state again.
 */
package com.lanvilin.subscription.ui

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.lanvilin.subscription.R
import com.lanvilin.subscription.databinding.SubscriptionViewBinding
import com.lanvilin.subscription.ui.OpenSubscriptionActivity.Companion.findOpenSubscriptionOwner
import com.lanvilin.subscription.ui.contract.SubscriptionEvent
import com.lanvilin.subscription.ui.contract.SubscriptionSingleAction
import com.lanvilin.subscription.ui.contract.SubscriptionUIState
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class SubscriptionViewFragment :
    BaseMviFragment<SubscriptionViewBinding, SubscriptionUIState, SubscriptionEvent, SubscriptionSingleAction, SubscriptionViewModel>(
        R.layout.subscription_view
    ) {

    override val viewModel: SubscriptionViewModel  by viewModel()

    override fun bind(view: View): SubscriptionViewBinding = SubscriptionViewBinding.bind(view)

    override fun initialUISetup(binding: SubscriptionViewBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        requireBinding().apply {
            // The state is requested before any render, so the panel content comes from the view
            // model's reply.
            sendEvent(SubscriptionEvent.GetSubscriptionState)
            btnCloseSubscription.setOnClickListener {
                sendEvent(SubscriptionEvent.CloseSubscriptionView)
            }
        }
    }

    override fun render(state: SubscriptionUIState) {
        requireBinding().apply {
            // The panel is hidden only in Idle, and every other state, TrialAvailable included,
            // shows it.
            clSubscription.isVisible = state != SubscriptionUIState.Idle
            // backgroundColor and btnTryNowText are resource ids held by each state and resolved
            // here against the current context.
            clSubscription.setBackgroundColor(requireContext().getColor(state.backgroundColor))
            btnStartTrial.text = getString(state.btnTryNowText)
            // The listener is set again on each render and replaces the previous one, so it only
            // depends on the fragment, not on the state.
            btnStartTrial.setOnClickListener {
                openSubscriptionFragment()
            }
            // The when covers each state subtype, so adding a subtype requires a branch here. For
            // the two in-work states, daysLeft fills the placeholder in the matching template, and
            // Idle and TrialAvailable share the same text.
            tvSubscriptionMessage.text = when (state) {
                is SubscriptionUIState.SubscriptionExpired -> getString(R.string.subscription_your_paid_license_expired)
                is SubscriptionUIState.TrialExpired -> getString(R.string.subscription_your_trial_expired)
                is SubscriptionUIState.Idle -> getString(R.string.supscription_to_use_full_spectr)
                is SubscriptionUIState.SubscriptionInWork -> String.format(
                    getString(R.string.subscription_your_paid_license_will_expire),
                    state.daysLeft
                )
                is SubscriptionUIState.TrialInWork -> String.format(
                    getString(R.string.subscription_your_trial_license_will_expire),
                    state.daysLeft
                )
                is SubscriptionUIState.TrialAvailable -> getString(R.string.supscription_to_use_full_spectr)
            }
        }
    }

    override fun handleSingleAction(action: SubscriptionSingleAction) {
    }

    private fun openSubscriptionFragment() {
        // The close event is sent before the hand-off, and findOpenSubscriptionOwner throws
        // IllegalStateException if no ancestor implements the interface.
        sendEvent(SubscriptionEvent.CloseSubscriptionView)
        findOpenSubscriptionOwner().openSubscriptionActivity()
    }

    override fun onResume() {
        super.onResume()
        // The state is requested again each time the fragment resumes, for example after returning
        // from the subscription screen.
        sendEvent(SubscriptionEvent.GetSubscriptionState)
    }
}
