package com.lanvilin.gps_guidance.exception

/** Steering was asked for while no pass is set to follow. */
class PassNotSetException : Exception("Pass is not set")

/** Steering was asked for before the implement was configured on the device. */
class ImplementConfigNotSetException : Exception("Implement config is not set")

/** Steering was asked for before navigation was configured. */
class NavigationNotConfiguredException : Exception("Navigation is not configured")
