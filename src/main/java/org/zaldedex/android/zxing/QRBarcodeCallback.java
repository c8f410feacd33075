/*
 * Receives the decoded text of a scanned QR code through onResult.
 */
package org.zaldedex.android.zxing;

public interface QRBarcodeCallback {
    void onResult(String message);
}
