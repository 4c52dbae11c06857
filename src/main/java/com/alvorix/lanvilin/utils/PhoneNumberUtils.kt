/*
 * Checks whether a string is a valid international phone number using libphonenumber.
 */
package com.alvorix.lanvilin.utils

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

object PhoneNumberUtils {
    private val androidUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

    fun isValidInternationalPhoneNumber(number: String): Boolean {
        // Parsing with a null region needs an international form, so a leading + is added when
        // absent; any exception counts as invalid.
        val phoneNumber = if (!number.startsWith("+")) "+$number" else number
        return try {
            androidUtil.isValidNumber(androidUtil.parse(phoneNumber, null))
        } catch (e: NumberParseException) {
            false
        } catch (e: Exception) {
            false
        }
    }
}
