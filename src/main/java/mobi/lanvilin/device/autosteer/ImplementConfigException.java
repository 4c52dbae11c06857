/*
 * Unchecked exception that carries the ECU's ImplementConfigResult; the result is put into the
 * message text and kept for callers through getResult.
 */
package mobi.lanvilin.device.autosteer;

import mobi.lanvilin.device.steer.talratec.api.capi.reject.ImplementConfigResult;

/**
 * The ECU did not accept an implement config.
 */
public class ImplementConfigException extends RuntimeException {

    private final ImplementConfigResult result;

    public ImplementConfigException(ImplementConfigResult result) {
        super("Implement config not accepted: " + result);
        this.result = result;
    }

    public ImplementConfigResult getResult() {
        return result;
    }
}
