package com.alvorix.lanvilin.db.entity.routes;

/**
 * How a route came about; its name is stored in the route's source type.
 */
public enum RouteSourceType {
    ORIGINAL,
    SHIFTED,
    DUPLICATED,
    IMPORTED,
    SIDE_OF_FIELD,
    TRAM_LINE
}
