/*
 * Shows a screen for editing a wheel override value. The starting value comes from navigation
 * arguments and is passed to the Koin view model as a parameter. Slider drags, the plus and minus
 * buttons and the Set button become events sent to the view model. render draws each new state
 * back onto the slider and the Set button, and shows a progress dialog while saving. A one-shot
 * CloseProgressDialog action dismisses that dialog by its tag.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.edit

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbManualWheelOverrideBinding
import com.lanvilin.asb_connect.presentation.common.extention.view.setSafetyValueOrDefault
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.extensions.setBackClickListener
import com.lanvilin.ui.extensions.withSliderClickListenerFlow
import com.google.android.material.slider.Slider
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ManualWheelOverrideFragment :
    BaseMviFragment<
            FragmentAsbManualWheelOverrideBinding,
            ManualWheelOverrideState,
            ManualWheelOverrideEvent,
            ManualWheelOverrideAction,
            ManualWheelOverrideViewModel
            >(R.layout.fragment_asb_manual_wheel_override),
    WheelOverrideStateOwner {

    private val args by navArgs<ManualWheelOverrideFragmentArgs>()

    // The lambda runs only when the view model is first created, so args are read at that point. A
    // missing argument makes the args lookup throw before the view model exists.
    override val viewModel: ManualWheelOverrideViewModel by viewModel {
        parametersOf(args.wheelOverrideValue)
    }

    // The fragment itself is the store owner, so a view model obtained through this property
    // shares this fragment's scope.
    override val stateViewModelStoreOwner: ViewModelStoreOwner
        get() = this

    override val creationExtras: CreationExtras
        get() = defaultViewModelCreationExtras

    override fun initialUISetup(binding: FragmentAsbManualWheelOverrideBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        with(binding) {
            btnSet.setOnClickListener {
                sendEvent(ManualWheelOverrideEvent.Save)
            }

            btnGetHelp.setOnClickListener {
                NeedHelpDialog.showIfNotPresent(childFragmentManager)
            }

            // Returning true marks every menu click as handled, including ids other than
            // item_close.
            toolbar.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.item_close -> close()
                }
                true
            }

            setBackClickListener {
                close()
            }

            // Only the end of a drag sends a value, so intermediate positions produce no events.
            // The float is truncated by toInt, for example 7.9 becomes 7.
            sliderAdjust.slider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) {}

                override fun onStopTrackingTouch(slider: Slider) {
                    sendEvent(ManualWheelOverrideEvent.SetValue(slider.value.toInt()))
                }
            })

            // The flows are launched in the view lifecycle scope, so collection stops when the
            // view is destroyed. A later view gets new collectors from the next initialUISetup.
            fabAdjustPlus
                .withSliderClickListenerFlow(sliderAdjust.slider, isAdditiveButtonFlow = true)
                .onEach { sliderValue ->
                    sendEvent(ManualWheelOverrideEvent.SetValue(sliderValue))
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)

            fabAdjustMinus
                .withSliderClickListenerFlow(sliderAdjust.slider, isAdditiveButtonFlow = false)
                .onEach { sliderValue ->
                    sendEvent(ManualWheelOverrideEvent.SetValue(sliderValue))
                }
                .launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }

    override fun bind(view: View): FragmentAsbManualWheelOverrideBinding {
        return FragmentAsbManualWheelOverrideBinding.bind(view)
    }

    override fun render(state: ManualWheelOverrideState) {
        showProgressDialogIfNeed(state)

        with(requireBinding()) {
            // The slider is set again on every render, so the state, not the widget, holds the
            // selected value.
            sliderAdjust.slider.setSafetyValueOrDefault(state.selectedValue.toFloat())
            // Set is enabled only when the selection differs from the stored value. With a stored
            // 5, selecting 5 disables it and selecting 7 enables it.
            btnSet.isEnabled = state.selectedValue != state.wheelOverrideEntity.value
        }
    }

    private fun showProgressDialogIfNeed(state: ManualWheelOverrideState) {
        // render can run many times while saving, and showIfNotPresent keeps repeated calls from
        // stacking dialogs.
        if (state.saveProgress == SaveProgress.IN_PROGRESS) {
            WheelOverrideSaveFragmentDialog.showIfNotPresent(childFragmentManager)
        }
    }

    private fun closeProgressDialogIfPresent() {
        // The method returns without doing anything if no fragment has this tag or if the tagged
        // fragment is not a DialogFragment.
        val dialog = childFragmentManager.findFragmentByTag(
            "WheelOverrideSaveFragmentDialog"
        ) as? DialogFragment ?: return
        dialog.dismiss()
    }

    override fun handleSingleAction(action: ManualWheelOverrideAction) = when (action) {
        is ManualWheelOverrideAction.CloseProgressDialog -> { closeProgressDialogIfPresent() }
    }

    private fun close() {
        // navigateUp returns false when there is nothing to go back to. In that case the hosting
        // activity is finished so the close button still leaves the screen.
        if (findNavController().navigateUp().not()) {
            requireActivity().finish()
        }
    }

    companion object {
        /**
         * This has the same string as the key the args class uses for its Bundle and
         * SavedStateHandle.
         */
        const val WHEEL_OVERRIDE_VALUE = "wheelOverrideValue"
    }
}
