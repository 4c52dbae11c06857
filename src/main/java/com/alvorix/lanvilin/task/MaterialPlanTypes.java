package com.alvorix.lanvilin.task;

/**
 * Which value of a task material is shown/edited: the planned or actual amount, or the planned or
 * actual rate per area unit.
 */
public enum MaterialPlanTypes {
    PLAN,
    ACTUAL,
    RATE_PLAN,
    RATE_ACTUAL
}
