/*
 * Base for log outputs: each has a fixed level Logger compares per message, can veto messages in
 * preMessage, and implements init, release, postMessage and log.
 */
package com.alvorix.lanvilin.util.log;

public abstract class LoggerOut {

    final Logger.LoggerLevel level;



    public LoggerOut(Logger.LoggerLevel level) {
        this.level = level;
    }

    boolean preMessage(String message){
        return true;
    }

    abstract void init();
    abstract void release();
    abstract void postMessage();

    abstract void log( String who, String message, Logger.LoggerLevel level,  Throwable tr);
}
