/*
 * Runs a full-screen dialog that hosts a nested navigation graph for setting up an NTRIP provider,
 * starting at the manual form when a provider is passed and at source selection otherwise. The
 * host and its child screens talk through a shared NavigationActionsViewModel: the host sends
 * positive-button presses as child actions and reacts to parent actions that dismiss it or restyle
 * its toolbar and buttons. Callers get results through the activity's fragment manager under a
 * fixed request key, so setProviderConfiguredResult feeds listenForProviderUpdate. addNewProvider
 * and editProvider build the arguments and show the dialog through showIfNotPresent with a fixed
 * tag.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbMainConfigureProviderBinding
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.ManualConfigureNtripProviderFragmentArgs
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.ChooseProviderSourceFragmentArgs
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainConfigureProviderFragment :
    BaseBindingDialogFragment<FragmentAsbMainConfigureProviderBinding>(R.layout.fragment_asb_main_configure_provider),
    ProviderFlowOwner {

    /**
     * Lazy so the child NavHostFragment is looked up on first use in initialUISetup, after the
     * view holding its container exists, not at construction.
     */
    private val providerFlowNavController: NavController by lazy {
        val fragment =
            childFragmentManager.findFragmentById(R.id.fcv_provider_flow_fragment_container) as NavHostFragment
        fragment.navController
    }

    /**
     * Scoped to this fragment; viewModelStoreOwner below exposes the same store so child screens
     * can reach this instance.
     */
    private val sharedActionsViewModel: NavigationActionsViewModel by viewModel()

    /**
     * Both delegates read the same arguments bundle, and newInstance writes only one set of keys;
     * a null provider here selects the add flow.
     */
    private val localProviderArgs by navArgs<ManualConfigureNtripProviderFragmentArgs>()
    private val sourceProviderArgs by navArgs<ChooseProviderSourceFragmentArgs>()

    override val viewModelStoreOwner: ViewModelStoreOwner get() = this

    override fun bind(view: View): FragmentAsbMainConfigureProviderBinding {
        return FragmentAsbMainConfigureProviderBinding.bind(view)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            it.window?.setWindowAnimations(R.style.DialogAnimation)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
    }

    override fun initialUISetup(
        binding: FragmentAsbMainConfigureProviderBinding,
        savedInstanceState: Bundle?
    ) {
        // Only on first creation, because after recreation the NavController restores its own
        // graph and back stack, and setting the graph again would reset them.
        if (savedInstanceState == null) {
            val provider = localProviderArgs.provider
            val isRadioModeAvailable = sourceProviderArgs.isRadioModeAvailable
            providerFlowNavController.navInflater
                .inflate(R.navigation.ntrip_provider_graph)
                .also { graph ->
                    val navDestination: Int
                    val args: Bundle?
                    if (provider != null) {
                        navDestination = R.id.localNtripProviderFragment
                        val manualArgs = ManualConfigureNtripProviderFragmentArgs(provider)
                        // Merges the graph's default arguments with the provider bundle; for
                        // example, editing provider p starts at localNtripProviderFragment with p
                        // as its argument.
                        args = graph.addInDefaultArgs(manualArgs.toBundle())
                    } else {
                        navDestination = R.id.chooseProviderSourceFragment
                        val sourceArgs = ChooseProviderSourceFragmentArgs(isRadioModeAvailable)
                        args = graph.addInDefaultArgs(sourceArgs.toBundle())
                    }
                    graph.setStartDestination(navDestination)
                    providerFlowNavController.setGraph(graph, args)
                }
        }

        // The button belongs to the host, but the current child screen decides what a positive
        // press means through the shared view model.
        binding.btnPositive.setOnClickListener {
            sharedActionsViewModel.submitChildAction(NavigationActionsViewModel.ChildAction.PositiveAction)
        }
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.item_close) {
                dismiss()
            }
            // Reports every menu click as handled, including items other than close.
            true
        }

        binding.toolbar.setNavigationOnClickListener { onBackClick() }
        binding.btnGetHelp.setOnClickListener {
            NeedHelpDialog.showIfNotPresent(childFragmentManager)
        }
        // The negative button is nullable because only some layout variants include it.
        binding.btnNegative?.setOnClickListener { onBackClick() }
        // Collected in the view lifecycle scope so collection stops when the dialog's view is
        // destroyed.
        sharedActionsViewModel.parentActionsFlow.onEach(::handleParentAction)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun onBackClick() {
        // navigateUp returns false on the start destination, so back on the first screen closes
        // the whole dialog.
        if (!providerFlowNavController.navigateUp()) {
            dismiss()
        }
    }

    private fun handleParentAction(action: NavigationActionsViewModel.ParentAction) {
        when (action) {
            is NavigationActionsViewModel.ParentAction.Dismiss -> dismiss()
            is NavigationActionsViewModel.ParentAction.UpdateUi -> updateUi(action.uiData)
        }
    }

    private fun updateUi(data: UiData) {
        // Skipped when the view is gone and binding is null.
        binding?.let { binding ->
            binding.toolbar.setTitle(data.titleId)
            with(binding) {
                toolbar.isVisible = data.toolbarVisible
                btnNegative?.isVisible = data.negativeVisible
                btnPositive.isVisible = data.positiveVisible
                btnPositive.isEnabled = data.positiveEnabled
                btnPositive.setText(data.positiveTextId)
            }
        }
    }

    companion object {

        private const val TAG = "MainConfigureProviderFragment"

        /**
         * Both result helpers share these keys, so the sender and the listener must use the same
         * fragment manager.
         */
        private const val CONFIGURE_PROVIDER_REQUEST = "configure_provider"
        private const val CONFIGURE_PROVIDER_RESULT_KEY = "configure_provider_result"

        /**
         * Registered on the activity's fragment manager and tied to the caller's view lifecycle,
         * so it must be called once the view exists. A later registration for the same key
         * replaces this one. Values that are not an NtripProviderEntity are ignored.
         */
        fun Fragment.listenForProviderUpdate(action: (NtripProviderEntity) -> Unit) {
            requireActivity().supportFragmentManager.setFragmentResultListener(
                CONFIGURE_PROVIDER_REQUEST,
                viewLifecycleOwner
            ) { _, bundle ->
                bundle.getSerializable(CONFIGURE_PROVIDER_RESULT_KEY)
                    ?.let { it as? NtripProviderEntity }?.let(action)
            }
        }

        /** Call form for a given fragment. */
        @JvmName("listenForProviderUpdateOf")
        fun listenForProviderUpdate(fragment: Fragment, action: (NtripProviderEntity) -> Unit) =
            fragment.listenForProviderUpdate(action)

        /**
         * If no listener is active, the fragment manager keeps the latest result until one
         * registers. The provider is read back with getSerializable.
         */
        fun Fragment.setProviderConfiguredResult(provider: NtripProviderEntity) {
            requireActivity().supportFragmentManager.setFragmentResult(
                CONFIGURE_PROVIDER_REQUEST,
                bundleOf(CONFIGURE_PROVIDER_RESULT_KEY to provider)
            )
        }

        /** Call form for a given fragment. */
        @JvmName("setProviderConfiguredResultOf")
        fun setProviderConfiguredResult(fragment: Fragment, provider: NtripProviderEntity) =
            fragment.setProviderConfiguredResult(provider)

        // An existing provider opens the manual form, otherwise the flow starts at choosing a source
        private fun newInstance(
            provider: NtripProviderEntity? = null,
            isRadioAvailable: Boolean = false
        ): MainConfigureProviderFragment {
            return MainConfigureProviderFragment().apply {
                // Edit mode passes isRadioAvailable as false by default; for example,
                // addNewProvider(fm, true) yields ChooseProviderSourceFragmentArgs(true).
                arguments = provider?.let {
                    ManualConfigureNtripProviderFragmentArgs(it, isRadioAvailable).toBundle()
                } ?: ChooseProviderSourceFragmentArgs(isRadioAvailable).toBundle()
            }
        }

        /**
         * Opens the flow at source selection, with no provider.
         */
        fun addNewProvider(fragmentManager: FragmentManager, isRadioAvailable: Boolean) {
            newInstance(isRadioAvailable = isRadioAvailable)
                .showIfNotPresent(fragmentManager, TAG)
        }

        /**
         * Opens the flow at the manual form, preloaded with the given provider.
         */
        fun editProvider(fragmentManager: FragmentManager, provider: NtripProviderEntity) {
            newInstance(provider).showIfNotPresent(fragmentManager, TAG)
        }
    }
}
