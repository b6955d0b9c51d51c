/*
 * Encodes a bitmap as JPEG at quality 80 out of 100 and returns the bytes written to an in-memory
 * stream.
 */
package com.dravano.dravano_live.imagecache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class ImageCompressor {
    public static byte[] toByteArray(Context context, Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return stream.toByteArray();
    }
}
