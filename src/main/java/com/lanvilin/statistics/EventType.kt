/*
 * Each constant pairs one screen opening, click or status with the snake_case action name it is
 * logged under; renaming a constant leaves the logged name alone, but editing an eventName string
 * changes what analytics receives.
 */
package com.lanvilin.statistics

/**
 * Statistics events of the equipment connection flow; eventName is the action sent to analytics.
 */
enum class EventType(val eventName: String) {
    /**
     * Every eventName here is the constant's own words in snake_case; keeping new entries in that
     * form keeps the logged names consistent.
     */
    EquipmentPageOpen("equipment_page_open"),
    ConnectionDiagramPageOpen("connection_diagram_page_open"),
    InternetSourcePageOpen("internet_source_page_open"),
    HotspotSetupPageOpen("hotspot_setup_page_open"),
    HotspotAnotherAndroidPageOpen("hotspot_another_android_page_open"),
    ConnectToRouterPageOpen("connect_to_router_page_open"),
    UndefinedInternetSourcePageOpen("undefined_internet_source_page_open"),
    ConnectionSuccessfulPageOpen("connection_successful_page_open"),
    PowerSteerDetailsOpen("power_steer_details_open"),
    PowerSteerDetailsReconnectClick("power_steer_details_reconnect_click"),
    InternetConnectionTestPageOpen("internet_connection_test_page_open"),
    SteeringControllerConnectionPageOpen("steering_controller_connection_page_open"),
    PowerWheelConnectionPageOpen("power_wheel_connection_page_open"),
    ConnectRtkPageOpen("connect_rtk_page_open"),
    ConnectRtkError("connect_rtk_error"),
    NeedHelpDialogOpen("need_help_dialog_open"),
    NeedHelpDialogWhatsappClick("need_help_dialog_whatsapp_click"),
    NeedHelpDialogEmailClick("need_help_dialog_email_click"),
    OnSkipAlgUpdateClick("on_skip_alg_update_click"),
    AsbDeviceConnectedInfo("asb_device_connected_info"),
    /**
     * Not a real event: NO_STATISTICS is built on it to mean there is nothing to log.
     */
    NoEvent("no_event")
}
