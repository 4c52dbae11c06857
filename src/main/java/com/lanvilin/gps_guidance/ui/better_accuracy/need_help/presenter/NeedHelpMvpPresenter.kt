/*
 * Help screen actions: contact by email, Messenger or WhatsApp, fetch the user's phone number, or
 * request a call back.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.need_help.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.NeedHelpMvpView

interface NeedHelpMvpPresenter : MVPPresenter<NeedHelpMvpView> {
    fun fetchUserPhoneNumber()
    fun sendEmail()
    fun writeInFbMessenger()
    fun onWhatsAppClick()
    fun writeInWhatsApp()
    fun callBack(phone: String, firstName: String, lastName: String)
}
