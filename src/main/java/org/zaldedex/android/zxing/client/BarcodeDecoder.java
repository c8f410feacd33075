/*
 * Sets up one MultiFormatReader at construction, limited to QR codes, with TRY_HARDER and UTF-8 as
 * the text charset. decode binarises each luminance frame with HybridBinarizer and runs the reader
 * with those stored hints, resetting its state after every attempt whether or not a code was
 * found.
 */
package org.zaldedex.android.zxing.client;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes a QR code from luminance data with zxing's reader.
 */
public class BarcodeDecoder {

    private final MultiFormatReader reader = new MultiFormatReader();

    public BarcodeDecoder() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    /**
     * Throws NotFoundException when the image holds no readable code.
     */
    public Result decode(LuminanceSource source) throws NotFoundException {
        try {
            // decodeWithState keeps the hints set in the constructor, while zxing's plain
            // decode(BinaryBitmap) would clear them first.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } finally {
            // In finally, so the reader is reset after a NotFoundException as well.
            reader.reset();
        }
    }
}
