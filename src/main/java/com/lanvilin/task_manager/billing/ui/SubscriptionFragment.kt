/*
 * Runs the subscription screen on an MVI base fragment: it sends events to the view model, redraws
 * from each state in render, and reacts to one-shot actions in handleSingleAction. Setup requests
 * a subscription check, fills the benefits list, and wires the license-key field, the four package
 * selectors and the links. render picks the header text by state type, toggles the trial and
 * cancel controls, and rebinds click listeners that capture the state being drawn. Every single
 * action is followed by a fresh CheckSubscription event, so each action also triggers a state
 * refresh. The Apply button is enabled only while the key text is two, three or four
 * dash-separated groups of four digits.
 */
package com.lanvilin.task_manager.billing.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.presentation.AsbConnectActivity
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.asb_connect.presentation.machinery.extention.showInfoDialogWithImage
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentEvent
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentSingleAction
import com.lanvilin.task_manager.billing.ui.contracts.SubscriptionFragmentState
import com.lanvilin.task_manager.billing.ui.extantions.showErrorLicenceKeyDialog
import com.lanvilin.task_manager.core.extension.textColor
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.isPortrait
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.toast
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ActivationCodeInputFilter
import com.alvorix.lanvilin.databinding.SubscriptionFragmentNewBinding
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.utils.ActivityUtils
import java.util.regex.Pattern
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.oshkimaadziig.george.androidutils.SpanFormatter

/**
 * Shows info to user about current subscriptions and its benefits.
 */
