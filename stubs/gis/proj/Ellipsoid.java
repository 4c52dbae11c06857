// Stand-in for gis.proj.Ellipsoid (the Snyder map-projection library, no Maven artifact): an ellipsoid from its
// semi-major axis and inverse flattening.
package gis.proj;

public class Ellipsoid {

    private final double a;
    private final double f;
    private final double e2;

    public Ellipsoid(double semiMajorAxis, double inverseFlattening) {
        this.a = semiMajorAxis;
        this.f = inverseFlattening == 0d ? 0d : 1d / inverseFlattening;
        this.e2 = f * (2d - f);
    }

    public double getA() {
        return a;
    }

    public double getB() {
        return a * (1d - f);
    }

    public double getF() {
        return f;
    }

    /** First eccentricity squared. */
    public double getEsq() {
        return e2;
    }

    public double getE() {
        return Math.sqrt(e2);
    }
}
