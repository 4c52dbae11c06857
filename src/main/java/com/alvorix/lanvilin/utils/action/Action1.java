package com.alvorix.lanvilin.utils.action;

/**
 * A callback with one argument.
 */
public interface Action1<T> extends Action {
    void call(T t);
}
