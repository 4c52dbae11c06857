package mobi.lanvilin.device.steer.talratec.api;

/**
 * Kind of CAPI implementation: the native library (JNI) or a pure Java one.
 */
public enum TypeAPI {
    JNI,
    JAVA
}
