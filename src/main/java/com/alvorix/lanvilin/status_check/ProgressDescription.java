package com.alvorix.lanvilin.status_check;

import android.content.Context;

/**
 * Describes a check that is (or is about to be) running by the check's own progress message.
 */
public class ProgressDescription extends StatusDescription {

    private final StatusCheck check;

    public ProgressDescription(StatusCheck check) {
        this.check = check;
    }

    @Override
    public String getDescription(Context context) {
        return check.getProgressMessage(context);
    }
}
