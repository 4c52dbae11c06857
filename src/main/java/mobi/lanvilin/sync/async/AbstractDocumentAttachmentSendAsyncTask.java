/*
 * Uploads a document attachment in parts on a background thread. The caller must call setSession,
 * with a session already split into parts, before execute. The task opens a write session and
 * sends the current part. It advances only after the server echoes a matching MD5, and on
 * completion it commits, returning the server's commit reply as the result. Failures go to
 * subclass hooks and leave the result null.
 */
package mobi.lanvilin.sync.async;

import android.os.AsyncTask;

import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.sync.client.DocumentAttachmentClient;
import mobi.lanvilin.sync.client.DocumentAttachmentSession;
import mobi.lanvilin.sync.exception.SyncSystemException;
import mobi.lanvilin.sync.oauth.OAuthCredentials;

public abstract class AbstractDocumentAttachmentSendAsyncTask extends AsyncTask<Object, Integer, String> {

    private DocumentAttachmentClient client;
    private DocumentAttachmentSession session;

    public AbstractDocumentAttachmentSendAsyncTask(String baseUrl, OAuthCredentials credential) {
        client = new DocumentAttachmentClient(baseUrl, credential);
    }

    public void setSession(DocumentAttachmentSession session) {
        this.session = session;
    }

    @Override
    protected String doInBackground(Object... args) {
        if (session == null) {
            throw new IllegalArgumentException("session didn`t set");
        }
        String result = null;
        try {
            // A JsonException or IOException raised while opening the session arrives here wrapped
            // in SyncSystemException.
            client.startWriteSession(session);
            while (!session.isDone() && !isCancelled()) {
                // On a checksum mismatch the session index is not advanced, so the same part is
                // sent again on the next pass.
                if (client.sendContentPart(session)) {
                    session.nextContentPart();
                    publishProgress(session.progress());
                } else {
                    invalidChecksum(session);
                }
            }
            if (!isCancelled()) {
                // Commit runs only after nextContentPart has marked the session done, that is,
                // after the last part was confirmed.
                result = client.commitSession(session);
            } else {
                client.invalidateSession(session);
            }
        } catch (IOException e) {
            ioException(e);
        } catch (HttpException e) {
            httpException(e);
        } catch (SyncSystemException e) {
            systemException(e);
        }
        return result;
    }

    protected abstract void ioException(IOException e);

    protected abstract void httpException(HttpException he);

    protected abstract void systemException(SyncSystemException se);

    protected abstract void invalidChecksum(DocumentAttachmentSession session);

}
