/*
 * Contract the need-help presenter drives: error and confirmation callbacks, a WhatsApp permission
 * check, phone prefill and closing, where members with empty bodies are optional to implement.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.need_help

import com.lanvilin.gps_guidance.view.MVPView

interface NeedHelpMvpView : MVPView {

    fun showCantSendEmailError()
    fun showCantSendFacebookMessageError() {}
    fun showCantSendWhatsAppMessageError()
    fun showNeedAddContactError(whatsAppId: String)
    fun showCallbackRequestRegisteredMessage() {}
    fun showInvalidPhoneMessageError() {}
    fun checkForContactsPermissionAndOpenWhatsApp()
    fun updatePhoneNumber(phoneNumber: String?) {}
    fun close() {}
}
