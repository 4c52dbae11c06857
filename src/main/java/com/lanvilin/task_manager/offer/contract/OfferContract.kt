package com.lanvilin.task_manager.offer.contract

import android.content.ContentResolver
import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.view.MVPView
import com.lanvilin.task_manager.offer.model.Offer

/** The offers carousel: likes per offer (count, liked by this user) and the user's like. */
interface OfferContract {
    interface View : MVPView {
        fun updateProductLike(map: Map<String, Pair<Int, Boolean>>)
    }

    interface Presenter : MVPPresenter<View> {
        fun requestProductData(contentResolver: ContentResolver)
        fun likeProduct(contentResolver: ContentResolver, offer: Offer)
    }
}