class SubscriptionFragment : BaseMviFragment<SubscriptionFragmentNewBinding, SubscriptionFragmentState, SubscriptionFragmentEvent, SubscriptionFragmentSingleAction, SubscriptionFragmentViewModel>(
    R.layout.subscription_fragment_new
) {

    /**
     * Called by the base class to turn the inflated view into the generated binding that
     * requireBinding later returns.
     */
    override fun bind(view: View) = SubscriptionFragmentNewBinding.bind(view)

    /**
     * Resolved lazily through Koin and scoped to this fragment, so it is first created on the
     * first access from a lifecycle callback.
     */
    override val viewModel: SubscriptionFragmentViewModel by viewModel()

    /**
     * Receives the static ervList during initial setup.
     */
    private val contentItemController = ContentItemController()

    /**
     * Each pattern must match the whole key, not a prefix: "1234-5678" matches this one, and
     * "1234-5678-9012" matches only LICENSE_CODE_MATCHER_3.
     */
    private val LICENSE_CODE_MATCHER = Pattern.compile("\\d{4}-\\d{4}")
    private val LICENSE_CODE_MATCHER_3 = Pattern.compile("\\d{4}-\\d{4}-\\d{4}")
    private val LICENSE_CODE_MATCHER_4 = Pattern.compile("\\d{4}-\\d{4}-\\d{4}-\\d{4}")

    /**
     * Runs once per view creation; because it sends CheckSubscription, every new view asks for a
     * fresh subscription state.
     */
    override fun initialUISetup(binding: SubscriptionFragmentNewBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        with(requireBinding()) {
            sendEvent(SubscriptionFragmentEvent.CheckSubscription)
            contentItemController.setData(ervList)
            clCommercial.setOnClickListener {
                activity?.let { activity ->
                    ActivityUtils.openLinkInCustomTab(
                        activity,
                        getString(R.string.new_products_link),
                        ContextCompat.getColor(
                            activity,
                            R.color.colorSelriVelBlack
                        )
                    )
                }
            }
            // Sets the raw input type, which requests a numeric keyboard, and makes
            // ActivationCodeInputFilter the field's only input filter.
            etLicenseKey.run {
                setRawInputType(InputType.TYPE_CLASS_NUMBER)
                filters = arrayOf<InputFilter>(ActivationCodeInputFilter())
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable?) {
                        // Re-evaluated after every edit, so the button follows the current text
                        // and no separate validation step is needed before sending.
                        btnApply.isEnabled = isLicenseCodeMatchesPattern()
                    }
                })
                imeOptions = EditorInfo.IME_ACTION_DONE
                // The listener returns false, so the Done action is not consumed and the field's
                // default handling still runs.
                setOnEditorActionListener(TextView.OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? -> false })
            }
            btnBuyLicense.setOnClickListener {
                sendEvent(SubscriptionFragmentEvent.BuyLicenseKey)
            }

            // Sets the starting state for any text already in the field, because the watcher only
            // fires on later edits.
            btnApply.isEnabled = isLicenseCodeMatchesPattern()
            btnApply.setOnClickListener {
                // Sends the text exactly as typed, including a trailing '-' that
                // isLicenseCodeMatchesPattern accepts.
                sendEvent(SubscriptionFragmentEvent.ActivateSubscriptionLicense(etLicenseKey.text.toString()))
            }

            faqPayment.setOnClickListener {
                openBuyLink(getString(R.string.return_policy))
            }

            // The four package views act as a single-choice group: each click marks one as
            // selected and clears the other three, then buyLicense may start a purchase.
            spvBase.setOnClickListener {
                selectBasePackage()
                buyLicense()
            }

            spv1.setOnClickListener {
                spv1.setPackageSelected(true)
                spvBase.setPackageSelected(false)
                spv12.setPackageSelected(false)
                spv60.setPackageSelected(false)
                buyLicense()
            }

            spv12.setOnClickListener {
                spv12.setPackageSelected(true)
                spvBase.setPackageSelected(false)
                spv1.setPackageSelected(false)
                spv60.setPackageSelected(false)
                buyLicense()
            }

            spv60.setOnClickListener {
                spv60.setPackageSelected(true)
                spvBase.setPackageSelected(false)
                spv1.setPackageSelected(false)
                spv12.setPackageSelected(false)
                buyLicense()
            }

            // The span covers the whole website string, so any tap on that text sends OpenWebsite.
            val spannableString1 = SpannableString(requireContext().getText(R.string.website))
            spannableString1.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        sendEvent(SubscriptionFragmentEvent.OpenWebsite)
                    }

                    // Overrides the default link style with the app's blue color and keeps the
                    // underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = ContextCompat.getColor(requireContext(), R.color.color_blue)
                        ds.isUnderlineText = true
                    }
                },
                0,
                spannableString1.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // SpanFormatter keeps the spans of its arguments, so the result reads "learn-more
            // text, space, clickable website text, space" and the link still works.
            val spannedText = SpanFormatter.format(
                "%s %s ",
                getString(R.string.payment_learn_more),
                spannableString1
            )
            tvWebsite.setText(spannedText, TextView.BufferType.SPANNABLE)
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            tvWebsite.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Marks the base package as the only selected one; render uses it as the default when a state
     * carries no packageLink.
     */
    private fun selectBasePackage() {
        with(requireBinding()) {
            spvBase.setPackageSelected(true)
            spv1.setPackageSelected(false)
            spv12.setPackageSelected(false)
            spv60.setPackageSelected(false)
        }
    }

    /**
     * In portrait a package tap also asks to buy the license; in landscape a tap only changes the
     * selection.
     */
    private fun buyLicense(){
        if (requireContext().isPortrait()){
            sendEvent(SubscriptionFragmentEvent.BuyLicenseKey)
        }
    }

    /**
     * Called with each new state; every view property set here is overwritten on the next call,
     * and listeners are replaced.
     */
    override fun render(state: SubscriptionFragmentState) {
        with(requireBinding()) {

            // Expired and trial-available states show fixed plan names, running states show days
            // left, and all other states clear the text.
            val tvDaysLeftText = when (state) {
                is SubscriptionFragmentState.SubscriptionExpired -> {
                    // With no packageLink in the state, the base package is selected as the
                    // default before the label is shown.
                    if(state.packageLink == null){
                        selectBasePackage()
                    }
                    getString(R.string.basic)
                }
                is SubscriptionFragmentState.TrialExpired -> {
                    if(state.packageLink == null){
                        selectBasePackage()
                    }
                    getString(R.string.basic)
                }
                is SubscriptionFragmentState.SubscriptionInWork -> {
                    // For example, daysLeft 12 is passed as the string "12" into the
                    // subscription_days_left template.
                    getString(
                        R.string.subscription_days_left,
                        state.daysLeft.toString()
                    )
                }
                is SubscriptionFragmentState.TrialInWork -> {
                    getString(
                        R.string.subscription_days_left,
                        state.daysLeft.toString()
                    )
                }
                is SubscriptionFragmentState.TrialAvailable -> {
                    if(state.packageLink == null){
                        selectBasePackage()
                    }
                    getString(R.string.subscroption_selrivel_free)
                }
                else -> {
                    ""
                }
            }

            tvDaysLeft.run {
                text = tvDaysLeftText
                // The color comes from the state, so each state type decides its own highlight.
                textColor(state.tvDaysLeftColor)
            }

            // While Synchronizing, the spinner shows and the back button is disabled, which blocks
            // StartTrial or navigation in the middle of a sync.
            progressBar.visibility =
                if (state is SubscriptionFragmentState.Synchronizing) View.VISIBLE else View.GONE
            btnGoBack.isEnabled = state !is SubscriptionFragmentState.Synchronizing

            btnGoBack.text = getString(state.goBackBtnText)

            tvYourPremiumTitle.text = getString(state.tvTitlePremium)


            ivPremium.setImageResource(state.premiumIconRes)


            // This listener captures the state from this render: on TrialAvailable the button
            // starts the trial, otherwise it acts as back navigation.
            btnGoBack.setOnClickListener {
                when (state) {
                    is SubscriptionFragmentState.TrialAvailable -> {
                        sendEvent(SubscriptionFragmentEvent.StartTrial)
                    }
                    else -> {
                        activity?.onBackPressedDispatcher?.onBackPressed()
                    }
                }
            }
            // The trial offer and the cancel button are never visible together; the trial views
            // are nullable bindings and are skipped when absent from the current layout.
            if (state is SubscriptionFragmentState.TrialAvailable) {
                btnTryTrial?.let {
                    it.clTryFreeTrial?.isVisible = true
                }
                flTrialInfo?.isVisible = true
                btnCancelSubscription.isGone = true
            } else {
                btnTryTrial?.let {
                    it.clTryFreeTrial?.isVisible = false
                }
                flTrialInfo?.isVisible = false
                btnCancelSubscription.isVisible = true
            }
            btnCancelSubscription?.setOnClickListener {
                openBuyLink(getString(R.string.return_policy))
            }
            btnTryTrial?.let { tryTrialBtn ->
                tryTrialBtn.clTryFreeTrial?.setOnClickListener {
                    // The callback checks the state captured at render time again, so a dialog
                    // confirmed after that state fires StartTrial only if it was TrialAvailable.
                    val dialog = StartTrialDialogFragment(object : TrialClickCallback {
                        override fun onStartTrialClick() {
                            if (state is SubscriptionFragmentState.TrialAvailable) {
                                sendEvent(SubscriptionFragmentEvent.StartTrial)
                            }
                        }
                    })
                    // Shown under the dialog's TAG in the child fragment manager.
                    dialog.showIfNotPresent(
                        childFragmentManager,
                        StartTrialDialogFragment.TAG.toString()
                    )
                }
            }
        }

    }

    /**
     * Handles one-shot effects from the view model; these are not part of the rendered state.
     */
    override fun handleSingleAction(action: SubscriptionFragmentSingleAction) {
        when (action) {
            is SubscriptionFragmentSingleAction.ActivatePackageFinish -> {
                // Reads the view model's state when the action arrives: SubscriptionInWork yields
                // the premium-started message with its daysLeft, and any other state yields the
                // trial-started message.
                when (val state = viewModel.currentState) {
                    is SubscriptionFragmentState.SubscriptionInWork -> {
                        showTrialStartedDialog(state.daysLeft)
                    }

                    else -> showTrialStartedDialog()
                }
            }

            is SubscriptionFragmentSingleAction.OpenBuyLink -> {
                openBuyLink(action.link)
            }

            is SubscriptionFragmentSingleAction.ShowError -> {
                // Error messages from the view model appear as a plain toast; the specific key and
                // network errors below use image dialogs.
                requireContext().toast(action.message)
            }

            is SubscriptionFragmentSingleAction.ShowAlreadyActivatedError -> {
                showLicenseKeyAlreadyActivatedDialog()
            }

            is SubscriptionFragmentSingleAction.ShowInternetError -> {
                showNoInternetConnectionDialog()
            }

            is SubscriptionFragmentSingleAction.ShowInvalidKeyError -> {
                showInvalidKeyDialog()
            }

            is SubscriptionFragmentSingleAction.OpenNavigation -> {
                // Replaces the current activity with track recording, so back navigation does not
                // return here.
                activity?.startActivity(Intent(activity, RecordTrackActivity::class.java))
                activity?.finish()
            }

            is SubscriptionFragmentSingleAction.OpenSubscriptionDialog -> {
                PackageInfoDialogFragment.newInstance(action.link, action.price)
                    .showIfNotPresent(
                        childFragmentManager,
                        PackageInfoDialogFragment.TAG.toString()
                    )
            }
            is SubscriptionFragmentSingleAction.ShowTrialDialogInfo -> {}

        }
        // Sent after every action, including ShowTrialDialogInfo, which otherwise does nothing.
        sendEvent(SubscriptionFragmentEvent.CheckSubscription)
    }

    /**
     *  Open Website with link for buy subscription key
     */
    fun openBuyLink(link: String) {
        // A blank link is not treated as an error: it sends the user on to track recording and
        // finishes the activity, the same as OpenNavigation.
        if (link.isNotBlank()) {
            // The link opens only when a network connection is reported; otherwise a long warning
            // toast appears and nothing opens.
            if (NetworkHelper.isNetworkConnected(requireContext())) {
                activity?.let { activity ->
                    ActivityUtils.openLinkInCustomTab(
                        activity,
                        link,
                        ContextCompat.getColor(
                            activity,
                            R.color.colorSelriVelBlack
                        )
                    )
                }
            } else {
                MessageToast.showToastWarning(
                    requireContext(),
                    getString(R.string.no_internet_connection),
                    Toast.LENGTH_LONG
                )
            }
        } else {
            activity?.startActivity(Intent(activity, RecordTrackActivity::class.java))
            activity?.finish()
        }
    }

    /**
     * Trace: "1234-5678-" drops its trailing dash and matches the two-group pattern, giving true;
     * "1234-567" and an empty field give false.
     */
    fun isLicenseCodeMatchesPattern(): Boolean {

        val curText = requireBinding().etLicenseKey.text?.toString()

        // An empty or null text fails early, so last() below is never called on an empty string.
        if (curText == "" || curText == null) {
            return false
        }

        var code = curText

        // Only one trailing dash is removed, so "1234-5678--" keeps a dash and fails every
        // pattern.
        if (curText.last() == '-') {
            code = curText.substring(0, curText.length - 1)
        }

        return (LICENSE_CODE_MATCHER.
                        matcher(code).matches() || LICENSE_CODE_MATCHER_3.
                        matcher(code).matches() || LICENSE_CODE_MATCHER_4.
                        matcher(code).matches())
    }

    /**
     * Passing daysLeft picks the premium template and fills in the number; null falls back to the
     * trial-started text.
     */
    private fun showTrialStartedDialog(daysLeft: Int? = null){
        val message =
            daysLeft?.let {
                getString(R.string.subscription_congrates_premium_started, daysLeft.toString())
            }
                ?: getString(R.string.subscription_congrates_trial_started)

        // Closing the dialog starts AsbConnectActivity and finishes the host; dismissing it
        // through the no action does nothing.
        showInfoDialogWithImage(
            title = message,
            subTitle = getString(R.string.subsription_connect_equipment),
            yesBtnTxt = getString(R.string.common_close),
            drawableRes = R.drawable.ic_selrivel_diamond,
            onYesClick = {
                activity?.startActivity(Intent(activity, AsbConnectActivity::class.java))
                activity?.finish()
            },
            onNoClick = {}
        )

    }

    /**
     * All three error dialogs share showErrorLicenceKeyDialog and differ only in title, subtitle
     * and image.
     */
    private fun showInvalidKeyDialog() {
        showErrorLicenceKeyDialog(
            title = getString(R.string.subscription_invalid_key),
            subTitle = getString(R.string.subscription_invalid_key_error_description),
            drawableRes = R.drawable.ic_subscription_error
        )
    }

    private fun showNoInternetConnectionDialog() {
        showErrorLicenceKeyDialog(
            title = getString(R.string.no_internet_connection),
            subTitle = getString(R.string.network_disable),
            drawableRes = R.drawable.ic_internet_error_common
        )
    }

    /**
     * Reuses the internet-error image for the already-activated case.
     */
    private fun showLicenseKeyAlreadyActivatedDialog() {
        showErrorLicenceKeyDialog(
            title = getString(R.string.error_license_key_already_activated),
            subTitle = getString(R.string.subscription_key_already_activated),
            drawableRes = R.drawable.ic_internet_error_common
        )
    }

    companion object{
        const val EXPIRED_DAYS = 0
        /**
         * Static benefits list given to contentItemController on each setup; ids run 0 to 3 in
         * display order, each pairing an icon with a title and description.
         */
        val ervList: List<ContentItem> = listOf(
            ContentItem(
                id = 0,
                drawableId = R.drawable.ic_subscription_advanced_settings,
                titleId = R.string.subscription_advanced_patterns_title,
                descriptionId = R.string.subscription_advanced_patterns_text
            ),
            ContentItem(
                id = 1,
                drawableId = R.drawable.ic_subscription_continue_track,
                titleId = R.string.subscription_continue_track_tilte,
                descriptionId = R.string.subscription_continue_track_text
            ),
            ContentItem(
                id = 2,
                drawableId = R.drawable.ic_subscription_connection_to_external_receivers,
                titleId = R.string.subscription_connection_to_external_receivers,
                descriptionId = R.string.subscription_connection_to_external_receivers_text
            ),
            ContentItem(
                id = 3,
                drawableId = R.drawable.ic_subscription_export_data,
                titleId = R.string.subscription_export_data,
                descriptionId = R.string.subscription_export_data_text
            )
        )
    }
}
