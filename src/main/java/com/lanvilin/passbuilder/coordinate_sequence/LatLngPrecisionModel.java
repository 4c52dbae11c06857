package com.lanvilin.passbuilder.coordinate_sequence;

import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.PrecisionModel;

/**
 * JTS precision model that can also round a LatLng, applying the inherited rounding to each axis.
 */
public class LatLngPrecisionModel extends PrecisionModel {

    /**
     * Creates a <code>PrecisionModel</code> with a maximum precision
     * (Double-precision floating point).
     */
    public LatLngPrecisionModel() {
    }

    /**
     * Creates a <code>PrecisionModel</code> that specifies
     * an explicit grid of precise values.
     * @param scale the amount by which precise values are multiplied
     * to obtain an integer precise representation.
     */
    public LatLngPrecisionModel(double scale) {
        super(scale);
    }

    /**
     * Creates a <code>PrecisionModel</code> of the given type.
     *
     * @param modelType - the Type of PrecisionModel to create
     */
    public LatLngPrecisionModel(Type modelType) {
        super(modelType);
    }

    /**
     * Creates a <code>LatLngPrecisionModel</code>  from the given <code>PrecisionModel</code>.
     * @param pm the <code>PrecisionModel</code> to copy
     */
    public LatLngPrecisionModel(PrecisionModel pm) {
        super(pm);
    }


    /**
     * Latitude and longitude are rounded separately; with scale 1e8, latitude 12.123456789 becomes
     * 12.12345679.
     */
    public LatLng makePrecise(LatLng latLng) {
        double newLatitude = makePrecise(latLng.latitude);
        double newLongitude = makePrecise(latLng.longitude);
        return new LatLng(newLatitude, newLongitude);
    }
}
