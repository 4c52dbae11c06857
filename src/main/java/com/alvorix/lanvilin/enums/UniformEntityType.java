/*
 * A plain set of names with no fields or methods; each constant's name() is its text form, so
 * renaming a constant changes that text.
 */
package com.alvorix.lanvilin.enums;

/**
 * Entity types as the server names them.
 */
public enum UniformEntityType {
    ATM_ACTUAL,
    CATEGORY,
    CROP,
    ENTITY_PROPERTY,
    ENTITY_TYPES,
    MEASURE_UNIT,
    OPERATION,
    OPERATION_MAP,
    ORDER_OPERATION_ATTACHS,
    ORGANIZATION,
    ORGANIZATION_FIELD,
    POI,
    POI_CATEGORY,
    PROPERTY,
    PROPERTY_TYPES,
    PROPERTY_VALUES,
    RB_VEHICLE,
    ROUTE,
    TRACK,
    USER,
    VEHICLE
}
