/*
 * Shows a screen of three offers (GNSS, RTK, AUTOSTEER) in an Epoxy controller and keeps the
 * chosen offer at the front of the list. Clicking an offer reorders the list and hands it back to
 * the controller, which rebuilds the carousel and the detail rows. The presenter is created in
 * onViewCreated, attached with a product data request in onResume, and detached in onPause. The
 * like counts it returns through updateProductLike go straight to the controller. The skip and
 * interested buttons each log an event, store an interval in lanviLinSettings, and close the
 * screen.
 */
package com.lanvilin.task_manager.offer

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.task_manager.offer.adapter.OffersController
import com.lanvilin.task_manager.offer.contract.OfferContract
import com.lanvilin.task_manager.offer.model.Offer
import com.lanvilin.task_manager.offer.model.Offer.AUTOSTEER
import com.lanvilin.task_manager.offer.model.Offer.GNSS
import com.lanvilin.task_manager.offer.model.Offer.RTK
import com.lanvilin.task_manager.offer.presenter.OffersPresenter
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.FragmentOfferBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.ActivityUtils

class OffersFragment : BaseBindingFragment<FragmentOfferBinding>(R.layout.fragment_offer),
    OfferContract.View {

    private val controller = OffersController()
    private lateinit var presenter: OfferContract.Presenter

    /**
     * The first element is the selected offer: the controller marks it selected and shows its
     * details, and onInterestedClick picks its shop URL.
     */
    private var offers = listOf(Offer.GNSS, Offer.RTK, Offer.AUTOSTEER)

    override fun bind(view: View) = FragmentOfferBinding.bind(view)

    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set here, because onResume, which runs after onViewCreated, calls the lateinit
        // presenter.
        presenter = OffersPresenter()

        requireBinding().run {
            toolbar.title = getString(R.string.frg_offers_title)
            rvOfferList.setController(controller)
            rvOfferList.layoutManager = LinearLayoutManager(requireContext())
        }

        with(controller) {
            setData(offers)
            // The clicked offer moves to the front and the other two follow in the fixed cycle
            // AUTOSTEER, RTK, GNSS. For example, clicking RTK gives RTK, GNSS, AUTOSTEER.
            onOfferClicked = { offer ->
                offers = when (offer) {
                    Offer.AUTOSTEER -> listOf(AUTOSTEER, RTK, GNSS)
                    Offer.RTK -> listOf(RTK, GNSS, AUTOSTEER)
                    Offer.GNSS -> listOf(GNSS, AUTOSTEER, RTK)
                }
                controller.setData(offers)
            }
            // The event is logged even when the fragment has no context, but the like is sent only
            // if a ContentResolver is available.
            onOfferLikeClicked = { offer ->
                AppboyHelper.logCustomEventsWithFirebase(context, "OFFERS_CLICK_EVENT")
                context?.contentResolver?.let { cr ->
                    presenter.likeProduct(cr, offer)
                }
            }
        }

        requireBinding().run {
            btnOfferInterested.setOnClickListener { onInterestedClick() }
            btnOfferSkip.setOnClickListener { onSkipClick() }
            toolbar.setNavigationOnClickListener { onSkipClick() }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.onAttachView(this)
        presenter.requestProductData(requireContext().contentResolver)
    }

    override fun onPause() {
        presenter.onDetachView()
        super.onPause()
    }

    /**
     * Setting this property makes the controller rebuild its models from its current list.
     */
    override fun updateProductLike(map: Map<String, Pair<Int, Boolean>>) {
        controller.productRateMap = map
    }

    private fun onSkipClick() {
        AppboyHelper.logCustomEventsWithFirebase(context, "OFFERS_SKIP_EVENT")
        // The counter is compared with THREE_DAYS_REMINDER. While it reads 0, 1 or 2 it is
        // incremented and the interval stays 3. Once it reaches 3, the interval becomes 30 and the
        // counter is reset.
        var intervalReminder = THREE_DAYS_REMINDER
        if (lanviLinSettings.getPref("lanviLinSettings.COUNT_SKIP_OFFER_SCREEN", 0) >= THREE_DAYS_REMINDER) {
            intervalReminder = MONTH_DAYS_REMINDER
            lanviLinSettings.resetSkipOfferCounter()
        } else {
            lanviLinSettings.increaseOfferCounter()
        }
        lanviLinSettings.setPref("lanviLinSettings.INTERVAL_TIME_SHOW_OFFERS_SCREEN", intervalReminder.toLong())

        activity?.onBackPressed()
    }

    private fun onInterestedClick() {
        AppboyHelper.logCustomEventsWithFirebase(context, "OFFERS_INTERESTED_EVENT")
        // The activity is held locally, so it can still be used to open the link after
        // onBackPressed.
        val activity = activity ?: return
        val defaultColor = ContextCompat.getColor(activity, R.color.colorSelriVelBlack)

        // Uses whichever offer the user last clicked, or GNSS if they clicked none.
        val url = when (offers[0]) {
            AUTOSTEER -> activity.getString(R.string.selrivel_shop_url_autoteer)
            RTK -> activity.getString(R.string.selrivel_shop_url_rtk)
            GNSS -> activity.getString(R.string.selrivel_shop_url_gnss)
        }

        lanviLinSettings.setPref("lanviLinSettings.INTERVAL_TIME_SHOW_OFFERS_SCREEN", ONE_DAY_REMINDER)
        activity.onBackPressed()
        ActivityUtils.openLinkInCustomTab(activity, url, defaultColor)
    }

    companion object {
        @JvmStatic
        fun newInstance() = OffersFragment()

        @JvmStatic
        val TAG: String = "OffersFragment"

        private const val THREE_DAYS_REMINDER = 3
        private const val MONTH_DAYS_REMINDER = 30
        private const val ONE_DAY_REMINDER = 1L
    }
}
