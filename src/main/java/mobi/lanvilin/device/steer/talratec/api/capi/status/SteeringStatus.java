/*
 * Holds one steering status event. The constructor turns the status, mode and implement status
 * codes into enum constants through ParamsUtils and keeps the other fields as raw ints. toPrint
 * formats the fields and decodes the engage flags through CompositeEngageStatus. equals and
 * hashCode compare every field except GPSWeek_ and TimeOfWeek_, so Status.setSteeringStatus treats
 * two events that differ only in time as unchanged.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.status;

import java.util.Locale;

import mobi.lanvilin.device.steer.talratec.utils.ParamsUtils;

/**
 * data content of steering status event
 */
public class SteeringStatus {

    private int GPSWeek_;                   // GPS week number
    private int TimeOfWeek_;              // GPS milliseconds of week
    /**
     * Null when the code passed to the constructor matched no AutoSteerStatus constant; mode_ and
     * implementStatus_ behave the same way.
     */
    private AutoSteerStatus status_;        // auto steer status
    private AutoSteerMode mode_;            // auto steer mode
    private int passToken_;
    private int passNum;              // pass number
    private int remPassPts_;                // Remaining number of pass points
    private int latErr_;                    // lateral error
    private ImplementStatus implementStatus_;
    private int implementLateralError_;
    private int implementCoulterAngle_;
    private int ableToEngageStatus_;        // bit flags, see CompositeEngageStatus

    /**
     * Codes are stored as given with no range check; only the three enum-typed fields are looked
     * up.
     */
    public SteeringStatus(int GPSWeek, int TimeOfWeek, int status, int mode, int passToken, int passNum, int remPassPts, int latErr, int implementStatus, int implementLateralError, int implementCoulterAngle, int ableToEngageStatus) {
        GPSWeek_ = GPSWeek;
        TimeOfWeek_ = TimeOfWeek;
        // getParamsByValue returns null for an unknown code rather than throwing, so construction
        // never fails on a bad status, mode or implement code.
        status_ = ParamsUtils.getParamsByValue(AutoSteerStatus.class, status);
        mode_ = ParamsUtils.getParamsByValue(AutoSteerMode.class, mode);
        passToken_ = passToken;
        this.passNum = passNum;
        remPassPts_ = remPassPts;
        latErr_ = latErr;
        implementStatus_ = ParamsUtils.getParamsByValue(ImplementStatus.class, implementStatus);
        implementLateralError_ = implementLateralError;
        implementCoulterAngle_ = implementCoulterAngle;
        ableToEngageStatus_ = ableToEngageStatus;
    }

    /**
     * The line ends with a newline, and its number formatting follows the default locale, for
     * example the decimal separator. The flags print as eight hex digits followed by their names,
     * e.g. 5 gives (0x00000005)(POSITION_NOT_OK_FOR_STEERING,VEHICLE_NOT_CALIBRATED). passNum is
     * not included in the output.
     */
    public String toPrint() {
        // toPrint prints name() of status_, mode_ and implementStatus_, or null where a code
        // matched no constant. TimeOfWeek_ holds milliseconds; dividing by 1000. gives
        // seconds, e.g. 345600123 -> 345600.123.
        return String.format(Locale.getDefault(), "GPS Week = %d, Time of Week (s)= %10.3f, Status= %s, Mode= %s, Pass Token= %5d, Remaining Pass Points= %5d," +
                        "Lateral Error= %6d, Implement Status= %s, Implement Lateral Error= %6d, Implement Coulter Angle= %6d, Able To Engage Status_= (0x%08X)(%s)\n",
                GPSWeek_, (TimeOfWeek_ / 1000.), status_ != null ? status_.name() : null, mode_ != null ? mode_.name() : null, passToken_, remPassPts_, latErr_, implementStatus_ != null ? implementStatus_.name() : null, implementLateralError_, implementCoulterAngle_, ableToEngageStatus_, CompositeEngageStatus.toSrting(CompositeEngageStatus.getCompositeEngageStatus(ableToEngageStatus_)));
    }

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

