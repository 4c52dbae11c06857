/*
 * Downloads one document attachment through the sync base task and writes it to the attachments
 * folder as a JPEG. The full constructor binds a session to the entity's URI and its content
 * field. onPreExecute opens a horizontal progress dialog, and onProgressUpdate advances it.
 * onPostExecute checks the target path, decodes and re-encodes the bytes, tells the listener and
 * closes the dialog. The dialog built in onPreExecute is held in a field so that the later
 * callbacks update and dismiss that same instance.
 */
package com.lanvilin.task_manager.utils.attaches;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.raldetia.rest.api.client.http.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.lanvilin.sync.async.AbstractDocumentAttachmentLoadAsyncTask;
import mobi.lanvilin.sync.client.DocumentAttachmentSession;
import mobi.lanvilin.sync.oauth.OAuthCredentials;

/**
 * Downloads an attachment's content, showing a progress dialog, and stores it
 * as a JPEG in the attachments folder.
 */
public class AttachmentLoader extends AbstractDocumentAttachmentLoadAsyncTask {

    private Context context;
    private static final String LOGTAG = "AttachmentLoader";
    private static final String FIELD_NAME = "content";
    private DocumentAttachmentEntity documentAttachmentEntity;
    private AttachmentLoadListener attachmentLoadListener;
    private ProgressDialog barProgressDialog;

    public AttachmentLoader(String serverUrl,
                            OAuthCredentials oAuthCredentials,
                            DocumentAttachmentEntity documentAttachmentEntity,
                            AttachmentLoadListener attachmentLoadListener,
                            Context context
    ) {

        super(serverUrl, oAuthCredentials);

        this.documentAttachmentEntity = documentAttachmentEntity;
        this.attachmentLoadListener = attachmentLoadListener;
        this.context = context;


        // The session ties this task to the entity's URI and the content field before the task is
        // run.
        setSession(new DocumentAttachmentSession(documentAttachmentEntity.getUri(), FIELD_NAME));
    }

    /**
     * Only the server URL and credentials reach the base class; context, entity, listener and
     * session stay unset.
     */
    public AttachmentLoader(String serverUrl, OAuthCredentials oAuthCredentials) {
        super(serverUrl, oAuthCredentials);
    }


    @Override
    protected void onPreExecute() {
        barProgressDialog = new ProgressDialog(context);
        barProgressDialog.setTitle(
                LocalizationUtilKt.translate(
                    context.getString(R.string.download_attacment)
                )
        );
        barProgressDialog.setMessage(
                LocalizationUtilKt.translate(
                        context.getString(R.string.download_in_progress)
                )
        );
        barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        barProgressDialog.setProgress(0);
        barProgressDialog.setMax(100);
        barProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Only the first published value is used, against the maximum of 100 set in onPreExecute,
        // so a value of 45 fills 45% of the bar.
        barProgressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(byte[] bytes) {
        super.onPostExecute(bytes);

        try {
            File filename;

            // Called before the target path is built; any exception from here on skips the
            // listener, logs the error and dismisses the dialog.
            DocumentAttachmentEntity.checkAttachmentFile();
            filename = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, documentAttachmentEntity.getName());
            // A name such as one containing '../' that resolves outside the folder raises an
            // IOException into the catch below, so nothing is written and the listener is not
            // called.
            if (!isInsideAttachmentsFolder(filename)) {
                throw new IOException("Invalid attachment name: " + documentAttachmentEntity.getName());
            }

            try (FileOutputStream fOut = new FileOutputStream(filename)) {
                // Whatever format was downloaded, the bytes are decoded and re-encoded as JPEG at
                // quality 100 under the entity's name. Undecodable bytes make decodeByteArray
                // return null, so compress throws into the outer catch; try-with-resources still
                // closes the stream.
                Bitmap imgBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                imgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            }

            // The listener runs before the dialog is dismissed; if it throws, the catch block
            // still dismisses it.
            if(attachmentLoadListener != null) {
                attachmentLoadListener.onAttachmentLoad(documentAttachmentEntity);
            }

            barProgressDialog.dismiss();
        } catch (Exception ex){
            CrashlyticsUtils.logThrowable(ex);

            LOG.e(LOGTAG, ex.getMessage());
            barProgressDialog.dismiss();
        }


    }

    /**
     * Canonical paths resolve '..' segments and symbolic links before the comparison. The appended
     * separator keeps sibling folders out: with base /data/att the prefix is /data/att/, so
     * /data/att2/x.jpg fails and /data/att/x.jpg passes. An IOException propagates to
     * onPostExecute's catch.
     */
    private static boolean isInsideAttachmentsFolder(File file) throws IOException {
        String base = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    @Override
    protected void ioException(IOException e) {

    }

    @Override
    protected void httpException(HttpException e) {

    }

    @Override
    protected void invalidChecksum(DocumentAttachmentSession documentAttachmentSession) {

    }
}
