/*
 * Forwards each value entered in a subclass's measurement input to the shared vehicle setup view
 * model as a measurement parameter update. This sits on top of the state observation inherited
 * from ChildVehicleFragment.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent

/**
 * Common part for fragments with keyboard which will be shown during asb setup
 */
abstract class BaseKeyboardFragment<Binding : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0
) : ChildVehicleFragment<Binding>(contentLayoutId) {

    /**
     * Returning null skips the listener wiring, so a subclass without a measurement input still
     * works.
     */
    protected abstract val measurementsInputView: MeasurementsInputView?

    @CallSuper
    override fun initialUISetup(binding: Binding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // The listener is assigned, not added, so it replaces any listener set earlier on the same
        // view.
        measurementsInputView?.onValueChangeListener = { value ->
            sendMainVehicleEvent(MainVehicleEvent.UpdateMeasurements.Parameter(value))
        }
    }
}
