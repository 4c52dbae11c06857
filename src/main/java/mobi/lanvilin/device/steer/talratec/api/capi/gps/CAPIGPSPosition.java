/*
 * Holds one decoded GPS position report: antenna and implement coordinates, attitude, speed,
 * dilution-of-precision values, satellite count, correction age and status codes. The constructor
 * takes raw integers for the coordinate frame, mode and status and turns them into enum constants
 * through ParamsUtils, while every other value is stored unchanged. After that, plain getters and
 * setters expose each field. isOldPosition compares two reports by implement coordinates alone,
 * and toPrint renders the whole report as one text line, decoding the extended status bit mask
 * through ExtendedGpsStatus.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.gps;

import java.util.Locale;

import mobi.lanvilin.device.steer.talratec.utils.ParamsUtils;

public class CAPIGPSPosition {
    private int GPSWeek_;
    /**
     * toPrint divides this by 1000 and labels the result in seconds, so it is held in thousandths
     * of a second; for example, 345600123 prints as 345600.123.
     */
    private int TimeOfWeek_;
    private CoordFrame coordFrame_;
    private GpsMode GPSMode_;
    private double AntennaLongitude_;
    private double AntennaLatitude_;
    private double AntennaAltitude_;
    private double ImplementLongitude_;
    private double ImplementLatitude_;
    private double ImplementAltitude_;
    private double Yaw_;
    private double roll_;
    private double speed_;
    private double heading_;
    private double pdop_;
    private double vdop_;
    private double hdop_;
    /**
     * Raw bit mask of ExtendedGpsStatus flags, kept as an int rather than an enum because several
     * flags can be set at once.
     */
    private int extendedGpsStatus_;
    private double geoidalSeparation_;
    private double implementYaw_;
    private int satelliteCount_;
    private GpsStatus gpsStatus_;
    private double pitch_;
    private double ageOfCorrection_;


    /**
     * Arguments are positional, and many neighbouring parameters are doubles, so swapping two of
     * them, such as yaw and roll, still compiles and silently stores wrong values.
     */
    public CAPIGPSPosition(int GPSWeek,
                           int TimeOfWeek,
                           int coordFrame_,
                           int GPSMode,
                           double AntennaLongitude,
                           double AntennaLatitude,
                           double AntennaAltitude,
                           double ImplementLongitude,
                           double ImplementLatitude,
                           double ImplementAltitude,
                           double Yaw, double roll,
                           double speed,
                           double heading,
                           double pdop,
                           double vdop,
                           double hdop,
                           int extendedGpsStatus,
                           double geoidalSeparation,
                           double implementYaw,
                           int satelliteCount,
                           int gpsStatus_,
                           double pitch_,
                           double ageOfCorrection_
    ) {

        GPSWeek_ = GPSWeek;
        TimeOfWeek_ = TimeOfWeek;
        // The frame, mode and status integers are looked up by value through
        // ParamsUtils.getParamsByValue, and the constant that lookup returns is what gets stored;
        // the other arguments are copied as given.
        this.coordFrame_ = ParamsUtils.getParamsByValue(CoordFrame.class, coordFrame_);
        GPSMode_ = ParamsUtils.getParamsByValue(GpsMode.class, GPSMode);
        AntennaLongitude_ = AntennaLongitude;
        AntennaLatitude_ = AntennaLatitude;
        AntennaAltitude_ = AntennaAltitude;
        ImplementLongitude_ = ImplementLongitude;
        ImplementLatitude_ = ImplementLatitude;
        ImplementAltitude_ = ImplementAltitude;
        Yaw_ = Yaw;
        this.roll_ = roll;
        this.speed_ = speed;
        this.heading_ = heading;
        this.pdop_ = pdop;
        this.vdop_ = vdop;
        this.hdop_ = hdop;
        this.extendedGpsStatus_ = extendedGpsStatus;
        this.geoidalSeparation_ = geoidalSeparation;
        this.implementYaw_ = implementYaw;
        this.satelliteCount_ = satelliteCount;
        this.gpsStatus_ = ParamsUtils.getParamsByValue(GpsStatus.class, gpsStatus_);
        // These parameters have the same names as the fields, so the this. prefix is what makes
        // each assignment reach the field; without it the parameter would be assigned to itself
        // and the field would stay 0.
        this.pitch_ = pitch_;
        this.ageOfCorrection_ = ageOfCorrection_;
    }


    /**
     * Returns true when the other report has exactly the same implement altitude, latitude and
     * longitude as this one, compared with == on doubles, so a difference in the last bit already
     * counts as a new position. Time, antenna position and status are not compared, so two reports
     * from different epochs at the same implement point count as old. A null argument throws
     * NullPointerException.
     */
    public boolean isOldPosition(CAPIGPSPosition recivedCapigpsPosition) {
        return recivedCapigpsPosition.getImplementAltitude_() == this.ImplementAltitude_
                && recivedCapigpsPosition.getImplementLatitude_() == this.ImplementLatitude_
                && recivedCapigpsPosition.getImplementLongitude_() == this.ImplementLongitude_;
    }

    /**
     * The accessors below read and write the fields directly with no checks; the enum setters take
     * constants, so they skip the integer lookup that the constructor performs.
     */
    public int getGPSWeek_() {
        return GPSWeek_;
    }

    public void setGPSWeek_(int GPSWeek_) {
        this.GPSWeek_ = GPSWeek_;
    }

    public int getTimeOfWeek_() {
        return TimeOfWeek_;
    }

    public void setTimeOfWeek_(int timeOfWeek_) {
        TimeOfWeek_ = timeOfWeek_;
    }

    public CoordFrame getCoordFrame_() {
        return coordFrame_;
    }

    public void setCoordFrame_(CoordFrame coordFrame_) {
        this.coordFrame_ = coordFrame_;
    }

    public GpsMode getGPSMode_() {
        return GPSMode_;
    }

    public void setGPSMode_(GpsMode GPSMode_) {
        this.GPSMode_ = GPSMode_;
    }

    public GpsStatus getGpsStatus_() {
        return gpsStatus_;
    }

    public void setGpsStatus_(GpsStatus gpsStatus_) {
        this.gpsStatus_ = gpsStatus_;
    }

    public double getAntennaLongitude_() {
        return AntennaLongitude_;
    }

    public void setAntennaLongitude_(double antennaLongitude_) {
        AntennaLongitude_ = antennaLongitude_;
    }

    public double getAntennaLatitude_() {
        return AntennaLatitude_;
    }

    public void setAntennaLatitude_(double antennaLatitude_) {
        AntennaLatitude_ = antennaLatitude_;
    }

    public double getAntennaAltitude_() {
        return AntennaAltitude_;
    }

    public void setAntennaAltitude_(double antennaAltitude_) {
        AntennaAltitude_ = antennaAltitude_;
    }

    public double getImplementLongitude_() {
        return ImplementLongitude_;
    }

    public void setImplementLongitude_(double implementLongitude_) {
        ImplementLongitude_ = implementLongitude_;
    }

    public double getImplementLatitude_() {
        return ImplementLatitude_;
    }

    public void setImplementLatitude_(double implementLatitude_) {
        ImplementLatitude_ = implementLatitude_;
    }

    public double getImplementAltitude_() {
        return ImplementAltitude_;
    }

    public void setImplementAltitude_(double implementAltitude_) {
        ImplementAltitude_ = implementAltitude_;
    }

    public double getYaw_() {
        return Yaw_;
    }

    public void setYaw_(double yaw_) {
        Yaw_ = yaw_;
    }

    public double getRoll_() {
        return roll_;
    }

    public void setRoll_(double roll_) {
        this.roll_ = roll_;
    }

    public double getSpeed_() {
        return speed_;
    }

    public void setSpeed_(double speed_) {
        this.speed_ = speed_;
    }

    public double getHeading_() {
        return heading_;
    }

    public void setHeading_(double heading_) {
        this.heading_ = heading_;
    }

    public double getPdop_() {
        return pdop_;
    }

    public void setPdop_(double pdop_) {
        this.pdop_ = pdop_;
    }

    public double getVdop_() {
        return vdop_;
    }

    public void setVdop_(double vdop_) {
        this.vdop_ = vdop_;
    }

    public double getHdop_() {
        return hdop_;
    }

    public void setHdop_(double hdop_) {
        this.hdop_ = hdop_;
    }

    public int getExtendedGpsStatus_() {
        return extendedGpsStatus_;
    }

    public void setExtendedGpsStatus_(int extendedGpsStatus_) {
        this.extendedGpsStatus_ = extendedGpsStatus_;
    }

    public double getGeoidalSeparation_() {
        return geoidalSeparation_;
    }

    public void setGeoidalSeparation_(double geoidalSeparation_) {
        this.geoidalSeparation_ = geoidalSeparation_;
    }

    public double getImplementYaw_() {
        return implementYaw_;
    }

    public void setImplementYaw_(double implementYaw_) {
        this.implementYaw_ = implementYaw_;
    }

    public int getSatelliteCount_() {
        return satelliteCount_;
    }

    public void setSatelliteCount_(int satelliteCount_) {
        this.satelliteCount_ = satelliteCount_;
    }

    public double getPitch_() {
        return pitch_;
    }

    public void setPitch_(double pitch_) {
        this.pitch_ = pitch_;
    }

    public double getAgeOfCorrection_() {
        return ageOfCorrection_;
    }

    public void setAgeOfCorrection_(double ageOfCorrection_) {
        this.ageOfCorrection_ = ageOfCorrection_;
    }

    /**
     * Builds a one-line summary ending in a newline, formatted with the default locale, so the
     * decimal separator can be a comma on some devices. It calls name() on the frame, mode and
     * status, so all three must be non-null. The labels rmCX, rmCY and rmCZ carry the antenna
     * longitude, latitude and altitude, and ImPosXc, ImPosYc and ImPosZc carry the implement ones.
     */
    public String toPrint() {
        // Arguments match the placeholders by position, not by field declaration order: PDOP comes
        // before the extended status, while VDOP and HDOP come after geoidal separation, so moving
        // one side alone shifts every later value. The extended status prints twice, as eight hex
        // digits and then as decoded names; for example, 0x23 gives
        // (0x00000023)(POSITION_VALID_EX,POSITION_OK_FOR_STEERING_EX,NO_HEADING_EX).
        return String.format(Locale.getDefault(), "GPS Week= %d, Time of Week (s)= %10.3f," +
                        "CoordFrame=%s, GPSMode= %s,GpsStatus= %s, " +
                        "rmCX= %12.8f, rmCY= %12.8f, rmCZ= %12.8f, " +
                        "ImPosXc= %12.8f, ImPosYc= %12.8f, ImPosZc= %12.8f, " +
                        "Yaw= %12.8f, Roll= %12.8f, " +
                        "Speed= %12.8f, Heading= %12.8f, PDOP= %6.2f, " +
                        "Ext GPS Status= (0x%08X)(%s), " +
                        "Geoidal Separation = %9.5f," +
                        "VDOP= %6.2f, HDOP= %6.2f, " +
                        "Implement Yaw= %6.2f, Satellite Count= %d," +
                        "PITCH= %6.2f, AgeOfCorrection= %6.2f\n",
                GPSWeek_,
                (TimeOfWeek_ / 1.0e3),
                coordFrame_.name(),
                GPSMode_.name(),
                gpsStatus_.name(),
                AntennaLongitude_,
                AntennaLatitude_,
                AntennaAltitude_,
                ImplementLongitude_,
                ImplementLatitude_,
                ImplementAltitude_,
                Yaw_, roll_,
                speed_,
                heading_,
                pdop_,
                extendedGpsStatus_, ExtendedGpsStatus.toSrting(ExtendedGpsStatus.getCompositeEngageStatus(extendedGpsStatus_)),
                geoidalSeparation_,
                vdop_,
                hdop_,
                implementYaw_,
                satelliteCount_,
                pitch_,
                ageOfCorrection_
        );
    }

}
