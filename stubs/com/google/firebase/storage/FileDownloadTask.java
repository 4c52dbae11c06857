// Stand-in for com.google.firebase.storage.FileDownloadTask (firebase-storage, not served): copies the stored file
// from the stand-in's local folder to the destination on a background thread, reporting progress per chunk. Like a
// network transfer it starts a moment after the call, so listeners attached right after getFile() hear every event.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    FileDownloadTask(File source, File destination) {
        Thread worker = new Thread(() -> copy(source, destination), "FileDownloadTask");
        worker.setDaemon(true);
        worker.start();
    }

    private static final long START_DELAY_MS = 50;

    private void copy(File source, File destination) {
        try {
            Thread.sleep(START_DELAY_MS);
            if (!source.isFile()) {
                // A missing file fails the task with FileNotFoundException, where Firebase fails a
                // download of a missing object with a StorageException.
                throw new FileNotFoundException("Object does not exist at location " + source);
            }
            File parent = destination.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long total = source.length();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (isCancelRequested()) {
                        // Cancelling fails the task with CancellationException through onFailure,
                        // where Firebase fails it with a StorageException and marks the task
                        // cancelled.
                        throw new CancellationException("The download was canceled");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    onProgress(new TaskSnapshot(done, total));
                }
            }
            onSuccess(new TaskSnapshot(done, total));
        } catch (Exception e) {
            destination.delete();
            onFailure(e);
        }
    }
}
