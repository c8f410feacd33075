/*
 * Converts text to a QR code bitmap and reads text back from a bitmap with ZXing. imageEncode asks
 * MultiFormatWriter for a 512 by 512 matrix with no margin and paints each module black or white.
 * imageDecode hands the bitmap's ARGB pixels to BarcodeDecoder as a luminance source. Encoding
 * errors and any decoding exception both surface as IOException.
 */
package org.zaldedex.android.zxing;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.zaldedex.android.zxing.client.BarcodeDecoder;

public class QRBarcodeHelper {

    /**
     * Zero leaves no white border around the code.
     */
    private final static int MARGIN_IMAGE = 0;
    private final static int WIDTH_IMAGE = 512;
    private final static int HEIGHT_IMAGE = 512;

    public static Bitmap imageEncode(String content) throws IOException {

        BitMatrix contents;
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.MARGIN, MARGIN_IMAGE);
            contents = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, WIDTH_IMAGE, HEIGHT_IMAGE, hints);
        } catch (WriterException e){
            throw new IOException(e);
        }

        int width = contents.getWidth();
        int height = contents.getHeight();
        // Row-major layout: pixel (x, y) sits at index y * width + x, so (3, 2) in a 512-wide
        // matrix is index 1027.
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = contents.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        // ARGB_4444 stores two bytes per pixel, which is enough for pure black and white.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, WIDTH_IMAGE, 0, 0, width, height);
        return bitmap;
    }

    public static String imageDecode(Bitmap bitmap) throws IOException {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];

            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // Turns each packed ARGB pixel into a grey value for decoding.
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

            BarcodeDecoder barcodeDecoder = new BarcodeDecoder();
            return barcodeDecoder.decode(source).getText();
        } catch (Exception e){
            throw new IOException(e);
        }
    }
}
