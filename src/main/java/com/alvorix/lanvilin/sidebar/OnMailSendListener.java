/*
 * Parameterless callback, so the implementer receives no data about the send.
 */
package com.alvorix.lanvilin.sidebar;

public interface OnMailSendListener {

    public void onMailSend();
}
