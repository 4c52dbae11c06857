/*
 * Downloads a document attachment in parts on a background thread. The caller builds the task with
 * a server URL and credentials, and must call setSession before execute. The task then opens a
 * read session on the server and pulls parts until the session reports done or the task is
 * cancelled. Each accepted part publishes a progress percentage. A rejected checksum, an I/O
 * failure or an HTTP failure goes to a subclass hook, and the two failures make the task return
 * null.
 */
package mobi.lanvilin.sync.async;

import android.os.AsyncTask;

import com.raldetia.rest.api.client.http.HttpException;

import java.io.IOException;

import mobi.lanvilin.sync.client.DocumentAttachmentClient;
import mobi.lanvilin.sync.client.DocumentAttachmentSession;
import mobi.lanvilin.sync.oauth.OAuthCredentials;

public abstract class AbstractDocumentAttachmentLoadAsyncTask extends AsyncTask<String, Integer, byte[]> {

    private DocumentAttachmentClient client;
    private DocumentAttachmentSession session;

    public AbstractDocumentAttachmentLoadAsyncTask(String baseUrl, OAuthCredentials credential) {
        client = new DocumentAttachmentClient(baseUrl, credential);
    }

    public void setSession(DocumentAttachmentSession session) {
        this.session = session;
    }

    @Override
    protected byte[] doInBackground(String... args) {
        // Fails fast on the background thread, because every client call below reads fields of the
        // session.
        if (session == null) {
            throw new IllegalArgumentException("session didn`t set");
        }
        byte[] result = null;
        try {
            client.startReadSession(session);
            // A part that fails its checksum is reported and the loop keeps asking the server for
            // parts, since the session is not marked done.
            while (!session.isDone() && !isCancelled()) {
                if (client.loadContentPart(session)) {
                    publishProgress(session.progress());
                } else {
                    invalidChecksum(session);
                }
            }
            if (!isCancelled()) {
                result = session.result();
            } else {
                client.invalidateSession(session);
            }
        } catch (IOException e) {
            ioException(e);
        } catch (HttpException e) {
            httpException(e);
        }
        return result;
    }

    protected abstract void ioException(IOException e);

    protected abstract void httpException(HttpException he);

    protected abstract void invalidChecksum(DocumentAttachmentSession session);

}
