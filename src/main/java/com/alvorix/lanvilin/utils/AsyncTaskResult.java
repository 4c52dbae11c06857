package com.alvorix.lanvilin.utils;

/**
 * The outcome of background work: the result, or the exception that ended it.
 */
public class AsyncTaskResult<T> {

    public final T result;
    public final Exception exception;

    public AsyncTaskResult(T result) {
        this.result = result;
        this.exception = null;
    }

    public AsyncTaskResult(Exception exception) {
        this.result = null;
        this.exception = exception;
    }
}
