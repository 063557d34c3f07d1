/*
 * Inserts a new MediaStore image row, streams the compressed bitmap into it and returns its Uri.
 * When opening or writing fails, it deletes the row again so no empty gallery entry is left. The
 * file name is "moodbar_" plus the current milliseconds and an extension chosen from the format.
 * saveBitmap forwards its arguments unchanged.
 */
package app.billing;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.OutputStream;

/** Saves a bitmap to the gallery through MediaStore. */
public class ImageSaver {

    private static final String TAG = "ImageSaver";

    /**
     * Writes the bitmap as a new gallery image and returns its content Uri, or null when it
     * could not be saved. With recycle the bitmap is recycled afterwards.
     */
    public static Uri saveImage(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        // Any format other than PNG or JPEG gets "webp", for example WEBP_LOSSY.
        String extension = format == Bitmap.CompressFormat.PNG ? "png" : format == Bitmap.CompressFormat.JPEG ? "jpg" : "webp";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "moodbar_" + System.currentTimeMillis() + "." + extension);
        // The "jpg" extension maps to the MIME type "image/jpeg". The others become "image/png" or
        // "image/webp".
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + (extension.equals("jpg") ? "jpeg" : extension));
        // The RELATIVE_PATH column exists only from Android Q, so older versions insert the row
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) {
                resolver.delete(uri, null, null);
                return null;
            }
            try {
                bitmap.compress(format, quality, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "saveImage failed", e);
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            return null;
        } finally {
            // The finally also runs for the returns inside the try, so the bitmap is recycled on
            // every path after the null check. A caller passing true must not use the bitmap
            // afterwards.
            if (recycle) {
                bitmap.recycle();
            }
        }
        return uri;
    }

    public static Uri saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, int quality, boolean recycle) {
        return saveImage(context, bitmap, format, quality, recycle);
    }
}
