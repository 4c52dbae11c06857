package com.alvorix.lanvilin.managers;

/**
 * Common base of the app's managers (organization list, caches, map measuring): each logs under
 * its own class name.
 */
public abstract class CustomManager {

    protected final String LOGTAG = getClass().getSimpleName();
}
