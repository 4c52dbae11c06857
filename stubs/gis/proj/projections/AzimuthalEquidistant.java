// Stand-in for gis.proj.projections.AzimuthalEquidistant (the Snyder map-projection library, no Maven artifact): the
// ellipsoidal azimuthal equidistant projection, taking geodesic distance and azimuth from the centre (Vincenty's
// inverse and direct solutions).
package gis.proj.projections;

import gis.proj.Datum;
import gis.proj.Ellipsoid;
import gis.proj.Projection;

public class AzimuthalEquidistant implements Projection {

    private static final int MAX_ITERATIONS = 200;
    private static final double TOLERANCE = 1e-12;

    @Override
    public double[][] forward(double[] lon, double[] lat, Ellipsoid ellip, Datum datum) {
        double lon0 = datum.getUserOverrideProperty("lon0");
        double phi1 = datum.getUserOverrideProperty("lat1");
        double[][] xy = new double[2][lon.length];
        for (int i = 0; i < lon.length; i++) {
            double[] sAz = inverseGeodesic(ellip, phi1, lon0, lat[i], lon[i]);
            xy[0][i] = sAz[0] * Math.sin(sAz[1]);
            xy[1][i] = sAz[0] * Math.cos(sAz[1]);
        }
        return xy;
    }

    @Override
    public double[][] inverse(double[] x, double[] y, Ellipsoid ellip, Datum datum) {
        double lon0 = datum.getUserOverrideProperty("lon0");
        double phi1 = datum.getUserOverrideProperty("lat1");
        double[][] lonLat = new double[2][x.length];
        for (int i = 0; i < x.length; i++) {
            double s = Math.hypot(x[i], y[i]);
            double[] latLon = directGeodesic(ellip, phi1, lon0, Math.atan2(x[i], y[i]), s);
            lonLat[0][i] = latLon[1];
            lonLat[1][i] = latLon[0];
        }
        return lonLat;
    }

    /** {distance, initial azimuth} from point 1 to point 2; NaN where the iteration does not converge (near-antipodes). */
    static double[] inverseGeodesic(Ellipsoid ellip, double phi1, double lambda1, double phi2, double lambda2) {
        double a = ellip.getA(), b = ellip.getB(), f = ellip.getF();
        double l = lambda2 - lambda1;
        double u1 = Math.atan((1 - f) * Math.tan(phi1));
        double u2 = Math.atan((1 - f) * Math.tan(phi2));
        double sinU1 = Math.sin(u1), cosU1 = Math.cos(u1), sinU2 = Math.sin(u2), cosU2 = Math.cos(u2);

        double lambda = l, lambdaP;
        double sinSigma, cosSigma, sigma, cosSqAlpha, cos2SigmaM, sinLambda, cosLambda;
        int iter = 0;
        do {
            sinLambda = Math.sin(lambda);
            cosLambda = Math.cos(lambda);
            sinSigma = Math.sqrt((cosU2 * sinLambda) * (cosU2 * sinLambda)
                    + (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda) * (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda));
            if (sinSigma == 0) {
                return new double[]{0d, 0d};
            }
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
            cosSqAlpha = 1 - sinAlpha * sinAlpha;
            cos2SigmaM = cosSqAlpha != 0 ? cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha : 0;
            double c = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha));
            lambdaP = lambda;
            lambda = l + (1 - c) * f * sinAlpha
                    * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        } while (Math.abs(lambda - lambdaP) > TOLERANCE && ++iter < MAX_ITERATIONS);

        if (iter >= MAX_ITERATIONS) {
            return new double[]{Double.NaN, Double.NaN};
        }

        double uSq = cosSqAlpha * (a * a - b * b) / (b * b);
        double bigA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        double bigB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
        double deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                - bigB / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
        double s = b * bigA * (sigma - deltaSigma);
        double alpha1 = Math.atan2(cosU2 * sinLambda, cosU1 * sinU2 - sinU1 * cosU2 * cosLambda);
        return new double[]{s, alpha1};
    }

    /** {latitude, longitude} reached from point 1 along azimuth alpha1 after distance s. */
    static double[] directGeodesic(Ellipsoid ellip, double phi1, double lambda1, double alpha1, double s) {
        double a = ellip.getA(), b = ellip.getB(), f = ellip.getF();
        double sinAlpha1 = Math.sin(alpha1), cosAlpha1 = Math.cos(alpha1);
        double tanU1 = (1 - f) * Math.tan(phi1);
        double cosU1 = 1 / Math.sqrt(1 + tanU1 * tanU1), sinU1 = tanU1 * cosU1;
        double sigma1 = Math.atan2(tanU1, cosAlpha1);
        double sinAlpha = cosU1 * sinAlpha1;
        double cosSqAlpha = 1 - sinAlpha * sinAlpha;
        double uSq = cosSqAlpha * (a * a - b * b) / (b * b);
        double bigA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        double bigB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));

        double sigma = s / (b * bigA), sigmaP;
        double cos2SigmaM, sinSigma, cosSigma;
        int iter = 0;
        do {
            cos2SigmaM = Math.cos(2 * sigma1 + sigma);
            sinSigma = Math.sin(sigma);
            cosSigma = Math.cos(sigma);
            double deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                    - bigB / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
            sigmaP = sigma;
            sigma = s / (b * bigA) + deltaSigma;
        } while (Math.abs(sigma - sigmaP) > TOLERANCE && ++iter < MAX_ITERATIONS);

        cos2SigmaM = Math.cos(2 * sigma1 + sigma);
        sinSigma = Math.sin(sigma);
        cosSigma = Math.cos(sigma);
        double tmp = sinU1 * sinSigma - cosU1 * cosSigma * cosAlpha1;
        double phi2 = Math.atan2(sinU1 * cosSigma + cosU1 * sinSigma * cosAlpha1,
                (1 - f) * Math.sqrt(sinAlpha * sinAlpha + tmp * tmp));
        double lambda = Math.atan2(sinSigma * sinAlpha1, cosU1 * cosSigma - sinU1 * sinSigma * cosAlpha1);
        double c = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha));
        double l = lambda - (1 - c) * f * sinAlpha
                * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        return new double[]{phi2, lambda1 + l};
    }
}
