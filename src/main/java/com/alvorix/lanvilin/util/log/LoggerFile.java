/*
 * Log output that appends formatted lines to a file in the app folder. The file is created in the
 * constructor, but lines are only written between init(), which opens an append writer, and
 * release(), which closes it; a marker line is written at each. Writes are buffered and reach the
 * disk at release.
 */
package com.alvorix.lanvilin.util.log;

import com.alvorix.lanvilin.ExternalDataManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LoggerFile extends LoggerOut {

    private Format format;
    private BufferedWriter writer;
    private final File f;


    public LoggerFile(Logger.LoggerLevel level, String filename, Format format) {
        super(level);
        this.format = format;
        // Plain concatenation, so APP_FOLDER_PATH must end with a separator.
        f =  new File(ExternalDataManager.APP_FOLDER_PATH + filename);
        try {
            if(!f.exists()) {
                f.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    void init() {
        if (writer == null) {
            try {
                // Append mode keeps earlier sessions, each set off by an init marker.
                writer = new BufferedWriter(new FileWriter(f,true));
                writer.write("------------LOGGER INIT---------" + "\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    void release() {
        try {
            if (writer != null) {
                writer.write("----------LOGGER RELEASE--------" + "\n");
                writer.flush();
                writer.close();
                // Clearing the writer lets a later init() open a new one.
                writer = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    void postMessage() {

    }

    @Override
    void log(String who, String message, Logger.LoggerLevel level, Throwable tr) {
        try {
            // Before init() or after release() there is no writer, so the message is silently
            // dropped.
            if (writer != null) {
                writer.write(format.format(who,message,level,tr));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