    public AutoSteerStatus getStatus_() {
        return status_;
    }

    /**
     * The setters take enum values directly and bypass the code lookup the constructor performs;
     * null is accepted.
     */
    public void setStatus_(AutoSteerStatus status_) {
        this.status_ = status_;
    }

    public AutoSteerMode getMode_() {
        return mode_;
    }

    public void setMode_(AutoSteerMode mode_) {
        this.mode_ = mode_;
    }

    public int getPassToken_() {
        return passToken_;
    }

    public void setPassToken_(int passToken_) {
        this.passToken_ = passToken_;
    }

    public int getPassNum() {
        return passNum;
    }

    public void setPassNum(int passNum) {
        this.passNum = passNum;
    }

    public int getRemPassPts_() {
        return remPassPts_;
    }

    public void setRemPassPts_(int remPassPts_) {
        this.remPassPts_ = remPassPts_;
    }

    public int getLatErr_() {
        return latErr_;
    }

    public void setLatErr_(int latErr_) {
        this.latErr_ = latErr_;
    }

    public ImplementStatus getImplementStatus_() {
        return implementStatus_;
    }

    public void setImplementStatus_(ImplementStatus implementStatus_) {
        this.implementStatus_ = implementStatus_;
    }

    public int getImplementLateralError_() {
        return implementLateralError_;
    }

    public void setImplementLateralError_(int implementLateralError_) {
        this.implementLateralError_ = implementLateralError_;
    }

    public int getImplementCoulterAngle_() {
        return implementCoulterAngle_;
    }

    public void setImplementCoulterAngle_(int implementCoulterAngle_) {
        this.implementCoulterAngle_ = implementCoulterAngle_;
    }

    public int getAbleToEngageStatus_() {
        return ableToEngageStatus_;
    }

    public void setAbleToEngageStatus_(int ableToEngageStatus_) {
        this.ableToEngageStatus_ = ableToEngageStatus_;
    }

    @Override
    public String toString() {
        // Only the three enum fields appear, so two objects with equal strings can still differ in
        // their int fields.
        return "SteeringStatus{status_=" + status_ +
                ", mode_=" + mode_ +
                ", implementStatus_=" + implementStatus_ +
                '}';
    }

    /**
     * Enum fields are compared with == because each enum constant is a single instance; two nulls
     * count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SteeringStatus that = (SteeringStatus) o;

        // The checks run in a fixed order and return at the first mismatch; GPSWeek_ and
        // TimeOfWeek_ are never compared.
        if (passToken_ != that.passToken_) return false;
        if (passNum != that.passNum) return false;
        if (remPassPts_ != that.remPassPts_) return false;
        if (latErr_ != that.latErr_) return false;
        if (implementLateralError_ != that.implementLateralError_) return false;
        if (implementCoulterAngle_ != that.implementCoulterAngle_) return false;
        if (ableToEngageStatus_ != that.ableToEngageStatus_) return false;
        if (status_ != that.status_) return false;
        if (mode_ != that.mode_) return false;
        return implementStatus_ == that.implementStatus_;

    }

    /**
     * Uses the same fields as equals, so equal objects hash alike. A null enum contributes 0. Enum
     * hash codes come from Object, so this value is not stable from one run to the next.
     */
    @Override
    public int hashCode() {
        int result = status_ != null ? status_.hashCode() : 0;
        result = 31 * result + (mode_ != null ? mode_.hashCode() : 0);
        result = 31 * result + passToken_;
        result = 31 * result + passNum;
        result = 31 * result + remPassPts_;
        result = 31 * result + latErr_;
        result = 31 * result + (implementStatus_ != null ? implementStatus_.hashCode() : 0);
        result = 31 * result + implementLateralError_;
        result = 31 * result + implementCoulterAngle_;
        result = 31 * result + ableToEngageStatus_;
        return result;
    }
}
