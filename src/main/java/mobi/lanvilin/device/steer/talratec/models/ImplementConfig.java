/*
 * Holds the width and three offsets of an implement as mutable doubles with no range check, so
 * zero or negative values are stored as given.
 */
package mobi.lanvilin.device.steer.talratec.models;

/**
 * Implement geometry sent to the ECU, in metres.
 */
public class ImplementConfig {

    private double width;
    private double X_Offset;
    private double Y_Offset;
    private double Z_Offset;

    /**
     * Arguments follow field order: width, then the X, Y and Z offsets. This is the only
     * constructor, so all four must be given.
     */
    public ImplementConfig(double width, double X_Offset, double Y_Offset, double Z_Offset) {
        this.width = width;
        this.X_Offset = X_Offset;
        this.Y_Offset = Y_Offset;
        this.Z_Offset = Z_Offset;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getX_Offset() {
        return X_Offset;
    }

    public void setX_Offset(double X_Offset) {
        this.X_Offset = X_Offset;
    }

    public double getY_Offset() {
        return Y_Offset;
    }

    public void setY_Offset(double Y_Offset) {
        this.Y_Offset = Y_Offset;
    }

    public double getZ_Offset() {
        return Z_Offset;
    }

    public void setZ_Offset(double Z_Offset) {
        this.Z_Offset = Z_Offset;
    }
}
