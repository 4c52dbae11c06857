/*
 * Writes raw text to one file through a buffered append writer and can pack the file into a zip
 * beside it. The constructor makes the parent folder and the file, init() opens the writer, log()
 * and flush() use it, and release() flushes and closes it; calls before init() or after release()
 * do nothing. IO failures are reported to Crashlytics and printed, never thrown.
 */
package com.alvorix.lanvilin.util.log;

import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SimpleFileLogger {

    private final File file;

    private BufferedWriter writer;
    private File zipFile;
    private int logCount;

    public SimpleFileLogger(File file) {
        this.file = file;

        boolean exists = false;
        File folder = file.getParentFile();

        // exists ends true when the folder was there or was just created, and the file is only
        // created in that case.
        if(!folder.exists() && folder.mkdirs()){
            exists = true;
        }

        if(folder.exists()){
            exists = true;
        }

        if(exists){
            try {
                if(!file.exists()) {
                    file.createNewFile();
                }
            } catch (IOException e) {
                CrashlyticsUtils.logThrowable(e);
                e.printStackTrace();
            }
        }
    }

    public void init() {
        if (writer == null) {
            try {
                // Append mode keeps content from earlier sessions.
                writer = new BufferedWriter(new FileWriter(file,true));
            } catch (IOException e) {
                CrashlyticsUtils.logThrowable(e);
                e.printStackTrace();
            }
        }
    }

    public void flush() {
        try {
            if (writer != null) {
                writer.flush();
            }
        } catch (IOException e) {
            CrashlyticsUtils.logThrowable(e);
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            if (writer != null) {
                writer.flush();
                writer.close();
                writer = null;
            }
        } catch (IOException e) {
            CrashlyticsUtils.logThrowable(e);
            e.printStackTrace();
        }
    }

    public void log(String message) {
        try {
            if (writer != null) {
                writer.write(message);
                // Counts only messages actually handed to the writer, not ones dropped for lack of
                // one.
                logCount++;
            }
        } catch (IOException e) {
            CrashlyticsUtils.logThrowable(e);
            e.printStackTrace();
        }
    }


    public File getFile(){
        return file;
    }

    public File getZipFile(){
        return zipFile;
    }

    public boolean zipFile(){
        // The zip name swaps the last extension: "track.log" gives "track.zip" in the same folder.
        // A name with no '.' gives -1, and substring throws before the try block.
        int i = file.getName().lastIndexOf('.');
        String zipName = file.getName().substring(0,i) + ".zip";
        zipFile = new File(file.getParent(),zipName);

        try (ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipFile));
             FileInputStream fis = new FileInputStream(file)) {
            ZipEntry entry = new ZipEntry(file.getName());
            zout.putNextEntry(entry);
            // Reads the file as it is on disk, so text still in the writer's buffer is not in the
            // archive unless flush() or release() ran first.
            byte[] buffer = new byte[fis.available()];
            //noinspection ResultOfMethodCallIgnored
            fis.read(buffer);
            zout.write(buffer);
            zout.closeEntry();
            return true;
        } catch(Exception ex){
            CrashlyticsUtils.logThrowable(ex);
            return false;
        }
    }

    public int getLogCount() {
        return logCount;
    }

}
