/*
 * Wraps a list of JTS coordinates as a value with structural equality.
 */
package com.lanvilin.task_manager.fields.field_side

import com.vividsolutions.jts.geom.Coordinate

 data class MovingPerimeterPoint (val markerPointsList : List<Coordinate> )
