/*
 * Binds UserDeviceEntity to the user devices table for the generic DBHelper through makeEntity and
 * getTable. getUserDevice looks up this device's row by Build.SERIAL and, when there is none,
 * creates one tied to the current user, offers its creation to DocumentSync and then inserts it
 * locally. The static save and update methods write rows directly through the content resolver.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.alvorix.lanvilin.db.entity.UserDeviceEntity;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.exception.DocumentProccessException;

public class UserDeviceDBHelper extends DBHelper<UserDeviceEntity> {

    @Override
    protected UserDeviceEntity makeEntity(Cursor cursor) {
        return new UserDeviceEntity(cursor);
    }

    @Override
    protected TABLES getTable() {
        return TABLES.USER_DEVICES;
    }


    public UserDeviceEntity getUserDevice(Context context) {
        String uid = android.os.Build.SERIAL;
        UserDeviceEntity userDeviceEntity = null;
        try {
            userDeviceEntity = USER_DEVICE_DB_HELPER.getEntity(context.getContentResolver(),
                    lanviLinDBMetadata.USER_DEVICES_TABLES.DEVICE_UID, uid);
            // No row for this serial yet: build one from the device's make and model and the
            // current user, which is a default UserEntity when no user is found.
            if (userDeviceEntity == null) {

                UserEntity userEntity = UserDBHelper.getCurrentUser(context.getContentResolver());

                userDeviceEntity = new UserDeviceEntity();
                userDeviceEntity.setDeviceUid(uid);
                userDeviceEntity.setDisplayName(String.format("%s(%s)", Build.MANUFACTURER, Build.MODEL));
                userDeviceEntity.setUserId(userEntity.getFoId());
                userDeviceEntity.setUserUri(userEntity.getUri());

                // The change is offered before the insert, so the entity has no local ID yet; if
                // offer throws, the insert is skipped.
                DocumentSync.INSTANCE.offer(DocumentChange.creation(userDeviceEntity));

                long id = saveDeviceUser(context.getContentResolver(), userDeviceEntity);
                userDeviceEntity.setFoId((int) id);

            }
        } catch (DocumentProccessException e) {
            CrashlyticsUtils.logThrowable(e);
            e.printStackTrace();
            // On a DocumentProccessException the method returns null, so callers must handle a
            // null device.
            userDeviceEntity = null;
        }
        return userDeviceEntity;
    }

    public static int saveDeviceUser(final ContentResolver cr, UserDeviceEntity userDeviceEntity) {
        //save
        Uri id = cr.insert(TABLES.USER_DEVICES.getUri(), userDeviceEntity.getContentValues());

        return (int) ContentUris.parseId(id);
    }

    public static int updateDeviceUser(final ContentResolver cr, UserDeviceEntity userDeviceEntity) {
        // Matches the ID column against the entity's foId, the value getUserDevice sets from the
        // insert result.
        return cr.update(TABLES.USER_DEVICES.getUri(), userDeviceEntity.getContentValues(),
                lanviLinDBMetadata.USER_DEVICES_TABLES.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(userDeviceEntity.getFoId())});
    }
}
