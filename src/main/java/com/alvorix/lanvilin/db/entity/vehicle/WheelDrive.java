package com.alvorix.lanvilin.db.entity.vehicle;

/**
 * Driven wheels of a vehicle, stored by name in the vehicle's wheel drive column: all wheels or
 * the rear axle only.
 */
public enum WheelDrive {
    ALL,
    REAR
}
