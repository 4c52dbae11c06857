package com.alvorix.lanvilin.db.entity.property;

/**
 * Input type of a property value; stored by name in JSON and by ordinal locally.
 */
public enum PropertyInputTypes {
    STRING,
    INTEGER,
    FLOAT,
    DATE,
    BOOLEAN
}
