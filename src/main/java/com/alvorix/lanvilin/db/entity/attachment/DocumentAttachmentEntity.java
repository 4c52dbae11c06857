/*
 * Represents a file attached to another synced record, identified by fkUri, and moves it between a
 * database row, a JSON sync document and a file under the attachments folder. Rows are read in the
 * Cursor constructor and written through addContentValues. The sync layer applies incoming entries
 * with syncFromDocument and builds outgoing payloads with createAttachment, which loads the file
 * bytes. Each file path here is built from the folder plus the name and checked with
 * isInsideAttachmentsFolder before any read or write. Setting the name refreshes the cached
 * file-exists flag that isIcon reports.
 */
package com.alvorix.lanvilin.db.entity.attachment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.UniformEntityType;
import com.alvorix.lanvilin.helper.FileHelper;
import com.alvorix.lanvilin.objects.response.SynchronizableEntity;
import com.raldetia.json.annotation.JsonIgnore;
import com.raldetia.json.annotation.JsonParam;
import com.raldetia.json.exception.JsonException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

import mobi.lanvilin.sync.client.DocumentAttachment;
import mobi.lanvilin.sync.client.DocumentSyncDao;
import mobi.lanvilin.sync.document.DocumentChange;
import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.spatialite.database.SQLiteDatabase;

public class DocumentAttachmentEntity extends SynchronizableEntity implements SyncDocument {
    public static final String ENTITY_TYPE = "DOCUMENT_ATTACHMENT";
    @JsonIgnore
    public static final String LOG_KEY = "Attachment";
    /**
     * One FileHelper shared by all instances for saving and loading bitmaps.
     */
    @JsonIgnore
    private static FileHelper fh = new FileHelper();

    /**
     * Factory used by SimpleDBHelper-based queries to turn a cursor row into an entity.
     */
    public static final SimpleDBHelper.EntityCreator<DocumentAttachmentEntity> ENTITY_CREATOR = new SimpleDBHelper.EntityCreator<DocumentAttachmentEntity>() {
        @Override
        public DocumentAttachmentEntity makeEntity(Cursor cur) {
            return new DocumentAttachmentEntity(cur);
        }
    };
    /**
     * Sent and read in JSON under the key type.
     */
    @JsonParam(name = "type")
    private String attachmentType;
    private String name;
    private String fkUri;
    private String url;
    private String firebaseUri;
    private String metadata;
    /**
     * Cached result of checkIfFileExists. It is refreshed only when setName runs, so it reflects
     * the file as it was at that moment.
     */
    @JsonIgnore
    private boolean isFileExists = false;
    @JsonIgnore
    private boolean deleteAfterSend;

    public DocumentAttachmentEntity() {

    }

    public DocumentAttachmentEntity(Cursor cursor) {
        super(cursor);
        attachmentType = getStringByName(cursor, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.TYPE.getName());
        setName(getStringByName(cursor, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.NAME.getName()));
        fkUri = getStringByName(cursor, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FK_URI.getName());
        // The flag is stored as an integer, and only the value 1 counts as true.
        deleteAfterSend = getIntByName(cursor, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.DELETE_AFTER_SEND.getName()) == 1;
        url = getStringByName(cursor, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.IMAGE_URL.getName());
        firebaseUri = getStringByName(cursor, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FIREBASE_URI.getName());
        metadata = getStringByName(cursor, lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.METADATA.getName());
    }

    public DocumentAttachmentEntity(String attachmentType, String name, String fkUri, boolean deleteAfterSend) {
        this.attachmentType = attachmentType;
        // Goes through setName rather than the field, so the file-exists flag is computed for the
        // new name.
        setName(name);
        this.fkUri = fkUri;
        this.deleteAfterSend = deleteAfterSend;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        addContentValues(cv);
        return cv;
    }

    @Override
    protected void addContentValues(ContentValues cv) {
        cv.put(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.TYPE.getName(), attachmentType);
        cv.put(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.NAME.getName(), name);
        cv.put(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FK_URI.getName(), fkUri);
        cv.put(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.DELETE_AFTER_SEND.getName(), deleteAfterSend);
        cv.put(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.IMAGE_URL.getName(), url);
        cv.put(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.FIREBASE_URI.getName(), firebaseUri);
        cv.put(lanviLinDBMetadata.DOCUMENT_ATTACHMENTS_TABLE.METADATA.getName(), metadata);
    }

    @Override
    public ContentValues getContentValuesTrans() {
        ContentValues cv = super.getContentValuesTrans();
        addContentValues(cv);
        return cv;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.DOCUMENT_ATTACHMENTS;
    }

    @Override
    public UniformEntityType getUniformEntityType() {
        return null;
    }

    @Override
    public boolean isHandbookEntity() {
        return false;
    }

    public DocumentAttachment createAttachment() throws IOException {
        File f = getFile();

        if (!f.exists()) {
            throw new FileNotFoundException(f.getAbsolutePath() + " is not found");
        }

        // A Java array length is an int, so a file longer than Integer.MAX_VALUE bytes cannot be
        // buffered and is rejected.
        if (f.length() > Integer.MAX_VALUE) {
            throw new IOException(f.getAbsolutePath() + " is too big");
        }

        byte[] buffer = new byte[(int) f.length()];

        FileInputStream is = null;

        try {
            is = new FileInputStream(f);

            // The whole file is expected in a single read call. Any count that differs from the
            // file length, other than -1, is treated as a read error.
            int size = is.read(buffer);
            if (size != -1 && size != f.length()) {
                throw new IOException("Error reading " + f.getAbsolutePath());
            }

            return new DocumentAttachment(name, fkUri, buffer, attachmentType, null);
        } finally {
            if (is != null) {
                // Closing in finally releases the stream on both the return path and the exception
                // path.
                is.close();
            }
        }
    }

