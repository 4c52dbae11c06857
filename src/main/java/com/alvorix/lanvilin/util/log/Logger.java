/*
 * Named logger that fans each message out to a set of outputs, keeping those whose level admits
 * it. Factory methods build file-backed loggers and cache them in a static map by key, so repeated
 * calls return the same instance until release() removes it. Outputs must be initialised before
 * writing: loggers from the factories are not, so callers call init() first, and release() when
 * done. Entry points i, d and e all go through log().
 */
package com.alvorix.lanvilin.util.log;

import android.os.SystemClock;
import android.util.Pair;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class Logger {

    enum LoggerLevel{
        ERROR,
        DEBUG,
        INFO
    }

    /**
     * Cache filled by the factory methods; keys are "Plain_File_" plus the name, or
     * "sensor_location".
     */
    private final static HashMap<String, Logger> LOGGERS = new HashMap<>();
    private final static Logger LOGGER_DEFAULT = new Logger("default", new LoggerConsole());
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
    /**
     * Zero means not yet set; the first call to elapsedRealtime fixes it.
     */
    private static long realtimeOffset = 0;
    protected HashSet<LoggerOut> loggers = new HashSet<>();
    private String key;

    public Logger(String key, LoggerOut... loggers) {
        this.key = key;
        this.loggers.addAll(Arrays.asList(loggers));
    }

    /**
     * Microseconds since the first call. Example: first call at 5,000,000 us returns 0, a later
     * call at 5,250,000 us returns 250,000.
     */
    static long elapsedRealtime(){
        if (realtimeOffset == 0){
            realtimeOffset = SystemClock.elapsedRealtimeNanos() / 1000;
        }
        return SystemClock.elapsedRealtimeNanos() / 1000 -  realtimeOffset;
    }

    static String getTimeStamp(){
        return DATE_FORMAT.format(System.currentTimeMillis());
    }

    public static Logger getDefault(){
        return LOGGER_DEFAULT;
    }
    /**
     * Each line is "<timestamp>;<message>\n"; the timestamp is taken when the line is written, and
     * the file sits in the app folder under the given name.
     */
    public static Logger getPlainFileLogger(final String name){

        final String key = "Plain_File_" + name;
        if(LOGGERS.containsKey(key)){
            return LOGGERS.get(key);
        } else{
            Format f = new Format("%s;%s\n", new ArrayList<Pair<Format.Entity, Format.EntitySource>>() {{
                add(new Pair<Format.Entity, Format.EntitySource>(Format.Entity.TIMESTAMP, new Format.EntitySource() {
                    @Override
                    public String getValue() {
                        return DATE_FORMAT.format(System.currentTimeMillis());
                    }
                }));
                add(new Pair<Format.Entity, Format.EntitySource>(Format.Entity.MESSAGE, null));
            }});
            LoggerFile logFile = new LoggerFile(LoggerLevel.INFO, name, f);
            Logger logger = new Logger(key,logFile);
            LOGGERS.put(key,logger);
            return logger;
        }
    }

    /**
     * The file name carries the creation time, so each new logger writes a fresh CSV; only MESSAGE
     * is written, as LoggerSensorLocation builds whole rows itself.
     */
    public static LoggerSensorLocation getFileSensorLocationLogger(){
        final String key = "sensor_location";
        if(LOGGERS.containsKey(key)){
            // The cast holds as long as this key is only stored by this method.
            return (LoggerSensorLocation) LOGGERS.get(key);
        } else{
            LoggerFile logFile = new LoggerFile(LoggerLevel.INFO,key + "_" + getTimeStamp() + ".csv", new Format("%s\n", new ArrayList<Pair<Format.Entity, Format.EntitySource>>() {{
                add(new Pair<Format.Entity, Format.EntitySource>(Format.Entity.MESSAGE, null));
            }}));
            LoggerSensorLocation logger = new LoggerSensorLocation(key,logFile);
            LOGGERS.put(key,logger);
            return logger;

        }
    }

    public synchronized void add(LoggerOut logger){
        // The output is initialised before it is added, so it can write as soon as a message
        // arrives.
        logger.init();
        loggers.add(logger);
    }

    public synchronized void remove(LoggerOut logger){
        // Removed first, so no message reaches the output after release() closes it.
        loggers.remove(logger);
        logger.release();
    }



    public Logger init(){
        for(LoggerOut log:loggers){
            log.init();
        }
        // Returns itself so a factory result can be initialised in one chained call.
        return this;
    }

    public void release() {
        for(LoggerOut log:loggers){
            log.release();
        }
        // Drops the cache entry, so the next factory call builds and opens a new logger.
        LOGGERS.remove(getKey());
    }

    public  String getKey() {
        return key;
    }




    public synchronized void i(String message){
        i(null, message);
    }

    public synchronized void i(String who, String message){
        log(who,message,LoggerLevel.INFO,null);
    }

    public synchronized void d(String message) {
        d(null, message);
    }

    public synchronized void d(String who, String message) {
        log(who, message, LoggerLevel.DEBUG, null);
    }

    public synchronized void e(String message) {
        e(null,message,null);
    }
    public synchronized void e(String who, String message) {
        e(who,message,null);
    }

    public synchronized void e(String message, Throwable tr) {
        e(null,message,tr);
    }

    public synchronized void e(String who, String message, Throwable tr) {
        log(who,message,LoggerLevel.ERROR,tr);
    }

    private void log(String who, String message, LoggerLevel level,  Throwable tr) {
        for(LoggerOut log: loggers){
            // Ordinals are ERROR=0, DEBUG=1, INFO=2. An output passes levels at or below its own
            // ordinal, so an INFO output gets all messages, while an ERROR output gets only ERROR.
            if (level.ordinal() <= log.level.ordinal()){

                // preMessage may veto the write, but postMessage is called for every admitted
                // message either way.
                if (log.preMessage(message)) {
                    log.log(who,message,level,tr);
                }
                log.postMessage();
            }
        }
    }


}
