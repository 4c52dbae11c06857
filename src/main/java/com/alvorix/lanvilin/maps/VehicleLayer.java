/*
 * Schedules periodic vehicle refreshes on a java.util.Timer and runs the caller's RefreshAction on
 * the UI thread. The period comes from an interval code stored in the default SharedPreferences.
 * Each tick records its time in preferences and refreshes only when the gap since the previously
 * recorded tick matches the configured interval. The class also holds the vehicle marker map used
 * for centering and clearing, and adds or removes a progress spinner according to the loading
 * flags.
 */
package com.alvorix.lanvilin.maps;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.alvorix.lanvilin.core.LOG;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class VehicleLayer {

	/**
	 * Callback the timer uses to trigger a refresh; the timer task always posts it to the
	 * activity's UI thread.
	 */
	public interface RefreshAction {
		void refresh();
	}

	private static final String PREF_UPDATE_INTERVAL = "update_interval";
	private static final String PREF_LAST_TICK = "TimerTickTime";

	private static final int UPDATE_EVRY_1_MINUTE = 0;
	private static final int UPDATE_EVRY_5_MINUTES = 1;
	private static final int UPDATE_EVRY_10_MINUTES = 2;
	private static final int UPDATE_EVRY_15_MINUTES = 3;
	private static final int TIMER_DELAY = 1000;
	private static final int TIMER_PERIOD = (int) (TimeUnit.MINUTES.toMillis(5));

	protected String LOGTAG = getClass().getSimpleName();

	public HashMap<String, Marker> vehiclesMarkers;

	private Timer timer;
	private MyTimerTask myTimerTask;

	private View progress;
	private AlertDialog trackLoadDialog;
	public boolean isLoading = false;
	private boolean isTrackLoading = false;
	private Activity activity;
	private RefreshAction refreshAction;
	private static String tracksUri=null;
	/**
	 * One-shot flag: when gotoVehicle sets it false, the next startTimer call only resets it to
	 * true and schedules nothing.
	 */
	private boolean needReload = true;

	public VehicleLayer(Activity context, RefreshAction refreshAction) {
		activity = context;
		this.refreshAction = refreshAction;
	};

	public void startTimer() {
		if(!needReload){
			needReload = true;
			return;
		}
		// A new Timer and task are built on first use or after stopTimer has discarded the
		// previous ones.
		if (timer == null) {
			timer = new Timer();
			myTimerTask = new MyTimerTask();
		}

		// scheduling the task at interval
		long updateTimeInterval = getUpdateInterval(activity);
		// The first run comes TIMER_DELAY ms after this call, then repeats every interval returned
		// by getUpdateInterval.
		timer.schedule(myTimerTask, TIMER_DELAY, updateTimeInterval);

	}

	public void stopTimer() {
		if (timer != null) {
			// Cancelling discards the timer's scheduled tasks; nulling the field makes the next
			// startTimer build a fresh Timer and task.
			timer.cancel();
			timer = null;
		}
	}

	public void clear() {
		if (vehiclesMarkers != null)
			for (Marker m : vehiclesMarkers.values()) {
				m.remove();
			}
	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {

			long curTime = System.currentTimeMillis();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
			// -1 means no tick has been recorded yet, so the very first tick refreshes without the
			// interval check.
			long lastTick = pref.getLong(PREF_LAST_TICK, -1);
			// The current time is stored before the comparison, so even a skipped tick becomes the
			// reference point for the next one.
			pref.edit().putLong(PREF_LAST_TICK, System.currentTimeMillis()).commit();
			// skip ticks that do not match the configured interval
			if (lastTick != -1) {
				// Example with the 5-minute code (300000 ms): a tick stored 300050 ms ago gives a
				// difference of 50 ms, which is within 100, so it refreshes. A tick stored two
				// hours ago is skipped, but the following tick, 300000 ms later, then matches.
				long dt = System.currentTimeMillis() - lastTick;
				if (Math.abs(dt - getUpdateInterval(activity)) > 100)
					return;
			}

			LOG.v(LOGTAG, "~ VEHICLE refresh ~");
			// TimerTask runs on the timer's background thread, so the refresh is posted to the
			// activity's UI thread.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					refreshAction.refresh();

				}

			});

		}

	}

	/**
	 * Stores needReload for the next startTimer call; the camera moves only when the id has a
	 * marker.
	 */
	public void gotoVehicle(GoogleMap map, String id,boolean needReload) {
		this.needReload = needReload;
		
		if (vehiclesMarkers != null && vehiclesMarkers.get(id) != null){
			
			float maxZoom = 18f;
			float zoomStart = maxZoom;

			// The zoom is the smaller of 18 and the map's maximum: a maximum of 21 gives 18, and a
			// maximum of 16 gives 16.
			if (map.getMaxZoomLevel() > maxZoom)
				zoomStart = maxZoom;
			else
				zoomStart = map.getMaxZoomLevel();

			map.animateCamera(CameraUpdateFactory.newLatLngZoom(vehiclesMarkers.get(id).getPosition(), zoomStart));
		}
	}

	public void postLoad() {
		isLoading = false;

	}

	public void preLoad() {
		isLoading = true;

	}
	
	
	public View prepareLoadingView(View view,Context ctx) {
		ViewGroup rootView = (ViewGroup) view;
		// Returns null and adds nothing while a spinner is already shown.
		if(progress!=null) return null;
		ProgressBar progress = new ProgressBar(ctx);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// With FrameLayout params, the spinner sits at the top-left corner when the root view is a
		// FrameLayout.
		param.gravity = Gravity.LEFT|Gravity.TOP;
		progress.setLayoutParams(param);
		this.progress = progress;
		rootView.addView(this.progress);
		return this.progress;
	}

	public void removeLoadingView() {
		// The spinner stays while either loading flag is still true.
		if (progress != null && isLoading==false && isTrackLoading==false) {
			ViewGroup vg = (ViewGroup)progress.getParent();
			vg.removeView(progress);
			progress = null;
		}

	}
	
	private int getUpdateInterval(Context ctx) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		// A missing preference defaults to code 3, the 15-minute interval; codes outside 0–3 leave
		// the result at -1.
		int prefsIntervalCode = prefs.getInt(PREF_UPDATE_INTERVAL, 3);
		int updateTimeInterval = -1;
		switch (prefsIntervalCode) {
		case UPDATE_EVRY_1_MINUTE:
			updateTimeInterval = (int) (TimeUnit.MINUTES.toMillis(1));
			break;

		case UPDATE_EVRY_5_MINUTES:
			updateTimeInterval = (int) (TimeUnit.MINUTES.toMillis(5));
			break;

		case UPDATE_EVRY_10_MINUTES:
			updateTimeInterval = (int) (TimeUnit.MINUTES.toMillis(10));
			break;

		case UPDATE_EVRY_15_MINUTES:
			updateTimeInterval = (int) (TimeUnit.MINUTES.toMillis(15));
			break;

		default:
			break;
		}
		
		return updateTimeInterval;
	}

	private static final String PREF_TRACKS_URI = "trackUris";
	public static String getUris(Context ctx){
		// The value is read from preferences once and cached in a static field shared by all
		// instances; an absent key yields an empty string.
		if(tracksUri==null){
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
			pref.getString(PREF_TRACKS_URI, "");
			tracksUri=pref.getString(PREF_TRACKS_URI, "");
		}
		return tracksUri;
	}
	
}
