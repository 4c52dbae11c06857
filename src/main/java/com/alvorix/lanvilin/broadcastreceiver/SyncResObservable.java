/*
 * Observable whose update methods mark it changed before notifying, so every call reaches
 * registered observers.
 */
package com.alvorix.lanvilin.broadcastreceiver;

import java.util.Observable;

/**
 * Custom observable for sync
 */
public class SyncResObservable extends Observable {


    public void update() {
        update(null);
    }

    public void update(Object arg) {
        setChanged();
        notifyObservers(arg);
    }


}
