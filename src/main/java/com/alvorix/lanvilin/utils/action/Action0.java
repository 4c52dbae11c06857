package com.alvorix.lanvilin.utils.action;

/**
 * A callback without arguments.
 */
public interface Action0 extends Action {
    void call();
}
