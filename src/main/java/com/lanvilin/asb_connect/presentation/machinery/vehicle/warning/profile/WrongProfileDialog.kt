/*
 * Shows a non-cancelable dialog about a mismatch between a task's vehicle and a controller's
 * vehicle, identified by a serial. newInstance packs both vehicle ids and the serial into the
 * fragment arguments. onCreate reads them and asks the view model to load the vehicle data.
 * onCreateView hosts a Compose screen that renders the view model's state and turns the user's
 * choices into events. View model actions return through ObserveAsEvents: Finish hands the vehicle
 * id to the registered callback and closes the dialog, while OnError shows a toast.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.utils.ObserveAsEvents
import com.selrivel.core.ui.compose.utils.isTablet
import org.koin.androidx.viewmodel.ext.android.viewModel

class WrongProfileDialog : DialogFragment(R.layout.wrong_profile_dialog) {

    companion object {
        const val TASK_VEHICLE_ID = "TASK_VEHICLE_ID"
        const val CONTROLLER_VEHICLE_ID = "CONTROLLER_VEHICLE_ID"
        const val SERIAL_NAME = "SERIAL_NAME"

        /**
         * The values travel in arguments, so they are restored with the fragment after recreation,
         * unlike the callback field.
         */
        fun newInstance(
            taskVehicleId: Int, controllerVehicleId: Int, serialName: String
        ): WrongProfileDialog {
            val pd = WrongProfileDialog()
            pd.arguments = Bundle().apply {
                putInt(TASK_VEHICLE_ID, taskVehicleId)
                putInt(CONTROLLER_VEHICLE_ID, controllerVehicleId)
                putString(SERIAL_NAME, serialName)
            }
            return pd
        }
    }

    private val viewModel: WrongProfileViewModel by viewModel()

    /**
     * Held only in memory and null until setReselectCallback is called. Every use goes through a
     * safe call, so a missing callback is skipped and the dialog still dismisses.
     */
    private var reselectVehicleClick: ReselectVehicleClick? = null

    fun setReselectCallback(reselectVehicleClick: ReselectVehicleClick) {
        this.reselectVehicleClick = reselectVehicleClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches no longer close the dialog, so it closes only through
        // the dismiss calls in the UI handlers.
        this.isCancelable = false

        // getInt on a non-null bundle never returns null and gives 0 for a missing key. So the
        // check below fails only when there are no arguments or no serial string.
        val taskVehicleId = arguments?.getInt(TASK_VEHICLE_ID)
        val controllerVehicleId = arguments?.getInt(CONTROLLER_VEHICLE_ID)
        val asbSerial = arguments?.getString(SERIAL_NAME)
        // This runs on every onCreate, so a recreated dialog sends the load event again.
        if (taskVehicleId != null && controllerVehicleId != null && asbSerial != null)
            viewModel.sendEvent(
                WrongProfileEvent.LoadVehicleDataEvent(
                    taskVehicleId, controllerVehicleId, asbSerial
                )
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The transparent window background lets only the Compose content's own drawing show,
        // without the default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle rather than to window
            // detachment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                ApplicationTheme {
                    val state = viewModel.state.collectAsState()
                    val action = viewModel.action
                    // For Finish, the callback receives the vehicle id before the dialog is
                    // dismissed.
                    ObserveAsEvents(action) {
                        when (it) {
                            is WrongProfileAction.Finish -> {
                                reselectVehicleClick?.onVehicleSelect(it.vehicleId)
                                dismiss()
                            }

                            is WrongProfileAction.OnError -> {
                                Toast.makeText(requireContext(), it.error, Toast.LENGTH_LONG)
                                    .show()
                            }
                        }
                    }

                    // Picks the landscape or portrait layout. Both receive the same state fields
                    // and the same two handlers.
                    if (isTablet())
                        WrongProfileView(
                            state.value.vehicleFromController,
                            state.value.vehicleFromControllerProfile,
                            state.value.vehicleFromTask,
                            state.value.vehicleFromTaskProfile,
                            state.value.asbSerialNumber,
                            {
                                // Reselect dismisses the dialog first and only then notifies the
                                // callback, which is the reverse of the Finish order.
                                dismiss()
                                reselectVehicleClick?.onReselectClick()
                            },
                            { selected: ASBInstallationEntity? ->
                                viewModel.sendEvent(
                                    WrongProfileEvent.OnTractorSelectEvent(selected!!.id)
                                )
                            }
                        )
                    else
                        PortraitWrongProfileView(
                            state.value.vehicleFromController,
                            state.value.vehicleFromControllerProfile,
                            state.value.vehicleFromTask,
                            state.value.vehicleFromTaskProfile,
                            state.value.asbSerialNumber,
                            {
                                dismiss()
                                reselectVehicleClick?.onReselectClick()
                            },
                            { selected: ASBInstallationEntity? ->
                                viewModel.sendEvent(
                                    WrongProfileEvent.OnTractorSelectEvent(selected!!.id)
                                )
                            }
                        )
                }
            }
        }
    }
}
