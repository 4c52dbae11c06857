/*
 * Checked exception whose only constructor wraps a cause throwable.
 */
package com.alvorix.lanvilin.exception;

public class ServerConnectionException extends Exception {

    public ServerConnectionException(Throwable throwable) {
        super(throwable);
    }
}
