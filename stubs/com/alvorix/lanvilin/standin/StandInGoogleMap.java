// Stands in for the Google Maps renderer, which needs Play services at run time: a GoogleMap whose delegate records overlays, markers and camera moves.
package com.alvorix.lanvilin.standin;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a GoogleMap around a dynamic proxy of its delegate that records added overlays, camera
 * updates, map type, setter-installed listeners and my-location changes in public fields, and
 * keeps the latest instance reachable through last(). installFactories, run once, makes
 * CameraUpdateFactory return CameraMove records of the factory method and its arguments, and the
 * map applies these to its own camera. Overlay handles and the projection are further proxies, and
 * any other call returns zero, false, null or a proxy that does the same.
 */
public final class StandInGoogleMap {

    /** One camera update as the code asked for it: the factory method and its arguments. */
    public static final class CameraMove {
        public final String kind;
        public final Object[] args;

        CameraMove(String kind, Object[] args) {
            this.kind = kind;
            this.args = args == null ? new Object[0] : args;
        }

        @Override
        public String toString() {
            return kind + Arrays.toString(args);
        }
    }

    private static StandInGoogleMap last;

    public final List<MarkerOptions> markers = new ArrayList<>();
    public final List<PolylineOptions> polylines = new ArrayList<>();
    public final List<PolygonOptions> polygons = new ArrayList<>();
    public final List<CircleOptions> circles = new ArrayList<>();
    public final List<GroundOverlayOptions> groundOverlays = new ArrayList<>();
    public final List<TileOverlayOptions> tileOverlays = new ArrayList<>();
    public final List<CameraMove> cameraMoves = new ArrayList<>();
    /** Listeners and sources the code set on the map, by setter name (setOnMapClickListener...). */
    public final Map<String, Object> listeners = new HashMap<>();
    public int mapType = GoogleMap.MAP_TYPE_NORMAL;
    public int clearCount;
    public boolean myLocationEnabled;
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    public final GoogleMap map;

