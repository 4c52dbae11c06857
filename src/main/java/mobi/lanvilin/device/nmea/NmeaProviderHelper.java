/*
 * Tracks the listeners of an NMEA provider and passes each received sentence on to all of them.
 * The underlying feed is started through the callbacks when the first listener arrives and stopped
 * when the last one leaves. Both start and stop also need the callbacks to report the provider as
 * running.
 */
package mobi.lanvilin.device.nmea;

import android.util.Log;

import com.selrivel.nmea_parser.nmea.sentence.Sentence;

import java.util.HashSet;

public class NmeaProviderHelper implements NmeaProvider, NmeaListener {

	protected  HashSet<NmeaListener> listeners = new HashSet<NmeaListener>();
	private final String LOGTAG;
	private NmeaProviderHelperCallbacks callbacks;
	
	public NmeaProviderHelper(final String logTag, final NmeaProviderHelperCallbacks callbacks) {
		this.LOGTAG = logTag;
		this.callbacks = callbacks;
	}
	
	@Override
	public void registerNmeaListener(NmeaListener listener) {
		if (listener != null) {
			Log.d(LOGTAG, "Register NMEA listener " + listener.getClass().getSimpleName());
			// This is sampled before adding, so the feed starts only on the move from empty to one
			// listener; re-adding a listener already present makes add return false and starts
			// nothing.
			boolean shouldStart = listeners.isEmpty();
			if (listeners.add(listener) && shouldStart) {
				startNmeaListener();
			}
		}
	}

	@Override
	public void unregisterNmeaListener(NmeaListener listener) {
		Log.d(LOGTAG, "Unregister NMEA listener " + (listener != null ? listener.getClass().getSimpleName() : null));
		// Only a listener that was actually removed can trigger the stop, so unregistering an
		// unknown or null listener leaves the feed running.
		if (listeners.remove(listener) && listeners.isEmpty()) {
			stopNmeaListener();
		}
	}
	
	public void startNmeaListener() {
		if (!listeners.isEmpty() && callbacks.isProviderRunning()) {
			Log.d(LOGTAG, "Start NMEA listener");
			callbacks.startNmeaListener();
		}
	}
	
	public void stopNmeaListener() {
		if (listeners.isEmpty() && callbacks.isProviderRunning()) {
			Log.d(LOGTAG, "Stop NMEA listener");
			callbacks.stopNmeaListener();
		}
	}
	
	@Override
	public void onNmeaReceived(Sentence nmeaSentence) {
		// Iterates over a copy, so a listener may register or unregister from inside its callback
		// without breaking the loop.
		for (NmeaListener listener : new HashSet<NmeaListener>(listeners)) {
			listener.onNmeaReceived(nmeaSentence);
		}	
	}
	
	public static interface NmeaProviderHelperCallbacks {
		void startNmeaListener();
		void stopNmeaListener();
		boolean isProviderRunning();
	}
}
