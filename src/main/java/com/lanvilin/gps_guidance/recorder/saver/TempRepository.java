/*
 * Base class for writing SynchronizableEntity rows in a temporary-then-final scheme through
 * SimpleDBHelper. Each method returns a lazy Completable that does nothing until subscribed and
 * then runs on BackgroundSaver's single thread, so writes happen one after another in subscription
 * order. The saveTemp methods insert new entities (foId -1) with status 101 and update those with
 * status 102 to 101. The saveFinal methods move entities to status 0, and the remove methods
 * delete them.
 */
package com.lanvilin.gps_guidance.recorder.saver;

import android.content.Context;
import android.util.Log;

import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;

import io.reactivex.Completable;

import java.util.List;

@Deprecated
abstract class TempRepository<T extends SynchronizableEntity> {

	private final String LOGTAG;
	private final Context context;

	TempRepository(Context context) {
		this.context = context;
		LOGTAG = this.getClass().getSimpleName();
	}

	Completable saveTemp(T t) {
		return Completable.fromAction(() -> {
			Log.d(LOGTAG, "Save temp on " + Thread.currentThread().getName());
			// The URI is cleared on the object even when neither branch below writes it.
			t.setUri("");
			if (t.getFoId() == -1) {
				t.setStatus(101);
				SimpleDBHelper.insert(context.getContentResolver(), t);
				Log.d(LOGTAG, "Inserted");
			} else if (t.getStatus() == 102) {
				t.setStatus(101);
				int count = SimpleDBHelper.update(context.getContentResolver(), t);
				Log.d(LOGTAG, "Updated - " + count);
			}
		}).subscribeOn(BackgroundSaver.scheduler());
	}

	Completable saveTempAll(List<T> ts) {
		return Completable.fromAction(() -> {
			Log.d(LOGTAG, "Save temp on " + Thread.currentThread().getName());
			int countInsert = 0;
			int countUpdate = 0;
			for (T t : ts) {
				if (t.getFoId() == -1) {
					t.setStatus(101);
					SimpleDBHelper.insert(context.getContentResolver(), t);
					countInsert++;
				} else if (t.getStatus() == 102) {
					t.setStatus(101);
					countUpdate += SimpleDBHelper.update(context.getContentResolver(), t);
				}
			}
			Log.d(LOGTAG, "Inserted - " + countInsert);
			Log.d(LOGTAG, "Updated - " + countUpdate);
		}).subscribeOn(BackgroundSaver.scheduler());
	}

	Completable saveFinal(T t) {
		return Completable.fromAction(() -> {
			Log.d(LOGTAG, "Save final on " + Thread.currentThread().getName());
			int count = 0;
			// This method also accepts status 103; saveFinalAll below accepts only 101 and 102.
			if (t.getStatus() == 101 || t.getStatus() == 102 || t.getStatus() == 103) {
				t.setStatus(0);
				count += SimpleDBHelper.update(context.getContentResolver(), t);
			}
			Log.d(LOGTAG, "Saved - " + count);
		}).subscribeOn(BackgroundSaver.scheduler());
	}

	Completable saveFinalAll(List<T> ts) {
		return Completable.fromAction(() -> {
			Log.d(LOGTAG, "Save final on " + Thread.currentThread().getName());
			int count = 0;
			for (T t : ts) {
				if (t.getStatus() == 101 || t.getStatus() == 102) {
					t.setStatus(0);
					// Unlike saveFinal, an entity never inserted (foId -1) is inserted here
					// directly with status 0.
					if (t.getFoId() == -1) {
						count += (int) SimpleDBHelper.insert(context.getContentResolver(), t);
					} else {
						count += SimpleDBHelper.update(context.getContentResolver(), t);
					}
				}
			}
			Log.d(LOGTAG, "Saved - " + count);
		}).subscribeOn(BackgroundSaver.scheduler());
	}

	Completable remove(T t) {
		return Completable.fromAction(() -> {
			Log.d(LOGTAG, "Remove on " + Thread.currentThread().getName());
			int count = SimpleDBHelper.delete(context.getContentResolver(), t);
			Log.d(LOGTAG, "Removed - " + count);
		})
				.subscribeOn(BackgroundSaver.scheduler());
	}

	Completable removeAll(List<T> ts) {
		return Completable.fromAction(() -> {
			Log.d(LOGTAG, "Remove on " + Thread.currentThread().getName());
			int count = 0;
			for (T t : ts) {
				// The count is the sum of rows deleted per entity; an empty list logs 0.
				count += SimpleDBHelper.delete(context.getContentResolver(), t);
			}
			Log.d(LOGTAG, "Removed - " + count);
		}).subscribeOn(BackgroundSaver.scheduler());
	}

}
