package org.zaldedex.android.zxing.client;

import com.google.zxing.Result;

/**
 * Receives a decoded barcode from BarcodeView, on the main thread.
 */
public interface BarcodeCallback {
    void barcodeResult(Result result);
}
