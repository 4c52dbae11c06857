package com.alvorix.lanvilin.status_check;

/**
 * A check that reports IN_PROGRESS with its progress message as soon as it is started, and waits
 * for its own events to report READY or ERROR.
 */
public abstract class ProgressStatusCheck extends StatusCheck {

    @Override
    public void startCheck() {
        updateAndNotify(StatusCode.IN_PROGRESS, new ProgressDescription(this));
        super.startCheck();
    }
}
