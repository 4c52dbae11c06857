/*
 * Static helpers for camera photos: checking for a camera, looking up or deleting the newest
 * MediaStore image, and shrinking a photo file in place. Each resize first copies the original
 * into an "original" subfolder beside the file. It then scales the image to fit
 * Extras.commonPhotoSize with its aspect ratio kept, writes a JPEG at quality 80 to "<path>_temp",
 * and renames that over the input. The same path is returned whether or not resizing succeeded.
 * Work runs through an RxJava Single or on a new thread that reports to a listener.
 */
package com.alvorix.lanvilin.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvorix.lanvilin.Extras;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.lanviLinHelper;

import io.reactivex.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Photo {

    private static final String LOGTAG = Photo.class.getSimpleName();

    private static Uri lastURI;

    /**
     * Checks only the FEATURE_CAMERA system feature, which refers to a rear-facing camera.
     */
    public static boolean isCameraEnable(Context context){
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static Uri getLastURI(){
        return lastURI;
    }


    /**
     * Deletes the external image with the highest _ID. If no image is found or the lookup fails,
     * the selection argument becomes "-1".
     */
    public static void removeLastImage(ContentResolver cr){
        int id = getLastImageID(cr);
        cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID +"=?",new String[]{Long.toString(id)} );

    }

    /**
     * Orders by _ID descending and reads the first row, so the newest-id image is returned. An
     * empty result, a null cursor or any exception gives null, and the cursor is closed in
     * finally.
     */
    public static String getLastImageFilePath(ContentResolver cr){
        final String[] imageColumns = {MediaStore.Images.Media.DATA };
        final String imageOrderBy = MediaStore.Images.Media._ID+" DESC";
        Cursor imageCursor = null;
        String filePath = null;
        try {
            imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
                    null, null, imageOrderBy);

            if(imageCursor.moveToFirst()){
                filePath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
        }
        catch (Exception ex) {
            LOG.e(LOGTAG, "error getting last image file path", ex);
        }
        finally {
            if (imageCursor != null && !imageCursor.isClosed()) {
                imageCursor.close();
            }
        }
        return filePath;
    }

    /**
     * Same query as getLastImageFilePath but reads _ID; -1 means no row was found or the query
     * failed.
     */
    public static int getLastImageID(ContentResolver cr){

        final String[] imageColumns = {MediaStore.Images.Media._ID};
        final String imageOrderBy = MediaStore.Images.Media._ID+" DESC";
        Cursor imageCursor = null;
        int id = -1;
        try {
            imageCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns,
                    null, null, imageOrderBy);

            if(imageCursor.moveToFirst()){
                id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
            }
        }
        catch (Exception ex) {
            LOG.e(LOGTAG, "error getting last image file path", ex);
        }
        finally {
            if (imageCursor != null && !imageCursor.isClosed()) {
                imageCursor.close();
            }
        }
        return id;
    }

    /**
     * The resize runs only when the Single is subscribed, on whatever thread or scheduler the
     * subscriber uses, and emits the input path.
     */
    public static Single<String> resizePhoto(String pathOfInputImage) {
        return Single.fromCallable(() -> resizePhotoByPath(pathOfInputImage));
    }

    public static String resizePhotoByPath(String pathOfInputImage) {
        File fileIn = new File(pathOfInputImage);

        // For "/a/b/img.jpg" the backup path is "/a/b/original/img.jpg".
        File fileCopy = new File(String.format("%s%s%s%s%s",
                fileIn.getParent(), File.separator, "original", File.separator,
                fileIn.getName()));

        // A failed copy is only logged. Decoding below reads the copy, so a missing copy raises an
        // IOException that is logged, and the file stays unchanged.
        try {
            lanviLinHelper.copyFileUsingFileChannels(fileIn, fileCopy);
        } catch (Exception ex) {
            LOG.e(LOGTAG, String.format("error copied photo orginal: %s",
                    pathOfInputImage), ex);
        }

        int dstWidth = Extras.commonPhotoSize.first;
        int dstHeight = Extras.commonPhotoSize.second;

        Bitmap roughBitmap = null;
        Bitmap resizedBitmap = null;
        InputStream in = null;

        try {
            in = new FileInputStream(fileCopy);

            // The first pass reads only the dimensions. The stream is closed and reopened because
            // this decode consumes it.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int inWidth = options.outWidth;
            int inHeight = options.outHeight;

            in = new FileInputStream(fileCopy);

            options = new BitmapFactory.Options();
            // Integer division picks the coarser ratio; a target size with a zero side would throw
            // ArithmeticException here. For example, 4000x3000 into 1024x768 gives max(3, 3) = 3,
            // which the decoder rounds down to a power of two (2). A smaller image gives 0, which
            // the decoder treats as 1.
            options.inSampleSize = Math.max(inWidth / dstWidth, inHeight / dstHeight);
            roughBitmap = BitmapFactory.decodeStream(in, null, options);
            // decodeStream returns null for unreadable data; turning that into IOException sends
            // it to the logging catch.
            if (roughBitmap == null) {
                throw new IOException("cannot decode photo: " + fileCopy.getPath());
            }

            Matrix m = new Matrix();
            RectF inRect = new RectF(0, 0, roughBitmap.getWidth(), roughBitmap.getHeight());
            RectF outRect = new RectF(0, 0, dstWidth, dstHeight);
            // CENTER uses one uniform scale, the smaller of dstWidth/width and dstHeight/height,
            // so values[0] and values[4] are equal. For example, 2000x1500 into 1024x768 gives
            // 0.512 and a result of 1024x768.
            m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
            float[] values = new float[9];
            m.getValues(values);

            in.close();

            resizedBitmap = Bitmap.createScaledBitmap(roughBitmap,
                    (int) (roughBitmap.getWidth() * values[0]),
                    (int) (roughBitmap.getHeight() * values[4]),
                    true);

            // Writing to a temporary file and renaming it avoids overwriting the input while the
            // JPEG is still being written.
            String tempFile = fileIn.getPath() + "_temp";

            FileOutputStream out = new FileOutputStream(tempFile);
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();

            File fileOut = new File(tempFile);
            fileOut.renameTo(fileIn);

            LOG.i(LOGTAG, String.format("resizePhoto %s successfully",
                    fileIn.getName()));

        } catch (IOException ex) {
            LOG.e(LOGTAG, ex.getMessage(), ex);
        } finally {
            // Both bitmaps are recycled whatever the outcome, so neither may be used after this
            // method returns.
            if (resizedBitmap != null) {
                resizedBitmap.recycle();
            }

            if (roughBitmap != null) {
                roughBitmap.recycle();
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    LOG.e(LOGTAG, ex.getMessage(), ex);
                }
            }
        }

        return fileIn.getPath();
    }

    /**
     * @deprecated use {@link #resizePhoto(String)} instead of this
     * @param pathOfInputImage
     * @param listener
     */
    @Deprecated
    public static void resizePhoto(final String pathOfInputImage,
                                   final onActionResizePhoto listener) {
        // Runs on a new thread, so the listener is called off the main thread.
        new Thread(() -> {
            final String resultPath = resizePhotoByPath(pathOfInputImage);
            if (listener != null) {
                listener.onResizeComplite(resultPath);
            }
        }).start();
    }

    /**
     * Callback receiving the path of the photo that was processed.
     */
    public static interface onActionResizePhoto{
        void onResizeComplite(String path);
    }

    /**
     * Uses the caller's bitmap instead of decoding the file, but still backs up the original and
     * replaces the file at pathOfInputImage with the scaled JPEG.
     */
    public static void resizePhotoBitmap(final String pathOfInputImage,
                                   final Bitmap bitmap,
                                   final onActionResizePhoto listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                File fileIn = new File(pathOfInputImage);

            File fileCopy = new File(String.format("%s%s%s%s%s",
                    fileIn.getParent(), File.separator, "original", File.separator,
                    fileIn.getName()));

            try {
                lanviLinHelper.copyFileUsingFileChannels(fileIn, fileCopy);
            } catch (Exception ex) {
                LOG.e(LOGTAG, String.format("error copied photo orginal: %s",
                        pathOfInputImage), ex);
            }

            int dstWidth = Extras.commonPhotoSize.first;
            int dstHeight = Extras.commonPhotoSize.second;
            int inWidth = 0;
            int inHeight = 0;

            Bitmap resizedBitmap = null;

            try {
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inJustDecodeBounds = true;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = Math.max(inWidth / dstWidth, inHeight / dstHeight);

                Matrix m = new Matrix();
                RectF inRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF outRect = new RectF(0, 0, dstWidth, dstHeight);
                m.setRectToRect(inRect, outRect, Matrix.ScaleToFit.CENTER);
                float[] values = new float[9];
                m.getValues(values);

                resizedBitmap = Bitmap.createScaledBitmap(bitmap,
                        (int) (bitmap.getWidth() * values[0]),
                        (int) (bitmap.getHeight() * values[4]),
                        true);

                String tempFile = fileIn.getPath() + "_temp";

                FileOutputStream out = new FileOutputStream(tempFile);
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.close();

                File fileOut = new File(tempFile);
                fileOut.renameTo(fileIn);

                LOG.i(LOGTAG, String.format("resizePhoto %s successfully",
                        fileIn.getName()));

            } catch (IOException ex) {
                LOG.e(LOGTAG, ex.getMessage(), ex);
            } finally {
                // createScaledBitmap can return the source itself when the size does not change,
                // so the caller's bitmap is never recycled here.
                if (resizedBitmap != null && resizedBitmap != bitmap) {
                    resizedBitmap.recycle();
                }
                // The listener is called in finally, so it gets the path even after a failure; any
                // exception it throws is logged and not propagated.
                if(listener!=null) {
                    try {
                        listener.onResizeComplite(fileIn.getPath());
                    }
                    catch (Exception ex){
                        LOG.e(LOGTAG, ex.getMessage(), ex);
                    }
                }
            }
            }
        }).start();

    }
}
