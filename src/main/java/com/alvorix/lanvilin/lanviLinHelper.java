/*
 * All members are static, and the only shared state is the format instances, which every caller
 * uses in common. The path helpers chain: getRealPathFromURI wraps getPath and turns any exception
 * into null. getPath dispatches on scheme and document authority to getDataColumn. The geometry
 * helpers build on each other: getLength sums gps2m over neighbouring points, getPerimeter adds
 * the closing edge to that, and getArea computes the enclosed area on a sphere of EARTH_RADIUS.
 */
package com.alvorix.lanvilin;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.alvorix.lanvilin.core.converter.Converter;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared helpers of the app: number and date formats, files and content uris, distances and areas
 * on the earth, device id and network state.
 */
public class lanviLinHelper {

    public static final String LOGTAG = "lanviLin";

    /** Up to two decimals, the decimal separator of the default locale. */
    public static final DecimalFormat floatFormat = new DecimalFormat("0.##");
    /**
     * At most one decimal, with a trailing zero dropped: 3.14 gives "3.1" and 3.0 gives "3".
     */
    public static final DecimalFormat FLOAT_SHORT_FORMAT = new DecimalFormat("0.#");
    /**
     * Whole numbers only: 7.6 gives "8". DecimalFormat rounds half-even by default, so 2.5 gives
     * "2".
     */
    public static final DecimalFormat INT_FORMAT = new DecimalFormat("0");

    /**
     * One shared instance with a fixed pattern, US locale and UTC zone, so the text does not
     * depend on device settings.
     */
    public static final SimpleDateFormat UTC_DATE_FORMAT = createUtcFormat("yyyy-MM-dd HH:mm:ss");

    /** Where createImageText puts the image; without it the image goes at the end. */
    private static final String IMAGE_PLACEHOLDER = "%s";

    /** Characters not accepted in names; see checkSymbol. */
    private static final String NAME_SYMBOLS = "'\"`\\;%<>{}[]()|#&*^~$@!?=+/";

    /**
     * Radius in metres. Squared, it turns getArea's unit-sphere sum into square metres.
     */
    private static final double EARTH_RADIUS = 6371009;

    /**
     * Locale.US keeps digits and field names fixed whatever the device language is.
     */
    private static SimpleDateFormat createUtcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * Returns the shared instance, so a change made through it affects every user of floatFormat.
     */
    public static DecimalFormat getFloatFormat() {
        return floatFormat;
    }

    /** Done / planned area in the user's area unit, e.g. "1.5 / 12 ha". */
    public static String getProgressText(Context context, double plan, double actual) {
        Converter area = MetricConverter.getArea(context);
        // Only the done value goes through floatFormat. The planned value is formatted by the
        // converter's own toUserSystemStr.
        return floatFormat.format(area.toUserSystem(actual)) + " / " + area.toUserSystemStr(plan);
    }

    /**
     * Each date getter builds a new instance in the default locale on every call; they differ only
     * in style (MEDIUM, SHORT, LONG).
     */
    public static DateFormat getDateFormat() {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
    }

    public static DateFormat getShortDateFormat() {
        return DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
    }

    public static DateFormat getLongDateFormat() {
        return DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    }

    /**
     * A fresh instance on each call, unlike UTC_DATE_FORMAT, so a caller can change it without
     * affecting others.
     */
    public static DateFormat getDateTimeFormatUTC() {
        return createUtcFormat("yyyy-MM-dd HH:mm:ss");
    }

    /** Full name of the week day, e.g. "Monday". */
    public static String getDayOfWeak(Date date) {
        // The default locale decides the language of the day name.
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
    }

    /** Midnight (local time) of the day that holds the given instant. */
    public static long cutDate(long time) {
        // Calendar.getInstance uses the default time zone, so 15:30 local time maps to 00:00 of
        // the same local day.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return cutDate(c).getTimeInMillis();
    }

