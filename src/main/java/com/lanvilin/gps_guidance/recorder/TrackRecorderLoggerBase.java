/*
 * Writes a timestamped raw NMEA log for one recording session and attaches it to a track through
 * SimpleDBHelper, zipped when possible. init must run first: it opens the NMEA file, resets the
 * navigation delay timer, starts a performance checker and registers for NMEA callbacks. From then
 * on the initialized flag gates every callback and saveAttachments. release undoes this in reverse
 * order, writing the mean navigation delay and the performance figures before it drops the
 * context. logNavConfiguration is separate: it writes the base route to its own file and records
 * that file as a geometry attachment.
 */
package com.lanvilin.gps_guidance.recorder;

import android.content.ContentResolver;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.lanvilin.gps_guidance.nav.NavBoundsConfiguration;
import com.lanvilin.gps_guidance.nav.NavRouteConfiguration;
import com.lanvilin.gps_guidance.utils.PerformanceChecker;
import com.lanvilin.nmealogger.logger.NmeaFileHelper;
import com.lanvilin.nmealogger.logger.NmeaFileLogger;
import com.lanvilin.nmealogger.logger.NmeaZipper;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.location.NmeaListener;
import com.alvorix.lanvilin.util.log.Logger;
import com.alvorix.lanvilin.util.log.SimpleFileLogger;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.alvorix.lanvilin.utils.GlobalTimers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * Logs raw NMEA messages and the navigation route
 */
class TrackRecorderLoggerBase implements NmeaListener {

	private static final char CSV_DELIMITER = ';';
	private static final String N_A = "N/A";
	/**
	 * Period handed to PerformanceChecker: 30 × 1000 = 30 000 ms.
	 */
	private static final long PERFORMANCE_CHECK_PERIOD = 30 * 1000;
	private static final int MIN_LOG_COUNT = 100;
	private static final int MIN_LOG_COUNT_SHORT_TRACKS = 1;

	/**
	 * Zero-based index of "Vehicle width" in LOCATION_COLUMNS, so the width value lands under that
	 * header.
	 */
	private static final int VEHICLE_WIDTH_OFFSET = 7;
	private static final String[] LOCATION_COLUMNS = new String[]{
			"Timestamp(ms)",
			"Lat_gps(deg)",
			"Lon_gps(deg)",
			"Speed(m/s)",
			"Bearing(deg)",
			"Lat_alg(deg)",
			"Lon_alg(deg)",
			"Vehicle width"
	};

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");

	private boolean initialized;

	private Context context;
	private NmeaFileLogger nmeaLogger;
	private PerformanceChecker performanceChecker;

	public void init(Context context, long timestamp, double vehicleWidth) {
		this.context = context;
		// The file name comes from buildFile and ends in "_track.nmea", in the attachments folder.
		nmeaLogger = NmeaFileLogger.getInstance(buildFile(timestamp, "track", "nmea"));
		// The cast passes the header names as the column array itself, one column per name.
		logLocation((Object[]) LOCATION_COLUMNS);
		logLocationOffset(VEHICLE_WIDTH_OFFSET, vehicleWidth);
		// The flag is set before the listener is registered, so sentences that arrive right after
		// registration are written instead of dropped.
		initialized = true;
		GlobalTimers.NAV_DELAY.reset();
		performanceChecker = new PerformanceChecker(PERFORMANCE_CHECK_PERIOD);
		performanceChecker.start();
		LocationService.registerNmeaListener(this);
	}

	public void release() {
		// A second call does nothing because the flag is already cleared.
		if (initialized) {
			// The flag is cleared and the listener removed first, so no callback writes to the
			// logger while it is being released.
			initialized = false;
			LocationService.unregisterNmeaListener(this);
			Logger loggerExperience = Logger.getPlainFileLogger("Experience.log").init();
			loggerExperience.i("Nav delay: " + GlobalTimers.NAV_DELAY.getMeanLogTime());
			loggerExperience.release();
			performanceChecker.stop();
			// This call needs context, so it must run before context is set to null below.
			performanceChecker.logDynamicPerformance(context);
			if (nmeaLogger != null) {
				nmeaLogger.release();
			}
			context = null;
		}
	}

