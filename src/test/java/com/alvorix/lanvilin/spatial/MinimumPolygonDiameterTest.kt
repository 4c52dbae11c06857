package com.alvorix.lanvilin.spatial

import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The width in metres of a field far from latitude 0, longitude 0 (MinimumPolygonDiameter with projection). */
@RunWith(RobolectricTestRunner::class)
class MinimumPolygonDiameterTest {

    @After
    fun stop() { stopKoin() }

    @Test
    fun projectedWidthOfAFieldNear50North30EastIsItsWidthInMetres() {
        // 100 m north-south by 30 m east-west (WGS84: 111,229 m a degree of latitude, 71,696 m of longitude at 50 N).
        val dLat = 100 / 111229.0
        val dLng = 30 / 71696.0
        val ring = LatLngSequence(arrayListOf(LatLng(50.0, 30.0), LatLng(50.0 + dLat, 30.0),
            LatLng(50.0 + dLat, 30.0 + dLng), LatLng(50.0, 30.0 + dLng), LatLng(50.0, 30.0)))
        val field = SpatialUtils.getWGS84LatLngGeometryFactory().createPolygon(ring)

        assertEquals(30.0, MinimumPolygonDiameter.getDiameter(field, true), 0.5)
    }
}
