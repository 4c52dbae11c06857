// Stand-in for gis.proj.Projection (the Snyder map-projection library, no Maven artifact). Angles are radians; both
// directions return {x[], y[]} (or {lon[], lat[]}), NaN where a point cannot be projected.
package gis.proj;

public interface Projection {

    double[][] forward(double[] lon, double[] lat, Ellipsoid ellip, Datum datum);

    double[][] inverse(double[] x, double[] y, Ellipsoid ellip, Datum datum);
}
