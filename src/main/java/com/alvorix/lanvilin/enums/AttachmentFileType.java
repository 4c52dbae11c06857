package com.alvorix.lanvilin.enums;

/**
 * Kind of a file attached to a record; the same names as the attachment type column holds.
 */
public enum AttachmentFileType {
    IMAGE,
    GEOMETRY,
    CSV,
    NMEA,
    OTHER
}
