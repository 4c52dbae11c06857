// Stand-in for gis.proj.projections.LambertAzimuthalEA (the Snyder map-projection library, no Maven artifact): the
// ellipsoidal oblique Lambert azimuthal equal-area projection (Snyder, Map Projections: A Working Manual, ch. 24).
package gis.proj.projections;

import gis.proj.Datum;
import gis.proj.Ellipsoid;
import gis.proj.Projection;

public class LambertAzimuthalEA implements Projection {

    private static final double EPS = 1e-12;

    /** Snyder (3-12). */
    private static double q(double sinPhi, double e, double e2) {
        if (e < EPS) return 2d * sinPhi;
        double esin = e * sinPhi;
        return (1d - e2) * (sinPhi / (1d - esin * esin) - (1d / (2d * e)) * Math.log((1d - esin) / (1d + esin)));
    }

    @Override
    public double[][] forward(double[] lon, double[] lat, Ellipsoid ellip, Datum datum) {
        double a = ellip.getA(), e = ellip.getE(), e2 = ellip.getEsq();
        double lon0 = datum.getUserOverrideProperty("lon0");
        double phi1 = datum.getUserOverrideProperty("lat1");

        double qp = q(1d, e, e2);
        double rq = a * Math.sqrt(qp / 2d);
        double beta1 = Math.asin(q(Math.sin(phi1), e, e2) / qp);
        double m1 = Math.cos(phi1) / Math.sqrt(1d - e2 * Math.sin(phi1) * Math.sin(phi1));
        double d = a * m1 / (rq * Math.cos(beta1));

        double[][] xy = new double[2][lon.length];
        for (int i = 0; i < lon.length; i++) {
            double beta = Math.asin(Math.max(-1d, Math.min(1d, q(Math.sin(lat[i]), e, e2) / qp)));
            double dl = lon[i] - lon0;
            double denom = 1d + Math.sin(beta1) * Math.sin(beta) + Math.cos(beta1) * Math.cos(beta) * Math.cos(dl);
            if (denom < EPS) {
                // The antipode of the centre has no single image.
                xy[0][i] = Double.NaN;
                xy[1][i] = Double.NaN;
                continue;
            }
            double b = rq * Math.sqrt(2d / denom);
            xy[0][i] = b * d * Math.cos(beta) * Math.sin(dl);
            xy[1][i] = (b / d) * (Math.cos(beta1) * Math.sin(beta) - Math.sin(beta1) * Math.cos(beta) * Math.cos(dl));
        }
        return xy;
    }

    @Override
    public double[][] inverse(double[] x, double[] y, Ellipsoid ellip, Datum datum) {
        double a = ellip.getA(), e = ellip.getE(), e2 = ellip.getEsq();
        double lon0 = datum.getUserOverrideProperty("lon0");
        double phi1 = datum.getUserOverrideProperty("lat1");

        double qp = q(1d, e, e2);
        double rq = a * Math.sqrt(qp / 2d);
        double beta1 = Math.asin(q(Math.sin(phi1), e, e2) / qp);
        double m1 = Math.cos(phi1) / Math.sqrt(1d - e2 * Math.sin(phi1) * Math.sin(phi1));
        double d = a * m1 / (rq * Math.cos(beta1));

        double[][] lonLat = new double[2][x.length];
        for (int i = 0; i < x.length; i++) {
            double rho = Math.hypot(x[i] / d, d * y[i]);
            if (rho < EPS) {
                lonLat[0][i] = lon0;
                lonLat[1][i] = phi1;
                continue;
            }
            double s = rho / (2d * rq);
            if (s > 1d) {
                lonLat[0][i] = Double.NaN;
                lonLat[1][i] = Double.NaN;
                continue;
            }
            double ce = 2d * Math.asin(s);
            double sinCe = Math.sin(ce), cosCe = Math.cos(ce);
            double q = qp * (cosCe * Math.sin(beta1) + d * y[i] * sinCe * Math.cos(beta1) / rho);
            double lambda = lon0 + Math.atan2(x[i] * sinCe,
                    d * rho * Math.cos(beta1) * cosCe - d * d * y[i] * Math.sin(beta1) * sinCe);

            // Snyder (3-16), iterated from the authalic latitude.
            double phi = Math.asin(Math.max(-1d, Math.min(1d, q / 2d)));
            if (e >= EPS) {
                for (int k = 0; k < 15; k++) {
                    double sinPhi = Math.sin(phi);
                    double esin = e * sinPhi;
                    double oneMinus = 1d - esin * esin;
                    double cosPhi = Math.cos(phi);
                    if (Math.abs(cosPhi) < EPS) break;
                    double dPhi = oneMinus * oneMinus / (2d * cosPhi)
                            * (q / (1d - e2) - sinPhi / oneMinus + (1d / (2d * e)) * Math.log((1d - esin) / (1d + esin)));
                    phi += dPhi;
                    if (Math.abs(dPhi) < 1e-14) break;
                }
            }
            lonLat[0][i] = lambda;
            lonLat[1][i] = phi;
        }
        return lonLat;
    }
}