    @Override
    public String getType() {
        return ENTITY_TYPE;
    }

    @Override
    public void updateFromJson(JSONObject jsonObject) throws DocumentProccessException {
        try {
            settingFromJson(jsonObject);
        } catch (Exception e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        try {
            return toJSON();
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    @Override
    public JSONObject diff(JSONObject jsonObject) throws DocumentProccessException {
        DocumentAttachmentEntity documentVersion = new DocumentAttachmentEntity();
        documentVersion.updateFromJson(jsonObject);

        try {
            return diffJson(jsonObject, true);
        } catch (JsonException e) {
            throw new DocumentProccessException(e);
        }
    }

    public String getName() {
        return name;
    }

    public String getFkUri() {
        return fkUri;
    }

    public boolean isDeleteAfterSend() {
        return deleteAfterSend;
    }

    public void setDeleteAfterSend(boolean deleteAfterSend) {
        this.deleteAfterSend = deleteAfterSend;
    }

    /**
     * Builds the path as folder plus name and throws IllegalStateException when the canonical
     * result lies outside the folder. Callers such as createAttachment therefore never open files
     * elsewhere.
     */
    public File getFile() {
        File file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, name);
        if (!isInsideAttachmentsFolder(file)) {
            throw new IllegalStateException(name + " is not inside the attachments folder");
        }
        return file;
    }

    private static boolean isInsideAttachmentsFolder(File file) {
        try {
            // Both sides are canonicalized, so .. segments and symbolic links are resolved before
            // the paths are compared.
            String base = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH).getCanonicalPath();
            // The trailing separator keeps a sibling folder from matching. For example, with base
            // /data/att, the path /data/att2/x does not start with /data/att/ and is refused.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the folder.
            return false;
        }
    }

    /**
     * Makes sure the attachments folder exists, then returns a random UUID with its dashes
     * removed: 32 hexadecimal characters.
     */
    public static String getFileName() {
        checkAttachmentFile();
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void syncFromDocument(ContentResolver contentResolver, SyncDocument syncDocument, DocumentSyncDao.DocumentSyncEntry entry) {

        DocumentAttachmentEntity attachment = (DocumentAttachmentEntity) syncDocument;

        // Entries with an empty fkUri are dropped without touching the table.
        if (attachment.fkUri.isEmpty()) {
            return;
        }

        // For NEW, the document is inserted when no row has this uri. Otherwise the local id is
        // copied onto the document and that row is updated.
        if (entry.getStatus().equals(DocumentChange.Status.NEW)) {
            DocumentAttachmentEntity existingEntity = AttachmentDBHelper.ATTACHMENT_DB_HELPER.getEntity(contentResolver, attachment.getUri());

            if (existingEntity == null) {
                AttachmentDBHelper.ATTACHMENT_DB_HELPER.insert(contentResolver, attachment);

            } else {
                attachment.setFoId(existingEntity.getFoId());
                AttachmentDBHelper.ATTACHMENT_DB_HELPER.update(contentResolver, attachment);
            }

        } else if (entry.getStatus().equals(DocumentChange.Status.DELETED)) {
            // A DELETED entry is recorded by inserting the document with status 1, not by removing
            // a row.
            attachment.setStatus(1);
            AttachmentDBHelper.ATTACHMENT_DB_HELPER.insert(contentResolver, attachment);

        } else if (entry.getStatus().equals(DocumentChange.Status.MODIFIED)) {
            // MODIFIED updates without first looking up the local id. Any other status is ignored.
            AttachmentDBHelper.ATTACHMENT_DB_HELPER.update(contentResolver, attachment);
        }
    }

    public void saveFile(Bitmap bmp) {
        // When the name resolves outside the folder, the save does nothing and reports nothing.
        if (!isInsideAttachmentsFolder(new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + getName()))) {
            return;
        }
        fh.saveBitmapToFile(bmp, ExternalDataManager.ATTACHMENTS_FOLDER_PATH, getName());
    }

    public static void checkAttachmentFile() {
        File file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH);
        // Creates the folders only when the attachments folder is missing.
        if (!file.exists()) {
            ExternalDataManager.createAttachmentFolders();
        }
    }

    public Bitmap getIcon() {
        // Returns null instead of loading when the name resolves outside the folder.
        if (!isInsideAttachmentsFolder(new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + getName()))) {
            return null;
        }
        return fh.getBitmapJPG(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + getName());
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public boolean isIcon() {
        return isFileExists;
    }

    public void setFkUri(String fkUri) {
        this.fkUri = fkUri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isGeoJson(){
        // Case-sensitive test of the file name's suffix.
        return name.endsWith(".geojson");
    }

    public void setName(String name) {
        this.name = name;
        checkIfFileExists();
    }

    @Override
    public String toString() {
        return "DocumentAttachmentEntity{" +
                "attachmentType='" + attachmentType + '\'' +
                ", name='" + name + '\'' +
                ", fkUri='" + fkUri + '\'' +
                ", deleteAfterSend=" + deleteAfterSend +
                '}';
    }

    /**
     * Inserts into the attachments table on the given database, using the transactional value set.
     */
    @Override
    public long insert(ContentResolver contentResolver, SQLiteDatabase db) {
        return db.insert(TABLES.DOCUMENT_ATTACHMENTS.getName(), null, getContentValuesTrans());
    }

    private void checkIfFileExists() {
        File file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + getName());
        // A file outside the folder is reported as absent even if it exists.
        isFileExists = isInsideAttachmentsFolder(file) && file.exists();
    }

    public String getFirebaseUri() {
        return firebaseUri;
    }

    public void setFirebaseUri(String firebaseUri) {
        this.firebaseUri = firebaseUri;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getMetadata() {
        return metadata;
    }

}
