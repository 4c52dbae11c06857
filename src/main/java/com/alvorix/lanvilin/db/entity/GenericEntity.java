package com.alvorix.lanvilin.db.entity;

import android.content.ContentValues;

import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.enums.UniformEntityType;

/**
 * An entity stored in a table of the local database.
 */
public interface GenericEntity {

    TABLES getTableEntity();

    ContentValues getContentValues();

    default UniformEntityType getUniformEntityType() {
        return null;
    }

    default boolean isHandbookEntity() {
        return false;
    }
}
