/*
 * Decides whether a GPS fix passes: each fix quality is accepted or rejected by one of four flags
 * (gps, dGPS, fRTK, rtk), with an accuracy tolerance on top. Settings are saved to and read from a
 * JSON string keyed by the display names, and booleanArrayQuality holds the flags in display
 * order. The simple isValid overload maps a fix quality to its flag. The synchronized overload
 * also checks accuracy and runs a timer: if matching fixes keep being rejected for 5000 ms, it
 * enters a fallback mode that accepts every non-INVALID fix until an enabled quality appears
 * again. That timer fires on another thread, so its state is changed only under this object's
 * lock.
 */
package com.alvorix.lanvilin.filters;

import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.utils.JSONObjectBuilder;
import com.alvorix.lanvilin.utils.SharedPrefUtils;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.completable.CompletableTimer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GPSFilter{
    /**
     * These Gson names apply only to Gson serialisation. getJsonString and the String constructor
     * use the padded display names as keys instead.
     */
    @SerializedName("gps")
    private boolean gps = true;
    @SerializedName("dGPS")
    private boolean dGPS = true;
    @SerializedName("fRTK")
    private boolean fRTK = true;
    @SerializedName("rtk")
    private boolean rtk = true;
    @SerializedName("gps_tolerance")
    private Double gpsTolerance = 5D;
    private int timeoutFilter = 5000;
    /**
     * Built once from timeoutFilter, so changing timeoutFilter later has no effect. Each subscribe
     * starts a new countdown.
     */
    private Completable timer = CompletableTimer.timer(timeoutFilter, TimeUnit.MILLISECONDS);
    /**
     * These texts are also the JSON keys in getJsonString and the String constructor, so changing
     * them stops saved strings from loading.
     */
    private final CharSequence[] gpsNamesQuality = {" GPS ", " DGPS ", " FRTK ", " RTK "};
    /**
     * Field initialisers run in order, so this captures the four flags after they are set to true.
     * changeQuality does not update it, but the getter returns this same array, so a caller
     * writing into it changes the stored state.
     */
    private boolean[] booleanArrayQuality = new boolean[]{isGps(), isDGPS(), isFRTK(), isRtk()};
    /**
     * True while a countdown is pending. It stops a second timer from being started by repeated
     * rejections.
     */
    private boolean isStartTimer;
    private Disposable disposableTimer;
    /**
     * Fallback mode: set by the timer callback and cleared by the next fix whose quality flag is
     * enabled.
     */
    private boolean isFilerOff;
    /**
     * When true, rejections never start the timer, so the fallback mode is never entered.
     */
    private boolean isTimeOff;

    public GPSFilter() {
    }

    public GPSFilter(String jsonString) {
        try {
            // An empty string keeps every default. If a key is missing, getBoolean throws: flags
            // read before that key keep their new values, and the rest stay at their defaults.
            if (!jsonString.isEmpty()) {
                JSONObject jsonObject = new JSONObject(jsonString);
                setGps(jsonObject.getBoolean(gpsNamesQuality[0].toString()));
                // Each flag is copied into the display array straight after it is read, so the
                // array matches the loaded values.
                booleanArrayQuality[0] = isGps();
                setDGPS(jsonObject.getBoolean(gpsNamesQuality[1].toString()));
                booleanArrayQuality[1] = isDGPS();
                setFRTK(jsonObject.getBoolean(gpsNamesQuality[2].toString()));
                booleanArrayQuality[2] = isFRTK();
                setRtk(jsonObject.getBoolean(gpsNamesQuality[3].toString()));
                booleanArrayQuality[3] = isRtk();
                setGpsTolerance(jsonObject.getDouble("gps_tolerance"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isGps() {
        return gps;
    }

    public void setGps(boolean gps) {
        this.gps = gps;
    }

    public boolean isDGPS() {
        return dGPS;
    }

    public void setDGPS(boolean dGPS) {
        this.dGPS = dGPS;
    }

    public boolean isFRTK() {
        return fRTK;
    }

    public void setFRTK(boolean fRTK) {
        this.fRTK = fRTK;
    }

    public boolean isRtk() {
        return rtk;
    }

    public void setRtk(boolean rtk) {
        this.rtk = rtk;
    }

    public double getGpsTolerance() {
        return gpsTolerance;
    }

    public void setGpsTolerance(double gpsTolerance) {
        this.gpsTolerance = gpsTolerance;
    }

    public CharSequence[] getArrayNameQuality() {
        return gpsNamesQuality;
    }

    public boolean[] getArrayBooleanQuality() {
        return booleanArrayQuality;
    }

    public boolean isTimeOff() {
        return isTimeOff;
    }

    public void setTimeOff(boolean timeOff) {
        isTimeOff = timeOff;
    }

    public String getJsonString() {
        // Produces keys such as " GPS " and " DGPS " with their spaces, plus "gps_tolerance",
        // which is what the String constructor expects to read back.
        JSONObjectBuilder jsonObjectBuilder = new JSONObjectBuilder();
        jsonObjectBuilder.put(gpsNamesQuality[0].toString(), isGps());
        jsonObjectBuilder.put(gpsNamesQuality[1].toString(), isDGPS());
        jsonObjectBuilder.put(gpsNamesQuality[2].toString(), isFRTK());
        jsonObjectBuilder.put(gpsNamesQuality[3].toString(), isRtk());
        jsonObjectBuilder.put("gps_tolerance", getGpsTolerance());
        return jsonObjectBuilder.build().toString();
    }

    public void reset() {
        // Restores the same defaults as the field initialisers: all four qualities enabled and a
        // tolerance of 5, with the display array refilled to match.
        setGpsTolerance(5D);
        setGps(true);
        setDGPS(true);
        setFRTK(true);
        setRtk(true);
        Arrays.fill(booleanArrayQuality, true);
    }

    public void changeQuality(int index, boolean isChecked) {
        // Index order matches gpsNamesQuality: 0 GPS, 1 DGPS, 2 FRTK, 3 RTK. Any other index is
        // ignored.
        switch (index) {
            case 0:
                setGps(isChecked);
                break;
            case 1:
                setDGPS(isChecked);
                break;
            case 2:
                setFRTK(isChecked);
                break;
            case 3:
                setRtk(isChecked);
                break;
        }
    }

    public boolean isValid(GpsFixQuality fixQuality) {
        if (fixQuality == null) return false;
        // WAAS, PPS, ESTIMATED, SIMULATED and MANUAL all follow the dGPS flag, and RTKAGE follows
        // rtk. INVALID, and any constant not listed, returns false.
        switch (fixQuality) {
            case INVALID: {
                return false;
            }
            case GPS: {
                return gps;
            }
            case WAAS: {
                return dGPS;
            }
            case DGPS: {
                return dGPS;
            }
            case FRTK: {
                return fRTK;
            }
            case RTK: {
                return rtk;
            }
            case RTKAGE: {
                return rtk;
            }
            case PPS: {
                return dGPS;
            }
            case ESTIMATED: {
                return dGPS;
            }
            case SIMULATED: {
                return dGPS;
            }
            case MANUAL: {
                return dGPS;
            }
        }
        return false;
    }

    public synchronized boolean isValid(GpsFixQuality fixQuality, Double accuracy) {
        if (fixQuality == null) return false;
        // Stores the fallback state as it stands at the start of this call, before this call may
        // clear it.
        SharedPrefUtils.setGPSFilterOff(isFilerOff);
        // In fallback mode every non-INVALID fix passes and accuracy is not checked. For example,
        // with only RTK enabled and DGPS fixes arriving for 5 s, DGPS fixes then pass; the first
        // RTK fix also passes and clears the mode, so the next call filters normally.
        if (isFilerOff) {
            switch (fixQuality) {
                case INVALID: {
                    return false;
                }
                case GPS: {
                    if (gps) {
                        isFilerOff = false;
                    }
                    break;
                }
                case WAAS: {
                    if (dGPS) {
                        isFilerOff = false;
                    }
                    break;
                }
                case DGPS: {
                    if (dGPS) {
                        isFilerOff = false;
                    }
                    break;
                }
                case FRTK: {
                    if (fRTK) {
                        isFilerOff = false;
                    }
                    break;
                }
                case RTK: {
                    if (rtk) {
                        isFilerOff = false;
                    }
                    break;
                }
                case RTKAGE: {
                    if (rtk) {
                        isFilerOff = false;
                    }
                    break;
                }
                case PPS: {
                    if (dGPS) {
                        isFilerOff = false;
                    }
                    break;
                }
                case ESTIMATED: {
                    if (dGPS) {
                        isFilerOff = false;
                    }
                    break;
                }
                case SIMULATED: {
                    if (dGPS) {
                        isFilerOff = false;
                    }
                    break;
                }
                case MANUAL: {
                    if (dGPS) {
                        isFilerOff = false;
                    }
                    break;
                }
            }
            return true;
        }
        // A null accuracy skips this check. With a tolerance of 5, an accuracy of 7.2 returns
        // false here, before the timer logic, so rejections for accuracy never lead to fallback
        // mode.
        if (accuracy != null && accuracy > gpsTolerance) {
            return false;
        }
        boolean returnBoolean = false;
        // The quality-to-flag mapping is the same as in the one-argument isValid.
        switch (fixQuality) {
            case INVALID: {
                return false;
            }
            case GPS: {
                returnBoolean = gps;
                break;
            }
            case WAAS: {
                returnBoolean = dGPS;
                break;
            }
            case DGPS: {
                returnBoolean = dGPS;
                break;
            }
            case FRTK: {
                returnBoolean = fRTK;
                break;
            }
            case RTK: {
                returnBoolean = rtk;
                break;
            }
            case RTKAGE: {
                returnBoolean = rtk;
                break;
            }
            case PPS: {
                returnBoolean = dGPS;
                break;
            }
            case ESTIMATED: {
                returnBoolean = dGPS;
                break;
            }
            case SIMULATED: {
                returnBoolean = dGPS;
                break;
            }
            case MANUAL: {
                returnBoolean = dGPS;
                break;
            }
        }
        if (!isTimeOff) {
            if (!returnBoolean) {
                // Only the first rejection starts a countdown; later rejections inside the 5 s
                // leave it running.
                if (!isStartTimer) {
                    isStartTimer = true;
                    // The callback runs on the timer's thread, takes the lock, and acts only if no
                    // accepted fix has cancelled the countdown meanwhile.
                    disposableTimer = timer.subscribe(() -> {
                        synchronized (GPSFilter.this) {
                            if (isStartTimer) {
                                isFilerOff = true;
                                isStartTimer = false;
                            }
                        }
                    });
                }
            } else if (disposableTimer != null && !disposableTimer.isDisposed()) {
                // An accepted fix cancels a pending countdown and clears both flags, so rejections
                // must run 5 s in a row with no accepted fix between them.
                isStartTimer = false;
                isFilerOff = false;
                disposableTimer.dispose();
            }
        }
        return returnBoolean;
    }

    public CharSequence[] getGpsNamesQuality() {
        return gpsNamesQuality;
    }

    /**
     * Joins the enabled names with ", " and trims the ends. For example, GPS and RTK give " GPS "
     * + ",  RTK ", which becomes "GPS ,  RTK". With no flag enabled the result is empty.
     */
    public String getGPSQualityFilter() {
        String summary = "";
        if (isGps()) {
            summary += gpsNamesQuality[0];
        }
        if (isDGPS()) {
            summary += summary.isEmpty() ? gpsNamesQuality[1] : ", " + gpsNamesQuality[1];
        }
        if (isFRTK()) {
            summary += summary.isEmpty() ? gpsNamesQuality[2] : ", " + gpsNamesQuality[2];
        }
        if (isRtk()) {
            summary += summary.isEmpty() ? gpsNamesQuality[3] : ", " + gpsNamesQuality[3];
        }

        return summary.trim();
    }

}
