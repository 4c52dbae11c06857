// Stand-in for gis.proj.Datum (the Snyder map-projection library, no Maven artifact): the projection parameters
// (lon0 = central meridian, lat1 = centre latitude, radians) that a caller sets by name.
package gis.proj;

import java.util.HashMap;
import java.util.Map;

public class Datum {

    private final Map<String, Double> properties = new HashMap<>();

    public void setUserOverrideProperty(String name, double value) {
        properties.put(name, value);
    }

    public double getUserOverrideProperty(String name) {
        Double value = properties.get(name);
        return value == null ? 0d : value;
    }
}
