/*
 * Extends the JTS PrecisionModel with a LatLng overload that rounds each coordinate using the
 * inherited scalar rule.
 */
package com.alvorix.lanvilin.spatial;

import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.PrecisionModel;

public class LatLngPrecisionModel extends PrecisionModel {

    public LatLngPrecisionModel() {
    }

    public LatLngPrecisionModel(Type modelType) {
        super(modelType);
    }

    public LatLngPrecisionModel(double scale) {
        super(scale);
    }

    public LatLngPrecisionModel(PrecisionModel pm) {
        super(pm);
    }

    /**
     * Latitude and longitude are rounded separately, and a new LatLng is returned while the
     * argument stays unchanged.
     */
    public LatLng makePrecise(LatLng point) {
        return new LatLng(makePrecise(point.latitude), makePrecise(point.longitude));
    }
}
