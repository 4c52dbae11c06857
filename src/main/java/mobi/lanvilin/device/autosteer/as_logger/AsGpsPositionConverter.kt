/*
 * Turns a GPSPosition into one JSON line for the autosteer log. It copies fields from the
 * position's source into an AsGpsPositionData together with the caller's timestamp, then
 * serializes that object with a Gson instance that the class keeps for reuse.
 */
package mobi.lanvilin.device.autosteer.as_logger

import com.google.gson.GsonBuilder

import mobi.lanvilin.device.steer.talratec.models.GPSPosition

class AsGpsPositionConverter {

    private var gson = GsonBuilder().setLenient().create()

    fun toJson(timestamp: Long, gpsPosition: GPSPosition): String {
        val source = gpsPosition.source
        // Mode and status are written as their numeric value fields, and the position is written
        // as two separate points, one for the antenna and one for the implement. Each point has
        // its own longitude, latitude and altitude. The source's ageOfCorrection_ is written under
        // the name correctionAge.
        val asGpsPositionData = AsGpsPositionData(
            timestamp = timestamp,
            gpsMode = source.gpsMode_.value,
            gpsStatus = source.gpsStatus_.value,
            antennaLongitude = source.antennaLongitude_,
            antennaLatitude = source.antennaLatitude_,
            antennaAltitude = source.antennaAltitude_,
            implementLongitude = source.implementLongitude_,
            implementLatitude = source.implementLatitude_,
            implementAltitude = source.implementAltitude_,
            roll = source.roll_,
            pitch = source.pitch_,
            yaw = source.yaw_,
            speed = source.speed_,
            pdop = source.pdop_,
            hdop = source.hdop_,
            vdop = source.vdop_,
            satelliteCount = source.satelliteCount_,
            correctionAge = source.ageOfCorrection_
        )
        return gson.toJson(asGpsPositionData)
    }
}
