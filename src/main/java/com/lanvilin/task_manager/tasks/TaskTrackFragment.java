/*
 * Shows a task's recorded tracks in a horizontal list above an embedded map, with a child
 * statistics fragment and a progress bar for the task or for one field. When the map is ready,
 * tracks and task fields are loaded from the database. The list is then rebuilt with a leading
 * selected placeholder and a trailing entry whose foId is -100, totals are pushed to the
 * statistics panel, and any field filter requested earlier is applied. Track clicks are dispatched
 * by foId: -100 asks the host activity to add a track, positive ids draw that one track, and
 * anything else redraws all tracks for the current filter. The MapView is driven manually by
 * forwarding each fragment lifecycle callback to it.
 */
package com.lanvilin.task_manager.tasks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvorix.lanvilin.lanviLinApplication;
import com.lanvilin.gps_guidance.listeners.TaskTrackClickListener;
import com.lanvilin.gps_guidance.listeners.TrackLoadListener;
import com.lanvilin.gps_guidance.presenter.adapters.tasks.TaskTracksAdapter;
import com.lanvilin.gps_guidance.ui.map.MapPreviewActivity;
import com.lanvilin.gps_guidance.ui.track.StatisticsTrackFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.BaseFragment;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.worker.TaskWorkersEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TrackDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.helper.lanviLinProgressBar;
import com.alvorix.lanvilin.maps.objectviewer.ObjectViewerHandler;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TaskTrackFragment extends BaseFragment implements TaskTrackClickListener, TrackLoadListener, OnMapReadyCallback {

    /**
     * The same key is used for the arguments bundle, the saved state and the extra passed to
     * MapPreviewActivity.
     */
    private static final String ARG_TASK_ID = "task_id";
    private int taskId;

    private RecyclerView rvTracks;
    private StatisticsTrackFragment statisticsTrackFragment;
    /**
     * The filtered lists are non-null only while a field filter is active. setTracksList adds
     * placeholder entries into whichever list it is given, so the lists shown contain more than
     * the loaded tracks.
     */
    private List<TrackEntity> trackEntities, filteredTrackEntities;
    private List<FieldEntity> fieldEntities, filteredFieldEntities;
    private TaskTracksAdapter taskTracksAdapter;
    private ProgressBar pbField;
    private long[] selectedFields;
    private TextView tvTaskFieldProgress;
    private ObjectViewerHandler objectViewerHandler;
    /**
     * Holds a field requested through setField before tracks were loaded; onMapReady passes it
     * back to setField.
     */
    private FieldEntity filteredField;
    private MapView mapView;
    private LinearLayout llTracksInfo;
    private TextView tvMapCaption, tvMapMessage;

    public static TaskTrackFragment newInstance(int taskId, long[] selectedFields) {
        TaskTrackFragment fragment = new TaskTrackFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TASK_ID, taskId);
        args.putLongArray("SELECTED_FIELDS", selectedFields);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean readExtras(Bundle savedInstanceState) {
        // Reads only from the bundle handed in. With a null bundle, taskId keeps its int default
        // of 0 and selectedFields stays null. The method returns true in every case.
        if (savedInstanceState != null) {
            taskId = savedInstanceState.getInt(ARG_TASK_ID, -1);
            selectedFields = savedInstanceState.getLongArray("SELECTED_FIELDS");
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.task_track_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = view.findViewById(R.id.map);
        // A null bundle means no saved map state is restored. getMapAsync later calls onMapReady,
        // which starts loading the tracks.
        mapView.onCreate(null);
        mapView.getMapAsync(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed before the fragment's view is torn down by super.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void initControls(View view) {
        objectViewerHandler = new ObjectViewerHandler(getActivity());
        objectViewerHandler.setTrackLoadListener(this);
        // The statistics fragment is placed into the track_info container and receives every total
        // or track this fragment selects.
        statisticsTrackFragment = StatisticsTrackFragment.newInstanceTask(taskId);
        if (lanviLinApplication.isPhone)
            statisticsTrackFragment.setTaskPhone(true);
        getChildFragmentManager().beginTransaction().replace(R.id.track_info, statisticsTrackFragment).commit();

        // These lookups go through getView(), so this must run after the fragment view exists.
        pbField = (ProgressBar) getView().findViewById(R.id.pb_field);
        tvTaskFieldProgress = (TextView) getView().findViewById(R.id.tv_task_field_progress);
        rvTracks = (RecyclerView) getView().findViewById(R.id.rv_tracks);
        llTracksInfo = view.findViewById(R.id.ll_tracks_info);
        tvMapCaption = view.findViewById(R.id.tv_map_message);
        tvMapMessage = view.findViewById(R.id.tv_map_message1);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTracks.setLayoutManager(llm);

        ImageButton ibFullscreen = (ImageButton) getView().findViewById(R.id.ib_fullscreen);
        ibFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full-screen map only for a stored task, and returns quietly if the
                // task record cannot be found.
                if (taskId != -1) {
                    TaskEntity taskEntity = TaskDBHelper.getTaskEntitiesById(getActivity().getContentResolver(), taskId);
                    if (taskEntity == null)
                        return;
                    Intent intent = new Intent(getActivity(), MapPreviewActivity.class);
                    intent.putExtra(ARG_TASK_ID, taskId);
                    intent.putExtra("MAP_CAPTION", taskEntity.getTaskOperation(getActivity()).getName());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Does nothing once the fragment is detached. A null field clears the filter, and both
     * branches end by redrawing the map through onTrackClick.
     */
    public void setField(FieldEntity fieldEntity) {
        if (getActivity() == null)
            return;

        if (fieldEntity == null) {
            filteredTrackEntities = null;
            // trackEntities already holds the placeholders added by setTracksList in onMapReady,
            // so it is reused as is.
            taskTracksAdapter = new TaskTracksAdapter(trackEntities, this);
            rvTracks.setAdapter(taskTracksAdapter);
            updateStatistic(trackEntities);
            filteredFieldEntities = null;
        } else {
            filteredTrackEntities = new ArrayList<>();

            // Before tracks are loaded the filter is only remembered, and onMapReady applies it
            // later.
            if (trackEntities == null) {
                this.filteredField = fieldEntity;
                return;
            }
            for (TrackEntity trackEntity : trackEntities) {
                // A track belongs to the field when its field id equals the field's foId.
                if (trackEntity.getFieldId() == fieldEntity.getFoId())
                    filteredTrackEntities.add(trackEntity);
            }

            filteredFieldEntities = new ArrayList<>();
            filteredFieldEntities.add(fieldEntity);

            setTracksList(filteredTrackEntities);
        }
        // A throwaway entity with foId -1 sends onTrackClick down its last branch, which redraws
        // all tracks under the current filter.
        TrackEntity trackEntity = new TrackEntity();
        trackEntity.setFoId(-1);
        onTrackClick(trackEntity);
    }

    /**
     * Changes the list it is given: a non-empty list gets a selected placeholder at index 0, and
     * every list gets a trailing foId -100 entry. For example, 3 tracks become 5 entries, while an
     * empty list becomes just the add entry.
     */
    private void setTracksList(List<TrackEntity> trackEntities) {
        if (trackEntities.size() > 0) {
            TrackEntity trackEntity = new TrackEntity();
            trackEntity.setIsSelected(true);
            trackEntities.add(0, trackEntity);
        }

        TrackEntity trackEntity = new TrackEntity();
        trackEntity.setFoId(-100);
        trackEntities.add(trackEntity);

        taskTracksAdapter = new TaskTracksAdapter(trackEntities, this);
        rvTracks.setAdapter(taskTracksAdapter);
        updateStatistic(trackEntities);
    }


    /**
     * fieldId -1 shows progress for the whole task, and any other value shows progress for that
     * one field.
     */
    private void setUserProgress(int fieldId) {
        TaskOperationParameterValueEntity taskTaskOperationParameterValueEntity;
        if (fieldId == -1) {
            TaskWorkersEntity taskWorkersEntity = TaskWorkersDBHelper.getTaskWorker(getActivity().getContentResolver(), taskId);
            if (taskWorkersEntity != null) {
                TaskEntity taskEntity = TaskDBHelper.getTaskEntitiesById(getActivity().getContentResolver(), taskId);
                // Looks up the "Area" parameter under the task's URI, or under the worker's URI
                // when the task record is missing.
                taskTaskOperationParameterValueEntity = TaskOperationParameterValueDBHelper.getTaskOperation(
                        getActivity().getContentResolver(), taskId, taskEntity != null ? taskEntity.getUri() : taskWorkersEntity.getUri(), "Area");
                if (taskTaskOperationParameterValueEntity != null) {
                    // Here plan and actual are truncated to int without the ×100 scaling the rows
                    // use. For example, plan 12.7 and actual 3.4 give max 12 and progress 3.
                    pbField.setMax((int) taskTaskOperationParameterValueEntity.getTasksOperationParameterValuePlan());
                    pbField.setProgress((int) taskTaskOperationParameterValueEntity.getTasksOperationParameterValueActual());
                    lanviLinProgressBar.setEditStyle(pbField, getActivity());
                    tvTaskFieldProgress.setText(lanviLinHelper.getProgressText(getActivity(), taskTaskOperationParameterValueEntity.getTasksOperationParameterValuePlan(), taskTaskOperationParameterValueEntity.getTasksOperationParameterValueActual()));

                } else if (taskEntity != null) {
                    pbField.setMax((int) taskEntity.getPlan());
                    pbField.setProgress((int) taskEntity.getActual());
                    lanviLinProgressBar.setEditStyle(pbField, getActivity());
                    tvTaskFieldProgress.setText(lanviLinHelper.getProgressText(getActivity(), taskEntity.getPlan(), taskEntity.getActual()));
                }
            }

        } else {
            // The field is expected to exist, because its URI is read straight away.
            FieldEntity fieldEntity = DBHelper.FIELD_DB_HELPER.getEntity(getActivity().getContentResolver(), fieldId);
            taskTaskOperationParameterValueEntity = TaskOperationParameterValueDBHelper.getTaskOperationParValueByFkUri(
                    getActivity().getContentResolver(), fieldEntity.getUri(), taskId);

            if (taskTaskOperationParameterValueEntity != null) {
                // Only this branch makes the bar and the text visible.
                pbField.setVisibility(View.VISIBLE);
                tvTaskFieldProgress.setVisibility(View.VISIBLE);
                pbField.setMax((int) taskTaskOperationParameterValueEntity.getTasksOperationParameterValuePlan());
                pbField.setProgress((int) taskTaskOperationParameterValueEntity.getTasksOperationParameterValueActual());
                lanviLinProgressBar.setEditStyle(pbField, getActivity());
                tvTaskFieldProgress.setText(lanviLinHelper.getProgressText(getActivity(), taskTaskOperationParameterValueEntity.getTasksOperationParameterValuePlan(), taskTaskOperationParameterValueEntity.getTasksOperationParameterValueActual()));

            } else if (fieldId > 0) {

                List<FieldEntity> fieldEntities = DBHelper.FIELD_DB_HELPER.getTaskFields(getActivity().getContentResolver(), taskId);
                for (FieldEntity entity : fieldEntities) {
                    if (entity.getFoId() == fieldId) {
                        // The cast applies to the area before the multiplication, so an area of
                        // 12.7 gives 12 and then a max of 1200.
                        pbField.setMax((int) entity.getArea() * 100);
                        pbField.setProgress(0);
                        tvTaskFieldProgress.setText(lanviLinHelper.getProgressText(getActivity(), entity.getArea(), 0.0));
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts with progress for the whole task until a field is chosen.
        setUserProgress(-1);
    }

    /**
     * Sums area, duration and length of the real tracks into a fresh entity for the statistics
     * panel. The trailing -100 entry fails the foId > 0 test and is skipped. A null list leaves
     * the panel unchanged.
     */
    private void updateStatistic(List<TrackEntity> trackEntities) {
        if (trackEntities != null) {
            TrackEntity taskTrackEntity = new TrackEntity();

            for (TrackEntity trackEntity : trackEntities) {
                if (trackEntity.getFoId() > 0) {
                    taskTrackEntity.setArea(taskTrackEntity.getArea() + trackEntity.getArea());
                    if (taskTrackEntity.getDuration() == 0)
                        taskTrackEntity.setDuration(trackEntity.getDurationSec());
                    else
                        taskTrackEntity.setDuration(taskTrackEntity.getDuration() + trackEntity.getDurationSec());
                    taskTrackEntity.setLength(taskTrackEntity.getLength() + trackEntity.getLength());
                    // -200 marks the entity as a total, and it is set only when at least one track
                    // was counted.
                    taskTrackEntity.setFoId(-200);
                }

            }

            statisticsTrackFragment.setTrack(taskTrackEntity);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Uses the map type saved under "map_type", or hybrid if none is saved.
        int mapType = preferences.getInt("map_type", GoogleMap.MAP_TYPE_HYBRID);
        googleMap.setMapType(mapType);
        googleMap.setOnMapClickListener(latLng -> { });

        // Tells the host activity that the map has loaded, when the host implements the listener.
        if (getActivity() instanceof TaskEditFragment.OnTaskChangeListener)
            ((TaskEditFragment.OnTaskChangeListener) getActivity()).onMapLoad();

        // A task id of -1 means an unsaved task: nothing is read from the database and the list
        // shows only the add entry, or what was set earlier.
        if (taskId == -1) {
            if (trackEntities == null)
                trackEntities = new ArrayList<>();
            setTracksList(trackEntities);
        } else {
            if (getActivity() != null) {
                trackEntities = TrackDBHelper.TRACK_DB_HELPER.getTrackByTaskId(getActivity().getContentResolver(), taskId);
                fieldEntities = DBHelper.FIELD_DB_HELPER.getTaskFields(getActivity().getContentResolver(), taskId);
                setTracksList(trackEntities);
                updateStatistic(trackEntities);
                // Applies a filter requested before loading. With none pending, the null argument
                // resets to the full list and draws every track.
                setField(filteredField);
            }
        }
    }

    /**
     * Refreshes only the cached field list; the track list and the map are not rebuilt.
     */
    public void updateTaskFieldsList() {
        if (getActivity() != null)
            fieldEntities = DBHelper.FIELD_DB_HELPER.getTaskFields(getActivity().getContentResolver(), taskId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the task id is written here; the selected fields are not saved.
        outState.putInt(ARG_TASK_ID, taskId);
    }

    @Override
    public void onTrackClick(TrackEntity trackEntity) {
        if (trackEntity != null) {
            // The trailing -100 entry forwards to the host's add-track action, but only when the
            // host implements EditTaskListener.
            if (trackEntity.getFoId() == -100) {
                if (getActivity() instanceof EditTaskListener)
                    ((EditTaskListener) getActivity()).onAddTrack();
            } else if (trackEntity.getFoId() > 0) {
                // Draws only the clicked track, limited to the filtered field when a filter is
                // active, and shows that track's own statistics.
                objectViewerHandler.loadObjectFieldsTracksOnMap(taskId, filteredFieldEntities != null ? filteredFieldEntities.get(0).getFoId() : -1,
                        trackEntity.getFoId(), -1, onMapReadyCallback -> mapView.getMapAsync(onMapReadyCallback));
                statisticsTrackFragment.setTrack(trackEntity);

            } else {
                // An unsaved task with selected fields shows those fields. Otherwise the task's
                // tracks are drawn, narrowed by the active filter.
                if (selectedFields != null && selectedFields.length > 0 && taskId == -1)
                    objectViewerHandler.loadObjectFieldsTracksOnMap(selectedFields, onMapReadyCallback -> mapView.getMapAsync(onMapReadyCallback));
                else
                    objectViewerHandler.loadObjectFieldsTracksOnMap(taskId,
                            filteredFieldEntities == null ? -1 : filteredFieldEntities.get(0).getFoId(),
                            filteredTrackEntities != null ? filteredTrackEntities.get(0).getFoId() : -1, -1, onMapReadyCallback -> mapView.getMapAsync(onMapReadyCallback));

                // An entry with zero area leaves the statistics panel as it is.
                if (trackEntity.getArea()!= 0)
                    statisticsTrackFragment.setTrack(trackEntity);
            }
        }

    }

    @Override
    public void onLoadTrackChange(int resourcesId) {
        // While the map loader reports progress, the info bar shows the message from the given
        // string resource.
        llTracksInfo.setVisibility(View.VISIBLE);
        tvMapCaption.setText(resourcesId);
    }

    @Override
    public void onLoadTrackFinish() {
        llTracksInfo.setVisibility(View.GONE);
    }

    /**
     * These fields are used only for an unsaved task, when onTrackClick draws the map.
     */
    public void setSelectedFields(long[] selectedFields) {
        this.selectedFields = selectedFields;
    }

}
