package com.alvorix.lanvilin.rss;

import java.util.Observable;

/*Common implementation for all observable classes*/
public class CommonObservable extends Observable {

    public void update() {
        update(null);
    }

    public void update(Object data) {
        // notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers(data);
    }
}
