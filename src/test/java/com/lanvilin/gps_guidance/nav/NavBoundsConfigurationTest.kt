package com.lanvilin.gps_guidance.nav

import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.google.android.gms.maps.model.LatLng
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The perimeter drive of the guidance screen: the perimeter may end once it is one coverage width across. */
@RunWith(RobolectricTestRunner::class)
class NavBoundsConfigurationTest {

    @After
    fun stop() { stopKoin() }

    /** Drives from (50 N, 30 E) around a field 100 m north-south by 30 m east-west, the perimeter started at its corner. */
    private fun perimeterDrive(coverageWidth: Double): NavBoundsConfiguration.Builder {
        val dLat = 1 / 111229.0
        val dLng = 1 / 71696.0
        val points = LatLngSequence(arrayListOf(LatLng(50.0 - 10 * dLat, 30.0), LatLng(50.0, 30.0)))
        val track = TrackEntity()
        track.coverageWidth = coverageWidth
        track.track = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(points)
        val builder = NavBoundsConfiguration.Builder().setTrack(track)
        builder.setPerimeterStart()
        points.add(LatLng(50.0 + 100 * dLat, 30.0))
        points.add(LatLng(50.0 + 100 * dLat, 30.0 + 30 * dLng))
        points.add(LatLng(50.0, 30.0 + 30 * dLng))
        return builder
    }

    @Test
    fun aPerimeter30MetresAcrossEndsForA29MetreWidthButNotFor32() {
        assertTrue(perimeterDrive(29.0).canSetPerimeterEnd())
        assertFalse(perimeterDrive(32.0).canSetPerimeterEnd())
    }
}
