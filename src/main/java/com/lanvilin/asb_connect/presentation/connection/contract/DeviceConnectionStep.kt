/*
 * Drives a device setup wizard as a chain of immutable steps. Given the current ConnectionState,
 * each step gives the next step, the pair of navigation actions that lead there, and the text and
 * button states for its screen. The caller holds the current step and reads getUiData to draw the
 * screen. To advance, it calls getNextStep and getNextDirection with the same state, so both
 * methods must branch the same way. Each new step keeps a link to the step that created it in
 * previousStep, and steps with a StepProgress are replaced through updateProgress rather than
 * changed. For example, DUAL_KIT with source THIS_DEVICE runs from ConnectionDiagramStep through
 * InternetSourceStep, EnableHotspotStep, CheckConnectionStep, ScanControllersStep,
 * ConnectControllerStep, PowerWheelSetupStep and SetupNTRIPProviderStep to
 * SuccessfulConnectionStep.
 */
package com.lanvilin.asb_connect.presentation.connection.contract

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_diagram.AutoSteerConnectionDiagramFragmentDirections
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_diagram.AutoSteerConnectionDiagramHintFragmentDirections
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.scan_ecus.AutoSteerSearchEcusFragmentDirections
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.scan_ecus.AutoSteerSearchEcusHintFragmentDirections
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types.AutoSteerConnectionTypesFragmentDirections
import com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_types.AutoSteerConnectionTypesHintFragmentDirections
import com.lanvilin.asb_connect.presentation.auto_steer_connection.wifi_settings.AutoSteerWifiSettingsFragmentDirections
import com.lanvilin.asb_connect.presentation.auto_steer_connection.wifi_settings.AutoSteerWifiSettingsHintFragmentDirections
import com.lanvilin.asb_connect.presentation.common.model.ConnectionIndicatorStep
import com.lanvilin.asb_connect.presentation.connection.diagram.DiagramFragmentDirections
import com.lanvilin.asb_connect.presentation.connection.diagram.DiagramHintFragmentDirections
import com.lanvilin.asb_connect.presentation.connection.success.simple.MockFragmentDirections
import com.lanvilin.asb_connect.presentation.internet_connection.connectivity.InternetConnectionCheckFragmentDirections
import com.lanvilin.asb_connect.presentation.internet_connection.connectivity.InternetConnectionCheckHintFragmentDirections
import com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.HotspotConnectionFragmentDirections
import com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.TurnOnHotspotFragmentDirections
import com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.hint.HotspotConnectionHintFragmentDirections
import com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.hint.TurnOnHotspotHintFragmentDirections
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.InternetSourceFragmentDirections
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.hint.InternetSourceHintFragmentDirections
import com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.SteerReadyProfileFragmentDirections
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersFragmentDirections
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintFragmentDirections
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelConnectionFragmentDirections
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelHintFragmentDirections
import com.lanvilin.asb_connect.presentation.scan_controllers.ScanControllersFragmentDirections
import com.lanvilin.asb_connect.presentation.scan_controllers.ScanControllersHintFragmentDirections
import com.lanvilin.asb_connect.presentation.scan_controllers.connect.ConnectControllerFragmentDirections
import com.lanvilin.asb_connect.presentation.scan_controllers.connect.ConnectControllerHintFragmentDirections
import com.lanvilin.asb_connect.presentation.steer_ready_can_connection.SteerReadyCanConnectionFragmentDirections
import com.lanvilin.asb_connect.presentation.steer_ready_can_connection.SteerReadyCanConnectionHintFragmentDirections
import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.domain.entity.device.AutosteerConnectionType
import com.lanvilin.domain.entity.device.EquipmentType
import java.io.Serializable
import kotlin.reflect.KClass

/**
 * The type argument names the ConnectionIndicatorStep class the step reports under. Because IS is
 * out, any step can be handled as DeviceConnectionStep<*> or
 * DeviceConnectionStep<ConnectionIndicatorStep>. Each step holds previousStep as a field, so Java
 * serialization of one step also writes every step reachable back through that chain.
 */
