/*
 * Presenter for a steering adjustment dialog. `loadSteerParams` builds one model per entry of two
 * parallel string arrays, selects the first and pushes the list to the view. `onAdjustSelect`
 * moves the selection, and `publishAdjustValue` feeds (key, value) pairs into a debounced subject
 * that forwards them to the listener. `loadSteerParams` must run before `postFirst` or
 * `publishAdjustValue`, and `subscribeOnAdjustChange` before any publish, or values are silently
 * dropped.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.presenter

import android.content.Context

import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.AdjustParamModel
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.AdjustSteeringListener
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.SteerAdjustView
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.CrashlyticsUtils

import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class SteerAdjustPresenterImpl(
    val context: Context,
    private val adjustSteeringListener: AdjustSteeringListener?
) : BasePresenter<SteerAdjustView>(), SteerAdjustPresenter {

    val DEFAULT_VALUE = 10
    val DEBOUNCE_TIMEOUT = 300
    val ADJUST_VALUE = "adjust_value"
    val ADJUST_PARAM = "adjust_key"
    /**
     * Each `loadSteerParams` call appends without clearing, so a second call duplicates every
     * entry.
     */
    private var adjustParamModels = arrayListOf<AdjustParamModel>()
    /**
     * Reading it before `loadSteerParams` throws UninitializedPropertyAccessException.
     */
    private lateinit var adjustParam: AdjustParamModel
    /**
     * Stays null until `subscribeOnAdjustChange`, so earlier publishes are ignored through the
     * safe call.
     */
    private var integerPublishSubject: PublishSubject<Pair<Int, Int>>? = null

    override fun loadSteerParams(){
        val adjustList = context.resources.getStringArray(R.array.steer_adjust)
        // Read with the same index as `adjustList`, so it must have at least as many entries or
        // indexing throws.
        val adjustListDescribe = context.resources.getStringArray(R.array.steer_adjust_description)

        adjustList.forEachIndexed { index, s ->
            adjustParamModels.add(
                AdjustParamModel(  index, s.translate(), adjustListDescribe[index].translate(), if (index == 0) true else false)
            )
        }

        mvpView?.updateAdjustParam(adjustParamModels)
        // `first()` throws NoSuchElementException if the array resource is empty.
        adjustParam = adjustParamModels.first()

        mvpView?.setAdjustParamOnCreate(adjustParam)
    }

    override fun subscribeOnAdjustChange() {
        integerPublishSubject = PublishSubject.create()

       // Only the last value after 300 ms of quiet is sent. For example, values 5, 6 and 7 within
       // 300 ms send only 7. Each value carries the parameter selected when it was published, so a
       // parameter chosen during the wait does not receive it.
       integerPublishSubject?.hide()?.debounce(DEBOUNCE_TIMEOUT.toLong(),
            TimeUnit.MILLISECONDS)
            ?.subscribe({ (paramKey, value) ->
                adjustSteeringListener?.onSteerAdjustValueChanged(paramKey, value)
            }, CrashlyticsUtils::logThrowable)
    }

    override fun postFirst() {
        // Re-sends the current selection to the view without changing anything.
        mvpView?.setAdjustParamOnCreate(adjustParam)
    }

    override fun onAdjustSelect(adjustParamModel: AdjustParamModel) {
        adjustParam = adjustParamModel
        // Matching is by `paramName`, so entries sharing a name would all end up selected.
        adjustParamModels.forEachIndexed { _, adjustParam ->
            adjustParam.selected = adjustParam.paramName == adjustParamModel.paramName
        }
        mvpView?.updateAdjustParam(adjustParamModels)
    }

    override fun publishAdjustValue(value: Int) {
        integerPublishSubject?.onNext(adjustParam.paramKey to value)
    }

    override fun onDetachView() {
        super.onDetachView()
        // The listener hears "finished" before `onComplete`, and debounce emits a still-pending
        // value on completion, so that last value arrives after the finish call.
        adjustSteeringListener?.onSteerAdjustFinished()
        integerPublishSubject?.onComplete()
    }
}
