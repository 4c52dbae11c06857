/*
 * Wraps one optional JTS geometry as the work area, null by default.
 */
package com.lanvilin.gps_guidance.data_mediators.entity

import com.vividsolutions.jts.geom.Geometry

data class FieldWorkAreaEntity(val workArea: Geometry? = null)
