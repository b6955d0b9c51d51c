/*
 * Loads images from a content Uri at reduced resolution and names new JPEG files under a "dravano"
 * folder in external storage. decodeSampledBitmap first reads only the image bounds, then passes
 * them to calculateInSampleSize to pick a power-of-reduction, then decodes again with that factor.
 * The two file helpers share one timestamp-based naming routine and differ only in the name
 * prefix.
 */
package com.dravano.dravano_live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class ImageUtils {

    /**
     * Returns null if the Uri cannot be opened; a stream that opens but does not hold a decodable
     * image also yields null from BitmapFactory.
     */
    public static Bitmap decodeSampledBitmap(Uri bitmapUri, Context context, int reqWidth, int reqHeight, boolean isLargerSize) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(bitmapUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, this pass fills only outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            // The first pass consumes the stream, so it is closed here and the Uri is opened again
            // below for the real decode.
            closeQuietly(inputStream);

            // This must run after the bounds pass, because it reads outWidth and outHeight from
            // the same options object.
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight, isLargerSize);

            inputStream = context.getContentResolver().openInputStream(bitmapUri);
            // Clearing the flag makes the second pass decode pixels, using the inSampleSize set
            // just above.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            closeQuietly(inputStream);
            return bitmap;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null-tolerant so it can take the result of openInputStream directly; a close failure is
     * printed and otherwise ignored.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param isLargerSize get larger sample size(smaller image size) if true and vice versa
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, boolean isLargerSize) {


        // These are the source dimensions written by the bounds-only decode.
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        // An image that fits within both limits keeps a factor of 1 and is decoded at full size.
        if (height > reqHeight || width > reqWidth) {

            // Each ratio is rounded to the nearest whole number. For a 4000x3000 image with a
            // 1000x1000 request, the height ratio is 4 and the width ratio is 3. isLargerSize
            // picks 4, the bigger factor and smaller result, while false picks 3. The result can
            // be 0 when only one side exceeds its limit, for example height 400 against 1000;
            // BitmapFactory treats any value below 1 as 1.
            inSampleSize = Math.round((float) height / (float) reqHeight);
            int widthSampleSize = Math.round((float) width / (float) reqWidth);

            if (isLargerSize) {
                if (inSampleSize < widthSampleSize) inSampleSize = widthSampleSize;

            } else {
                if (inSampleSize > widthSampleSize) inSampleSize = widthSampleSize;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns a File for an "IMG_" name; the caller must create the file itself.
     */
    public static File createImageFile() {
        return createTimestampedFile(false);
    }

    /**
     * Same as createImageFile but with a "TEMP_" prefix.
     */
    public static File createTempImageFile() {
        return createTimestampedFile(true);
    }

    /**
     * Only the "dravano" directory is created; the returned file does not exist yet. The name is
     * PREFIX_yyyy-MM-dd_HH-mm-ss-millis.jpg. Milliseconds are not zero-padded, and two calls in
     * the same millisecond give the same name.
     */
    private static File createTimestampedFile(boolean isTemp) {
        // This builds the directory path on external storage; mkdirs is attempted only when the
        // directory is missing, and its result is not checked.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dravano" + File.separator);
        if (!file.exists()) file.mkdirs();

        Calendar calendar = Calendar.getInstance();
        // The month from Calendar is zero-based, hence the +1. Month, day, hour, minute and second
        // are padded to two digits by prefixing "0" when below 10.
        String imageName = (isTemp ? "TEMP_" : "IMG_") + calendar.get(Calendar.YEAR) + "-"
                + ((calendar.get(Calendar.MONTH) + 1) < 10 ? "0" + (calendar.get(Calendar.MONTH) + 1) : (calendar.get(Calendar.MONTH) + 1)) + "-"
                + (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + calendar.get(Calendar.DAY_OF_MONTH) : calendar.get(Calendar.DAY_OF_MONTH)) + "_"
                + (calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" + calendar.get(Calendar.HOUR_OF_DAY) : (calendar.get(Calendar.HOUR_OF_DAY))) + "-"
                + (calendar.get(Calendar.MINUTE) < 10 ? "0" + calendar.get(Calendar.MINUTE) : calendar.get(Calendar.MINUTE)) + "-"
                + (calendar.get(Calendar.SECOND) < 10 ? "0" + calendar.get(Calendar.SECOND) : calendar.get(Calendar.SECOND)) + "-" + calendar.get(Calendar.MILLISECOND) + ".jpg";

        file = new File(file, imageName);

        return file;
    }
}
