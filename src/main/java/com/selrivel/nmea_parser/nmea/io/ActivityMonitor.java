package com.selrivel.nmea_parser.nmea.io;

/**
 * An instance of this class monitors reader activity. If reading has stopped
 * for more than a set amount of time, the reader is considered paused.
 * Methods refresh() and tick() should be invoked accordingly.
 */
class ActivityMonitor {
	/**
	 * -1 means idle; refresh fires readingStarted only while lastUpdated is negative.
	 */
	private long lastUpdated = -1;
	private SentenceReader parent;
	
	public ActivityMonitor(SentenceReader parent) {
		this.parent = parent;
	}
	
	public void reset() {
		lastUpdated = -1;
	}
	
	public void refresh() {
		// Fires before the timestamp is set, so it fires once per idle-to-active change.
		if(lastUpdated < 0) parent.fireReadingStarted();
		lastUpdated = System.currentTimeMillis();
	}
	
	public void tick() {
		// Skipped while idle, so a pause fires at most once per activity period.
		if(lastUpdated > 0) {
			long elapsed = System.currentTimeMillis() - lastUpdated;
			// Read on every tick, so a changed timeout applies from the next tick.
			int timeout = parent.getPauseTimeout();
			if(elapsed >= timeout) {
				parent.fireReadingPaused();
				// After this reset, the next refresh fires readingStarted again.
				reset();
			}
		}
	}
}
