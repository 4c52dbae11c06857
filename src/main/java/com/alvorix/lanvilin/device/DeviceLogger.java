/*
 * Per-device file logger that keeps one instance per device name in a static map, each bound to a
 * new timestamped file created when the instance is built. Lines are written only between init(),
 * which opens the file for appending and writes a header, and release(), which writes a footer and
 * closes it; log calls outside that window are dropped. Before a new file is created, the oldest
 * device log is deleted when more than five exist. The public methods are synchronized on the
 * instance, and timestamp formatting is locked on the shared formatter.
 */
package com.alvorix.lanvilin.device;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alvorix.lanvilin.BuildConfig;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.lanviLinApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mobi.lanvilin.device.logger.AbstractLogger;

public class DeviceLogger extends AbstractLogger {
    /**
     * With the enum order ERROR, DEBUG, INFO, the INFO threshold has the highest ordinal, so every
     * level passes the check in log().
     */
    private static final LogLevel LOG_LEVEL_FILE = LogLevel.INFO;
    /**
     * SimpleDateFormat is not thread-safe, so getTimeStamp locks on this instance before
     * formatting.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss");
    private static final Map<String, DeviceLogger> LOGGERS = new ConcurrentHashMap<>();

    private enum LogLevel {
        ERROR, DEBUG, INFO
    }

    private final File f;
    private BufferedWriter writer;
    /**
     * Five semicolon-separated columns: time, level and source right-aligned to 19, 10 and 20
     * characters, then message and stack left-aligned to 70; widths are minimums, so longer values
     * are not cut.
     */
    private static final String FORMAT = "%19s;%10s;%20s;%-70s;%-70s" + '\n';
    private String version;

    private DeviceLogger (String device) {
        File[] lastFiles = getLastFiles();
        // Only one file is deleted per new logger, so with 8 existing logs, 7 remain plus the new
        // one; sorting by ascending lastModified puts the oldest at index 0.
        if (lastFiles != null && lastFiles.length > 5) {
            Arrays.sort(lastFiles, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
                }
            });
            lastFiles[0].delete();
        }

        // The name starts with "device" and ends with ".txt", so getLastFiles counts this file in
        // later pruning.
        f = new File(ExternalDataManager.APP_FOLDER_PATH + String.format("device_%s_%s%s", device, getTimeStamp(), ".txt"));

        try {
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            PackageManager manager = lanviLinApplication.getInstance()
                    .getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    lanviLinApplication.getInstance()
                            .getPackageName(), 0);
            // If the package lookup fails, version stays null and the init header shows "null".
            version = String.format("Ver.-%s-(%s)", info.versionName, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    public static synchronized DeviceLogger getInstance(String device) {
        // The method is synchronized so two threads cannot both create a logger for the same name;
        // later calls with that name return the same instance and file.
        if (!LOGGERS.containsKey(device)) {
            LOGGERS.put(device, new DeviceLogger(device));
        }
        return LOGGERS.get(device);
    }

    public synchronized void init() {
        // A second init while the writer is open does nothing.
        if (writer == null) {
            try {
                // Append mode means an init after release adds a new header to the same file
                // instead of overwriting it.
                writer = new BufferedWriter(new FileWriter(f, true));
                writer.write("------------LOGGER INIT---------" + version + '\n');
                writer.write(String.format(FORMAT, DATE_FORMAT.toPattern(), "Level", "Who", "Message", "Stacktrace"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void release() {
        try {
            if (writer != null) {
                writer.write("----------LOGGER RELEASE--------" + '\n');
                writer.flush();
                writer.close();
                // Clearing the writer stops further log lines and lets init reopen the file.
                writer = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void i(String who, String message) {
        log(who, message, LogLevel.INFO, null);
    }

    @Override
    public synchronized void d(String who, String message) {
        log(who, message, LogLevel.DEBUG, null);
    }

    @Override
    public synchronized void e(String who, String message) {
        e(who, message, null);
    }

    @Override
    public synchronized void e(String who, String message, Throwable e) {
        log(who, message, LogLevel.ERROR, e);
    }

    private synchronized void log(String who, String message, LogLevel level, Throwable t) {
        if (level.ordinal() <= LOG_LEVEL_FILE.ordinal()) {
            if (this.writer != null) {
                try {
                    // The message column holds only the throwable's message; each stack frame then
                    // gets its own line, with only the last column filled.
                    this.writer.write(String.format(FORMAT, getTimeStamp(), level, who, message, t == null ? "" : "Stacktrace: " + t.getMessage()));
                    // In debug builds, every written line is also sent to logcat.
                    if (BuildConfig.DEBUG) {
                        Log.d(who, message, t);
                    }
                    if (t != null) {
                        for (StackTraceElement element : t.getStackTrace()) {
                            this.writer.write(String.format(DeviceLogger.FORMAT, "", "", "", "", element.toString()));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String getTimeStamp() {
        synchronized (DATE_FORMAT) {
            return DATE_FORMAT.format(new Date(System.currentTimeMillis()));
        }
    }

    public static File[] getLastFiles() {
        File f = new File(ExternalDataManager.APP_FOLDER_PATH);
        // listFiles returns null when the folder is missing or unreadable, which is why the
        // constructor checks for null.
        return f.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith("device") && filename.endsWith(".txt");
            }
        });
    }
}
