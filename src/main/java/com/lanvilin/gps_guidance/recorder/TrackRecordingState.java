/*
 * Holds an immutable snapshot of a track recording. The shared values go to the
 * Recorder.RecordingState superclass: recording flag, time interval, last points, bearings, fix
 * quality, speed, length, area and the reverse flag. This class adds the track and coverage change
 * flags, the navigating flag, the track entity, the raw last point and whether the implement is
 * on.
 */
package com.lanvilin.gps_guidance.recorder;

import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.TrackEntity;

public class TrackRecordingState extends Recorder.RecordingState {
	public final boolean trackChanged;
	public final boolean trackCoverageChanged;
	public final boolean navigating;
	public final TrackEntity track;
	public final LatLng lastPointRaw;
	public final float lastBearing;
	public final boolean implementOn;

	public TrackRecordingState(boolean recording,
	                           long recordingTimeInterval,
	                           LatLng geometryLastPoint,
	                           LatLng geometryLastPointRaw,
	                           float bearing,
	                           float implementBearing,
	                           GpsFixQuality lastFixQuality,
	                           float speedMs,
	                           double geometryLength,
	                           double geometryArea,
	                           boolean trackChanged,
	                           boolean trackCoverageChanged,
	                           boolean navigating,
	                           TrackEntity track,
	                           LatLng lastPointRaw,
	                           boolean implementOn,
	                           boolean goesReverse) {
		super(recording,
				recordingTimeInterval,
				geometryLastPoint,
				geometryLastPointRaw,
				bearing,
				implementBearing,
				lastFixQuality,
				speedMs,
				geometryLength,
				geometryArea,
				goesReverse);
		this.trackChanged = trackChanged;
		this.trackCoverageChanged = trackCoverageChanged;
		this.navigating = navigating;
		this.track = track;
		this.lastPointRaw = lastPointRaw;
		// lastBearing has no parameter of its own; it copies bearing, which also goes to the
		// superclass.
		this.lastBearing = bearing;
		this.implementOn = implementOn;
	}

	@Override
	public String toString() {
		// Of the superclass fields only recording is printed; speed, area and the others are left
		// out.
		return "TrackRecordingState{" +
				"trackChanged=" + trackChanged +
				", trackCoverageChanged=" + trackCoverageChanged +
				", navigating=" + navigating +
				", track=" + track +
				", lastPointRaw=" + lastPointRaw +
				", lastBearing=" + lastBearing +
				", implementOn=" + implementOn +
				", recording=" + recording +
				'}';
	}
}
