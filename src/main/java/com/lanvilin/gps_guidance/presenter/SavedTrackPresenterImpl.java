/*
 * Loads the saved tracks of one field and task, hands them to the view with the view mode and sort
 * order from the settings, and handles deleting, renaming, favoriting and filtering them.
 * `selectedTrackId` is shared state: it must be set through `setSelectedTrackId` before
 * `deleteTrack`, `markAsFavorite`, `editTrackName` or `getSelectedTrackName` can find a track. An
 * edit snapshots the track with `DocumentChange.startModification`, writes it, re-reads it and
 * passes it to `endModification`, which offers the change to `DocumentSync` and reloads the list.
 * Deletions and edits also send U-turn parameter events to `DataHub`, and the field loaded in the
 * constructor goes with every `setTracks` call.
 */
package com.lanvilin.gps_guidance.presenter;

import android.content.ContentResolver;
import android.util.Log;

import com.lanvilin.gps_guidance.data_mediators.DataHub;
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataReceiver;
import com.lanvilin.gps_guidance.data_mediators.TrackParametersEventType;
import com.lanvilin.gps_guidance.data_mediators.TrackUTurnParametersEvent;
import com.lanvilin.gps_guidance.ui.track.settings.SavedTrackSettings;
import com.lanvilin.gps_guidance.view.SavedTrackView;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class SavedTrackPresenterImpl extends BasePresenter<SavedTrackView> implements SavedTrackPresenter {
    /**
     * Receives the DELETE and UPDATE U-turn parameter events that track deletions and edits
     * produce.
     */
    private final TrackParametersDataReceiver trackParametersDataReceiver = DataHub.INSTANCE;

    /**
     * Replaced as a whole by each `getTracks` result; until the first load finishes it is empty,
     * so name lookups and edits find no track.
     */
    private List<TrackEntity> trackEntities = new ArrayList<>();
    /**
     * Reused by `filterTrackListByName`, which clears and refills it on every call.
     */
    private final List<TrackEntity> filteredTrackEntities = new ArrayList<>();
    /**
     * -1 means no track is selected; lookups compare it with `getFoId()`, so no track matches
     * until a real id is set.
     */
    private int selectedTrackId = -1;

    private final ContentResolver contentResolver;
    private final long fieldId;
    private final long taskId;
    private final SavedTrackSettings savedTrackSettings;
    /**
     * Snapshot taken by the latest `markAsFavorite` or `editTrackName` and read later by
     * `endModification`, so a second edit started before the first re-read finishes replaces it.
     */
    private DocumentChange documentChange;
    /**
     * Stays null until `getFieldById` succeeds.
     */
    private FieldEntity field;

    public SavedTrackPresenterImpl(
            long fieldId,
            long taskId,
            ContentResolver contentResolver,
            SavedTrackSettings savedTrackSettings
    ) {
        this.contentResolver = contentResolver;
        this.fieldId = fieldId;
        this.taskId = taskId;
        this.savedTrackSettings = savedTrackSettings;
        getFieldById();
    }

    /**
     * No scheduler is set, so the query runs synchronously on the thread that builds the
     * presenter, and on success `field` is filled before the constructor returns.
     */
    private void getFieldById() {
        getDisposables().add(Single.fromCallable(() ->
                DBHelper.FIELD_DB_HELPER.getEntity(contentResolver, fieldId)
        )
                .doOnSuccess(fieldEntity -> field = fieldEntity)
                .subscribe());
    }

    @Override
    public void onViewCreated() {
        getTracks();
    }

    private void getTracks() {
        getDisposables().add(Single.fromCallable(() -> {
            // Only DATE_ASCENDING gives an ascending query; any other sort method loads newest
            // first, because the order comes from the database query.
            boolean isSortDataAscending = false;
            switch (savedTrackSettings.getSortMethod()) {
                case DATE_ASCENDING:
                    isSortDataAscending = true;
                    break;
            }
            return DBHelper.TRACK_DB_HELPER.getTrackWithOperation(contentResolver,
                    taskId, fieldId, isSortDataAscending);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entities -> {
                    // Runs on the main thread, swaps in the new list and re-renders it unfiltered.
                    trackEntities = entities;
                    updateView();
                }, throwable -> Log.e(getClass().getSimpleName(),
                        "getTracks: " + throwable.getMessage(), throwable)));
    }

    @Override
    public void setSelectedTrackId(int trackId) {
        this.selectedTrackId = trackId;
    }

    /**
     * Deletes the track's segments and the track row in two separate subscriptions on
     * `DB_SCHEDULER`, and sends a DELETE event in between; each deletion reloads the list when it
     * succeeds, so `getTracks` can run twice.
     */
    @Override
    public void deleteTrack() {
        getDisposables().add(Completable.fromAction(() -> {
            // The lambda reads `selectedTrackId` when it runs on the scheduler, not when
            // `deleteTrack` is called.
            DBHelper.TRACK_SEGMENT_DB_HELPER.deleteTrackSegmentsByTrackId(
                    contentResolver, selectedTrackId);
        }).subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getTracks, CrashlyticsUtils::logThrowable));

        // Only the track id matters for a DELETE event, so every other parameter is zero or empty.
        trackParametersDataReceiver.receiveTrackUTurnParametersEvent(
                new TrackUTurnParametersEvent(
                        TrackParametersEventType.DELETE,
                        new TrackUTurnParameters(
                                selectedTrackId,
                                0,
                                0,
                                0,
                                0,
                                0,
                                0,
                                "",
                                0,
                                0
                        )
                )
        );

        getDisposables().add(Completable.fromAction(() ->
                DBHelper.TRACK_DB_HELPER.delete(contentResolver, selectedTrackId))
                .subscribeOn(DBHelper.DB_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::getTracks, CrashlyticsUtils::logThrowable));
    }

    @Override
    public void changeViewMode() {
        // Any mode other than LIST switches to LIST; the list is re-rendered without reloading it.
        if (savedTrackSettings.getViewMode() == SavedTrackSettings.ViewMode.LIST) {
            savedTrackSettings.setViewMode(SavedTrackSettings.ViewMode.TABLE);
        } else {
            savedTrackSettings.setViewMode(SavedTrackSettings.ViewMode.LIST);
        }

        updateView();
    }

    @Override
    public String getSelectedTrackName() {
        for (TrackEntity track : trackEntities) {
            if (track.getFoId() == selectedTrackId) {
                return track.getName();
            }
        }

        // Returned when no loaded track has the selected id, for example while `selectedTrackId`
        // is still -1.
        return "Unknown name";
    }

    @Override
    public void changeSortMethod() {
        if (savedTrackSettings.getSortMethod() == SavedTrackSettings.SortMethod.DATE_ASCENDING) {
            savedTrackSettings.setSortMethod(SavedTrackSettings.SortMethod.DATE_DESCENDING);
        } else {
            savedTrackSettings.setSortMethod(SavedTrackSettings.SortMethod.DATE_ASCENDING);
        }

        // Reloads from the database, because the sort order comes from the query rather than from
        // an in-memory sort.
        getTracks();
    }

    private void updateView() {
        // The final `false` marks this as the unfiltered list; `filterTrackListByName` passes
        // `true`.
        getMvpView().setTracks(
                trackEntities,
                savedTrackSettings.getViewMode(),
                savedTrackSettings.getSortMethod(),
                field,
                false
        );
    }

    @Override
    public void markAsFavorite() {
        TrackEntity track = null;
        try {
            // The loop does not stop at the first match, so if several tracks share the id, each
            // one is toggled and the last one becomes `track` and `documentChange`.
            for (TrackEntity trackEntity : trackEntities) {
                if (trackEntity.getFoId() == selectedTrackId) {
                    track = trackEntity;
                    // The snapshot is taken before the flag flips, so the change records the state
                    // before the edit.
                    documentChange = DocumentChange.startModification(track);
                    track.setFavoriteBool(!track.getFavoriteBool());
                }
            }

            if (track != null) {
                TrackEntity finalTrack = track;
                // The write runs synchronously on the calling thread, before the event is sent and
                // the row is re-read.
                DBHelper.TRACK_DB_HELPER.update(contentResolver, finalTrack);

                // Only tracks that carry U-turn parameters send an UPDATE event.
                if (track.getTrackUTurnParameters() != null) {
                    trackParametersDataReceiver.receiveTrackUTurnParametersEvent(
                            new TrackUTurnParametersEvent(
                                    TrackParametersEventType.UPDATE,
                                    track.getTrackUTurnParameters()
                            )
                    );
                }

                // The row is read back from the database, so `endModification` builds the change
                // from the stored state.
                getDisposables().add(DBHelper.TRACK_DB_HELPER.getEntitySingle(contentResolver,
                        finalTrack.getFoId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::endModification, CrashlyticsUtils::logThrowable));
            }
        } catch (Exception ex) {
            CrashlyticsUtils.logThrowable(ex);
        }
    }

    /**
     * Does nothing when no change was started; if building the change fails, the error is logged
     * and the list is not reloaded.
     */
    private void endModification(TrackEntity entity) {
        if (documentChange != null) {
            try {
                DocumentSync.INSTANCE.offer(documentChange.endModification(entity));
                getTracks();
            } catch (DocumentProccessException e) {
                CrashlyticsUtils.logThrowable(e);
            }
        }
    }

    /**
     * Follows the same flow as `markAsFavorite`, except that the name is set and the row is
     * re-read on `DB_SCHEDULER`.
     */
    @Override
    public void editTrackName(String newName) {
        TrackEntity track = null;
        try {
            for (TrackEntity trackEntity : trackEntities) {
                if (trackEntity.getFoId() == selectedTrackId) {
                    track = trackEntity;
                    documentChange = DocumentChange.startModification(trackEntity);
                    track.setName(newName);
                }
            }

            if (track != null) {
                TrackEntity finalTrack = track;
                DBHelper.TRACK_DB_HELPER.update(contentResolver, finalTrack);

                if (track.getTrackUTurnParameters() != null) {
                    trackParametersDataReceiver.receiveTrackUTurnParametersEvent(
                            new TrackUTurnParametersEvent(
                                    TrackParametersEventType.UPDATE,
                                    track.getTrackUTurnParameters()
                            )
                    );
                }

                getDisposables().add(DBHelper.TRACK_DB_HELPER.getEntitySingle(contentResolver,
                        finalTrack.getFoId())
                        .subscribeOn(DBHelper.DB_SCHEDULER)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::endModification, CrashlyticsUtils::logThrowable));
            }
        } catch (Exception ex) {
            CrashlyticsUtils.logThrowable(ex);
        }
    }

    @Override
    public void filterTrackListByName(String text) {
        filteredTrackEntities.clear();
        for (TrackEntity trackEntity: trackEntities) {
            // Keeps tracks whose name contains the trimmed text, ignoring case: "  North " becomes
            // "north" and matches "Far NORTH strip". Tracks with a null name are always dropped,
            // and blank text keeps every named track.
            if (trackEntity.getName() != null &&
                    trackEntity.getName().toLowerCase().contains(text.trim().toLowerCase())) {
                filteredTrackEntities.add(trackEntity);
            }
        }

        getMvpView().setTracks(
                filteredTrackEntities,
                savedTrackSettings.getViewMode(),
                savedTrackSettings.getSortMethod(),
                field,
                true
        );
    }

    @Override
    public void resetFilter() {
        // Re-renders the full list; `filteredTrackEntities` keeps its contents until the next
        // filter call.
        updateView();
    }
}
