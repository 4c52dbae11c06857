package com.alvorix.lanvilin.enums;

/**
 * What a licensed feature allows, stored by name with the active feature. CRUD is full use.
 */
public enum LanvilinQuota {
    READ,
    CRUD
}
