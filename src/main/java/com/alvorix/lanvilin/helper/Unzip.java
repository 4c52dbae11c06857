/*
 * doInBackground hands the first path passed to execute, together with the folder from
 * setUnzipFilesDir, to the static unzip. It logs any IOException and turns it into -1. The static
 * unzip can also be called directly with two files.
 */
package com.alvorix.lanvilin.helper;

import android.os.AsyncTask;

import com.alvorix.lanvilin.core.LOG;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file (the path given to execute) into the set folder, in the background. Entries
 * that would land outside the folder are skipped. The result is the number of files written, or
 * -1 when the archive cannot be read.
 */
public class Unzip extends AsyncTask<String, Void, Integer> {

    private static final String LOGTAG = Unzip.class.getSimpleName();

    /**
     * Must be set before execute. new File(null) throws a NullPointerException, which the
     * IOException catch does not handle.
     */
    private String unzipFilesDir;

    public void setUnzipFilesDir(String unzipFilesDir) {
        this.unzipFilesDir = unzipFilesDir;
    }

    @Override
    protected Integer doInBackground(String... zipFiles) {
        try {
            return unzip(new File(zipFiles[0]), new File(unzipFilesDir));
        } catch (IOException e) {
            LOG.e(LOGTAG, "unzip failed", e);
            // -1 sets a failure apart from the 0 returned for an archive with no files.
            return -1;
        }
    }

    public static int unzip(File zipFile, File targetDir) throws IOException {
        int count = 0;
        // The trailing separator makes the prefix check exact: with a target of /data/out, an
        // entry that resolves to /data/outside/x does not pass.
        String targetPath = targetDir.getCanonicalPath() + File.separator;
        try (InputStream in = new FileInputStream(zipFile); ZipInputStream zis = new ZipInputStream(in)) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                // The canonical path resolves ".." segments, so an entry such as ../x is skipped
                // instead of written.
                if (!out.getCanonicalPath().startsWith(targetPath)) {
                    continue;
                }
                // Directory entries only create folders and are not counted.
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here because a file's directory entry may come later or
                // be absent.
                File parent = out.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    int read;
                    // read returns -1 at the end of the current entry, which ends the copy. The
                    // buffer is reused for every entry.
                    while ((read = zis.read(buffer)) > 0) {
                        os.write(buffer, 0, read);
                    }
                }
                count++;
            }
        }
        return count;
    }
}
