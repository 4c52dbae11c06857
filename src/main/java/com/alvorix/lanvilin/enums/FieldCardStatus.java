package com.alvorix.lanvilin.enums;

/**
 * Task filter of a field card: every task of the field, or only those in one TaskStatus. name()
 * is the label shown by FieldCardStatusAdapter.
 */
public enum FieldCardStatus {
    ALL,
    OPEN,
    IN_WORK,
    EXECUTED
}
