package com.alvorix.lanvilin.broadcastreceiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Broadcats receiver and send-manager for handbook items.
 */

public class HandbookEntitiesUpdateBroadcast extends CommonBroadcastReceiver {
    /**
     * Intent for broadcast receiver.
     */
    public static final String INTENT_BROADCAST_HANDBOOKLIST_UPDATE =
            HandbookEntitiesUpdateBroadcast.class.getSimpleName();

    /**
     * Integer entity type name for handbook item.
     */
    public static final String entityTypeName = "entityTypeName";

    /**
     * id of entity i.e. handbook item.
     */
    public static final String entityId = "entityId";


    /**
     * Call for sending broadcast.
     *
     * @param context    context.
     * @param entityType integer type name for handbook item.
     * @param id         of entity i.e. handbook item.
     */
    public static void sendUpdateHandbookList(Context context, int entityType, int id) {
        // The action is the class's simple name. Senders and getIntentFilter must both use this
        // constant, and renaming the class changes the action string.
        Intent intent = new Intent(INTENT_BROADCAST_HANDBOOKLIST_UPDATE);
        // Both extras are stored as int, so receivers must read them with getIntExtra.
        intent.putExtra(HandbookEntitiesUpdateBroadcast.entityTypeName, entityType);
        intent.putExtra(HandbookEntitiesUpdateBroadcast.entityId, id);

        sendUpdateHandbookList(context, intent);
    }

    /**
     * Call for sending broadcast.
     *
     * @param context context.
     * @param intent  i.e. intent for broadcast receiver.
     */
    public static void sendUpdateHandbookList(Context context, Intent intent) {
        // An implicit broadcast with no component or package set. Any registered receiver whose
        // filter matches the action gets it.
        context.sendBroadcast(intent);

    }

    /**
     * @return intent-filter.
     */
    @Override
    public IntentFilter getIntentFilter() {
        // A new filter is built on each call, matching this action only.
        return new IntentFilter(INTENT_BROADCAST_HANDBOOKLIST_UPDATE);
    }
}