sealed class DeviceConnectionStep<out IS : ConnectionIndicatorStep>(
    open val previousStep: DeviceConnectionStep<*>?,
) : Serializable {

    open val relatedIndicatorStep: KClass<@UnsafeVariance IS>? = null

    /**
     * SteerReadyProfileConnectionStep is the only step that overrides this, and it sets it to
     * false. Every other step keeps true.
     */
    open val canGoBack: Boolean = true

    /**
     * The result comes only from getNextStep, so whether a step is final depends on the state
     * passed in. AutoSteerConnectionDiagramStep counts as final while no autosteer type is chosen.
     * EnableHotspotStep throws here, as it does in getNextStep, when no internet source is set.
     * The candidate next step is built and then thrown away.
     */
    fun isFinal(currentState: ConnectionState): Boolean {
        return getNextStep(currentState) == null
    }

    /**
     * This default makes a step terminal. AutoSteerConnectEcuStep and SuccessfulConnectionStep
     * never override it, so isFinal is always true for them. Overrides pass this as the new step's
     * previousStep, which adds one link to the back chain on each advance.
     */
    open fun getNextStep(currentState: ConnectionState): DeviceConnectionStep<*>? {
        return null
    }

    /**
     * Keep this in agreement with getNextStep for the same state. The returned pair moves both the
     * main graph (destination) and the hint graph (hintDestination) to the screens of the step
     * that getNextStep returns. A null result means no navigation is defined.
     */
    open fun getNextDirection(currentState: ConnectionState): ConnectionNavDirection? {
        return null
    }

    /**
     * Every implementation reads only the step's own fields, such as stepProgress, and the given
     * state. Repeated calls with the same inputs therefore give the same values.
     */
    abstract fun getUiData(currentState: ConnectionState): UiData

    //region common step
    object ConnectionDiagramStep : DeviceConnectionStep<ConnectionIndicatorStep>(null) {
        /**
         * This object has a null previousStep, so it is a root of the chain. Advancing always
         * leads to InternetSourceStep, whose previousStep points back here. The override narrows
         * the return type to that concrete step.
         */
        override fun getNextStep(currentState: ConnectionState): InternetSetupStep.InternetSourceStep {
            return InternetSetupStep.InternetSourceStep(this)
        }

        /**
         * Mirrors getNextStep. The diagram screen and its hint screen both move to their internet
         * source counterparts.
         */
        override fun getNextDirection(currentState: ConnectionState): ConnectionNavDirection {
            return ConnectionNavDirection(
                destination = DiagramFragmentDirections.actionConnectionsDiagramFragmentToInternetSourceFragment(),
                hintDestination = DiagramHintFragmentDirections.actionDiagramHintFragmentToInternetSourceHintFragment()
            )
        }

        /**
         * No enabled or visibility flags are passed, so this screen uses UiData's defaults for
         * them.
         */
        override fun getUiData(currentState: ConnectionState): UiData {
            return UiData(
                titleRes = R.string.asb_connect_title_connections_diagram,
                primaryButtonTaxRes = R.string.common_lets_go,
            )
        }
    }
    //endregion

    //region autosteer connection type
    data class AutoSteerConnectionTypeStep(
        override val stepProgress: StepProgress = StepProgress.IN_PROGRESS
    ) : DeviceConnectionStep<ConnectionIndicatorStep.AutoSteerConnectionTypeIndicatorStep>(null), StepProgressOwner {

        /**
         * Each auto-steer step names its own indicator class. The internet and controller groups
         * differ: several of their steps share one class.
         */
        override val relatedIndicatorStep: KClass<ConnectionIndicatorStep.AutoSteerConnectionTypeIndicatorStep>
            get() = ConnectionIndicatorStep.AutoSteerConnectionTypeIndicatorStep::class

        /**
         * This step is built with a null previousStep, so it is the root of the auto-steer branch.
         * It always advances to the diagram step, whatever type is chosen; the type only matters
         * one step later.
         */
        override fun getNextStep(currentState: ConnectionState): AutoSteerConnectionDiagramStep {
            return AutoSteerConnectionDiagramStep(this)
        }

        override fun getNextDirection(currentState: ConnectionState): ConnectionNavDirection {
            return ConnectionNavDirection(
                destination = AutoSteerConnectionTypesFragmentDirections.actionAsConnectionTypesFragmentToAsConnectionDiagram(),
                hintDestination = AutoSteerConnectionTypesHintFragmentDirections.actionAsConnectionTypesHintFragmentToAsConnectionDiagramHintFragment()
            )
        }

        override fun getUiData(currentState: ConnectionState): UiData {
            // Continue is enabled once a connection type is in the state, or once this step is
            // marked SUCCESS even with no type. For example, a null type with IN_PROGRESS gives
            // false, while ETHERNET gives true.
            return UiData(
                titleRes = R.string.auto_steer_step_connection_type,
                primaryButtonTaxRes = R.string.common_continue,
                primaryButtonEnabled = currentState.autoSteerConnectionType != null || stepProgress == StepProgress.SUCCESS
            )
        }

        /**
         * Returns a changed copy and leaves this step unchanged, so the holder must store the
         * returned instance. The copy keeps the same fields apart from stepProgress.
         */
        override fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<ConnectionIndicatorStep.AutoSteerConnectionTypeIndicatorStep> {
            return copy(stepProgress = newStepProgress)
        }
    }

    /**
     * This step holds no StepProgress, so it has no updateProgress. Its UiData does not depend on
     * progress.
     */
    data class AutoSteerConnectionDiagramStep(
        override val previousStep: DeviceConnectionStep<*>?
    ) : DeviceConnectionStep<ConnectionIndicatorStep.AutoSteerConnectionDiagramIndicatorStep>(previousStep) {

        override val relatedIndicatorStep: KClass<ConnectionIndicatorStep.AutoSteerConnectionDiagramIndicatorStep>
            get() = ConnectionIndicatorStep.AutoSteerConnectionDiagramIndicatorStep::class

        /**
         * Branches on the chosen type. WI_FI and ROUTER continue to Wi-Fi settings. ETHERNET skips
         * both Wi-Fi settings and ECU search and goes straight to connecting the ECU. The when is
         * an expression over an enum plus null, so adding an AutosteerConnectionType constant will
         * not compile until it is handled here.
         */
        override fun getNextStep(currentState: ConnectionState): DeviceConnectionStep<*>? = when (currentState.autoSteerConnectionType) {
            // With no type chosen there is no next step, so isFinal reports true for this state.
            null -> null
            AutosteerConnectionType.WI_FI, AutosteerConnectionType.ROUTER -> AutoSteerWifiSettingsStep(this)
            AutosteerConnectionType.ETHERNET -> AutoSteerConnectEcuStep(this)
        }

        /**
         * Uses the same branches as getNextStep. Change both together so the screen shown matches
         * the step created.
         */
        override fun getNextDirection(
            currentState: ConnectionState
        ): ConnectionNavDirection? = when (currentState.autoSteerConnectionType) {
            null -> null
            AutosteerConnectionType.WI_FI, AutosteerConnectionType.ROUTER -> ConnectionNavDirection(
                destination = AutoSteerConnectionDiagramFragmentDirections.actionAsConnectionDiagramFragmentToAsWifiSettingsFragment(),
                hintDestination = AutoSteerConnectionDiagramHintFragmentDirections.actionAsConnectionDiagramHintFragmentToAsWifiSettingsHintFragment()
            )
            // The ETHERNET pair goes from the diagram screens straight to the connect-ECU screens,
            // matching AutoSteerConnectEcuStep in getNextStep.
            AutosteerConnectionType.ETHERNET -> ConnectionNavDirection(
                destination = AutoSteerConnectionDiagramFragmentDirections.actionAsConnectionDiagramFragmentToAsConnectEcuFragment(),
                hintDestination = AutoSteerConnectionDiagramHintFragmentDirections.actionAsConnectionDiagramHintFragmentToAsConnectEcuHintFragment()
            )
        }

        override fun getUiData(currentState: ConnectionState): UiData {
            return UiData(
                titleRes = R.string.auto_steer_step_connection_diagram,
                primaryButtonTaxRes = R.string.common_continue
            )
        }
    }

    /**
     * Created only by AutoSteerConnectionDiagramStep, and only when the type is WI_FI or ROUTER.
     */
    data class AutoSteerWifiSettingsStep(
        override val previousStep: DeviceConnectionStep<*>?,
        override val stepProgress: StepProgress = StepProgress.IN_PROGRESS,
    ) : DeviceConnectionStep<ConnectionIndicatorStep.AutoSteerWifiSettingsIndicatorStep>(previousStep), StepProgressOwner {

        override val relatedIndicatorStep: KClass<ConnectionIndicatorStep.AutoSteerWifiSettingsIndicatorStep>
            get() = ConnectionIndicatorStep.AutoSteerWifiSettingsIndicatorStep::class

        /**
         * Always moves on to ECU search, whatever the state holds.
         */
        override fun getNextStep(currentState: ConnectionState): AutoSteerSearchEcuStep {
            return AutoSteerSearchEcuStep(this)
        }

        override fun getNextDirection(currentState: ConnectionState): ConnectionNavDirection? {
            return ConnectionNavDirection(
                destination = AutoSteerWifiSettingsFragmentDirections.actionAsWifiSettingsFragmentToAsConnectionSearchEcuFragment(),
                hintDestination = AutoSteerWifiSettingsHintFragmentDirections.actionAsWifiSettingsHintFragmentToAsSearchEcusHintFragment()
            )
        }

        /**
         * Continue stays disabled until progress is SUCCESS. Both IN_PROGRESS and ERROR leave it
         * off.
         */
        override fun getUiData(currentState: ConnectionState): UiData {
            return UiData(
                titleRes = R.string.auto_steer_step_connection_wifi_settings,
                primaryButtonTaxRes = R.string.common_continue,
                primaryButtonEnabled = stepProgress == StepProgress.SUCCESS
            )
        }

        override fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<ConnectionIndicatorStep.AutoSteerWifiSettingsIndicatorStep> {
            return copy(stepProgress = newStepProgress)
        }
    }

    /**
     * Sits between Wi-Fi settings and ECU connection. The ETHERNET path never creates it.
     */
    data class AutoSteerSearchEcuStep(
        override val previousStep: DeviceConnectionStep<*>?,
        override val stepProgress: StepProgress = StepProgress.IN_PROGRESS,
    ) : DeviceConnectionStep<ConnectionIndicatorStep.AutoSteerSearchEcuIndicatorStep>(previousStep), StepProgressOwner {

        override val relatedIndicatorStep: KClass<ConnectionIndicatorStep.AutoSteerSearchEcuIndicatorStep>
            get() = ConnectionIndicatorStep.AutoSteerSearchEcuIndicatorStep::class

        override fun getNextStep(currentState: ConnectionState): AutoSteerConnectEcuStep {
            return AutoSteerConnectEcuStep(this)
        }

        override fun getNextDirection(currentState: ConnectionState): ConnectionNavDirection? {
            return ConnectionNavDirection(
                destination = AutoSteerSearchEcusFragmentDirections.actionAsSearchEcusFragmentToAsConnectEcuFragment(),
                hintDestination = AutoSteerSearchEcusHintFragmentDirections.actionAsSearchEcusHintFragmentToAsConnectEcuHintFragment()
            )
        }

        override fun getUiData(currentState: ConnectionState): UiData {
            return UiData(
                titleRes = R.string.auto_steer_step_connection_search_ecu,
                primaryButtonTaxRes = when (stepProgress) {
                    // ERROR switches the label to try again. IN_PROGRESS and SUCCESS both show
                    // continue.
                    StepProgress.ERROR -> R.string.common_try_again
                    else -> R.string.common_continue
                },
                isError = stepProgress != StepProgress.IN_PROGRESS
            )
        }

        override fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<ConnectionIndicatorStep.AutoSteerSearchEcuIndicatorStep> {
            return copy(stepProgress = newStepProgress)
        }
    }

    /**
     * Last step of the auto-steer branch. It overrides neither getNextStep nor getNextDirection,
     * so isFinal is always true and no navigation pair is offered. Its previousStep is either the
     * diagram step (ETHERNET) or the ECU search step (WI_FI, ROUTER).
     */
    data class AutoSteerConnectEcuStep(
        override val previousStep: DeviceConnectionStep<*>?,
        override val stepProgress: StepProgress = StepProgress.IN_PROGRESS,
    ) : DeviceConnectionStep<ConnectionIndicatorStep.AutoSteerConnectEcuIndicatorStep>(previousStep), StepProgressOwner {

        override val relatedIndicatorStep: KClass<ConnectionIndicatorStep.AutoSteerConnectEcuIndicatorStep>
            get() = ConnectionIndicatorStep.AutoSteerConnectEcuIndicatorStep::class

        override fun getUiData(currentState: ConnectionState): UiData {
            return UiData(
                titleRes = R.string.auto_steer_step_connection_with_autosteer,
                primaryButtonTaxRes = when (stepProgress) {
                    // ERROR is the only value that shows try again. isError is also true only for
                    // ERROR, so SUCCESS shows no error state.
                    StepProgress.ERROR -> R.string.common_try_again
                    else -> R.string.common_continue
                },
                isError = stepProgress == StepProgress.ERROR
            )
        }

        override fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<ConnectionIndicatorStep.AutoSteerConnectEcuIndicatorStep> {
            return copy(stepProgress = newStepProgress)
        }
    }
    //endregion

    //region Internet Connection
    sealed class InternetSetupStep(
        override val previousStep: DeviceConnectionStep<*>?
    ) : DeviceConnectionStep<ConnectionIndicatorStep.InternetConnectionIndicatorStep>(previousStep) {

        /**
         * Every internet step shares this indicator, including ConnectHotspotStep and
         * CheckConnectionStep, which are declared outside this class body. All of them report
         * under one indicator.
         */
        override val relatedIndicatorStep: KClass<ConnectionIndicatorStep.InternetConnectionIndicatorStep>
            get() = ConnectionIndicatorStep.InternetConnectionIndicatorStep::class

        /**
         * The default null previousStep lets this step start a chain on its own. When reached from
         * ConnectionDiagramStep, the diagram becomes its parent.
         */
        data class InternetSourceStep(
            override val previousStep: DeviceConnectionStep<*>? = null
        ) : InternetSetupStep(previousStep) {

            /**
             * Always leads to the turn-on step. The chosen internet source is read only from the
             * next step on.
             */
            override fun getNextStep(currentState: ConnectionState): EnableHotspotStep {
                return EnableHotspotStep(this)
            }

            override fun getNextDirection(currentState: ConnectionState): ConnectionNavDirection {
                return ConnectionNavDirection(
                    destination = InternetSourceFragmentDirections.actionInternetSourceFragmentToTurnOnHotspotFragment(),
                    hintDestination = InternetSourceHintFragmentDirections.actionInternetSourceHintFragmentToTurnOnHotspotHintFragment()
                )
            }

            override fun getUiData(currentState: ConnectionState): UiData {
                return UiData(
                    titleRes = R.string.asb_connect_title_internet_source,
                    primaryButtonTaxRes = R.string.common_continue,
                )
            }
        }

        /**
         * Shows the turn-on screen for every source. ROUTER gets a router title, and any other
         * source gets the hotspot title.
         */
        data class EnableHotspotStep(
            override val previousStep: DeviceConnectionStep<*>?
        ) : InternetSetupStep(previousStep) {

            override fun getNextStep(currentState: ConnectionState): InternetSetupStep {
                // checkNotNull throws an IllegalStateException with this message when no source is
                // selected. The source must therefore be in the state before advancing, and before
                // isFinal is asked.
                val source = checkNotNull(currentState.selectedInternetSource) {
                    "Internet source must be set before proceeding in $this"
                }

                return when (source) {
                    // THIS_DEVICE skips the hotspot connection screen and goes straight to the
                    // connection check. Every other source, ROUTER included, goes through
                    // ConnectHotspotStep. Both step names resolve from the enclosing
                    // DeviceConnectionStep scope.
                    InternetSource.THIS_DEVICE -> CheckConnectionStep(this)
                    else -> ConnectHotspotStep(this)
                }
            }

            /**
             * Repeats the null check and the branch of getNextStep, so both methods fail the same
             * way or route the same way.
             */
            override fun getNextDirection(currentState: ConnectionState): ConnectionNavDirection {
                val source = checkNotNull(currentState.selectedInternetSource) {
                    "Internet source must be set before proceeding in $this"
                }

                return when (source) {
                    InternetSource.THIS_DEVICE -> ConnectionNavDirection(
                        destination = TurnOnHotspotFragmentDirections.actionTurnOnHotspotFragmentToInternetConnectionCheckFragment(),
                        hintDestination = TurnOnHotspotHintFragmentDirections.actionTurnOnHotspotHintFragmentToInternetConnectionCheckHintFragment()
                    )
                    else -> ConnectionNavDirection(
                        destination = TurnOnHotspotFragmentDirections.actionTurnOnHotspotFragmentToHotspotConnectionFragment(),
                        hintDestination = TurnOnHotspotHintFragmentDirections.actionTurnOnHotspotHintFragmentToHotspotConnectionHintFragment()
                    )
                }
            }

            override fun getUiData(currentState: ConnectionState): UiData {
                // Unlike the navigation methods, this does not require a source. A null source
                // falls to the hotspot title.
                return when (currentState.selectedInternetSource) {
                    InternetSource.ROUTER -> {
                        UiData(
                            titleRes = R.string.asb_connect_title_turn_on_router,
                            primaryButtonTaxRes = R.string.common_continue,
                        )
                    }
                    else -> {
                        UiData(
                            titleRes = R.string.asb_connect_title_hotspot_setup,
                            primaryButtonTaxRes = R.string.common_continue,
                        )
                    }
                }
            }
        }
    }

    /**
     * Declared in DeviceConnectionStep rather than inside InternetSetupStep, so its name is
     * DeviceConnectionStep.ConnectHotspotStep. It still extends InternetSetupStep and shares its
     * indicator. Only EnableHotspotStep creates it, for sources other than THIS_DEVICE.
     */
    data class ConnectHotspotStep(
        override val previousStep: DeviceConnectionStep<*>?
    ) : InternetSetupStep(previousStep) {

        /**
         * Every source that reaches this step goes on to the connection check.
         */
        override fun getNextStep(currentState: ConnectionState): CheckConnectionStep {
            return CheckConnectionStep(this)
        }

        override fun getNextDirection(currentState: ConnectionState): ConnectionNavDirection {
            return ConnectionNavDirection(
                destination = HotspotConnectionFragmentDirections.actionHotspotConnectionFragmentToInternetConnectionCheckFragment(),
                hintDestination = HotspotConnectionHintFragmentDirections.actionHotspotConnectionHintFragmentToInternetConnectionCheckHintFragment()
            )
        }

        override fun getUiData(currentState: ConnectionState): UiData {
            // Uses the same title rule as EnableHotspotStep.getUiData. ROUTER gets the router
            // connect title; any other value, null included, gets the hotspot title.
            return when (currentState.selectedInternetSource) {
                InternetSource.ROUTER -> {
                    UiData(
                        titleRes = R.string.asb_connect_title_connect_to_router,
                        primaryButtonTaxRes = R.string.common_continue,
                    )
                }
                else -> {
                    UiData(
                        titleRes = R.string.asb_connect_title_hotspot_setup,
                        primaryButtonTaxRes = R.string.common_continue,
                    )
                }
            }
        }
    }

    /**
     * Reached from EnableHotspotStep (THIS_DEVICE) or from ConnectHotspotStep. It is the only
     * internet step that carries progress.
     */
    data class CheckConnectionStep(
        override val previousStep: DeviceConnectionStep<*>?,
        override val stepProgress: StepProgress = StepProgress.IN_PROGRESS
    ) : InternetSetupStep(previousStep), StepProgressOwner {

        /**
         * Returns CheckConnectionStep itself rather than the base type, so a caller holding the
         * concrete type keeps it after an update.
         */
        override fun updateProgress(newStepProgress: StepProgress): CheckConnectionStep {
            return copy(stepProgress = newStepProgress)
        }

        /**
         * Leaves the internet group for controller setup, for every equipment type.
         */
        override fun getNextStep(currentState: ConnectionState): ControllerSetupStep.ScanControllersStep {
            return ControllerSetupStep.ScanControllersStep(this)
        }

        override fun getNextDirection(currentState: ConnectionState): ConnectionNavDirection {
            return ConnectionNavDirection(
                destination = InternetConnectionCheckFragmentDirections.actionInternetConnectionCheckFragmentToScanControllersFragment(),
                hintDestination = InternetConnectionCheckHintFragmentDirections.actionInternetConnectionCheckHintFragmentToScanControllersHintFragment()
            )
        }

        /**
         * Both buttons are hidden while the check is IN_PROGRESS. They appear once it ends in
         * SUCCESS or ERROR, and isError is set only for ERROR.
         */
        override fun getUiData(currentState: ConnectionState): UiData {
            return UiData(
                titleRes = R.string.asb_title_test_connection,
                primaryButtonTaxRes = when (stepProgress) {
                    // On SUCCESS the label names what the following screens will connect, chosen
                    // by equipment type. For example, STEER_READY gives
                    // connect_power_steer_controller, and a null or unlisted type falls to
                    // connect_l2.
                    StepProgress.SUCCESS -> {
                        when (currentState.equipmentType) {
                            EquipmentType.POWER_STEER,
                            EquipmentType.STEER_READY -> R.string.connect_power_steer_controller
                            EquipmentType.DUAL_KIT -> R.string.connect_steer_controller
                            EquipmentType.ASB_L2 -> R.string.connect_asb_l2
                            else -> R.string.connect_l2
                        }
                    }
                    StepProgress.ERROR -> R.string.common_try_again
                    else -> R.string.common_continue
                },
                isPrimaryButtonVisible = stepProgress != StepProgress.IN_PROGRESS,
                isSecondaryButtonVisible = stepProgress != StepProgress.IN_PROGRESS,
                isError = stepProgress == StepProgress.ERROR
            )
        }
    }
    //endregion

    //region RTK
    sealed class RTKSetupStep(
        override val previousStep: DeviceConnectionStep<*>?
    ) : DeviceConnectionStep<ConnectionIndicatorStep.RTKSetupIndicatorStep>(previousStep) {

        /**
         * Declared nullable, unlike the other groups, so that SuccessfulConnectionStep can
         * override it with null while keeping the same type.
         */
        override val relatedIndicatorStep: KClass<ConnectionIndicatorStep.RTKSetupIndicatorStep>?
            get() = ConnectionIndicatorStep.RTKSetupIndicatorStep::class

        /**
         * Reached from ConnectControllerStep for ASB_L2 and STEER_READY, or from
         * PowerWheelSetupStep for POWER_STEER and DUAL_KIT.
         */
        data class SetupNTRIPProviderStep(
            override val previousStep: DeviceConnectionStep<*>?
        ) : RTKSetupStep(previousStep) {

            /**
             * POWER_STEER, DUAL_KIT and ASB_L2 end at the success step. STEER_READY adds the
             * profile and CAN steps first. Any other type, null included, yields no next step, so
             * this step is final for that state.
             */
            override fun getNextStep(currentState: ConnectionState): DeviceConnectionStep<*>? {
                return when (currentState.equipmentType) {
                    EquipmentType.POWER_STEER,
                    EquipmentType.DUAL_KIT,
                    EquipmentType.ASB_L2 -> {
                        SuccessfulConnectionStep(this)
                    }
                    EquipmentType.STEER_READY -> {
                        SteerReadyProfileConnectionStep(this)
                    }
                    else -> null
                }
            }

            /**
             * The else branch makes the inferred return type a nullable ConnectionNavDirection.
             * ASB_L2 reaches the same SuccessfulConnectionStep as POWER_STEER and DUAL_KIT, but
             * navigates to the simple success screen. STEER_READY's hint action lands on the mock
             * simple success hint screen, which is where SteerReadyProfileConnectionStep's hint
             * action starts.
             */
            override fun getNextDirection(currentState: ConnectionState) = when (currentState.equipmentType) {
                EquipmentType.POWER_STEER, EquipmentType.DUAL_KIT -> {
                    ConnectionNavDirection(
                        destination = NtripProvidersFragmentDirections.actionNtripProvidersFragmentToConnectionSuccessFragment(),
                        hintDestination = NtripProvidersHintFragmentDirections.actionNtripProvidersHintFragmentToConnectionSuccessHintFragment()
                    )
                }
                EquipmentType.ASB_L2 -> {
                    ConnectionNavDirection(
                        destination = NtripProvidersFragmentDirections.actionNtripProvidersFragmentToSimpleConnectionSuccessFragment(),
                        hintDestination = NtripProvidersHintFragmentDirections.actionNtripProvidersHintFragmentToMockSimpleConnectionSuccessHintFragment()
                    )
                }
                EquipmentType.STEER_READY -> {
                    ConnectionNavDirection(
                        destination = NtripProvidersFragmentDirections.actionNtripProvidersFragmentToSteerReadyProfileFragment(),
                        hintDestination = NtripProvidersHintFragmentDirections.actionNtripProvidersHintFragmentToMockSimpleConnectionSuccessHintFragment()
                    )
                }
                else -> null
            }

            override fun getUiData(currentState: ConnectionState): UiData {
                return UiData(
                    titleRes = R.string.connect_rtk,
                    primaryButtonTaxRes = R.string.common_continue
                )
            }
        }

        /**
         * Terminal step: it does not override getNextStep, so isFinal is always true. Its parent
         * is either SetupNTRIPProviderStep or SteerReadyCanSetupStep.
         */
        data class SuccessfulConnectionStep(
            override val previousStep: DeviceConnectionStep<*>?
        ) : RTKSetupStep(previousStep) {

            /**
             * Null removes this screen from the progress indicator even though it belongs to the
             * RTK group.
             */
            override val relatedIndicatorStep: KClass<ConnectionIndicatorStep.RTKSetupIndicatorStep>?
                get() = null

            override fun getUiData(currentState: ConnectionState): UiData {
                return UiData(
                    titleRes = R.string.asb_connection_successful_title,
                    primaryButtonTaxRes = when (currentState.equipmentType) {
                        EquipmentType.POWER_STEER,
                        EquipmentType.DUAL_KIT,
                        EquipmentType.STEER_READY,
                        EquipmentType.ASB_L2 -> R.string.asb_go_to_my_equipment
                        else -> R.string.asb_asb_l2_connection_successful_button
                    },
                    isError = when (currentState.equipmentType) {
                        EquipmentType.POWER_STEER,
                        EquipmentType.STEER_READY,
                        EquipmentType.DUAL_KIT -> true
                        else -> false
                    }
                )
            }
        }
    }
    //endregion

    //region ControllerSetup
    sealed class ControllerSetupStep(
        override val previousStep: DeviceConnectionStep<*>?,
    ) : DeviceConnectionStep<ConnectionIndicatorStep.ReceiverConnectionIndicatorStep>(previousStep) {

        /**
         * Both controller steps report under the receiver indicator.
         */
        override val relatedIndicatorStep: KClass<ConnectionIndicatorStep.ReceiverConnectionIndicatorStep>
            get() = ConnectionIndicatorStep.ReceiverConnectionIndicatorStep::class

        /**
         * Always follows CheckConnectionStep, whatever the internet source was.
         */
        data class ScanControllersStep(
            override val previousStep: DeviceConnectionStep<*>?,
            override val stepProgress: StepProgress = StepProgress.IN_PROGRESS
        ) : ControllerSetupStep(previousStep), StepProgressOwner {

            /**
             * Only this step overrides successAsIndicatorComplete, setting it to false.
             * ConnectControllerStep shares the receiver indicator but keeps the StepProgressOwner
             * default.
             */
            override val successAsIndicatorComplete: Boolean
                get() = false

            override fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<ConnectionIndicatorStep.ReceiverConnectionIndicatorStep> {
                return copy(stepProgress = newStepProgress)
            }

            /**
             * Always goes to ConnectControllerStep. The equipment type matters only from there on.
             */
            override fun getNextStep(currentState: ConnectionState): ConnectControllerStep {
                return ConnectControllerStep(this)
            }

            override fun getNextDirection(currentState: ConnectionState): ConnectionNavDirection {
                return ConnectionNavDirection(
                    destination = ScanControllersFragmentDirections.actionScanControllersFragmentToConnectControllerFragment(),
                    hintDestination = ScanControllersHintFragmentDirections.actionScanControllersHintFragmentToConnectControllerHintFragment()
                )
            }

            override fun getUiData(currentState: ConnectionState): UiData {
                return UiData(
                    titleRes = when (currentState.equipmentType) {
                        EquipmentType.POWER_STEER,
                        EquipmentType.STEER_READY -> R.string.asb_scan_power_steer_controller_title
                        EquipmentType.DUAL_KIT -> R.string.asb_scan_dual_kit_title
                        EquipmentType.ASB_L2 -> R.string.asb_scan_asb_l2_title
                        else -> R.string.asb_scan_l2_title
                    },
                    primaryButtonTaxRes = when (stepProgress) {
                        StepProgress.ERROR -> R.string.common_try_again
                        else -> R.string.common_continue
                    },
                    isPrimaryButtonVisible = stepProgress != StepProgress.IN_PROGRESS,
                    isSecondaryButtonVisible = stepProgress != StepProgress.IN_PROGRESS,
                    isError = stepProgress != StepProgress.IN_PROGRESS
                )
            }
        }

        /**
         * The controller branch splits by equipment type at this step.
         */
        data class ConnectControllerStep(
            override val previousStep: DeviceConnectionStep<*>?,
            override val stepProgress: StepProgress = StepProgress.IN_PROGRESS
        ) : ControllerSetupStep(previousStep), StepProgressOwner {

            override fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<ConnectionIndicatorStep.ReceiverConnectionIndicatorStep> {
                return copy(stepProgress = newStepProgress)
            }

            /**
             * POWER_STEER and DUAL_KIT add the power wheel step before RTK. ASB_L2 and STEER_READY
             * go straight to NTRIP provider setup. Other types end the chain here.
             */
            override fun getNextStep(currentState: ConnectionState): DeviceConnectionStep<*>? {
                return when (currentState.equipmentType) {
                    EquipmentType.POWER_STEER,
                    EquipmentType.DUAL_KIT -> PowerWheelSetupStep(this)
                    EquipmentType.ASB_L2,
                    EquipmentType.STEER_READY -> RTKSetupStep.SetupNTRIPProviderStep(this)
                    else -> null
                }
            }

            /**
             * The return type is not nullable. The else branch, which leads to the NTRIP provider
             * screens, is the one that answers for ASB_L2 and STEER_READY.
             */
            override fun getNextDirection(currentState: ConnectionState): ConnectionNavDirection {
                return when (currentState.equipmentType) {
                    EquipmentType.POWER_STEER,
                    EquipmentType.DUAL_KIT -> {
                        ConnectionNavDirection(
                            destination = ConnectControllerFragmentDirections.actionConnectControllerFragmentToPowerWheelFragment(),
                            hintDestination = ConnectControllerHintFragmentDirections.actionConnectControllerHintFragmentToPowerWheelHintFragment()
                        )
                    }
                    else -> {
                        ConnectionNavDirection(
                            destination = ConnectControllerFragmentDirections.actionConnectControllerFragmentToNtripProvidersFragment(),
                            hintDestination = ConnectControllerHintFragmentDirections.actionConnectControllerHintFragmentToNtripProvidersHintFragment()
                        )
                    }
                }
            }

            override fun getUiData(currentState: ConnectionState): UiData {
                return UiData(
                    titleRes = when (currentState.equipmentType) {
                        EquipmentType.POWER_STEER -> R.string.asb_power_steer_connect_title
                        EquipmentType.DUAL_KIT -> R.string.asb_dual_kit_connect_title
                        EquipmentType.ASB_L2 -> R.string.asb_asb_receiver_connect_title
                        EquipmentType.STEER_READY -> R.string.asb_my_equipment_steer_ready_receiver
                        else -> R.string.asb_l2_receiver_connect_title
                    },
                    primaryButtonTaxRes = when (stepProgress) {
                        StepProgress.ERROR -> R.string.common_try_again
                        else -> when (currentState.equipmentType) {
                            EquipmentType.POWER_STEER,
                            EquipmentType.DUAL_KIT -> R.string.asb_scan_steering_controller_connect_power_wheel
                            EquipmentType.ASB_L2,
                            EquipmentType.STEER_READY -> R.string.connect_rtk
                            else -> R.string.common_continue
                        }
                    },
                    isPrimaryButtonVisible = stepProgress != StepProgress.IN_PROGRESS,
                    isSecondaryButtonVisible = stepProgress != StepProgress.IN_PROGRESS,
                    isError = stepProgress == StepProgress.ERROR
                )
            }
        }
    }
    //endregion

    //region POWER WHEEL
    data class PowerWheelSetupStep(
        override val previousStep: DeviceConnectionStep<*>?,
        override val stepProgress: StepProgress = StepProgress.IN_PROGRESS
    ) : DeviceConnectionStep<ConnectionIndicatorStep.PowerWheelIndicatorStep>(previousStep), StepProgressOwner {

        /**
         * Copies with only stepProgress changed. previousStep stays the ConnectControllerStep that
         * created this step.
         */
        override fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<ConnectionIndicatorStep.PowerWheelIndicatorStep> {
            return copy(stepProgress = newStepProgress)
        }

        override val relatedIndicatorStep: KClass<ConnectionIndicatorStep.PowerWheelIndicatorStep>
            get() = ConnectionIndicatorStep.PowerWheelIndicatorStep::class

        /**
         * Always continues to NTRIP provider setup. That step then routes POWER_STEER and DUAL_KIT
         * to success.
         */
        override fun getNextStep(currentState: ConnectionState): RTKSetupStep.SetupNTRIPProviderStep {
            return RTKSetupStep.SetupNTRIPProviderStep(this)
        }

        override fun getNextDirection(currentState: ConnectionState): ConnectionNavDirection {
            return ConnectionNavDirection(
                destination = PowerWheelConnectionFragmentDirections.actionPowerWheelFragmentToNtripProvidersFragment(),
                hintDestination = PowerWheelHintFragmentDirections.actionPowerWheelHintFragmentToNtripProvidersHintFragment()
            )
        }

        override fun getUiData(currentState: ConnectionState): UiData {
            return UiData(
                titleRes = R.string.asb_power_wheel_title,
                primaryButtonTaxRes = when (stepProgress) {
                    // Outside ERROR the label is connect_rtk, matching the next step. Both buttons
                    // stay hidden while IN_PROGRESS.
                    StepProgress.ERROR -> R.string.common_try_again
                    else -> R.string.connect_rtk
                },
                isPrimaryButtonVisible = stepProgress != StepProgress.IN_PROGRESS,
                isSecondaryButtonVisible = stepProgress != StepProgress.IN_PROGRESS,
                isError = stepProgress == StepProgress.ERROR
            )
        }
    }
    //endregion

    //region SteerReady
    data class SteerReadyProfileConnectionStep(
        override val previousStep: DeviceConnectionStep<*>?,
        override val stepProgress: StepProgress = StepProgress.IN_PROGRESS
    ) : DeviceConnectionStep<ConnectionIndicatorStep.CanSteerReadySetupIndicatorStep>(previousStep), StepProgressOwner {

        /**
         * Both buttons are hidden and isError is false for every progress value, so stepProgress
         * never changes what this screen shows.
         */
        override fun getUiData(currentState: ConnectionState): UiData {
            return UiData(
                titleRes = R.string.asb_connect_can_steer_ready_setup,
                primaryButtonTaxRes = R.string.common_continue,
                isPrimaryButtonVisible = false,
                isSecondaryButtonVisible = false,
                isError = false
            )
        }

        override fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<ConnectionIndicatorStep.CanSteerReadySetupIndicatorStep> {
            return copy(stepProgress = newStepProgress)
        }

        /**
         * The only step that disallows going back. Its previousStep is still kept in the chain.
         */
        override val canGoBack: Boolean
            get() = false

        override val relatedIndicatorStep: KClass<ConnectionIndicatorStep.CanSteerReadySetupIndicatorStep>
            get() = ConnectionIndicatorStep.CanSteerReadySetupIndicatorStep::class

        /**
         * Always followed by the CAN setup step.
         */
        override fun getNextStep(currentState: ConnectionState): SteerReadyCanSetupStep {
            return SteerReadyCanSetupStep(this)
        }

        /**
         * The hint action starts from the mock simple success hint screen. That is the hint
         * destination SetupNTRIPProviderStep uses for STEER_READY.
         */
        override fun getNextDirection(currentState: ConnectionState): ConnectionNavDirection {
            return ConnectionNavDirection(
                destination = SteerReadyProfileFragmentDirections.actionSteerReadyProfileFragmentToSteerReadyCanConnectionFragment(),
                hintDestination = MockFragmentDirections.actionMockSimpleConnectionSuccessHintFragmentToSteerReadyCanConnectionHintFragment()
            )
        }
    }

    /**
     * Uses the same CanSteerReadySetupIndicatorStep class as SteerReadyProfileConnectionStep, so
     * both steps report under one indicator.
     */
    data class SteerReadyCanSetupStep(
        override val previousStep: DeviceConnectionStep<*>?,
        override val stepProgress: StepProgress = StepProgress.IN_PROGRESS
    ) : DeviceConnectionStep<ConnectionIndicatorStep.CanSteerReadySetupIndicatorStep>(previousStep), StepProgressOwner {

        override fun updateProgress(newStepProgress: StepProgress): DeviceConnectionStep<ConnectionIndicatorStep.CanSteerReadySetupIndicatorStep> {
            return copy(stepProgress = newStepProgress)
        }

        override val relatedIndicatorStep: KClass<ConnectionIndicatorStep.CanSteerReadySetupIndicatorStep>
            get() = ConnectionIndicatorStep.CanSteerReadySetupIndicatorStep::class

        /**
         * Ends the STEER_READY path at the shared success step, which then holds this step as its
         * parent.
         */
        override fun getNextStep(currentState: ConnectionState): RTKSetupStep.SuccessfulConnectionStep {
            return RTKSetupStep.SuccessfulConnectionStep(this)
        }

        override fun getNextDirection(currentState: ConnectionState): ConnectionNavDirection {
            return ConnectionNavDirection(
                destination = SteerReadyCanConnectionFragmentDirections.actionSteerReadyCanConnectionFragmentToConnectionSuccessFragment(),
                hintDestination = SteerReadyCanConnectionHintFragmentDirections.actionSteerReadyCanConnectionHintFragmentToConnectionSuccessHintFragment()
            )
        }

        override fun getUiData(currentState: ConnectionState): UiData {
            return UiData(
                titleRes = R.string.steer_ready_can_connection_title,
                primaryButtonTaxRes = when (stepProgress) {
                    // ERROR shows try again and is the only value that sets isError. Both buttons
                    // stay hidden while IN_PROGRESS.
                    StepProgress.ERROR -> R.string.common_try_again
                    else -> R.string.common_continue
                },
                isPrimaryButtonVisible = stepProgress != StepProgress.IN_PROGRESS,
                isSecondaryButtonVisible = stepProgress != StepProgress.IN_PROGRESS,
                isError = stepProgress == StepProgress.ERROR
            )
        }
    }
    //endregion
}
