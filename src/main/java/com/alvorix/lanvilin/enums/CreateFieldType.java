package com.alvorix.lanvilin.enums;

/**
 * How a new field or POI is to be made; sent with the create field/POI intents of the record track
 * screen, which starts a recording only for GPS.
 */
public enum CreateFieldType {
    GPS
}
