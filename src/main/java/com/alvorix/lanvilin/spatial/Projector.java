/*
 * Converts between geographic LatLng points and planar coordinates of a map projection that is
 * held with its ellipsoid and datum. forward turns degrees into radians, hands longitude and
 * latitude arrays to the projection and rounds the results with the precision model. inverse does
 * the reverse, converting back to degrees before rounding. The precision model can be swapped and
 * applies to both directions.
 */
package com.alvorix.lanvilin.spatial;

import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.utils.ArrayUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.PrecisionModel;

import gis.proj.Datum;
import gis.proj.Ellipsoid;
import gis.proj.Projection;

import java.util.ArrayList;
import java.util.List;

public class Projector {

    /**
     * Every output ordinate, whether projected or in degrees, is rounded through this model.
     */
    private PrecisionModel pm = SpatialUtils.getDefaultPrecisionModel();

    private Projection projection;
    private Ellipsoid ellipsoid;
    private Datum datum;

    public Projector(Projection projection, Ellipsoid ellipsoid, Datum datum) {
        this.projection = projection;
        this.ellipsoid = ellipsoid;
        this.datum = datum;
    }

    public CoordinateSequence forward(List<LatLng> sequence) {
        return forward(sequence,false);
    }

    public CoordinateSequence forward(List<LatLng> sequence, boolean removeNan) {

        List<LatLng> filtered = new ArrayList<>();
        for (LatLng latLng : sequence) {
            // Null points are skipped, so the result can hold fewer points than the input.
            if(latLng == null) continue;
            filtered.add(latLng);
        }

        int size = filtered.size();
        double[] lon = new double[size];
        double[] lat = new double[size];

        for (int i=0; i < size; i++) {
            LatLng c = filtered.get(i);
            // The projection works in radians: 90 degrees becomes about 1.5708.
            lon[i] = c.longitude * (Math.PI / 180d);
            lat[i] = c.latitude * (Math.PI / 180d);
        }

        // The result is read as two rows, x values in row 0 and y values in row 1, with one column
        // per point.
        double[][] projected = projection.forward(lon, lat, ellipsoid, datum);
        if (removeNan) {
            ArrayUtils.removeNan(projected);
            // If only one point is left, it is doubled into two identical points, since a JTS
            // LineString needs at least two.
            if (projected[0].length == 1) {
                double[][] temp = new double[2][2]; // to provide correct line construction
                for (int i = 0; i < temp.length; i++) {
                    temp[i][0] = projected[i][0];
                    temp[i][1] = projected[i][0];
                }
                projected = temp;
            }
        }

        Coordinate[] coordinates = new Coordinate[projected[0].length];
        for (int i=0; i < projected[0].length; i++) {
            double dx = projected[0][i];
            double dy = projected[1][i];
            coordinates[i] = new Coordinate(pm.makePrecise(dx), pm.makePrecise(dy));
        }

        // Built through the default geometry factory's sequence factory, so the sequence type
        // returned is whatever that factory makes.
        return SpatialUtils.getDefaultGeometryFactory().getCoordinateSequenceFactory().create(coordinates);
    }

    public LatLngSequence inverse(CoordinateSequence sequence) {

        // unzip
        double[] x = new double[sequence.size()];
        double[] y = new double[sequence.size()];

        for (int i=0; i < sequence.size(); i++) {
            // Ordinate 0 is taken as x and 1 as y for the inverse projection.
            x[i] = sequence.getOrdinate(i, 0);
            y[i] = sequence.getOrdinate(i, 1);
        }

        double[][] unprojected = projection.inverse(x, y, ellipsoid, datum);

        // zip & convert
        LatLngSequence latLngSequence = new LatLngSequence();

        for (int i=0; i < unprojected[0].length; i++) {
            double lng = unprojected[0][i];
            double lat = unprojected[1][i];
            // LatLng takes latitude first, so the second row of the inverse result is passed
            // first; both values are turned back into degrees before rounding.
            latLngSequence.add(
                    new LatLng(
                            pm.makePrecise(lat * (180d / Math.PI)),
                            pm.makePrecise(lng * (180d / Math.PI))
                    ));
        }

        return latLngSequence;
    }

    public PrecisionModel getPrecisionModel() {
        return pm;
    }

    public void setPrecisionModel(PrecisionModel pm) {
        this.pm = pm;
    }

}
