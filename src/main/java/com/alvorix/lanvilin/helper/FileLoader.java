/*
 * Downloads a zipped help archive for the current user's language on a background thread and, once
 * it is saved, starts an Unzip task on it. onPreExecute takes a partial wake lock, and
 * doInBackground streams the first URL argument into eFP.zip under the language folder of the help
 * directory. AsyncTask then runs exactly one of onPostExecute or onCancelled, and each releases
 * the lock. doInBackground reports failure with a message string and success with null.
 * onPostExecute relies on that contract and on the downloadFilePath and unzipFilesDir fields,
 * which doInBackground fills in before it can return null.
 */
package com.alvorix.lanvilin.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.widget.Toast;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileLoader extends AsyncTask<String, Integer, String> {

    /**
     * Set during doInBackground and read in onPostExecute; both stay null when the task ends early
     * with a message.
     */
    private String downloadFilePath;
    private Context activity;
    private PowerManager.WakeLock mWakeLock;
    private String unzipFilesDir;

    public FileLoader(Context activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... sUrl) {

        // Each early return hands a message to onPostExecute, which only logs it and starts no
        // extraction.
        if (!NetworkHelper.isNetworkConnected(activity)) {
            return "No connection to internet!";
        }
        UserEntity crUser = UserDBHelper.getCurrentUser(activity.getContentResolver());

        // An existing index.html in the language's eFP folder is taken as a finished earlier
        // install, so nothing is downloaded.
        File help = new File(FileHelper.HELP_DIR + File.separator + crUser.getLocaleLang() + File.separator + "eFP" + File.separator + "index.html");
        if (help.exists()) {
            return "Help documentation already download.";
        }

        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {


            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();


            if (connection.getResponseCode() != 200) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }


            // This is -1 when the server sends no length, which turns off progress publishing in
            // the loop below.
            int fileLength = connection.getContentLength();


            input = connection.getInputStream();

            // mkdir creates one level only, so the help directory has to exist before the language
            // subdirectory inside it is created.
            File dir = new File(FileHelper.HELP_DIR);
            if (!dir.exists()) {
                dir.mkdir();
            }
            unzipFilesDir = FileHelper.HELP_DIR + File.separator + crUser.getLocaleLang();
            File f = new File(unzipFilesDir);
            if (!f.exists()) {
                f.mkdir();
            }
            downloadFilePath = unzipFilesDir + File.separator + "eFP.zip";

            output = new FileOutputStream(downloadFilePath);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            // Example: for a 10000-byte file, after two 4096-byte reads total is 8192 and 8192 *
            // 100 / 10000 publishes 81; total is a long, so total * 100 cannot overflow for large
            // files.
            while ((count = input.read(data)) != -1) {

                // Returning null here starts no extraction, because after a cancel AsyncTask calls
                // onCancelled instead of onPostExecute.
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += count;

                if (fileLength > 0) {// only if total length is known

                    publishProgress((int) (total * 100 / fileLength));
                }
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL or an I/O error, becomes the message that
            // onPostExecute logs.
            return e.toString();
        } finally {
            // Runs on every path, including the early returns inside the try; errors from close
            // are ignored because the result is already decided.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may turn off, so the download
        // is not suspended partway.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        mWakeLock.acquire();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected void onCancelled(String result) {
        super.onCancelled(result);
        // Pairs with the acquire in onPreExecute on the cancelled path.
        mWakeLock.release();
    }

    @Override
    protected void onPostExecute(String result) {
        mWakeLock.release();
        // Null means the whole stream was written, so downloadFilePath and unzipFilesDir are set.
        if (result != null) {
            LOG.v("HELP_DOCUMENTATION", result);

        } else {
            Unzip unzip = new Unzip();
            // Unzip gets the language directory with a trailing separator as its target. The toast
            // appears as soon as extraction is started, not when it finishes.
            unzip.setUnzipFilesDir(unzipFilesDir + File.separator);
            unzip.execute(downloadFilePath);
            Toast.makeText(activity, "File downloaded", Toast.LENGTH_SHORT).show();
        }
    }
}
