package com.dorbetec.core;

/**
 * Read access to the renderer's scene state for the object managers: camera, implement width in
 * meters, grid spacing and the field's coordinates. Kotlin callers read these as properties.
 */
public interface MapStateData {
    CameraState getCameraState();

    float getImplementWidthMeters();

    float getGridSpacing();

    FieldCoordinates getFieldCoordinates();
}
