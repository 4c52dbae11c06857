/*
 * Caches the latest connection state, steering status and CAPI GPS position. The connection and
 * steering setters return true only when the stored value changed, which lets a caller react to
 * changes alone. A new instance starts as NotConnected with no steering status or position, so the
 * steering and position getters return null until they are set.
 */
package mobi.lanvilin.device.steer.talratec.models;

import mobi.lanvilin.device.steer.talratec.api.capi.gps.CAPIGPSPosition;
import mobi.lanvilin.device.steer.talratec.api.capi.status.AutoSteerMode;
import mobi.lanvilin.device.steer.talratec.api.capi.status.AutoSteerStatus;
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus;

public class Status {

    private ConnectionStatus connectionStatus;
    private SteeringStatus lastSteeringStatus;
    private CAPIGPSPosition capiPosition;

    public Status() {
        this.connectionStatus = ConnectionStatus.NotConnected;
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public boolean setConnectionStatus(ConnectionStatus connectionStatus) {
        if (this.connectionStatus != connectionStatus) {
            this.connectionStatus = connectionStatus;
            return true;
        }
        return false;
    }

    /**
     * Both diagnostics methods always throw UnsupportedOperationException.
     */
    public void getSteeringDiagnostics() {
        throw new UnsupportedOperationException("Not implemented");
    }

    public void getGPSDiagnostics() {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Returns null both before any steering status has arrived and when the stored status code
     * matched no constant.
     */
    public AutoSteerStatus getSteeringStatus() {
        return lastSteeringStatus == null ? null : lastSteeringStatus.getStatus_();
    }

    public SteeringStatus getSteeringStatusDetailed() {
        return lastSteeringStatus;
    }

    public AutoSteerMode getMode() {
        return lastSteeringStatus == null ? null : lastSteeringStatus.getMode_();
    }

    /**
     * steeringStatus must not be null, because equals is called on it. A change is detected
     * through SteeringStatus.equals, which ignores GPS week and time of week, so a newer event
     * that differs only in time returns false and the older object stays stored.
     */
    public boolean setSteeringStatus(SteeringStatus steeringStatus) {
        if (!steeringStatus.equals(lastSteeringStatus)) {
            lastSteeringStatus = steeringStatus;
            return true;
        }
        return false;
    }


    public CAPIGPSPosition getCAPIPosition() {
        return capiPosition;
    }

    /**
     * Each call builds a new GPSPosition from the stored CAPI position.
     */
    public GPSPosition getGpsPosition() {
        return capiPosition == null ? null : new GPSPosition(capiPosition);
    }

    /**
     * Unlike the other setters, this always replaces the value without a change check, and it
     * accepts null.
     */
    public void setCAPIPosition(CAPIGPSPosition capiPosition) {
        this.capiPosition = capiPosition;
    }

    @Override
    public String toString() {
        return "Status{" +
                "connectionStatus=" + connectionStatus +
                ", lastSteeringStatus=" + lastSteeringStatus +
                ", capiPosition=" + capiPosition +
                '}';
    }
}
