/*
 * Saves recorded tracks one at a time and loads temporary tracks from the database for recovery,
 * publishing progress through subjects. addRecordedTrack queues a TrackSaver with its names and
 * starts a saving loop if none is running. The loop takes the first queued saver, publishes its
 * job stream, adds final results to savedTracks and repeats until shouldStopSaving holds. Recovery
 * calls load on the io scheduler and report on the main thread through loadRecoverTrackDisposable.
 * isSaving combines both subscriptions, and status changes are pushed to savingStatus so that
 * awaitSaving can wait for the next idle signal.
 */
package com.lanvilin.gps_guidance.recorder.saver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveTrackManager implements SaveTrackManagerClient {
	private static final String LOGTAG = SaveTrackManager.class.getSimpleName();

	private final Context context;

	// Temp tracks loaded from DB for recovery
	private final BehaviorSubject<List<TrackEntity>> pendingTracks = BehaviorSubject.createDefault(Collections.emptyList());
	// Tracks that are in the process of saving now
	private final BehaviorSubject<Observable<SaveTrackJob>> saveTrackJobs = BehaviorSubject.create();
	// Tracks that are done saving
	private final BehaviorSubject<List<SaveTrackResult>> savedTracks = BehaviorSubject.createDefault(Collections.emptyList());

	// Tracks that have been recorded locally but not yet saved to DB
	private final List<TrackSaver> recordedTracks = new ArrayList<>();
	// Name and matrix file name each recorded track is saved under
	private final Map<TrackSaver, String[]> recordedTrackNames = new HashMap<>();

	/**
	 * This is non-null and not disposed while the saving loop runs; startSaving and isSaving rely
	 * on that.
	 */
	private Disposable savingDisposable;
	/**
	 * All three recovery calls share this field, and each call overwrites it; only recoverTracks
	 * disposes the previous one first.
	 */
	private Disposable loadRecoverTrackDisposable;

	private RestoreTrackSaveListener restoreTrackSaveListener;
	/**
	 * This is a publish subject, so subscribers only see values emitted after they subscribe; that
	 * is why awaitSaving checks isSaving first.
	 */
	private final PublishSubject<Boolean> savingStatus = PublishSubject.create();

	public SaveTrackManager(Context context) {
		this.context = context;
	}

	@Override
	public Observable<List<TrackEntity>> getPendingTracks() {
		return pendingTracks.hide();
	}

	@Override
	public Observable<Observable<SaveTrackJob>> getSaveTrackJobs() {
		return saveTrackJobs.hide();
	}

	@Override
	public Observable<List<SaveTrackResult>> getSavedTracks() {
		return savedTracks.hide();
	}

	/**
	 * When a saving loop is already running, startSaving returns early and the running loop picks
	 * up this saver. It is still saved with its own name and matrix file.
	 */
	public void addRecordedTrack(TrackSaver trackSaver, String trackName, String trackMatrixFileName) {
		// The names are stored per saver so that the loop can look them up when it reaches this
		// saver.
		recordedTrackNames.put(trackSaver, new String[]{trackName, trackMatrixFileName});
		recordedTracks.add(trackSaver);
		startSaving(trackName, trackMatrixFileName);
		updateSavingStatus();
	}

	public void recoverTracks() {
		recoverTracks(Single.fromCallable(() ->
				DBHelper.TRACK_DB_HELPER.getTempTracks(context.getContentResolver())
		));
	}


	@SuppressLint("CheckResult")
	public void recoverLastTrack(String trackName) {
		// On success the restored track's foId goes to the listener on the main thread; on error
		// only the status is re-sent.
		loadRecoverTrackDisposable = Single.fromCallable(() ->
				DBHelper.TRACK_DB_HELPER.recoverLastTempTrack(context, trackName)
		)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(track -> {
					if (restoreTrackSaveListener != null) {
						restoreTrackSaveListener.onRestoredTrackSaved(track.getFoId());
					}
					updateSavingStatus();
				}, throwable -> {
					CrashlyticsUtils.logThrowable(throwable);
					updateSavingStatus();
				});
	}


	@SuppressLint("CheckResult")
	public void recoverTrackById(String trackName, int trackId) {
		loadRecoverTrackDisposable = Single.fromCallable(() ->
				DBHelper.TRACK_DB_HELPER.recoverTempTrack(context, trackName, trackId)
		)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(track -> {
					if (restoreTrackSaveListener != null) {
						restoreTrackSaveListener.onRestoredTrackSaved(track.getFoId());
					}
					updateSavingStatus();
				}, throwable -> {
					CrashlyticsUtils.logThrowable(throwable);
					updateSavingStatus();
				});
	}

	@SuppressLint("CheckResult")
	private void recoverTracks(Single<List<TrackEntity>> tracks) {
		// The previous recovery load is cancelled so that only the latest result reaches
		// pendingTracks.
		if (loadRecoverTrackDisposable != null) {
			loadRecoverTrackDisposable.dispose();
		}
		loadRecoverTrackDisposable = tracks.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(trackEntities -> {
							pendingTracks.onNext(trackEntities);
							updateSavingStatus();
						},
						throwable -> {
							CrashlyticsUtils.logError(LOGTAG, "Error loading tracks to recover", throwable);
							updateSavingStatus();
						});
		// This reports the started load at once; the callbacks report again when it ends.
		updateSavingStatus();
	}

	@SuppressLint("CheckResult")
	private void startSaving(String trackName, String trackMatrixFileName) {
		Log.i("SAVE_TRACK", trackName);
		// The arguments are only logged here; each saver's names come from recordedTrackNames
		// inside the loop.
		if (savingDisposable != null && !savingDisposable.isDisposed()) {
			return;
		}

		Log.i("SAVE_TRACK", trackName + " 1");
		lanviLinSettings.setPref("TRACK_LEARN_SHOW", false);

		Log.d("GM_SAVE_MATRIX", trackMatrixFileName);

		// Maybe.defer re-reads recordedTracks on every pass. An empty list gives an empty Maybe,
		// so that pass emits nothing.
		savingDisposable = Maybe.defer(this::getRecordedTrackSaver)
				.flatMapObservable(trackSaver -> {
					// Removing the names here keeps the map in step with recordedTracks, which
					// getRecordedTrackSaver has already shrunk.
					String[] names = recordedTrackNames.remove(trackSaver);
					return saveTrack(trackSaver, names[0], names[1]);
				})
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(saveTrackJob -> {
					// Status 1: the track has been saved finally
					if (saveTrackJob.status == 1) {
						List<SaveTrackResult> savedTracks = new ArrayList<>(this.savedTracks.getValue());
						savedTracks.add(saveTrackJob.saveTrackResult);
						this.savedTracks.onNext(savedTracks);
					}
				})
				.repeatUntil(this::shouldStopSaving)
				.retryUntil(this::shouldStopSaving)
				.ignoreElements()
				.subscribe(this::updateSavingStatus, throwable -> {
					CrashlyticsUtils.logError(LOGTAG, "Error running saving loop", throwable);
					updateSavingStatus();
				});
	}

	// Wait until no more non-saved records and recovered tracks are left
	private boolean shouldStopSaving() {
		// A queued saver, a non-empty pending list or a recovery load still in flight each keeps
		// the loop going.
		return pendingTracks.getValue().isEmpty()
				&& recordedTracks.isEmpty()
				&& (loadRecoverTrackDisposable == null || loadRecoverTrackDisposable.isDisposed());
	}

	public void stopSaving() {
		// Nulling the fields lets the next addRecordedTrack start a fresh loop.
		if (savingDisposable != null) {
			savingDisposable.dispose();
			savingDisposable = null;
		}
		if (loadRecoverTrackDisposable != null) {
			loadRecoverTrackDisposable.dispose();
			loadRecoverTrackDisposable = null;
		}
	}

	public boolean isSaving() {
		return (savingDisposable != null && !savingDisposable.isDisposed())
				|| (loadRecoverTrackDisposable != null && !loadRecoverTrackDisposable.isDisposed());
	}

	/**
	 * Helpful when you need to pause an action for some time until previous saving ends
	 *
	 * @return Completable that complete immediately if no saving is currently in progress or when the saving ends.
	 */
	public Completable awaitSaving() {
		if (isSaving()) {
			// This waits for the next false emission; take(1) ends the wait after that one value.
			return savingStatus.filter(saving -> !saving)
					.take(1)
					.ignoreElements();
		} else {
			return Completable.complete();
		}
	}

	private Maybe<TrackSaver> getRecordedTrackSaver() {
		// Iterating over the read-only view keeps the list from changing mid-iteration. The first
		// saver is removed from recordedTracks once it is emitted, so each saver is taken only
		// once. An empty list completes without a value.
		return Observable.fromIterable(Collections.unmodifiableList(recordedTracks))
				.firstElement()
				.doOnSuccess(recordedTracks::remove);
	}

	private Observable<SaveTrackJob> saveTrack(TrackSaver trackSaver, String trackName, String trackMatrixFileName) {
		Log.i("SAVE_TRACK", trackName);
		// The stream emits a job for the track's current state first, then one for the result of
		// saveFinalTrack.
		Observable<SaveTrackJob> saveTrackJobObservable = Observable.concat(
				Observable.just(new SaveTrackJob(trackSaver.getTrack())),
				trackSaver.saveFinalTrack(trackName, trackMatrixFileName)
						.map(SaveTrackJob::new)
						.toObservable()
		)
				.replay(1)
				.autoConnect();
		// The stream is published before the loop subscribes, so observers of saveTrackJobs can
		// follow this save from its first job.
		saveTrackJobs.onNext(saveTrackJobObservable);

		return saveTrackJobObservable;
	}

	private void updateSavingStatus() {
		Log.d("loadTracks___s", String.valueOf(isSaving()));
		// isSaving is read at emission time, so the value covers both subscriptions as they are
		// now.
		savingStatus.onNext(isSaving());
	}

	public void setRestoreTrackSaveListener(RestoreTrackSaveListener restoreTrackSaveListener) {
		this.restoreTrackSaveListener = restoreTrackSaveListener;
	}
}
