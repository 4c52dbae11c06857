/*
 * Shows a track's area, distance, duration and speed in four text views, formatting area, distance
 * and speed with MetricConverter and duration as elapsed time. Which source is shown depends on
 * the arguments read by readExtras: a track id loads prepared view data from the database, a task
 * id sums that task's tracks, and a duration alone shows only that duration. setTrack and
 * updateTaskData redraw through initData, so they need the views from initControls to exist.
 */
package com.lanvilin.gps_guidance.ui.track;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.helper.TrackDBHelper;
import com.alvorix.lanvilin.track.TrackDataForView;

import java.util.List;

public class StatisticsTrackFragment extends BaseFragment {

    /**
     * Argument keys. Each newInstance variant stores exactly one of them, and readExtras uses that
     * key to choose what initData shows.
     */
    private static final String ARG_TRACK_ID = "track_id";
    private static final String ARG_TASK_ID = "task_id";
    public static final String EXTRA_DURATION = "duration";

    private TextView trArea;
    private TextView trDistance;
    private TextView trDuration;
    private TextView trSpeed;

    private TrackEntity track;
    private int trackId;
    private long duration;
    private int taskId;
    private int fieldId;

    /**
     * Read only in onCreateView to pick the layout, so it has to be set before the view is
     * created. It is not stored in the arguments.
     */
    private boolean taskPhoneViewType;

    public static StatisticsTrackFragment newInstance(int trackId) {
        StatisticsTrackFragment f = new StatisticsTrackFragment();

        Bundle extras = new Bundle();
        extras.putInt(ARG_TRACK_ID, trackId);
        f.setArguments(extras);

        return f;
    }

    public static StatisticsTrackFragment newInstanceTask(int taskId) {
        StatisticsTrackFragment f = new StatisticsTrackFragment();

        Bundle extras = new Bundle();
        extras.putInt(ARG_TASK_ID, taskId);
        f.setArguments(extras);

        return f;
    }

    public static StatisticsTrackFragment newInstance(long duration) {
        StatisticsTrackFragment f = new StatisticsTrackFragment();

        Bundle extras = new Bundle();
        extras.putLong(EXTRA_DURATION, duration);
        f.setArguments(extras);

        return f;
    }

    public void setTaskPhone(boolean taskPhoneViewType) {
        this.taskPhoneViewType = taskPhoneViewType;
    }

    @Override
    protected boolean  readExtras(Bundle extras) {
        if (extras != null) {
            if (extras.containsKey(ARG_TRACK_ID)) {
                trackId = extras.getInt(ARG_TRACK_ID, -1);
            } else if (extras.containsKey(EXTRA_DURATION)) {
                duration = extras.getLong(EXTRA_DURATION);
                trackId = -1;
            } else if (extras.containsKey(ARG_TASK_ID)) {
                taskId = extras.getInt(ARG_TASK_ID, -1);
                trackId = -1;
            }
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(taskPhoneViewType ? R.layout.task_phone_statistic_fragment :
                R.layout.map_statistics, null);
    }

    @Override
    protected void initControls(View view) {
        trArea = (TextView) view.findViewById(R.id.track_params_area);
        trDistance = (TextView) view.findViewById(R.id.track_params_distance);
        trDuration = (TextView) view.findViewById(R.id.track_params_duration);
        trSpeed = (TextView) view.findViewById(R.id.track_params_speed);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A track set directly wins, then a stored track id, then the tracks of a task. Otherwise
        // only the saved duration is shown, with zeros for the rest.
        if (track != null) {
            loadTrackData();
        } else if (trackId != -1) {
            loadTrackData(trackId);
        } else if (getArguments() != null && getArguments().containsKey(ARG_TASK_ID)) {
            selectAllTrack();
        } else {
            setArea(0);
            setDistance(0);
            setDuration(duration);
            setSpeed(0);
        }
    }

    /**
     * Adds up area, duration and length over the task's tracks whose foId is positive; any other
     * track is skipped. When at least one track is counted, foId -100 marks the result as a total.
     * Average speed uses the same length per duration times 1000 as loadTrackData.
     */
    private void selectAllTrack() {
        TrackEntity totalTracks = new TrackEntity();
        List<TrackEntity> trackEntityList = TrackDBHelper.TRACK_DB_HELPER.getTaskEntitiesByTaskId(getActivity().getContentResolver(), taskId);
        for (TrackEntity trackEntity : trackEntityList) {
            if (trackEntity.getFoId() > 0) {
                totalTracks.setArea(totalTracks.getArea() + trackEntity.getArea());
                if (totalTracks.getDuration() == 0) {
                    totalTracks.setDuration(trackEntity.getDuration());
                } else {
                    totalTracks.setDuration(totalTracks.getDuration() + trackEntity.getDuration());
                }
                totalTracks.setLength(totalTracks.getLength() + trackEntity.getLength());
                totalTracks.setFoId(-100);
            }
        }
        track = totalTracks;
        track.setAvgSpeed(track.getLength() / track.getDuration() * 1000);
        loadTrackData();
    }

    private void loadTrackData() {
        setArea(track.getArea());
        setDistance(track.getLength());
        setDuration(track.getFoId() < 0 ? track.getDuration() : track.getDuration());
        // When both length and duration are zero, speed is shown as zero instead of being divided
        // out.
        if (track.getLength() == 0 && track.getDuration() == 0) {
            setSpeed(0);
        } else {
            // Duration is in milliseconds (setDuration divides by 1000 to get seconds), so
            // multiplying by 1000 turns length per millisecond into length per second.
            setSpeed((track.getLength() / track.getDuration()) * 1000);
        }
    }

    private void loadTrackData(int trackId) {
        // This overload reads already prepared view data, including the average speed. If nothing
        // is found for the id, the views keep whatever text they showed before.
        TrackDataForView track = com.alvorix.lanvilin.db.helper.entities.TrackDBHelper.getTracksDataForViewByTrackId(
                getActivity()
                        .getContentResolver(), trackId);
        if (track != null) {
            setArea(track.getArea());
            setDistance(track.getLength());
            setDuration(track.getDuration());
            setSpeed(track.getAvgSpeed());
        }
    }

    /**
     * These getters return the text already formatted for display, not raw values, and need
     * initControls to have run.
     */
    public String getTrArea() {
        return trArea.getText().toString();
    }

    public String getTrDistance() {
        return trDistance.getText().toString();
    }

    public String getTrDuration() {
        return trDuration.getText().toString();
    }

    public String getTrSpeed() {
        return trSpeed.getText().toString();
    }

    public void setArea(double area) {
        trArea.setText(MetricConverter.getArea(getActivity()).toUserSystemStr(area));
    }

    public void setDistance(double distance) {
        trDistance.setText(MetricConverter.getLength(getActivity()).toUserSystemStr(distance));
    }

    public void setDuration(long duration) {
        // Converts milliseconds to whole seconds before formatting; for example 125000 ms becomes
        // 125 s and is shown as 02:05.
        trDuration.setText(DateUtils.formatElapsedTime(duration / 1000));
    }

    public void setSpeed(double speed) {
        trSpeed.setText(MetricConverter.getSpeed(getActivity()).toUserSystemStr(speed));
    }

    public void setTrack(TrackEntity track) {
        // Redraws at once from the given entity, which initData prefers over any track id or task
        // id.
        this.track = track;
        initData(null);
    }

    public void updateTaskData(int fieldId) {
        this.fieldId = fieldId;
        // Clearing the track makes initData() fall back to the stored trackId, the task's tracks or
        // the duration-only display. fieldId is only stored here.
        this.track = null;
        initData(null);
    }
}
