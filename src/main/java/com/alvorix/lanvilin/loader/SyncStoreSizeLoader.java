package com.alvorix.lanvilin.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.alvorix.lanvilin.db.helper.entities.sync.SyncStoreEntity;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Counts the bytes of document changes still waiting in the sync store (not yet uploaded).
 * A failed query counts as an empty store.
 */
public class SyncStoreSizeLoader extends AsyncTaskLoader<Long> {

    public SyncStoreSizeLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Long loadInBackground() {
        long size = 0;
        List<SyncStoreEntity> entities = SyncStoreEntity.getSyncStoreEntity(getContext().getContentResolver());
        if (entities != null) {
            for (SyncStoreEntity entity : entities) {
                if (entity.getSyncJson() != null) {
                    size += entity.getSyncJson().getBytes(StandardCharsets.UTF_8).length;
                }
            }
        }
        return size;
    }
}
