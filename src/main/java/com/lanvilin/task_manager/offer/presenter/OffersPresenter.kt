/*
 * Supplies offer like data to the view: one method streams like values for all offers once the
 * user is authenticated, the other toggles the current user's like on one offer. Both send
 * updateProductLike a map keyed by offer id, pairing the manager's value with whether the local
 * user record marks the offer as liked. Subscriptions go into the inherited disposables, and
 * failures are only logged.
 */
package com.lanvilin.task_manager.offer.presenter

import android.content.ContentResolver

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.offer.contract.OfferContract
import com.lanvilin.task_manager.offer.manager.FirestoreOfferManager
import com.lanvilin.task_manager.offer.model.Offer
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OffersPresenter : BasePresenter<OfferContract.View>(), OfferContract.Presenter {

    private val offerManager = FirestoreOfferManager()

    /**
     * The filter drops false auth emissions, and switchMapSingle drops an older likes request
     * whenever auth emits true again.
     */
    override fun requestProductData(contentResolver: ContentResolver) {
        disposables.add(
            offerManager.subscribeToAuthStatus()
                .filter { it }
                .switchMapSingle { offerManager.requestLikesForOffers() }
                .subscribeOn(Schedulers.io())
                .map { map ->
                    val currentUser = UserDBHelper.getCurrentUser(contentResolver)
                    // Pair each offer's like count with whether the current user likes it
                    return@map map
                        .map { it.key to (it.value to currentUser.isUserLikeOffer(contentResolver, it.key)) }
                        .toMap()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mvpView?.updateProductLike(it) }, { CrashlyticsUtils.logThrowable(it) })
        )
    }

    override fun likeProduct(contentResolver: ContentResolver, offer: Offer) {
        val currentUser = UserDBHelper.getCurrentUser(contentResolver)
        // Read once before the remote call; both the choice of decrease or increase and the value
        // saved on success depend on it.
        val isLike = currentUser.isUserLikeOffer(contentResolver, offer.id)
        val observer =
            if (isLike) offerManager.decreaseLikeValue(offer) else offerManager.increaseLikeValue(offer)
        disposables.add(
            observer
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Toggles the stored flag: a liked offer is saved as 0 after decreasing,
                        // an unliked one as 1 after increasing.
                        val value = if (isLike) 0 else 1
                        currentUser.saveUpdatePropertyValue(contentResolver, offer.id, value)
                        // Built after the save, so isUserLikeOffer returns the new state for this
                        // offer.
                        val newMap = it
                            .map { old ->
                                old.key to (old.value to currentUser.isUserLikeOffer(
                                    contentResolver,
                                    old.key
                                ))
                            }
                            .toMap()
                        mvpView?.updateProductLike(newMap)
                    },
                    { CrashlyticsUtils.logThrowable(it) }
                )
        )
    }
}
