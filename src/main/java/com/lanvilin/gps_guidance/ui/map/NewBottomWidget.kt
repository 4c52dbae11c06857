/*
 * Runs the map screen's bottom bar, which holds a GPS status widget fed by GpsStatusViewModel and
 * a pattern widget built from TrackParamsViewModel and PassesViewModel. Observers copy the latest
 * pattern, multi-headland settings and pass type into mutable fields, and updatePatternWidget
 * combines those fields into the displayed pattern and caption. Clicking the pattern widget stops
 * steering and opens a pattern picker. For an inner pass of a multi-headland track, the picker's
 * choice needs a confirmation before the inner pattern is reset. The RTK age dialog is only shown
 * while rtkAgeDialog is null and canShowDialogFlag is true, and hideAllDialogs sets that flag.
 */
package com.lanvilin.gps_guidance.ui.map

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.ui.dialog.gps_status.GpsStatusDialogFragment
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.PassesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.SelriVelAsbViewModel
import com.lanvilin.gps_guidance.ui.widget.GpsStatusWidget
import com.lanvilin.gps_guidance.ui.widget.PatternTrackParamWidget
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentNewBottomWidgetBinding
import com.alvorix.lanvilin.dialogs.RtkAgeInfoDialog
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.pattern.SelectPatternCallback
import com.alvorix.lanvilin.fragments.pattern.SelectPatternDialogFragment
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.status_check.StatusCode

import org.koin.androidx.viewmodel.ext.android.activityViewModel

class NewBottomWidget : BaseBindingFragment<FragmentNewBottomWidgetBinding>(R.layout.fragment_new_bottom_widget) {
    override fun bind(view: View): FragmentNewBottomWidgetBinding = FragmentNewBottomWidgetBinding.bind(view)

    private val trackParamsViewModel: TrackParamsViewModel by activityViewModels()
    private val gpsStatusViewModel: GpsStatusViewModel by activityViewModels()
    private val passesViewModel: PassesViewModel by activityViewModels()

    private val selriVelAsbViewModel: SelriVelAsbViewModel by activityViewModel()


    var gpsStatusWidget: GpsStatusWidget? = null
    var patternWidget: PatternTrackParamWidget? = null
    /**
     * The values -1 and "" stand in for trackId and trackName whenever the pattern LiveData emits
     * null.
     */
    var trackId: Long = -1
    var trackName: String = ""
    /**
     * Stays INNER until pass data arrives, so a click before then is judged as an inner pass.
     */
    var passType: PassType = PassType.INNER
    var outerPattern: NavPattern = NavPattern.AB_STRAIGHT
    var innerPattern: NavPattern = NavPattern.AB_STRAIGHT
    var headlandsNumber = 1
    var rtkAgeDialog: RtkAgeInfoDialog? = null
    var canShowDialogFlag = true

    /**
     * Read once when the fragment instance is created, so a later settings change only affects a
     * new instance.
     */
    private val isQuickStartMode = lanviLinSettings.isQuickStartMode()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The widgets exist only from here on, so the ?. calls on them do nothing before
        // onViewCreated.
        gpsStatusWidget = GpsStatusWidget(requireBinding().gps)
        patternWidget = PatternTrackParamWidget(requireBinding().pattern, false, !isQuickStartMode)

        passesViewModel.currentPassDataLiveData.observe(viewLifecycleOwner) { passData ->
            passType = passData.passType ?: PassType.INNER
        }

        // A null pattern resets the outer pattern to AB_STRAIGHT, with no track id and an empty
        // name.
        trackParamsViewModel.pattern.observe(viewLifecycleOwner) {
            outerPattern = it?.navPattern ?: NavPattern.AB_STRAIGHT
            trackId = it?.trackId ?: -1
            trackName = it?.name ?: ""
            updatePatternWidget()
        }

        // Both this observer and the pattern observer call updatePatternWidget, so the caption
        // reflects the latest pair whichever arrives first.
        trackParamsViewModel.multiHeadland.observe(viewLifecycleOwner) {
            innerPattern = it.innerPattern
            headlandsNumber = it.headlandsNumber
            updatePatternWidget()
        }

        trackParamsViewModel.selectedHeadlandLiveData.observe(viewLifecycleOwner) {
            // Enabled when nothing is selected or the selection is anything other than
            // SingleSelectHeadland.
            patternWidget?.setEnabled(it == null || it is SelectedHeadland.SingleSelectHeadland == false)
        }

        patternWidget?.setClickListener {
            // With no fragment manager, the click is ignored.
            val fragmentManager = fragmentManager ?: return@setClickListener
            // Evaluated at click time from the current fields: passType INNER with outerPattern
            // MULTI_HEADLAND gives true, and the picker gets the callback. Any other combination
            // opens a picker without it.
            val isSelectPatternForInnerHeadlands =
                passType == PassType.INNER && outerPattern == NavPattern.MULTI_HEADLAND
            val callback = object : SelectPatternCallback {
                override fun onPatternSelected(pattern: NavPattern) {
                    if (isSelectPatternForInnerHeadlands) {
                        onInnerPatternCandidateSelected(pattern)
                    }
                }
            }
            val dialog = if (isSelectPatternForInnerHeadlands) {
                SelectPatternDialogFragment.instantiate(isSelectPatternForInnerHeadlands, callback)
            } else {
                SelectPatternDialogFragment()
            }
            // Steering is stopped before the picker appears.
            selriVelAsbViewModel.stopSteer()
            dialog.show(fragmentManager, SelectPatternDialogFragment.TAG)
        }

