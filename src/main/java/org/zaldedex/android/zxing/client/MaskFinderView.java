/*
 * Draws four translucent black bands around the framing rect that BarcodeView reports, then
 * outlines that rect in white. The rect comes from the preview's own width and height but is drawn
 * in this view's coordinates.
 */
package org.zaldedex.android.zxing.client;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Dims the camera preview outside its framing square and outlines the square.
 */
public class MaskFinderView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarcodeView cameraPreview;

    public MaskFinderView(Context context) {
        super(context);
        // Black with alpha 0x60, about 38% opaque.
        maskPaint.setColor(0x60000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // A 2 dp stroke converted to pixels for the screen density.
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setCameraPreview(BarcodeView view) {
        cameraPreview = view;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a preview has been set.
        if (cameraPreview == null) return;
        Rect frame = cameraPreview.getFramingRect();
        int w = getWidth();
        int h = getHeight();
        // The top and bottom bands span the full width, while the side bands fill only the height
        // between them, so no area is dimmed twice.
        canvas.drawRect(0, 0, w, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, w, h, maskPaint);
        canvas.drawRect(frame, framePaint);
    }
}
