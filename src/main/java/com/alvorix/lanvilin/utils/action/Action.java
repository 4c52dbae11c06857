package com.alvorix.lanvilin.utils.action;

/**
 * Base of the callbacks passed around as actions (Action0, Action1).
 */
public interface Action {
}
