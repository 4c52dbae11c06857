/*
 * Simulates a GPS receiver by replaying longitude,latitude pairs from a bundled asset track,
 * moving at a fixed speed along the line between consecutive points. Starting the provider opens
 * the asset scanner and starts a handler thread. That thread calls getNext, publishes the location
 * and reschedules itself every getMinTime milliseconds until getNext returns null or the provider
 * stops. Subclasses can override getNext to supply positions from another source while reusing
 * this thread loop.
 */
package com.alvorix.lanvilin.location;

import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;

import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.maps.LatLngInterpolator;
import com.alvorix.lanvilin.maps.Utils;

import java.io.IOException;
import java.util.Locale;
import java.util.Scanner;

public class BaseDemoLocationProvider extends LocationProvider {

    /**
     * Interpolation state: lngLatBuffer holds the current segment's start and end points,
     * currentFraction is the position along it (0 to 1), and currentStep is how far each tick
     * advances.
     */
    private LatLngInterpolator.LinearFixed interpolator = new LatLngInterpolator.LinearFixed();
    private LatLng[] lngLatBuffer = new LatLng[2];
    /**
     * Speed reported on every simulated location and used to work out the distance covered per
     * tick.
     */
    private static final float SPEED = 2.7777777f;
    private float currentFraction = 0f;
    private float currentStep = 0;
    private Scanner scanner;
    private Location lastLocation;
    private HandlerThread thread;
    public static final double TRACK_WIDTH = 24;
    public static final double IMPLEMENT_OFFSET = 0;
    public static final double DISTANCE_TO_IMPLEMENT = 0;

    public BaseDemoLocationProvider(LocationProviderStatusCheckManager locationProviderStatusCheckManager) {
        super(locationProviderStatusCheckManager);
        locationProviderStatusCheckManager.addStatusCheck(checkWaitForFix);
    }

    @Override
    protected void _updateLocationProvider() {

    }

    @Override
    protected boolean _initLocationProvider() {
        // Returns false without starting the thread when the asset cannot be opened.
        if (startScanner()) {
            thread = new HandlerThread(DemoLocationProvider.class.getSimpleName());
            thread.start();
            final Handler handler = new Handler(thread.getLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Location loc = getNext();
                    // Once getNext returns null or the provider is no longer running, the runnable
                    // does not repost itself, which stops the simulated feed.
                    if (loc != null && isRunning()) {
                        lastLocation = loc;
                        updateLocation(loc);
                        handler.postDelayed(this, getMinTime());
                    }
                }
            });
            return true;
        } else return false;
    }

    @Override
    protected void _shutdownLocationProvider() {
        // Quitting the thread drops any pending runnable before the scanner is closed.
        if (thread != null) {
            thread.quit();
            thread = null;
        }
        stopScanner();
    }

    @Override
    public Location getLastKnownLocation() {
        return lastLocation;
    }

    @Override
    public ProviderType getProviderType() {
        return ProviderType.DEMO;
    }

    protected Location getNext() {
        // A fraction of 0 (first call) or above 1 (segment finished) moves to a new segment. The
        // old end becomes the new start, and points closer than one step are skipped. Example:
        // with getMinTime 1000 ms the step is about 2.78 m, so a 27.8 m segment gives a
        // currentStep of 0.1, which is ten ticks per segment.
        if(currentFraction==0f ||currentFraction>1f){
            lngLatBuffer[0] = lngLatBuffer[1];
            if(lngLatBuffer[0]==null) lngLatBuffer[0] = readLatlng();
            if(lngLatBuffer[0] == null) return null;
            float distance = 0f;
            do{
                lngLatBuffer[1] = readLatlng();
                if(lngLatBuffer[1]==null) return null;
                distance = Utils.distanceBetween(lngLatBuffer[0], lngLatBuffer[1]);
            }while(distance <= getStepDistance());
            currentFraction = 0f;
            currentStep = 1f / (distance / getStepDistance());
        }
        LatLng point = interpolator.evaluate(currentFraction, lngLatBuffer[0], lngLatBuffer[1]);
        currentFraction+=currentStep;

        Location pos = new Location(getProviderName());
        pos.setLatitude(point.latitude);
        pos.setLongitude(point.longitude);
        pos.setTime(System.currentTimeMillis());
        pos.setSpeed(SPEED);
        Utils.fixQualityToLoc(pos, GpsFixQuality.SIMULATED);
        return pos;
    }

    private LatLng readLatlng(){
        if(scanner==null) return null;
        // The asset stores longitude before latitude. When the data runs out or a token is not a
        // number, the scanner is reopened and reading starts again from the beginning, so the
        // track loops.
        try{
            if(scanner.hasNextDouble()){
                double lng = scanner.nextDouble();
                if(scanner.hasNextDouble()) return new LatLng(scanner.nextDouble(),lng);
            }
            if(restartScanner()) return readLatlng();
            else return null;
        }catch(IllegalStateException | NullPointerException e){
            return null;
        }
    }

    private boolean startScanner(){
        try {
            scanner = new Scanner(lanviLinApplication.getInstance().getResources().getAssets().open("demo_track.lnglat")).useDelimiter(",").useLocale(Locale.US);
            return true;
        }catch(IOException e){
            return false;
        }
    }

    private void stopScanner(){
        if(scanner!=null){
            scanner.close();
            scanner = null;
        }
    }

    private boolean restartScanner(){
        stopScanner();
        return startScanner();
    }

    private float getStepDistance(){
        // Distance in metres covered in one tick at SPEED, for example 500 ms gives about 1.39 m.
        return getMinTime()/1000f*SPEED;
    }
}
