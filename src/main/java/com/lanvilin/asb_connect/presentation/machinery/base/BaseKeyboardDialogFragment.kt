/*
 * Base class for a dialog that shows a custom keyboard layout for entering one measurement value.
 * Subclasses supply a StateFlow of view state. While the dialog's view exists, every emitted state
 * goes to render. updateViews is available to fill the title and the number input from that state.
 * Pressing save passes the input's current number to onSetValuesClick and then closes the dialog.
 */
package com.lanvilin.asb_connect.presentation.machinery.base

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.lanvilin.ui.android_components.mvi.IViewState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.ranges.ClosedFloatingPointRange

abstract class BaseKeyboardDialogFragment<State : IViewState> :
	BaseBindingDialogFragment<DialogAsbVehicleCustomKeyboardBinding>(R.layout.dialog_asb_vehicle_custom_keyboard) {

	protected abstract val state: StateFlow<State>

	override fun bind(view: View) = DialogAsbVehicleCustomKeyboardBinding.bind(view)

	protected open fun updateViews(
		@StringRes titleId: Int,
		title: String? = null,
		value: Double,
		lengthUnits: LengthUnits,
		showDefaultValue: Boolean,
		valueType: MeasurementsInputView.ValueType = MeasurementsInputView.ValueType.LENGTH,
		limitRange: ClosedFloatingPointRange<Double>? = null
	) {
		with(requireBinding()) {
			// A non-null title takes priority. titleId is still a required argument, but it is
			// only resolved when title is null.
			tvTitle.text = title ?: getString(titleId)
			cpivParametrsInput.setNumber(
				value = value,
				units = lengthUnits,
				showDefaultValue = showDefaultValue,
				valueType = valueType,
				limitRange = limitRange
			)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Collection is tied to the view lifecycle scope, so it stops when the view is destroyed.
		// Because StateFlow keeps a current value, render runs once straight away with the latest
		// state.
		state
			.onEach { render(it) }
			.launchIn(viewLifecycleOwner.lifecycleScope)
	}

	override fun initialUISetup(binding: DialogAsbVehicleCustomKeyboardBinding, savedInstanceState: Bundle?) {
		super.initialUISetup(binding, savedInstanceState)
		binding.btnSave.setOnClickListener {
			// The number is read at click time, and the callback runs before dismiss.
			onSetValuesClick(binding.cpivParametrsInput.numberValue)
			dismiss()
		}
	}

	protected abstract fun render(state: State)

	protected abstract fun onSetValuesClick(value: Double)
}
