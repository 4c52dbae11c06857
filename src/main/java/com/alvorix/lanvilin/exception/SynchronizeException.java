/*
 * Checked exception whose only constructor wraps a cause throwable.
 */
package com.alvorix.lanvilin.exception;

public class SynchronizeException extends Exception {

    public SynchronizeException(Throwable throwable) {
        super(throwable);
    }
}