    /** Sets the time of day to midnight; the calendar is changed and returned. */
    public static Calendar cutDate(Calendar c) {
        // HOUR_OF_DAY, not HOUR, so afternoon times also go to 0 rather than to noon.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Drops the seconds and milliseconds, keeps hour and minute; the calendar is changed. */
    public static Calendar cutTime(Calendar c) {
        // For example, 10:42:17.350 becomes 10:42:00.000.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** True when the text holds a character not accepted in names (quotes, brackets, ...). */
    public static boolean checkSymbol(String text) {
        // Null text and empty text both give false.
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Each character is looked up in NAME_SYMBOLS, and the first match returns at once.
            if (NAME_SYMBOLS.indexOf(text.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** True when a network is connected. */
    public static boolean checkNetworkState(Context context) {
        // Gives false when the system has no ConnectivityManager or when there is no active
        // network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Opens the app's page in the Play Store. */
    public static Intent forwardGooglePlayToeFarmer(Context context) {
        // Only builds the ACTION_VIEW intent with the market scheme and this app's package name;
        // the caller starts it.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    }

    /** The text with the drawable shown in place of the placeholder (or after the text). */
    public static CharSequence createImageText(Context context, int drawableResId, String text) {
        // Null text is treated as empty.
        String source = text == null ? "" : text;
        int start = source.indexOf(IMAGE_PLACEHOLDER);
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        // With no placeholder, " %s" is appended and start moves past the space. For example,
        // "Tap" (length 3) becomes "Tap %s" with the image on indexes 4 to 6.
        if (start < 0) {
            start = builder.length();
            builder.append(" ");
            builder.append(IMAGE_PLACEHOLDER);
            start++;
        }
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        // If the drawable cannot be loaded, the input text is returned without the appended
        // placeholder.
        if (drawable == null) {
            return source;
        }
        // ImageSpan draws the drawable within its bounds, so they are set to the resource's own
        // size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The span shows the image in place of the two placeholder characters, aligned to the
        // text's bottom. EXCLUSIVE_EXCLUSIVE stops it from growing over text inserted at its
        // edges.
        builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, start + IMAGE_PLACEHOLDER.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static LatLng locationToLatLng(Location location) {
        // Altitude, accuracy, bearing and time of the Location are dropped.
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    /** Distance in metres between two points. */
    public static float gps2m(LatLng p1, LatLng p2) {
        float[] result = new float[1];
        // distanceBetween writes the distance into result[0]. A one-element array asks for the
        // distance only, without bearings.
        Location.distanceBetween(p1.latitude, p1.longitude, p2.latitude, p2.longitude, result);
        return result[0];
    }

    /** Length in metres of the line through the points. */
    public static float getLength(List<LatLng> points) {
        float length = 0;
        // Sums each pair of neighbours starting at index 1, so fewer than two points give 0. Three
        // points in a row, 100 m apart, give 200.
        for (int i = 1; i < points.size(); i++) {
            length += gps2m(points.get(i - 1), points.get(i));
        }
        return length;
    }

    /** Length in metres of the closed ring through the points (last point back to the first). */
    public static float getPerimeter(List<LatLng> points) {
        if (points.size() < 2) {
            return 0;
        }
        float length = getLength(points);
        LatLng first = points.get(0);
        LatLng last = points.get(points.size() - 1);
        // The closing edge is added only while the ring is open. Four corners of a square with 100
        // m sides give 300 + 100 = 400. The same square with its first corner repeated at the end
        // gives 400 from getLength alone.
        if (first.latitude != last.latitude || first.longitude != last.longitude) {
            length += gps2m(last, first);
        }
        return length;
    }

    /** Area in square metres of the polygon through the points, on a spherical earth. */
    public static float getArea(List<LatLng> points) {
        int size = points.size();
        if (size < 3) {
            return 0;
        }
        double total = 0;
        // Starting from the last point closes the ring. If the first point is repeated at the end,
        // that edge has a longitude change of 0, so its atan2 term is 0.
        LatLng prev = points.get(size - 1);
        // Tangent of half the colatitude: 1 at the equator and 0 at the north pole.
        double prevTanLat = Math.tan((Math.PI / 2 - Math.toRadians(prev.latitude)) / 2);
        double prevLng = Math.toRadians(prev.longitude);
        for (LatLng point : points) {
            double tanLat = Math.tan((Math.PI / 2 - Math.toRadians(point.latitude)) / 2);
            double lng = Math.toRadians(point.longitude);
            double deltaLng = lng - prevLng;
            double t = tanLat * prevTanLat;
            // Adds the signed area, on a unit sphere, of the triangle between this edge and the
            // pole. Edges walked in opposite directions cancel out.
            total += 2 * Math.atan2(t * Math.sin(deltaLng), 1 + t * Math.cos(deltaLng));
            prevTanLat = tanLat;
            prevLng = lng;
        }
        // abs removes the sign that comes from the walking direction, so clockwise and
        // counter-clockwise rings give the same area.
        return (float) Math.abs(total * EARTH_RADIUS * EARTH_RADIUS);
    }

    public static void copyFileUsingFileChannels(File source, File dest) throws IOException {
        // FileOutputStream creates dest or truncates it. try-with-resources closes both channels,
        // even when the transfer throws.
        try (FileChannel inputChannel = new FileInputStream(source).getChannel();
             FileChannel outputChannel = new FileOutputStream(dest).getChannel()) {
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
        }
    }

    public static String getStringFromFile(String filePath) throws IOException {
        try (FileInputStream in = new FileInputStream(new File(filePath))) {
            byte[] data = new byte[(int) in.getChannel().size()];
            int read = 0;
            // read may return fewer bytes than asked, so the loop runs until the buffer is full or
            // the stream ends. Only the bytes actually read are decoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        }
    }

    /** The display name of a content uri, or the last path segment. */
    public static String getFileName(Context context, Uri uri) {
        String result = null;
        // Only content uris are queried for DISPLAY_NAME; other schemes go straight to the
        // fallback.
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // getColumnIndex gives -1 when the provider has no display-name column, and
                    // the name then comes from the path.
                    if (index >= 0) {
                        result = cursor.getString(index);
                    }
                }
            }
        }
        if (result == null) {
            // Null when the uri has no path segments.
            result = uri.getLastPathSegment();
        }
        return result;
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /** The file path of a file, document or media uri; throws when it cannot be resolved. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:rest, such as "image:42". split[0] holds the type or
            // the volume.
            String[] split = docId.split(":");
            if (isExternalStorageDocument(uri)) {
                // Only the primary volume is mapped: "primary:Download/a.gpx" becomes the external
                // storage directory plus "/Download/a.gpx". Other volumes fall through to the
                // exception below.
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // The whole id is parsed as a number. A non-numeric id throws
                // NumberFormatException, which getRealPathFromURI turns into null.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                Uri contentUri;
                // The type before the colon picks the media table; any other type uses the general
                // files table.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                // The part after the colon is the row id, passed as a selection argument.
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            throw new IllegalArgumentException("Unsupported document uri: " + uri);
        }
        // Other uris, such as plain content uris, are looked up directly in the DATA column.
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the DATA column is requested, and the first row wins. getColumnIndexOrThrow
                // throws IllegalArgumentException if that column is absent.
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        }
        // A null cursor or an empty result also throws.
        throw new IllegalArgumentException("No file path for " + uri);
    }

    /** The file path of a media uri, or null. */
    public static String getRealPathFromURI(Context context, Uri uri) {
        try {
            return getPath(context, uri);
        } catch (Exception e) {
            return null;
        }
    }
}
