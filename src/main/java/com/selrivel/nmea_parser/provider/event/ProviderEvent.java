package com.selrivel.nmea_parser.provider.event;

import java.util.EventObject;

public abstract class ProviderEvent extends EventObject {

    private static final long serialVersionUID = -5207967682036248721L;

    /**
     * Creates a new instance of ProviderEvent.
     *
     * @param source the source of the event
     */
    public ProviderEvent(Object source) {
        // EventObject throws IllegalArgumentException for a null source, so every event needs one.
        super(source);
    }
}
