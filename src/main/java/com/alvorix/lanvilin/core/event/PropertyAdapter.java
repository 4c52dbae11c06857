package com.alvorix.lanvilin.core.event;

/**
 * Converts an event method argument into the value sent as the property.
 */
public interface PropertyAdapter {
    Object convert(Object value);
}
