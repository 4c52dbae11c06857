/*
 * Gathers helpers for files under the app's external files directory: directory constants, a
 * .nomedia marker, PNG save and load for named bitmaps, deletes, and downscaling a photo in place
 * to JPEG. Most methods build paths by joining getExternalFilesDir() with a relative constant such
 * as FIELD_DIR and a file name, adding ".png" when the name lacks it. getPath turns a content URI
 * into a file path through the media store DATA column.
 */
package com.alvorix.lanvilin.helper;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {

    /**
     * These three are relative and are joined to the external files directory by the methods
     * below.
     */
    public static final String FIELD_DIR = File.separator + "lanviLin" + File.separator + "fields" + File.separator;
    public static final String LEADERBOARD_DIR = File.separator + "lanviLin" + File.separator + "leaderboard" + File.separator;
    public static final String DEF_DIR = File.separator + "lanviLin" + File.separator;


    /**
     * Computed once at class load from getAbsolutePath(); if the external files directory is
     * unavailable then, the prefix is "" and the path starts at "/lanviLin".
     */
    public static final String HELP_DIR = getAbsolutePath() + File.separator + "lanviLin" + File.separator + "help";
    public static final String REPORT_DIR = getAbsolutePath() + File.separator + "lanviLin" + File.separator + "reports" + File.separator;
    public static final String SERVICE_PACKAGES_DIR = FileHelper.DEF_DIR + "service_packages" + File.separator;

    public static String getAbsolutePath() {
        // getExternalFilesDir(null) returns null when shared storage is unavailable; the resulting
        // NullPointerException is logged and turned into an empty string.
        try {
            return lanviLinApplication.getInstance().getExternalFilesDir(null).getAbsolutePath();
        } catch (NullPointerException exception) {
            CrashlyticsUtils.logThrowable(exception);
            return "";
        }
    }

    public static final String PNG = ".png";
    public static final String XML = ".xml";

    /**
     * Template with two %s placeholders for String.format.
     */
    public static final String PREFERENCE_DIR = "data/data/%s/shared_prefs/i18n_%s";

    private static final String NOMEDIA = ".nomedia";

    /**
     * logging tag
     **/
    private static String LOGTAG = FileHelper.class.getName();

    /**
     * Media scanners skip a folder that holds a .nomedia file, so this hides the lanviLin folder's
     * images from the gallery.
     */
    public static void createNoMedia() {
        createNoMedia(DEF_DIR);
    }


    private static File getExternalFilesDir() {
        return lanviLinApplication.getInstance().getExternalFilesDir(null);
    }

    /**
     * create NoMedia file
     * @param dir location of file
     */
    private static void createNoMedia(String dir) {
        File dirFile = getExternalFilesDir();
        if (dirFile == null) {
            LOG.w(LOGTAG, "Failed to getExternalFilesDir()");
            return;
        }
        dirFile = new File(dirFile.getAbsolutePath(), dir);
        if (!dirFile.exists()) {
            // mkdir creates only this last level, whose parent is the external files directory
            // itself.
            dirFile.mkdir();
        }
        try {
            File file = new File(dirFile, NOMEDIA);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            LOG.e(LOGTAG, e.toString());
        }
    }

    public File getFieldFileDir() {
        // Returns null rather than creating the folder when it does not exist.
        File dirFile = new File(getExternalFilesDir().getAbsolutePath(), FIELD_DIR);
        if (!dirFile.exists())
            return null;
        return dirFile;
    }

    public File getLeaderboardDir() {
        File dirFile = new File(getExternalFilesDir().getAbsolutePath(), LEADERBOARD_DIR);
        if (!dirFile.exists())
            return null;
        return dirFile;
    }

    /**
     * return true if exist file
     *
     * @param directoryPath file directory
     * @param fileName      name of file
     * @return true if exist file
     */
    public static boolean isFileExist(String directoryPath, String fileName) {
        File dirFile = new File(getExternalFilesDir().getAbsolutePath(), directoryPath);
        if (!dirFile.exists())
            return false;
        File file;
        // ".png" is added unless the name already contains it anywhere, so "map" is checked as
        // "map.png".
        if (!fileName.contains(PNG)) {
            file = new File(dirFile, fileName + PNG);
        } else {
            file = new File(dirFile, fileName);
        }
        return file.exists();
    }

    /**
     * @param file          source bitmap
     * @param directoryPath directory destination
     * @param fileName      name of file
     */
    public void saveBitmapToFile(Bitmap file, String directoryPath, String fileName) {
        FileOutputStream outStream;
        try {
            File dirFile = new File(getExternalFilesDir().getAbsolutePath(), directoryPath);
            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
            File file2;
            if (!fileName.contains(PNG)) {
                file2 = new File(dirFile, fileName + PNG);
            } else {
                file2 = new File(dirFile, fileName);
            }
            // An existing file is deleted and recreated so the new PNG replaces it; any failure
            // along the way is only logged.
            if (!file2.exists()) {
                file2.createNewFile();
            } else {
                file2.delete();
                file2.createNewFile();
            }
            outStream = new FileOutputStream(file2);
            // PNG is lossless, so the quality value 100 does not change the output.
            file.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            LOG.e("File save err", e.toString());
        }
    }

    public Bitmap getBitmap(String name) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap;

        // name is appended to the directory path with no separator, so it must start with one, as
        // FIELD_DIR-based names do.
        if (name.contains(PNG)) {
            bitmap = BitmapFactory.decodeFile(getExternalFilesDir().getAbsolutePath() + name, options);
        } else {
            bitmap = BitmapFactory.decodeFile(getExternalFilesDir().getAbsolutePath() + name + PNG, options);
        }
        return bitmap;
    }

    public Bitmap getBitmapJPG(String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = null;
        try {
            // fileName is a full path here; a failed decode yields null.
            bitmap = BitmapFactory.decodeFile(fileName);
        } catch (Exception e) {
        }
        return bitmap;
    }

    public void deleteFile(String dirPath, String name) {
        // dirPath and name are joined as plain strings, so dirPath needs its trailing separator.
        File f = new File(getExternalFilesDir().getAbsolutePath(), dirPath + name);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * decodes a downscaled bitmap from file, optionally rotates it by 90 degrees
     * and writes it back to the same file as JPEG
     *
     * @param file             source and destination file
     * @param reqWidth         required width
     * @param reqHeight        required height
     * @param photoOrientation 1 to rotate by 90 degrees
     * @return resulting bitmap or null if decoding failed
     */
    public static Bitmap decodeBitmapFromFile(File file, int reqWidth, int reqHeight, int photoOrientation)
            throws FileNotFoundException {
        // The first pass reads only the dimensions. inSampleSize is the rounded ratio of height to
        // reqHeight, replaced by the width ratio if the width would still exceed reqWidth.
        // Example: a 4000x3000 image with both limits 1000 gives 3 from the height, leaves width
        // 1333, so the width ratio 4 is used and the target becomes 1000x750.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int height = options.outHeight;
        int width = options.outWidth;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        int inSampleSize = 1;
        if (height > reqHeight) {
            inSampleSize = Math.round((float) height / reqHeight);
        }
        int expectedWidth = width / inSampleSize;
        int expectedHeight = height / inSampleSize;
        if (expectedWidth > reqWidth) {
            inSampleSize = Math.round((float) width / reqWidth);
            expectedWidth = width / inSampleSize;
            expectedHeight = height / inSampleSize;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // The decoder may round inSampleSize down to a power of two, so the result is then scaled
        // to the exact expected size.
        Bitmap decodedBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (decodedBitmap == null) {
            return null;
        }
        // Opened only after a successful decode; it truncates the source file, whose content is
        // then replaced by the JPEG.
        FileOutputStream outStream = new FileOutputStream(file);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodedBitmap, expectedWidth, expectedHeight, false);
        Bitmap resultBitmap;
        // Any other photoOrientation leaves the image unrotated.
        if (photoOrientation == 1) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90.0F);
            Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                    scaledBitmap.getHeight(), matrix, true);
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            resultBitmap = rotatedBitmap;
        } else {
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            resultBitmap = scaledBitmap;
        }
        try {
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            LOG.e(LOGTAG, e.toString());
        }
        return resultBitmap;
    }

    /**
     * method get path of URI
     *
     * @param contentUri URI
     * @param activity   View with resolve param
     * @return String path
     */
    public static String getPath(Uri contentUri, Activity activity) {
        if (contentUri == null)
            return null;

        String[] proj = {MediaStore.Images.Media.DATA};
        // Reads the DATA column of the first row; if the provider returns no cursor, the URI's own
        // path is returned instead.
        Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                int column_index1 = cursor.getColumnIndex(proj[0]);
                cursor.getString(column_index1);
                int column_index2 = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index2);
            } finally {
                cursor.close();
            }
        }
        return contentUri.getPath();
    }
}