    private StandInGoogleMap() {
        installFactories();
        map = new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, this::onMapCall));
    }

    /** A new stand-in map; the last one made stays reachable through {@link #last()}. */
    public static synchronized GoogleMap create() {
        last = new StandInGoogleMap();
        return last.map;
    }

    public static synchronized StandInGoogleMap last() {
        return last;
    }

    private static boolean factoriesInstalled;

    /** What the real map's start does (MapsInitializer): CameraUpdateFactory and BitmapDescriptorFactory work from then on. */
    public static synchronized void installFactories() {
        if (factoriesInstalled) {
            return;
        }
        factoriesInstalled = true;
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) proxy(ICameraUpdateFactoryDelegate.class,
                (m, a) -> ObjectWrapper.wrap(new CameraMove(m.getName(), a))));
        BitmapDescriptorFactory.zza((com.google.android.gms.internal.maps.zzi) proxy(com.google.android.gms.internal.maps.zzi.class,
                (m, a) -> ObjectWrapper.wrap(new CameraMove("bitmap", a))));
    }

    private Object onMapCall(Method m, Object[] a) throws Throwable {
        String name = m.getName();
        switch (name) {
            case "addMarker":
                markers.add((MarkerOptions) a[0]);
                return overlay(m.getReturnType(), ((MarkerOptions) a[0]).getPosition(), null);
            case "addPolyline":
                polylines.add((PolylineOptions) a[0]);
                return overlay(m.getReturnType(), null, ((PolylineOptions) a[0]).getPoints());
            case "addPolygon":
                polygons.add((PolygonOptions) a[0]);
                return overlay(m.getReturnType(), null, ((PolygonOptions) a[0]).getPoints());
            case "addCircle":
                circles.add((CircleOptions) a[0]);
                return overlay(m.getReturnType(), ((CircleOptions) a[0]).getCenter(), null);
            case "addGroundOverlay":
                groundOverlays.add((GroundOverlayOptions) a[0]);
                return overlay(m.getReturnType(), ((GroundOverlayOptions) a[0]).getLocation(), null);
            case "addTileOverlay":
                tileOverlays.add((TileOverlayOptions) a[0]);
                return overlay(m.getReturnType(), null, null);
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                // Every camera call, animated or not, moves the camera at once, and the callback
                // argument is never invoked, whereas the real map animates over time and calls
                // onFinish or onCancel.
                move((CameraMove) ObjectWrapper.unwrap((IObjectWrapper) a[0]));
                return null;
            case "getCameraPosition":
                return camera;
            case "setMapType":
                mapType = (Integer) a[0];
                return null;
            case "getMapType":
                return mapType;
            case "clear":
                clearCount++;
                markers.clear();
                polylines.clear();
                polygons.clear();
                circles.clear();
                groundOverlays.clear();
                tileOverlays.clear();
                return null;
            case "setMyLocationEnabled":
                // No location permission is checked, unlike the real map, which throws
                // SecurityException when neither location permission is held.
                setMyLocationEnabled((Boolean) a[0]);
                return null;
            case "isMyLocationEnabled":
                return myLocationEnabled;
            case "getMaxZoomLevel":
                // Fixed values, where the real map's zoom limits depend on map type and camera
                // position.
                return 21f;
            case "getMinZoomLevel":
                return 2f;
            case "getProjection":
                return proxy(m.getReturnType(), this::onProjectionCall);
            default:
                if (name.startsWith("set") && a != null && a.length == 1) {
                    listeners.put(name, a[0]);
                    return null;
                }
                return defaultValue(m.getReturnType());
        }
    }

    /** Locations the map's location source handed to the map (the blue dot). */
    public final List<android.location.Location> shownLocations = new ArrayList<>();

    /** As the real map: the location source is activated while the my-location layer is on. */
    private void setMyLocationEnabled(boolean enabled) throws Throwable {
        boolean was = myLocationEnabled;
        myLocationEnabled = enabled;
        Object source = listeners.get("setLocationSource");
        if (!(source instanceof com.google.android.gms.maps.internal.ILocationSourceDelegate) || was == enabled) {
            return;
        }
        com.google.android.gms.maps.internal.ILocationSourceDelegate delegate =
                (com.google.android.gms.maps.internal.ILocationSourceDelegate) source;
        if (enabled) {
            delegate.activate((com.google.android.gms.maps.internal.zzaj) proxy(com.google.android.gms.maps.internal.zzaj.class,
                    (m, a) -> {
                        shownLocations.add((android.location.Location) a[0]);
                        return null;
                    }));
        } else {
            delegate.deactivate();
        }
    }

    private void move(CameraMove move) {
        cameraMoves.add(move);
        Object[] a = move.args;
        switch (move.kind) {
            case "newCameraPosition":
                camera = (CameraPosition) a[0];
                break;
            case "newLatLng":
                camera = new CameraPosition((LatLng) a[0], camera.zoom, camera.tilt, camera.bearing);
                break;
            case "newLatLngZoom":
                camera = new CameraPosition((LatLng) a[0], (Float) a[1], camera.tilt, camera.bearing);
                break;
            case "newLatLngBounds":
            case "newLatLngBoundsWithSize":
                // The bounds' center becomes the target and the zoom is kept, whereas the real map
                // picks a zoom that fits the bounds.
                camera = new CameraPosition(((LatLngBounds) a[0]).getCenter(), camera.zoom, camera.tilt, camera.bearing);
                break;
            case "zoomTo":
                camera = new CameraPosition(camera.target, (Float) a[0], camera.tilt, camera.bearing);
                break;
            case "zoomBy":
            case "zoomByWithFocus":
                camera = new CameraPosition(camera.target, camera.zoom + (Float) a[0], camera.tilt, camera.bearing);
                break;
            case "zoomIn":
                camera = new CameraPosition(camera.target, camera.zoom + 1, camera.tilt, camera.bearing);
                break;
            case "zoomOut":
                camera = new CameraPosition(camera.target, camera.zoom - 1, camera.tilt, camera.bearing);
                break;
            default:
                break;
        }
    }

    /** A screen of 1000 x 1000 px around the camera target; 0.01 degree per 10 px. */
    private Object onProjectionCall(Method m, Object[] a) {
        LatLng t = camera.target;
        switch (m.getName()) {
            case "getVisibleRegion": {
                LatLng sw = new LatLng(t.latitude - 0.5, t.longitude - 0.5);
                LatLng ne = new LatLng(t.latitude + 0.5, t.longitude + 0.5);
                return new VisibleRegion(new LatLng(sw.latitude, sw.longitude), new LatLng(sw.latitude, ne.longitude),
                        new LatLng(ne.latitude, sw.longitude), ne, new LatLngBounds(sw, ne));
            }
            case "toScreenLocation":
            case "toScreenLocationWithAltitude": {
                LatLng p = (LatLng) a[0];
                return ObjectWrapper.wrap(new android.graphics.Point(
                        (int) Math.round(500 + (p.longitude - t.longitude) * 1000),
                        (int) Math.round(500 - (p.latitude - t.latitude) * 1000)));
            }
            case "fromScreenLocation": {
                android.graphics.Point p = (android.graphics.Point) ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                return new LatLng(t.latitude - (p.y - 500) / 1000.0, t.longitude + (p.x - 500) / 1000.0);
            }
            default:
                return defaultValue(m.getReturnType());
        }
    }

    /** An overlay handle: values are kept by type (position, points, tag...), equality is identity. */
    private static Object overlay(Class<?> type, LatLng position, List<?> points) {
        Map<Class<?>, Object> values = new HashMap<>();
        if (position != null) values.put(LatLng.class, position);
        if (points != null) values.put(List.class, new ArrayList<>(points));
        Object[] self = new Object[1];
        self[0] = proxy(type, (m, a) -> {
            Class<?> r = m.getReturnType();
            int n = a == null ? 0 : a.length;
            if (n == 1 && m.getParameterTypes()[0] == type && r == boolean.class) {
                return a[0] == self[0];
            }
            if (n == 0 && r == int.class) {
                return System.identityHashCode(self[0]);
            }
            if (n == 1 && r == void.class) {
                Class<?> p = m.getParameterTypes()[0];
                values.put(p == IObjectWrapper.class ? Object.class : p,
                        p == IObjectWrapper.class ? ObjectWrapper.unwrap((IObjectWrapper) a[0]) : a[0]);
                return null;
            }
            if (n == 0 && values.containsKey(r)) {
                return values.get(r);
            }
            if (n == 0 && r == IObjectWrapper.class) {
                return ObjectWrapper.wrap(values.get(Object.class));
            }
            return defaultValue(r);
        });
        return self[0];
    }

    interface Call {
        Object call(Method m, Object[] a) throws Throwable;
    }

    private static Object proxy(Class<?> type, Call call) {
        InvocationHandler h = (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals":
                        return p == a[0];
                    case "hashCode":
                        return System.identityHashCode(p);
                    default:
                        return type.getSimpleName() + "@standin";
                }
            }
            if (m.getName().equals("asBinder")) {
                return null;
            }
            return call.call(m, a);
        };
        return Proxy.newProxyInstance(StandInGoogleMap.class.getClassLoader(), new Class<?>[]{type}, h);
    }

    private static Object defaultValue(Class<?> r) {
        if (r == void.class) return null;
        if (r == boolean.class) return false;
        if (r == int.class) return 0;
        if (r == long.class) return 0L;
        if (r == float.class) return 0f;
        if (r == double.class) return 0d;
        if (r.isInterface()) return proxy(r, (m, a) -> defaultValue(m.getReturnType()));
        return null;
    }
}
