/*
 * Lists three season states: actual, planned and archived.
 */
package com.alvorix.lanvilin.db.entity.crop_rotation;

public enum SeasonType {

    ACTUAL, PLANNED, ARCHIVED;

}
