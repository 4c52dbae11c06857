/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.alvorix.lanvilin.db.entity.tasks;

public final class TaskDBHelper$TaskInsertUpdateHelper$$ExternalSyntheticBackport0 {}
