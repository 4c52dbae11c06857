/*
 * Runs a whole report export in the background and shows its progress in a system notification.
 * onPreExecute posts a notification saying the report is being created. doInBackground asks
 * ReportSyncClient to start generation, polls its status until it leaves IN_PROGRESS, downloads
 * the file through ExportSyncClient and writes it under FileHelper.REPORT_DIR. onPostExecute
 * receives the value that doInBackground returns, which is null after any caught exception. It
 * then posts a final notification that opens or shares the file, or that shows an error.
 */
package com.alvorix.lanvilin.report;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.NotificationUtils;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.auth.OAuthHelper;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.enums.ExportReportType;
import com.alvorix.lanvilin.helper.FileHelper;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSyncClientHelper;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.raldetia.rest.api.client.core.FileEntity;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.lanvilin.sync.oauth.OAuthCredentials;

import org.json.JSONException;

public class ReportAsync extends AsyncTask {
    private static final String LOGTAG = ReportAsync.class.getSimpleName();

    /**
     * Selects the notification titles. TASK and FIELD each map to their own strings in
     * onPreExecute and onPostExecute.
     */
    public enum ReportEntityType {
        FIELD,
        TASK
    }

    /**
     * These are status words that the result endpoint can return instead of a report reference.
     * They are compared by enum name against the upper-cased response.
     */
    private enum ReportStatus {
        IN_PROGRESS,
        NOT_EXISTS
    }

    /**
     * These fields are static, so every ReportAsync instance shares them, and each task's pre and
     * post steps overwrite them.
     */
    private static NotificationCompat.Builder notificationRunSyncBuilder;
    private static Notification notificationRunSync;
    private static NotificationManager managerNotif;


    private Context context;
    private ReportCallback reportCallback;

    private String uri;
    private String type;
    private String exportFormat;
    private ReportEntityType reportEntityType;

    /**
     * With this constructor, onPostExecute calls no callback unless setReportCallback is called
     * before the task finishes.
     */
    public ReportAsync(Context context, String uri, String type, String exportFormat, ReportEntityType reportEntityType) {
        this.context = context;
        this.uri = uri;
        this.type = type;
        this.exportFormat = exportFormat;
        this.reportEntityType = reportEntityType;
    }

