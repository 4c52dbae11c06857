package com.alvorix.lanvilin.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.alvorix.lanvilin.rss.CommonObservable;

import java.util.Observer;

/**
 * Base - class for broadcast with custom observable,
 * which containing all observers and send update state to all observers.
 */
public abstract class CommonBroadcastReceiver extends BroadcastReceiver {

    /**
     * Log-tag generated here.
     **/
    private final String LOGTAG = CommonBroadcastReceiver.class.getSimpleName();

    /**
     * Specific observable for subclasses. {@link CommonObservable}
     */
    private CommonObservable observable = new CommonObservable();

    /**
     * Update observable, set new state for observable and call notifyObservers method.
     *
     * @param context context
     * @param intent intent data.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every received intent is handed to the observable as is. Which actions arrive here
        // depends only on the filter used at registration.
        observable.update(intent);
    }

    /**
     * Add and remove observers for update data.
     *
     * @param observer observer.
     */
    public void addObserver(Observer observer) {
        observable.addObserver(observer);
        // The count is read after adding, so the log shows the total including this observer.
        Log.i(LOGTAG, String.format("addObserver: %s  total count: %d",
                        observer.getClass().getSimpleName(),
                        countObservers()
                )
        );
    }

    public void removeObserver(Observer observer) {
        observable.deleteObserver(observer);
        // The count is read after removal, so the log shows the remaining total.
        Log.i(LOGTAG, String.format("removeObserver: %s  total count: %d",
                        observer.getClass().getSimpleName(),
                        countObservers()
                )
        );
    }

    /**
     * Drops every observer at once and, unlike add and remove, logs nothing.
     */
    public void cleanObserver() {
        observable.deleteObservers();
    }


    /**
     * @return number of observers
     */
    public int countObservers() {
        return observable.countObservers();
    }

    /**
     * Return intent filter for specific broadcast receiver.
     *
     * @return intent-filter.
     */
    public abstract IntentFilter getIntentFilter();

}
