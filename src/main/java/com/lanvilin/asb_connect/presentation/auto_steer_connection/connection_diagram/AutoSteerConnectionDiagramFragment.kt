/*
 * Shows the wiring diagram and hint text for the autosteer connection type chosen earlier in the
 * parent connection flow, and decides where the Continue button leads. The parent pushes each
 * ConnectionState into mainConnectionStateHandler, which swaps the diagram image, hint title and
 * critical warning rows to match the type. On Continue, Ethernet skips the generic next step: the
 * fragment builds an autosteer ECU device itself and reports it to the parent as the selected
 * controller, while every other case asks the parent to advance.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_diagram

import android.view.View
import android.widget.LinearLayout

import androidx.annotation.DrawableRes

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAutoSteerConnectionDiagramBinding
import com.lanvilin.asb_connect.databinding.ItemHeadingCalibrationWarningBinding
import com.lanvilin.asb_connect.presentation.connection.SimpleConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.selrivel.model.ActuatorType

class AutoSteerConnectionDiagramFragment :
    SimpleConnectionChildFragment<FragmentAutoSteerConnectionDiagramBinding>(
        R.layout.fragment_auto_steer_connection_diagram
    ) {

    /**
     * A state without a connection type leaves the diagram, hint and warnings exactly as they
     * were.
     */
    override val mainConnectionStateHandler: (ConnectionState) -> Unit = { parentConnectionState ->
        parentConnectionState
            .autoSteerConnectionType
            ?.also { autosteerConnectionType ->
                updateDiagramImage(autosteerConnectionType)

                if (autosteerConnectionType == AutosteerConnectionType.ETHERNET) {
                    // The container is cleared before inflating because the handler runs for each
                    // state it receives; without the clear, the two warnings would pile up on
                    // every emission. If the binding has no container, nothing is shown.
                    requireBinding().llCriticalHintsContainer?.also { warningHost: LinearLayout ->
                        warningHost.removeAllViews()
                        inflateAutosteerEthernetWarnings(warningHost)
                    }
                } else {
                    requireBinding().llCriticalHintsContainer?.removeAllViews()
                }
            }
    }

    /**
     * The warning rows appear in the order of this list.
     */
    private val ethernetWarningStringRes = listOf(
        R.string.asb_autosteer_ensure_turn_off_wifi,
        R.string.asb_autosteer_ensure_turn_off_hotspot,
    )

    /**
     * Each inflate attaches its row to target at once, so the returned binding is only used to set
     * the text.
     */
    private fun inflateAutosteerEthernetWarnings(target: LinearLayout) {
        ethernetWarningStringRes.forEach { strRes ->
            ItemHeadingCalibrationWarningBinding.inflate(layoutInflater, target, true)
                .tvWarning.setText(strRes)
        }
    }

    override fun bind(view: View): FragmentAutoSteerConnectionDiagramBinding {
        return FragmentAutoSteerConnectionDiagramBinding.bind(view)
    }

    override fun onContinueClick() {
        // Read from the view model at click time rather than from the last handled state; a null
        // type falls through to the plain next step.
        val autosteerConnectionType = connectionViewModel.currentState.autoSteerConnectionType
        if (autosteerConnectionType == AutosteerConnectionType.ETHERNET) {
            proceedToEcuEthernetConnection(autosteerConnectionType)
        } else {
            sendParentConnectionEvent(
                ConnectionEvent.StepEvent.ProceedToNextStepEvent()
            )
        }
    }

    private fun proceedToEcuEthernetConnection(autosteerConnectionType: AutosteerConnectionType) {
        // The controller's address comes from the type's defaultIp and its serial number from
        // DEFAULT_AUTOSTEER_CONTROLLER_ID, so every Ethernet selection produces an identical ECU
        // entity.
        val ecuEntity = ControllerEntity(
            serialNumber = DEFAULT_AUTOSTEER_CONTROLLER_ID,
            endpoint = Endpoint(autosteerConnectionType.defaultIp),
            providerType = EquipmentProviderType.AUTOSTEER,
            connectionType = autosteerConnectionType.toConnectionType(),
            actuatorType = ActuatorType.MOCKED,
        )

        // Marked as the active device; the connection type is stored twice, converted on the
        // controller and as-is on the device entity.
        val deviceEntity = DeviceEntity.AutoSteerEcu(
            isActiveDevice = true,
            controllerEntity = ecuEntity,
            connectionType = autosteerConnectionType
        )

        sendParentConnectionEvent(
            ConnectionEvent.StepEvent.ControllerSelectedEvent(deviceEntity)
        )
    }

    private fun updateDiagramImage(autosteerConnectionType: AutosteerConnectionType) {
        val binding = requireBinding()

        // The image and hint title are chosen per type; the titles match those used by
        // AutoSteerConnectionDiagramHintFragment.title.
        @DrawableRes
        val diagramImageResource = when (autosteerConnectionType) {
            AutosteerConnectionType.WI_FI -> R.drawable.im_as_connection_diagram_wifi
            AutosteerConnectionType.ROUTER -> R.drawable.im_as_connection_diagram_router
            AutosteerConnectionType.ETHERNET -> R.drawable.im_as_connection_diagram_ethernet
        }

        // tvHint is nullable in the binding; when it is absent, only the image changes.
        binding.tvHint?.apply {
            text = when (autosteerConnectionType) {
                AutosteerConnectionType.WI_FI ->
                    getString(R.string.auto_steer_hint_title_connection_diagram_wifi)

                AutosteerConnectionType.ROUTER ->
                    getString(R.string.auto_steer_hint_title_connection_diagram_router)

                AutosteerConnectionType.ETHERNET ->
                    getString(R.string.auto_steer_hint_title_connection_diagram_ethernet)
            }
        }
        binding.imConnectionsDiagram.setImageResource(diagramImageResource)
    }

    companion object {
        const val DEFAULT_AUTOSTEER_CONTROLLER_ID = "ECU-S1"
    }

}
