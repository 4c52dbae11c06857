/*
 * Saves images, GeoJSON files and section-matrix files into the attachments folder, records each
 * as a document attachment row linked to a parent URI, then starts a background attachment sync.
 * State is shared through static fields. setFkUri stores the parent URI, also persisted under the
 * "last_file_fk_uri" preference, and picks a fresh .png target path. Each add method then
 * overwrites the static file before the entity is built from its name. Image paths write the
 * bitmap as PNG and then call createFile or createDocumentAttachmentHeader, which insert the
 * entity, log an analytics event and schedule the sync. Because the state is static, callers
 * should set the parent URI before adding, and every caller shares one current target file.
 */
package com.alvorix.lanvilin.fragments.attache;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.alvorix.lanvilin.ExternalDataManager;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper;
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity;
import com.alvorix.lanvilin.db.entity.attachment.FileNamesPrefix;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.helper.FileHelper;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentAttachmentSyncWorker;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.Pair;

/**
 * Helper for handling file.
 */
public class SaveFileHelper {

    private static final String LOGTAG = SaveFileHelper.class.getSimpleName();
    public static final int SELECT_PICTURE = 2001;
    public static final int SELECT_GEO_JSON = 2022;
    /**
     * Current target file. setFkUri and every add method reassign it; createFile,
     * createDocumentAttachmentHeader and getFile read it.
     */
    private static File file;

    /**
     * Parent URI that new attachment rows point to. It is empty until setFkUri runs, and it is
     * refilled from the "last_file_fk_uri" preference wherever it is found empty.
     */
    private static String fkUri = "";

    /**
     * Holds the description given to the two-argument setFkUri; the one-argument form resets it to
     * null.
     */
    private static String description = null;
    /**
     * Attachment type string stored on rows created by addSectionMatrixFile.
     */
    public static final String SECTION_MATRIX = "SECTION_MATRIX";
    /**
     * Has the same text as the "_cache" suffix that addCashedImage writes literally before ".png".
     */
    public static final String CACHE_POSTFIX = "_cache";

    /**
     * Extension that a picked file's resolved path must end with for addGeoJsonFile to accept it.
     * The check is case-sensitive, so a path ending in ".GEOJSON" is rejected.
     */
    private static String GEOJSON_FILE_TYPE = ".geojson";