        gpsStatusViewModel.statusIcon.observe(viewLifecycleOwner) {
            gpsStatusWidget?.setStatusIcon(it!!)
            // The detail text is black in both branches, and only the caption switches between
            // black (IN_PROGRESS) and the secondary color.
            if (it == StatusCode.IN_PROGRESS.ordinal) {
                gpsStatusWidget?.setDetailTextColor(R.color.colorSelriVelBlack)
                gpsStatusWidget?.setCaptionTextColor(R.color.colorSelriVelBlack)
            } else {
                gpsStatusWidget?.setDetailTextColor(R.color.colorSelriVelBlack)
                gpsStatusWidget?.setCaptionTextColor(R.color.task_secondary_text_color)
            }
        }

        gpsStatusViewModel.fixQualityColor.observe(viewLifecycleOwner) {
            gpsStatusWidget?.setFixQualityColor(it!!)
        }

        gpsStatusViewModel.providerName.observe(viewLifecycleOwner) {
            gpsStatusWidget?.setCaption(it!!)
        }

        gpsStatusViewModel.statusDetail.observe(viewLifecycleOwner) {
            gpsStatusWidget?.setDetail(it!!)
        }

        gpsStatusViewModel.providerTypeLiveData.observe(viewLifecycleOwner) {
            // The dialog goes into childFragmentManager and is titled with the provider name's
            // current value. Once rtkAgeDialog is set, isShowRtkAgeDialog stays false for this
            // fragment.
            it?.let { providerType ->
                if (providerType.isShowRtkAgeDialog && canShowDialogFlag) {
                    rtkAgeDialog = RtkAgeInfoDialog.newInstance(gpsStatusViewModel.providerName.value?.toString())
                    rtkAgeDialog?.show(childFragmentManager, null)
                }
            }
        }

        gpsStatusWidget?.setClickListener { DialogUtils.showProviderStatusDialog(fragmentManager) }

        // Both this observer and updatePatternWidget call setPattern, so whichever of route or
        // pattern emits last decides what the widget shows.
        trackParamsViewModel.route.observe(viewLifecycleOwner) { route ->
            patternWidget?.setPattern(route!!)
        }
    }

    /**
     * True only when the provider is isDemo, AUTOSTEER or EXTERNAL_BT, the current fix quality is
     * RTKAGE, this fragment holds no dialog yet, and RtkAgeInfoDialog reports none already shown.
     */
    private val LocationProvider.ProviderType.isShowRtkAgeDialog: Boolean
        get() = (isDemo || this == LocationProvider.ProviderType.AUTOSTEER || this == LocationProvider.ProviderType.EXTERNAL_BT) &&
                gpsStatusViewModel.fixQualityLiveData.value == GpsFixQuality.RTKAGE &&
                rtkAgeDialog == null && !RtkAgeInfoDialog.isAlreadyShowDialog

    /**
     * The reset event is sent only from the positive button, and cancel just closes the alert.
     */
    private fun onInnerPatternCandidateSelected(pattern: NavPattern) {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.nav_cancel_confirmation_message))
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(getString(R.string.nav_cancel_confirmation_delete)) { _, _ ->
                trackParamsViewModel.sendResetInnerPatternEvent(pattern)
            }
            .show()
    }

    /**
     * The stored flag gates later RTK age dialogs. The GPS status dialog ("dialog_status") and the
     * pattern picker are each dismissed only if they are found under their tags with the expected
     * type.
     */
    fun hideAllDialogs(canShowDialogFlag: Boolean) {
        this.canShowDialogFlag = canShowDialogFlag
        val statusDialogFragment =
            fragmentManager?.findFragmentByTag("dialog_status") as? GpsStatusDialogFragment
        statusDialogFragment?.dismiss()
        val selectPatternDialogFragment =
            fragmentManager?.findFragmentByTag(SelectPatternDialogFragment.TAG) as? SelectPatternDialogFragment
        selectPatternDialogFragment?.dismiss()
    }

    /**
     * The pattern is rebuilt from the outer pattern, trackId and trackName. For MULTI_HEADLAND,
     * for example with 3 headlands and an inner pattern, the caption becomes the string built from
     * those two values. Otherwise the caption is the plain pattern label.
     */
    private fun updatePatternWidget() {
        patternWidget?.apply {
            val patternEntity = Pattern(outerPattern, trackId, trackName)
            setPattern(patternEntity)
            if (outerPattern == NavPattern.MULTI_HEADLAND) {
                val parameterAsString = TrackParamsViewModel.getMhlParametersAsString(
                    requireContext(),
                    headlandsNumber,
                    innerPattern
                )
                setCaption(parameterAsString)
            } else {
                setCaption(R.string.pattern)
            }

        }
    }
}
