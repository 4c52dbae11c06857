package com.alvorix.lanvilin.util.marketing

import com.google.firebase.firestore.DocumentSnapshot

/**
 * A country (by app locale) where the marketing team asks new users for extra profile data, such
 * as the phone number. Read from the Firestore collection target-marketing-country.
 */
data class MarketingCountryEntity(val locale: String?) {

    companion object {
        const val LOCALE = "locale"

        /** The document's locale field, else its id. */
        @JvmStatic
        fun fromDocument(document: DocumentSnapshot): MarketingCountryEntity {
            return MarketingCountryEntity(document.getString(LOCALE) ?: document.id)
        }
    }
}
