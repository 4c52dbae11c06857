package com.alvorix.lanvilin.status_check;

/**
 * A status description that offers the user an action (button text and what it does).
 */
public abstract class ActionStatusDescription extends StatusDescription {

    @Override
    public boolean hasAction() {
        return true;
    }
}
