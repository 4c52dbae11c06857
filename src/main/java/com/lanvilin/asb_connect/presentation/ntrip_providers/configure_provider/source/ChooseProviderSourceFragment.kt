/*
 * Shows the list of provider sources for configuring an NTRIP provider and routes the chosen
 * source to the next screen. The fragment plugs into the generic ChildConfigureProviderFragment
 * loop: it sends events to ChooseProviderSourceViewModel, draws each emitted state in render, and
 * reacts to one-off actions in handleSingleAction. A list controller feeds taps back to the view
 * model as SelectProviderSource events. The parent's Continue button only sends Proceed, and
 * navigation runs later from handleSingleAction. The radio-mode path first asks for consent in a
 * warning dialog and then navigates with a fixed radio base station.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbChooseProviderSourceBinding
import com.lanvilin.asb_connect.presentation.common.extention.navigateSafely
import com.lanvilin.asb_connect.presentation.connection.hint.FaqAndTipsListDialogFragment
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.asb_connect.presentation.ntrip_providers.showAlertAntennaToBaseStationDialog
import com.lanvilin.asb_connect.presentation.ntrip_providers.showLostInternetConnection
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.ChildConfigureProviderFragment
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.UiData
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy.OnProviderSourceClickListener
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.epoxy.ProviderSourceController
import com.lanvilin.domain.entity.BaseStationEntity
import com.lanvilin.domain.entity.ProviderSource
import com.lanvilin.ui.extensions.toast
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChooseProviderSourceFragment :
    ChildConfigureProviderFragment<FragmentAsbChooseProviderSourceBinding, ProviderSourceState, ProviderSourceEvent, ProviderSourceAction, ChooseProviderSourceViewModel>(
        R.layout.fragment_asb_choose_provider_source,
    ) {
    /**
     * Koin-provided view model, exposed to the base class through the overridden viewModel
     * property below.
     */
    private val viewModelInstance by viewModel<ChooseProviderSourceViewModel>()

    /**
     * Carries isRadioModeAvailable, which is false when the caller passes no argument.
     */
    private val navArgs: ChooseProviderSourceFragmentArgs by navArgs()

    override fun bind(view: View): FragmentAsbChooseProviderSourceBinding {
        return FragmentAsbChooseProviderSourceBinding.bind(view)
    }

    override val viewModel: ChooseProviderSourceViewModel
        get() = viewModelInstance

    override fun initialUISetup(binding: FragmentAsbChooseProviderSourceBinding, savedInstanceState: Bundle?) {
        // Reading controller here is its first use, so the lazy delegate creates it at this point.
        binding.rvProviderSource.setController(controller)
        binding.rvProviderSource.addItemDecoration(
            EpoxyItemSpacingDecorator(
                requireContext().resources.getDimension(R.dimen.list_item_spacing)
                    .toInt()
            )
        )

        // The load event is sent only on first creation. After recreation with saved state, the
        // existing view model state is kept and is not reloaded.
        savedInstanceState ?: viewModel.sendEvent(
            ProviderSourceEvent.LoadProviderSources(
                navArgs.isRadioModeAvailable
            )
        )
        binding.btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                faqItems = emptyList()
            )
        }
        // Puts the same FAQ entries inline in the layout when this layout variant has the
        // container. The Learn More dialog below shows that same list.
        binding.llFaqContainer?.let { container ->
            inflateFaqItems(faqItems, container)
        }
        binding.btnLearnMore?.setOnClickListener {
            FaqAndTipsListDialogFragment.showDialog(
                fragmentManager = childFragmentManager,
                faqItems = faqItems
            )
        }
    }

    /**
     * A loading state and a data state are recognised. Any other state hides the loader, the
     * container and the list alike.
     */
    override fun render(state: ProviderSourceState) {
        with(requireBinding()) {
            llLoadingGroup.isVisible = state is ProviderSourceState.InitialState
            mainContainer?.isVisible = state is ProviderSourceState.ProviderSourceDataState
            rvProviderSource.isVisible = state is ProviderSourceState.ProviderSourceDataState
        }
        (state as? ProviderSourceState.ProviderSourceDataState)?.let(controller::setData)
    }

    override fun handleSingleAction(action: ProviderSourceAction) {
        when (action) {
            is ProviderSourceAction.ProceedToProviderCreation -> when (action.selectedSource) {
                ProviderSource.MANUAL -> {
                    findNavController().navigateSafely(
                        directions = ChooseProviderSourceFragmentDirections.actionChooseProviderSourceFragmentToLocalNtripProviderFragment()
                    )
                }

                ProviderSource.BASE_STATION -> {
                    findNavController().navigateSafely(
                        directions = ChooseProviderSourceFragmentDirections.actionChooseProviderSourceFragmentToBaseStationIdFragment()
                    )
                }

                ProviderSource.BASE_STATION_RADIO_MODE -> {
                    showAlertAntennaDialog()
                }
            }

            is ProviderSourceAction.ExceptionReadingSourceType -> {
                requireContext().toast(action.message)
            }

            is ProviderSourceAction.ShowLostConnectionDialog -> {
                // The flag from the action is passed through so the dialog can take radio mode
                // into account.
                showLostInternetConnection(action.isRadioAvailable)
            }
        }
    }

    override fun onPositiveButtonClick() {
        // No navigation happens here. The selected source is resolved after Proceed, and the
        // screen is opened when ProceedToProviderCreation arrives.
        viewModel.sendEvent(ProviderSourceEvent.Proceed)
    }


    /**
     * Navigation happens only from the consent button. Dismissing the dialog leaves the user on
     * this screen.
     */
    private fun showAlertAntennaDialog() = showAlertAntennaToBaseStationDialog(
        title = getString(R.string.asb_important_warning_base_station),
        subTitle = getString(R.string.asb_important_warning_base_station_explanation),
        drawableRes = R.drawable.ic_asb_alert_add_antenna_to_base_station,
        yesBtnTxt = getString(R.string.asb_consent_and_continue),
        onYesClick = {
            findNavController().navigateSafely(
                directions = ChooseProviderSourceFragmentDirections.actionChooseProviderSourceFragmentToCheckBaseStationConnectionFragment(
                    baseStation = radioBaseStation
                )
            )
        },
    )

    /**
     * Each tap on a source row becomes a SelectProviderSource event. The current selection lives
     * in the view model, not in the controller.
     */
    private val controller: ProviderSourceController by lazy {
        ProviderSourceController(
            onClickListener = OnProviderSourceClickListener { source ->
                viewModel.sendEvent(ProviderSourceEvent.SelectProviderSource(source))
            }
        )
    }

    companion object {
        /**
         * A single shared entity with isRadioMode set to true. It is passed as the baseStation
         * argument when radio mode is confirmed.
         */
        val radioBaseStation = BaseStationEntity(
            id = "RADIOMOD", isRadioMode = true
        )
    }

    /**
     * Gives the parent the toolbar title and the positive button text for this step.
     */
    override fun getInitialParentUIData(): UiData {
        return UiData(
            titleId = R.string.asb_provider_source_toolbar_title,
            positiveTextId = R.string.common_continue,
        )
    }

    /**
     * Property initialisers run when the fragment is constructed, so this list is ready before
     * initialUISetup reads it, even though it is declared later.
     */
    private val faqItems = listOf(
        FaqItem.SimpleFaqItem(
            faqItemTitleRes = R.string.asb_provider_source_faq_station_id,
            dialogIconRes = R.drawable.ic_base_station_id_location,
            dialogTitleRes = R.string.asb_provider_source_faq_station_id,
            dialogMessageRes = R.string.asb_provider_source_faq_station_id_message,
        ),
        FaqItem.LaunchAppFaqItem(
            faqItemTitleRes = R.string.asb_provider_source_faq_wifi_mode,
            packageName = "mobi.lanvilin.device.toolkit",
        ),
    )

}
