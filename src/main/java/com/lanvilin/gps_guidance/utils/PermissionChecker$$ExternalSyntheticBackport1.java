package com.lanvilin.gps_guidance.utils;

/**
 * Final and memberless: it cannot be subclassed and exposes nothing.
 */
public final class PermissionChecker$$ExternalSyntheticBackport1 {
}