    public ReportAsync(Context context, String uri, String type, String exportFormat, ReportEntityType reportEntityType, ReportCallback reportCallback) {
        this.context = context;
        this.uri = uri;
        this.type = type;
        this.exportFormat = exportFormat;
        this.reportEntityType = reportEntityType;
        this.reportCallback = reportCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The title stays empty if reportEntityType matches neither case. A null reportEntityType
        // throws here, because equals is called on it.
        String title = "";
        if (reportEntityType.equals(ReportEntityType.TASK)) {
            title = LocalizationUtilKt.translate(context.getString(R.string.create_report_task_msg));
        } else if (reportEntityType.equals(ReportEntityType.FIELD)) {
            title = LocalizationUtilKt.translate(context.getString(R.string.export_report));
        }
        NotificationUtils.createDefaultNotificationChannel(context);
        notificationRunSyncBuilder = new NotificationCompat.Builder(context, "default_channel");
        notificationRunSync = notificationRunSyncBuilder.setContentTitle(title)
                .setContentText(LocalizationUtilKt.translate(context.getString(R.string.create_report_msg))).setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_download_24)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .build();
        managerNotif = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // onPostExecute reuses id 0, so the finished notification replaces this progress
        // notification instead of adding a second one.
        managerNotif.notify(0, notificationRunSyncBuilder.build());
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        BufferedOutputStream bos = null;
        String reportUrl = "";
        String pdfFileName = "";
        try {
            // Both clients below use the credentials fetched here.
            OAuthCredentials credentials = OAuthHelper.getInstance(context).getCredentials();
            DocumentSyncClientHelper.getClient(context);
            ReportSyncClient reportSyncClient = new ReportSyncClient(context, credentials);
            // generate returns the job uuid as the raw response body. A null or empty uuid skips
            // polling and returns REPORT_DIR alone, because pdfFileName has not been set yet.
            String uuid = reportSyncClient.generate(uri, type, exportFormat);
            if (uuid == null || uuid.equals("")) {
                return FileHelper.REPORT_DIR + pdfFileName;
            }

            reportUrl = reportSyncClient.result(uuid);
            LOG.d("reportSyncClient.result(uuid)", reportUrl);
            // The loop polls once per second. Because the response is upper-cased, "in_progress"
            // also counts as still running. Any other value ends the loop.
            while (reportUrl.toUpperCase().equals(ReportStatus.IN_PROGRESS.name())) {
                Thread.sleep(1000, 0);
                reportUrl = reportSyncClient.result(uuid);
                LOG.d("reportSyncClient.result(uuid)", reportUrl);
            }

            // A NOT_EXISTS status is returned as it is, so onPostExecute receives that word as its
            // destination.
            if (reportUrl.toUpperCase().equals(ReportStatus.NOT_EXISTS.name())) {
                return reportUrl;
            }

            ExportSyncClient exportSyncClient = new ExportSyncClient(context, credentials);
            FileEntity pdf = exportSyncClient.getReport(reportUrl);
            // When getReport returns null, nothing is written and the method returns REPORT_DIR
            // with an empty file name.
            if (pdf != null) {
                File f = new File(FileHelper.REPORT_DIR);
                if (!f.exists()) {
                    // mkdir creates only this last directory, not any missing parents.
                    f.mkdir();
                }
                // The name from the server is cut down to its last component, and its canonical
                // parent is then checked against the canonical report directory. For example,
                // "../x.pdf" becomes "x.pdf" and is written inside REPORT_DIR. A name of ".."
                // resolves outside that directory and raises IOException.
                String reportFileName = new File(pdf.getName()).getName();
                File file = new File(FileHelper.REPORT_DIR, reportFileName);
                File parent = file.getCanonicalFile().getParentFile();
                if (parent == null || !parent.equals(f.getCanonicalFile())) {
                    throw new IOException("Invalid report file name: " + pdf.getName());
                }
                // pdfFileName is set only after the check passes, so the returned path names the
                // file that was checked and written.
                pdfFileName = reportFileName;
                // FileOutputStream overwrites an existing report with the same name. The finally
                // block closes the stream.
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(pdf.getData());
            }
        } catch (HttpException | JSONException | IOException | NullPointerException
                | PackageManager.NameNotFoundException e) {
            // Each listed failure, including a NullPointerException from any step, is logged and
            // ends the task with null. onPostExecute shows null as an error.
            CrashlyticsUtils.logThrowable(e);
            LOG.e(LOGTAG, e.toString());
            e.printStackTrace();
            return null;
        } catch (InterruptedException e) {
            // An interrupt during the one-second sleep also ends the task with null.
            CrashlyticsUtils.logThrowable(e);
            e.printStackTrace();
            return null;
        }finally {
            // bos is non-null only after the output file was opened, so it is flushed and closed
            // on both the success and the failure paths. A close error is only printed.
            if(bos != null){
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return FileHelper.REPORT_DIR + pdfFileName;
    }

    @Override
    protected void onPostExecute(Object destination) {
        String title = "";
        String text = "";
        PendingIntent pendingIntent = null;
        PendingIntent sharePendingInent = null;

        // A null destination gets the error text, no title, and neither a tap action nor a share
        // action.
        if (destination == null) {
            text = LocalizationUtilKt.translate(context.getString(R.string.create_report_err));
        } else {
            if (reportEntityType.equals(ReportEntityType.TASK)) {
                title = LocalizationUtilKt.translate(context.getString(R.string.create_report_positive_task_msg));
            } else if (reportEntityType.equals(ReportEntityType.FIELD)) {
                title = LocalizationUtilKt.translate(context.getString(R.string.export_report));
            }
            boolean directoryCreated = true;
            // If the destination path does not exist, mkdir is tried, and its result decides
            // between the error text and building the intents.
            File file = new File("" + destination);
            if (!file.exists()) {
                directoryCreated = file.mkdir();
            }

            if (!directoryCreated) {
                text = context.getString(R.string.create_report_err);
            } else {
                // The authority is the package name plus ".provider", and it must match a
                // FileProvider declared by the app. The content Uri lets other apps read the file
                // through the grant flag on each intent.
                Uri reportUri = FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext().getPackageName() + ".provider", file);

                // A format equal to the PDF enum name gives application/pdf. Any other format is
                // labelled application/vnd.ms-excel.
                String mimeType = "application/" + (exportFormat.equals(ExportReportType.PDF.name()) ? "pdf" : "vnd.ms-excel");
                // Both PendingIntents use request code 0, but they differ in action (VIEW and
                // SEND), so they stay separate. FLAG_CANCEL_CURRENT replaces any earlier matching
                // one, and recent Android versions require FLAG_IMMUTABLE or a mutable flag.
                pendingIntent = PendingIntent.getActivity(context, 0, createViewIntent(context, reportUri, mimeType), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                sharePendingInent = PendingIntent.getActivity(context, 0, createShareIntent(context, reportUri, mimeType), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        }

        NotificationUtils.createDefaultNotificationChannel(context);
        notificationRunSyncBuilder = new NotificationCompat.Builder(context, "default_channel");
        // An empty text means success and is replaced by the positive message. Auto-cancel is off,
        // so tapping the notification does not dismiss it.
        notificationRunSyncBuilder.setContentTitle(title)
                .setContentText(text.equals("") ? LocalizationUtilKt.translate(context.getString(R.string.create_report_positive_msg)) : text).setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_download_24)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        if (pendingIntent != null) {
            notificationRunSyncBuilder.setContentIntent(pendingIntent);
        }
        if (sharePendingInent != null) {
            // Passing 0 as the icon gives the share action no icon.
            notificationRunSyncBuilder.addAction(0, LocalizationUtilKt.translate(context.getString(R.string.share)), sharePendingInent);
        }
        notificationRunSync = notificationRunSyncBuilder.build();

        managerNotif = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        managerNotif.notify(0, notificationRunSyncBuilder.build());

        // The callback runs after the notification is posted, on both success and failure.
        if (reportCallback != null) {
            reportCallback.onReportLoaded();
        }
    }

    /**
     * The intent carries the content Uri, its MIME type and a read grant, so a viewer app can open
     * the file.
     */
    private Intent createViewIntent(Context context, Uri reportUri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(reportUri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * The same Uri is set both as data and as EXTRA_STREAM with the report's MIME type, so
     * receiving apps can read it from either place.
     */
    private Intent createShareIntent(Context context, Uri reportUri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(reportUri, mimeType)
                .putExtra(Intent.EXTRA_STREAM, reportUri);
        return intent;
    }

    /**
     * This replaces any callback given to the constructor. It takes effect only if set before
     * onPostExecute runs.
     */
    public void setReportCallback(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }
}