	boolean isInitialized() {
		return initialized;
	}

	/**
	 * Call only after init, because performanceChecker is created there.
	 */
	void registerFrameLagDetector() {
		performanceChecker.registerFrameLagDetector();
	}

	void unregisterFrameLagDetector() {
		performanceChecker.unregisterFrameLagDetector();
	}

	@Override
	public void onNmeaReceived(Sentence sentence, String deviceSuffix) {
		if (initialized) {
			// Each line holds the device suffix, one space, then the sentence text.
			String logStr = deviceSuffix + " " + sentence.toString();
			nmeaLogger.log(logStr);
		}
	}


	@Override
	public void onDataReceived(String data, String deviceSuffix) {
		if (initialized) {
			String logStr = deviceSuffix + " " + data;
			nmeaLogger.log(logStr);
		}
	}

	public void logLocation(Location location) {
		if (initialized) {
			// A missing speed or bearing is passed as "N/A" instead of a number.
			logLocation(
					location.getTime(),
					location.getLatitude(),
					location.getLongitude(),
					location.hasSpeed() ? location.getSpeed() : N_A,
					location.hasBearing() ? location.getBearing() : N_A);
		}
	}

	/**
	 * This method does not check initialized and uses the application's content resolver, so it
	 * does not depend on init. The route file is created and attached even when baseRoute is null,
	 * with no route line written. The attachment row has no track URI.
	 */
	public void logNavConfiguration(NavRouteConfiguration routeConfiguration, NavBoundsConfiguration boundsConfiguration) {
		long timestamp = System.currentTimeMillis();
		ContentResolver cr = lanviLinApplication.getInstance().getContentResolver();
		SimpleFileLogger route = new SimpleFileLogger(buildFile(timestamp, "route", "wkt"));
		route.init();
		if (routeConfiguration.baseRoute != null) {
			route.log(routeConfiguration.baseRoute.toString());
		}
		route.release();
		SimpleDBHelper.insert(cr, new DocumentAttachmentEntity("GEOMETRY", route.getFile().getName(), null, true));
	}

	public void saveAttachments(String trackUri) {
		if (initialized && nmeaLogger != null) {
			try {
				// The flush comes first so that the renamed and zipped file holds every queued
				// line.
				nmeaLogger.flushSync();
				File attachFile = NmeaFileHelper.renameLogFileToLastTimestamp(nmeaLogger.getFile());
				File zipped = null;
				try {
					zipped = NmeaZipper.zipFileSync(attachFile);
					// The original is deleted only after zipping succeeded, and attachFile then
					// points at the archive.
					attachFile.delete();
					attachFile = zipped;
				} catch (IOException ignore) {
					// Fall back to attaching the unzipped file
				} catch (Exception ignore) {
					// Other exceptions are reported as well, and the unzipped file is still
					// attached.
					CrashlyticsUtils.logThrowable(ignore);
				}
				DocumentAttachmentEntity attachment = new DocumentAttachmentEntity("NMEA", attachFile.getName(), trackUri, true);
				// This uses the session context, which is only set between init and release, hence
				// the initialized check above.
				SimpleDBHelper.insert(context.getContentResolver(), attachment);
			} catch (Exception e) {
				Log.e("TrackRecorderLoggerBase", "Error saving nmea logs", e);
				CrashlyticsUtils.logError("TrackRecorderLoggerBase", "Error saving nmea logs", e);
			}
		}
	}

	/**
	 * Header rows and plain rows start at column 0.
	 */
	private void logLocation(Object... columns) {
		logLocationOffset(0, columns);
	}

	private void logLocationOffset(int offset, Object... columns) {
		// No-op: location rows are not written
	}

	private static File buildFile(long timestamp, String filename, String extension) {
		// The name is the timestamp in the yyyy.MM.dd_HH.mm.ss pattern, an underscore, the base
		// name and the extension, for example "<timestamp>_route.wkt".
		return new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, DATE_FORMAT.format(timestamp) + "_" + filename + "." + extension);
	}

}
