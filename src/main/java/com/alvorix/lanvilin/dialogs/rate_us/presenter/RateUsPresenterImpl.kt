/*
 * Sets when the rating prompt may next appear for the current user and builds the intent to open
 * the store. Each public action loads the user on a new thread and writes the same
 * epoch-millisecond timestamp to both the "Feedback Remind Me" property and the rate-as-show date.
 * It then replaces BaseSidebarActivity.crUser with the updated entity. Results come back on the
 * main thread, and each subscription is added to disposables.
 */
package com.alvorix.lanvilin.dialogs.rate_us.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.dialogs.rate_us.RateUsView
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class RateUsPresenterImpl(val context: Context) : BasePresenter<RateUsView>(), RateUsPresenter {
    /**
     * Days to wait after the user declines. Rating instead pushes the date LIFETIME_DELAY_YEAR
     * years ahead.
     */
    private val NEXT_RATE_DELAY_DAY = 20
    private val LIFETIME_DELAY_YEAR = 100

    override fun noThanksRate() {
        // doOnError logs the failure, and the empty error consumer then swallows it, so a failed
        // save has no visible effect.
        disposables.add(Completable.fromAction { setThanksRateDelay() }
            .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            .doOnError { CrashlyticsUtils.logThrowable(it) }
            .subscribe({}, {}))
    }

    private fun setThanksRateDelay() {
        val userEntity = UserDBHelper.getCurrentUser(context.contentResolver)
        val calendar = Calendar.getInstance()
        // Adding days rolls into later months: day 25 of a 31-day month plus 20 gives day 14 of
        // the next month.
        calendar.add(Calendar.DAY_OF_MONTH, NEXT_RATE_DELAY_DAY)
        userEntity.saveUpdatePropertyValue(context, "Feedback Remind Me", calendar.time.time)
        userEntity.setRateAsShowDate(calendar.time.time)
        BaseSidebarActivity.crUser = userEntity
    }

    override fun rate() {
        // The delay is saved inside tryToRate before the view is called. If mvpView is null by
        // then, the store is not opened, but the prompt stays deferred.
        disposables.add(Single.fromCallable { tryToRate() }
            .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mvpView?.goToMarket(it) }, { CrashlyticsUtils.logThrowable(it) }))
    }

    private fun tryToRate(): Intent {
        val userEntity = UserDBHelper.getCurrentUser(context.contentResolver)
        val calendar = Calendar.getInstance()
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the store screen off the back stack once the user leaves it.
        // MULTIPLE_TASK with NEW_DOCUMENT opens it as a separate task.
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK  or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        )
        // A delay of a hundred years means the prompt is not shown again after rating.
        calendar.add(Calendar.YEAR, LIFETIME_DELAY_YEAR)
        userEntity.saveUpdatePropertyValue(context, "Feedback Remind Me", calendar.time.time)
        userEntity.setRateAsShowDate(calendar.time.time)
        BaseSidebarActivity.crUser = userEntity
        return goToMarket
    }
}
