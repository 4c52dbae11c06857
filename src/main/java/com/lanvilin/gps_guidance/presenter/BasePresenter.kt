/*
 * Base for presenters that hold an optional attached view, collect Rx subscriptions and run
 * coroutines on the main dispatcher; detaching drops the view and ends both the subscriptions and
 * the coroutines.
 */
package com.lanvilin.gps_guidance.presenter

import com.lanvilin.gps_guidance.view.MVPView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class BasePresenter<View : MVPView> : MVPPresenter<View> {

  protected var disposables = CompositeDisposable   ()
  var mvpView: View? = null
    protected set

  private val job = SupervisorJob ()
  protected val presenterScope       = CoroutineScope(context = Dispatchers.Main + job)

  val isViewAttached: Boolean get() =  mvpView != null

  override fun onAttachView(view: View) {
    mvpView = view
  }

  override fun onDetachView() {
    mvpView = null
    // clear() disposes every tracked subscription but leaves the container usable, so track() can
    // still add to it after a detach.
    disposables.clear ()
    job.cancel()
  }

  protected fun Disposable.track() {
    disposables.add(this)
  }
}
