package com.alvorix.lanvilin.db.entity.billing;

/**
 * Kind of a service package, from its additional parameters: a paid package or an add-on to one.
 */
public enum PackageType {
    PAID,
    ADDON
}
