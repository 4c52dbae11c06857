package com.selrivel.section_control.model

/**
 * Settings of the section-control engine (antenna averaging, boundary rotation, overlap,
 * leapfrogging, GPS relaunch, simulation).
 */
enum class AntennaPeriod { SHORT, MEDIUM, LONG }

enum class RotationMode { MANUAL, AUTO }

enum class OverCoverMode { NONE, EXPLICIT, ZONING }

enum class LeapfrogingMode { NONE, EXPLICIT, ZONING }

enum class RelaunchMode { MANUAL, AUTOMATIC }

enum class SimulMode { NONE, SIMUL }
