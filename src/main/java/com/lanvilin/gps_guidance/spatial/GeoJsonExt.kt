package com.lanvilin.gps_guidance.spatial

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.vividsolutions.jts.geom.Geometry

private val geoJsonGson: Gson = GsonBuilder()
    .registerTypeHierarchyAdapter(Geometry::class.java, GeoJsonAdapter)
    .create()

/** The geometry as a GeoJSON geometry object, written by [GeoJsonAdapter] (throws for types it cannot write). */
fun Geometry.toGeoJson(): String = geoJsonGson.toJson(this, Geometry::class.java)