    /**
     * Sets the parent URI, clears the description and prepares a new .png path in the attachments
     * folder. The URI is also saved to preferences, so later calls can recover it when the static
     * field is empty.
     */
    public static void setFkUri(String uri) {
        Log.d("SAVE_FILE_X", uri);
        fkUri = uri;
        description = null;
        file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH,
                DocumentAttachmentEntity.getFileName() + ".png");
        lanviLinSettings.setPref("last_file_fk_uri", uri);
    }

    /**
     * Same as the one-argument form, but it keeps desc as the description instead of clearing it.
     */
    public static void setFkUri(String uri, String desc) {
        Log.d("SAVE_FILE", uri);
        fkUri = uri;
        description = desc;
        Log.d("SAVE_FILE___", fkUri+"; "+description);
        file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH,
                DocumentAttachmentEntity.getFileName() + ".png");
        lanviLinSettings.setPref("last_file_fk_uri", uri);
    }

    /**
     * Builds an "Image" attachment from the current file name, inserts it, logs an analytics event
     * and schedules a sync. An empty or null parent URI is first replaced from preferences. A URI
     * containing "POI" is logged as a POI attachment, and any other URI as a task attachment
     * change. file must be non-null here, since its name is read.
     */
    public static DocumentAttachmentEntity createDocumentAttachmentHeader(Context context) {
        if (fkUri == null || fkUri.isEmpty()) {
            fkUri = lanviLinSettings.getPref("last_file_fk_uri", "");
        }
        DocumentAttachmentEntity entity = new
                DocumentAttachmentEntity("Image", file.getName(), fkUri, false);
        AttachmentDBHelper.ATTACHMENT_DB_HELPER.insert(context.getContentResolver(), entity);
        if (fkUri.contains("POI")) {
            AppboyHelper.logParamEventsWithFirebase(context, "POI Attachment", new Pair<>("Status", "Add"));
        } else {
            AppboyHelper.logTaskEntityChange(context, "Attachment", "Add");
        }
        DocumentAttachmentSyncWorker.runSync(context);
        return entity;
    }


    /**
     * Creates the attachment entry for the current image file.
     *
     * @param activity - context used for resources and the content resolver
     * @return the created attachment entity, or null if the image could not be loaded.
     */
    public static DocumentAttachmentEntity createFile(Context activity, boolean isConvertImage) {
        String tmpStr = "createFile";
        try {
            // When no target is set, the path stored under the "last_file_uri" preference is used
            // if that preference is non-empty.
            if (file == null) {
                LOG.e(tmpStr, file == null ? "NULL" : "NOT NULL");
                String lastUrl = lanviLinSettings.getPref("last_file_uri", "");
                if (!lastUrl.equals("")) {
                    file = new File(lastUrl);
                }

            }

            
            // Decoding checks that the file holds a readable image, with 1024 and 668 passed as
            // the size arguments. When isConvertImage is false, -1 is passed instead of the screen
            // orientation. The decoded bitmap is not written back.
            Bitmap bitmap = FileHelper.decodeBitmapFromFile(file, 1024, 668, isConvertImage ? activity.getResources().getConfiguration().orientation : -1);
            // A failed decode shows a toast and creates no attachment row.
            if (bitmap == null) {
                MessageToast.showToastInfo(activity, activity.getString(R.string.image_load_error), Toast.LENGTH_LONG);
                return null;
            }
            return createDocumentAttachmentHeader(activity);
        } catch (FileNotFoundException ex) {
            CrashlyticsUtils.logThrowable(ex);
            LOG.e(LOGTAG, ex.getMessage());
            return null;
        }
    }

    /**
     * Opens the picked content URI through the content resolver, decodes it and hands the bitmap
     * to the Bitmap overload. A null URI does nothing. A stream that decodes to null creates no
     * attachment and shows no toast.
     */
    public static void addImageFromGallery(Context context, Uri selectedImage) {
        if (selectedImage == null) {
            return;
        }
        InputStream input = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            input = resolver.openInputStream(selectedImage);
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            if (bitmap != null)
                addImageFromGallery(context, bitmap);
            if (input != null)
                input.close();
        } catch (Exception e) {
            MessageToast.showToastInfo(context, context.getString(R.string.image_load_error), Toast.LENGTH_LONG);
            CrashlyticsUtils.logThrowable(e);
            LOG.e(LOGTAG, e.getMessage());
        }
    }

    /**
     * Writes the bitmap as a full-quality PNG under a new name. It then calls createFile without
     * orientation conversion, which decodes the file again before inserting the row.
     */
    public static void addImageFromGallery(Context activity, Bitmap bitmap) {
        try {
            Log.d("SAVE_FILE", "addImageFromGallery");
            file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH,
                    DocumentAttachmentEntity.getFileName() + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            // The stream is closed before createFile reads the file, so the written PNG is
            // complete when it is decoded.
            fOut.close();
            createFile(activity, false);

        } catch (Exception e) {
            MessageToast.showToastInfo(activity, activity.getString(R.string.image_load_error), Toast.LENGTH_LONG);
            CrashlyticsUtils.logThrowable(e);
        }
    }

    /**
     * Works like the two-argument form, but prefixes the file name with alias and a dash, so alias
     * "map" gives "map-<name>.png". Failures only reach crash logging and show no toast.
     */
    public static void addImageFromGallery(Context activity, Bitmap bitmap, String alias) {
        try {
            Log.d("SAVE_FILE", "addImageFromGallery");
            file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH,
                    alias + "-" + DocumentAttachmentEntity.getFileName() + ".png");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
            createFile(activity, false);

        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
    }

    /**
     * Saves the bitmap as <type>_<name>_cache.png, using the prefix's string form. It inserts the
     * row directly through createDocumentAttachmentHeader, which skips createFile's decode check.
     */
    public static void addCashedImage(Context activity, Bitmap bitmap, FileNamesPrefix type) {
        try {
            Log.d("SAVE_FILE", "addCashedImage = " + type.name());
            // Marks the bitmap as carrying alpha so its transparent pixels are kept in the PNG
            // output.
            bitmap.setHasAlpha(true);
            String fileName = type + "_" + DocumentAttachmentEntity.getFileName() + "_cache" + ".png";
            file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH, fileName);
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
            createDocumentAttachmentHeader(activity);
            Log.d("SAVE_FILE", fileName);
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
    }

    /**
     * Resolves a URI to a path through the helper. If that throws, a Downloads document falls back
     * to the public Downloads folder plus its display name, and any other URI falls back to the
     * bare display name.
     */
    private static String getFilePath(Activity activity, Uri uri) {
        String result;
        try {
            result = lanviLinHelper.getPath(activity, uri);
        } catch (Exception e) {
            String fileName = lanviLinHelper.getFileName(activity, uri);
            if (lanviLinHelper.isDownloadsDocument(uri)) {
                result = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS) + "/" + fileName;
            } else {
                result = fileName;
            }
        }
        return result;
    }

    /**
     * Copies a picked GeoJSON file into the attachments folder and inserts a "GEOJSON" row. It
     * uses the same parent-URI fallback, analytics event and sync as image attachments. A null
     * intent does nothing, and any failure shows the GeoJSON load error toast.
     */
    public static void addGeoJsonFile(Activity activity, Intent data) {
        if (data == null)
            return;
        try {
            Uri selectedGeoJsonfile = data.getData();
            String pathStr = getFilePath(activity, selectedGeoJsonfile);

            if (!pathStr.endsWith(GEOJSON_FILE_TYPE)) {
                MessageToast.showToastInfo(activity, activity.getString(R.string.not_geojson_file_load_error), Toast.LENGTH_LONG);
                return;
            }
            File inGeoJson = new File(pathStr);
            // The copy is named after the document's display name, not after the resolved path.
            String fName = attachmentFileName(lanviLinHelper.getFileName(activity, selectedGeoJsonfile));
            file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH,
                    fName);

            // Copying happens before the insert, so a failed copy throws before any row is
            // created.
            lanviLinHelper.copyFileUsingFileChannels(inGeoJson, file);
            if (fkUri == null || fkUri.isEmpty()) {
                fkUri = lanviLinSettings.getPref("last_file_fk_uri", "");
            }
            DocumentAttachmentEntity entity = new
                    DocumentAttachmentEntity("GEOJSON", file.getName(), fkUri, false);
            AttachmentDBHelper.ATTACHMENT_DB_HELPER.insert(activity.getContentResolver(), entity);
            if (fkUri.contains("POI")) {
                AppboyHelper.logParamEventsWithFirebase(activity, "POI Attachment", new Pair<>("Status", "Add"));
            } else {
                AppboyHelper.logTaskEntityChange(activity, "Attachment", "Add");
            }
            DocumentAttachmentSyncWorker.runSync(activity);
        } catch (Exception e) {
            MessageToast.showToastInfo(activity, activity.getString(R.string.geojson_load_error), Toast.LENGTH_LONG);
            CrashlyticsUtils.logThrowable(e);
        }
    }

    /**
     * Reduces a name to its last path segment with File.getName, so "x/y/z.geojson" gives
     * "z.geojson". Null, empty, "." and ".." are rejected with FileNotFoundException. The copy
     * therefore always lands directly in the attachments folder.
     */
    private static String attachmentFileName(String name) throws FileNotFoundException {
        String baseName = name == null ? "" : new File(name).getName();
        if (baseName.isEmpty() || baseName.equals(".") || baseName.equals("..")) {
            throw new FileNotFoundException("Invalid file name: " + name);
        }
        return baseName;
    }

    /**
     * Copies a file from the section folder into the attachments folder under the same name and
     * inserts a SECTION_MATRIX row with the current parent URI. Unlike the other add paths, it
     * uses no preference fallback and logs no analytics event, and failures only reach crash
     * logging. A null name does nothing.
     */
    public static void addSectionMatrixFile(Context activity, String fileName) {
        if (fileName == null)
            return;
        try {
            // The name is appended to SECTION_FOLDER_PATH by plain concatenation, with no
            // separator added.
            File inFile = new File(ExternalDataManager.SECTION_FOLDER_PATH + fileName);
            file = new File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH,
                    fileName);

            lanviLinHelper.copyFileUsingFileChannels(inFile, file);
            DocumentAttachmentEntity entity = new
                    DocumentAttachmentEntity(SECTION_MATRIX, file.getName(), fkUri, false);
            AttachmentDBHelper.ATTACHMENT_DB_HELPER.insert(activity.getContentResolver(), entity);
            DocumentAttachmentSyncWorker.runSync(activity);
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
    }

    /**
     * Get the current attachment file.
     *
     * @return the file last set by this helper.
     */
    public static File getFile() {
        return file;
    }
}
