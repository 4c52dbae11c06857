package mobi.lanvilin.device.steer.talratec.models;

/**
 * Connection status of the CAPI link, from NotConnected through Started.
 */
public enum ConnectionStatus {
    NotConnected,
    Connecting,
    Connected,
    Ready,
    Starting,
    Started,
    Stopping,
    Timeout
}
