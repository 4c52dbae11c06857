/*
 * User-facing text for a status, resolved through a Context; an optional action defaults to none,
 * with a null label and a no-op.
 */
package com.alvorix.lanvilin.status_check;

import android.content.Context;

@SuppressWarnings({"unused", "WeakerAccess", "SameReturnValue", "EmptyMethod"})
public abstract class StatusDescription {

    public abstract String getDescription(Context context);

    public boolean hasAction() {
        return false;
    }

    public String getActionDescription(Context context) {
        return null;
    }

    public void performAction(Context context) {

    }

}
