/*
 * Keeps per-offer like counts in a Firestore collection, behind an email and password sign-in that
 * starts as soon as the object is created. The sign-in result is pushed to authSubject. The three
 * public request methods fail at once with IllegalStateException until sign-in has set user, so
 * callers should wait for true from subscribeToAuthStatus. A full read rebuilds the in-memory
 * rateMap, while increments and decrements run Firestore transactions and patch one map entry
 * before emitting the map.
 */
package com.lanvilin.task_manager.offer.manager

import com.lanvilin.task_manager.offer.model.Offer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class FirestoreOfferManager {

    companion object {
        private const val LOGIN = "offers@account.example"
        private const val PASSWORD = "YOUR_PASSWORD"
        private const val PRODUCT_TABLE_NAME = "billing_product_rates"
        private const val PRODUCT_LIKE_KEY = "countLike"
        private const val PRODUCT_ID_KEY = "id"

        private const val DEFAULT_LIKE_VALUE = 99
    }

    private val fireStore = FirebaseFirestore.getInstance()
    private val fireAuth = FirebaseAuth.getInstance()

    /**
     * A BehaviorSubject replays the latest sign-in result, so a subscriber that arrives after
     * sign-in has finished still receives it.
     */
    private val authSubject: BehaviorSubject<Boolean>
    /**
     * Keyed by the id field stored in each document; parseData replaces it wholesale, and each
     * transaction updates a single entry.
     */
    private var rateMap = HashMap<String, Int>()
    private var user: FirebaseUser? = null

    init {
        authSubject = BehaviorSubject.create()
        authenticate()
    }

    fun subscribeToAuthStatus(): Observable<Boolean> {
        return authSubject
    }

    fun requestLikesForOffers(): Single<Map<String, Int>> {
        if (user == null) return Single.error(IllegalStateException("You mast call authenticate method first"))
        // Single.create defers the query until subscription, so each subscription issues a new
        // read of the whole collection.
        return Single.create { publisher ->
            fireStore.collection(PRODUCT_TABLE_NAME)
                    .get()
                    .addOnSuccessListener {
                        val parsedData = parseData(it)
                        publisher.onSuccess(parsedData)
                    }
                    .addOnFailureListener { publisher.onError(it) }
        }
    }

    fun increaseLikeValue(offer: Offer): Single<Map<String, Int>> {
        if (user == null) return Single.error(IllegalStateException("You mast call authenticate method first"))
        return Single.create { publisher ->
            val document = fireStore.collection(PRODUCT_TABLE_NAME).document(offer.id)
            // Firestore retries the read-and-write body when the document changes concurrently, so
            // two likes at once are not lost; the lambda's result becomes incValue below.
            fireStore.runTransaction { transaction ->
                val currentValue = transaction.get(document).data?.get(PRODUCT_LIKE_KEY)
                        ?.toString()?.toInt() ?: -1
                // A missing document or field yields -1 and aborts the transaction with an error
                // instead of creating the document; a stored 4 is written back as 5.
                if (currentValue > -1) {
                    val incValue = currentValue + 1
                    transaction.set(document, ProductRate(offer.id, incValue))
                    incValue
                } else {
                    throw IllegalStateException("Value cannot be -1")
                }
            }.addOnSuccessListener { incValue ->
                updateMap(offer.id, incValue)
                // The emitted map is rateMap itself, holding ids from the last full read plus
                // those changed by transactions since.
                publisher.onSuccess(rateMap)
            }.addOnFailureListener { publisher.onError(it) }
        }

    }

    private fun getLikeValue(offerId: String): Single<Int> {
        return Single.create { publisher ->
            fireStore.collection(PRODUCT_TABLE_NAME)
                    .document(offerId)
                    .get()
                    .addOnSuccessListener {
                        val value = if (it.data?.get(PRODUCT_LIKE_KEY) != null) {
                            it.data?.get(PRODUCT_LIKE_KEY).toString().toInt()
                        } else {
                            -1
                        }
                        publisher.onSuccess(value)
                    }
                    .addOnFailureListener {
                        publisher.onError(it)
                    }
        }
    }

    fun decreaseLikeValue(offer: Offer): Single<Map<String, Int>> {
        if (user == null) return Single.error(IllegalStateException("You mast call authenticate method first"))
        return Single.create { publisher ->
            val document = fireStore.collection(PRODUCT_TABLE_NAME).document(offer.id)
            fireStore.runTransaction { transaction ->
                val currentValue = transaction.get(document).data?.get(PRODUCT_LIKE_KEY)
                        ?.toString()?.toInt() ?: -1
                // A missing count is not an error here: -1 minus 1 is clamped to 0, so the
                // document is written with 0, and a stored 0 also stays 0.
                var decValue = currentValue - 1
                if (decValue < 0) decValue = 0
                transaction.set(document, ProductRate(offer.id, decValue))
                decValue
            }.addOnSuccessListener { decValue ->
                updateMap(offer.id, decValue)
                publisher.onSuccess(rateMap)
            }.addOnFailureListener { publisher.onError(it) }
        }
    }

    private fun updateMap(id: String, likeCount: Int) {
        rateMap[id] = likeCount
    }

    private fun parseData(querySnapshot: QuerySnapshot): Map<String, Int> {
        val map = hashMapOf<String, Int>()
        querySnapshot.documents.forEach {
            val productRate = ProductRate.fromDocumentSnapshot(it)
            map[productRate.id] = productRate.countLike
        }
        // Replacing rateMap drops counts kept from earlier transactions for documents this read
        // did not return.
        rateMap = map
        return map
    }

    private fun authenticate() {
        // Called only from init, so a failed sign-in emits false and is not attempted again by
        // this instance.
        if (user == null) {
            fireAuth.signInWithEmailAndPassword(LOGIN, PASSWORD).addOnCompleteListener({
                if (it.isSuccessful) {
                    user = fireAuth.currentUser
                    authSubject.onNext(true)
                } else {
                    CrashlyticsUtils.logThrowable(it.exception!!)
                    authSubject.onNext(false)
                }
            })
        }
    }

    data class ProductRate(val id: String, val countLike: Int) {
        companion object {

            fun fromDocumentSnapshot(document: DocumentSnapshot): ProductRate {
                val value = document.data?.get(PRODUCT_LIKE_KEY)
                            ?.toString()?.toInt() ?: DEFAULT_LIKE_VALUE
                val id = (document.data?.get(PRODUCT_ID_KEY) as? String) ?: ""
                return ProductRate(id, value)
            }
        }
    }
}
