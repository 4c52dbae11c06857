/*
 * Group codes for entity types; EntityType matches its group string against these names.
 */
package com.alvorix.lanvilin.db.entity.property;

public enum EntityTypeCode {
    MATERIAL,
    TASK,
    FIELD_OPERATION,
    POI
}
