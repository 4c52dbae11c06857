/*
 * Fetches all documents of the Firestore collection named by FIRESTORE_MARKETING_KEY, converts
 * each one with MarketingCountryEntity.fromDocument and passes the list to marketingCountryLoaded.
 * On failure the exception goes to Crashlytics and the callback is not called.
 */
package com.alvorix.lanvilin.util.marketing

import com.google.firebase.firestore.FirebaseFirestore
import com.alvorix.lanvilin.utils.CrashlyticsUtils

class TargetMarketingCountryRepository(
        val fireStore: FirebaseFirestore,
        val marketingCountryLoaded: MarketingCountryLoaded
) {

    companion object {
        const val FIRESTORE_MARKETING_KEY = "target-marketing-country"
    }

    fun loadCountryList() {
        val targetMarketing = ArrayList<MarketingCountryEntity>()
        fireStore.collection(FIRESTORE_MARKETING_KEY).get()
                .addOnSuccessListener { result ->
                    for (document in result) {
                        targetMarketing.add(MarketingCountryEntity.fromDocument(document))
                    }
                    // Called once, after the loop, so the callback gets the complete list, which
                    // is empty if the collection has no documents.
                    marketingCountryLoaded.onCountryLoad(targetMarketing)
                }
                .addOnFailureListener { exception ->
                    CrashlyticsUtils.logThrowable(exception)
                }

    }
}
