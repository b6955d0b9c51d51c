// Stands in for QRGen's android QRCode (obfuscated name): a 125x125 QR code bitmap made with com.google.zxing:core.
package k.a.a.a;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class c_2 {

    private final String text;

    private c_2(String text) {
        this.text = text;
    }

    public static c_2 c(String text) {
        return new c_2(text);
    }

    public Bitmap b() {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 125, 125);
        } catch (WriterException e) {
            // A failed encoding surfaces as a plain RuntimeException, where QRGen throws its own
            // QRGenerationException.
            throw new RuntimeException(e);
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                pixels[row * w + col] = matrix.get(col, row) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
