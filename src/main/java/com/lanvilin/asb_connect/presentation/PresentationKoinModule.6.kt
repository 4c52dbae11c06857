package com.lanvilin.asb_connect.presentation

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import com.lanvilin.asb_connect.presentation.asb_adjustment.AsbAdjustmentViewModel
import com.lanvilin.asb_connect.presentation.wheel_override.edit.ManualWheelOverrideViewModel
import com.lanvilin.asb_connect.presentation.wheel_override.load.WheelOverrideLoadViewModel
import com.lanvilin.ui.common.barcode.BarcodeScanner
import com.lanvilin.ui.common.barcode.GoogleMLBarcodeScanner
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

// Koin module definitions for the wheel override screens,
// the ASB adjustment screen and the barcode utilities.
object PresentationKoinModule {
    val wheelOverrideModule = module {
        // Callers must pass wheelIndex through parametersOf when injecting, or the definition
        // cannot be resolved.
        viewModel { (wheelIndex: Int) ->
            ManualWheelOverrideViewModel(wheelIndex, get())
        }
        viewModel { WheelOverrideLoadViewModel(get()) }
    }

    val adjustmentParamsModule = module {
        viewModel {
            // Handle and context are resolved before the use cases
            val handle: SavedStateHandle = get()
            val context: Context = get()
            // Each get() is resolved by the type of its constructor slot.
            AsbAdjustmentViewModel(handle, get(), get(), get(), get(), get(), get(), context)
        }
    }

    val utilsModule = module {
        // Each injection builds a new scanner from the Context the caller passes as a parameter,
        // not from a shared instance.
        factory<BarcodeScanner> { (context: Context) -> GoogleMLBarcodeScanner(context) }
    }
}
