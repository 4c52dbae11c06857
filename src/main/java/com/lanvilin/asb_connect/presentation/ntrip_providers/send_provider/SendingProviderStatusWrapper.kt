/*
 * Maps one status of sending an NTRIP provider to a receiver onto the icon, title, message and
 * text colors of a progress screen. Only a Done status carries a result, so the fields branch
 * either on the status type or on the error derived from that result. While any other status is
 * held, the error is null.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.usecase.ntrip_provider.SendNtripProviderToReceiverUseCase

class SendingProviderStatusWrapper(
    val status: SendNtripProviderToReceiverUseCase.Status,
) {

    // A finished run that reports false counts as a failure to fetch the new provider
    val error: Throwable?
        get() = (status as? SendNtripProviderToReceiverUseCase.Status.Done)?.run {
            // Failure exceptions take priority; getOrThrow is only reached on a success, so it
            // returns the Boolean instead of throwing.
            result.exceptionOrNull()
                ?: if (!result.getOrThrow()) {
                    SendNtripProviderToReceiverUseCase.FailedToFetchNewProviderException()
                } else null
        }

    /**
     * Any status other than Done counts as in progress.
     */
    val isInProgress: Boolean
        get() = status !is SendNtripProviderToReceiverUseCase.Status.Done

    /**
     * An error can only exist for Done, so the error branch never applies mid-run, and the icon
     * stays null while in progress.
     */
    val icon: Int? = when {
        status is SendNtripProviderToReceiverUseCase.Status.Done &&
                error == null -> R.drawable.ic_asb_checkmark_done
        error != null -> R.drawable.ic_asb_checkmark_error
        else -> null
    }

    val title: Int = when (status) {
        is SendNtripProviderToReceiverUseCase.Status.SendingProvider -> R.string.asb_sending_provider_title
        is SendNtripProviderToReceiverUseCase.Status.RebootingDevice -> R.string.asb_rebooting_device_title
        is SendNtripProviderToReceiverUseCase.Status.FetchingNewProviderInfo -> R.string.asb_internet_connectivity_check_title
        is SendNtripProviderToReceiverUseCase.Status.Done -> if (error != null) {
            R.string.common_problem_occurred
        } else {
            R.string.asb_success_title
        }
    }

    val message: Int = when (status) {
        is SendNtripProviderToReceiverUseCase.Status.SendingProvider -> R.string.asb_sending_provider_message
        is SendNtripProviderToReceiverUseCase.Status.RebootingDevice -> R.string.asb_rebooting_device_message
        is SendNtripProviderToReceiverUseCase.Status.FetchingNewProviderInfo -> R.string.asb_checking_connection_message
        is SendNtripProviderToReceiverUseCase.Status.Done -> when (error) {
            is SendNtripProviderToReceiverUseCase.FailedToFetchNewProviderException -> R.string.asb_error_message_retry_manually
            is SendNtripProviderToReceiverUseCase.FailedToParseUrlException -> R.string.asb_error_message_failed_to_parse_url
            null -> R.string.asb_success_message
            else -> R.string.asb_error_message_genera
        }
    }

    /**
     * While in progress the error is null, so the in-progress title and message use the same
     * colors as on success.
     */
    val titleTextColor: Int = if (error == null) {
        R.color.color_text_dark
    } else {
        R.color.color_red
    }

    val messageTextColor: Int = if (error == null) {
        R.color.color_gray_border
    } else {
        R.color.color_text_dark
    }
}
