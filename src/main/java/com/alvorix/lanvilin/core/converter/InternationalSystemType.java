/*
 * Splits units into metric and imperial families for length settings.
 */
package com.alvorix.lanvilin.core.converter;

public enum InternationalSystemType {
    METRIC, IMPERIAL
}
