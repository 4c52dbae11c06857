/*
 * Lists ENGLISH, with code 0, as the only non-null value that setLanguageParam can be given.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Display language of the ECU.
 */
public enum Language implements IParams {
    ENGLISH(0),
    ;

    private final int value;

    Language(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
