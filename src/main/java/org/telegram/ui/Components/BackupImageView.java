/*
 * Draws a bitmap loaded by an ImageReceiver, stretched over the whole view and clipped to a
 * rounded rectangle, or draws an avatar placeholder while no bitmap is usable. setImage records
 * the placeholder and starts the load. The receiver's callback invalidates the view when a bitmap
 * is set, so onDraw runs again and picks it up.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import org.telegram.messenger.ImageReceiver;
import org.telegram.tgnet.TLRPC;

/**
 * View that shows the image its ImageReceiver loads, clipped to rounded corners, and the given
 * placeholder drawable until the image is there.
 */
public class BackupImageView extends View {

    private final ImageReceiver imageReceiver = new ImageReceiver();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Rect src = new Rect();
    private AvatarDrawable placeholder;
    private int roundRadius;
    /**
     * False after setImage with a null location, so a bitmap the receiver still holds from an
     * earlier image is not drawn.
     */
    private boolean hasImage;

    public BackupImageView(Context context) {
        super(context);
        imageReceiver.setDelegate(new ImageReceiver.ImageReceiverDelegate() {
            @Override
            public void didSetImage(ImageReceiver imageReceiver, boolean set, boolean thumb) {
                // postInvalidate can be called from any thread, so the redraw is requested
                // whichever thread reports the image.
                postInvalidate();
            }
        });
    }

    /**
     * A null location shows only the placeholder. filter is the wanted size, as "50_50"; the
     * receiver loads the file as stored and this view scales it.
     */
    public void setImage(TLRPC.FileLocation location, String filter, AvatarDrawable placeholder) {
        this.placeholder = placeholder;
        hasImage = location != null;
        if (location != null) {
            imageReceiver.setImage(location, filter, null, null, 0);
        }
        invalidate();
    }

    public void setRoundRadius(int radius) {
        roundRadius = radius;
        invalidate();
    }

    public ImageReceiver getImageReceiver() {
        return imageReceiver;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = imageReceiver.getBitmap();
        // A recycled bitmap cannot be drawn, so in that case the placeholder is drawn instead.
        if (hasImage && bitmap != null && !bitmap.isRecycled()) {
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            // With roundRadius 0 the clip is a plain rectangle.
            clipPath.addRoundRect(rect, roundRadius, roundRadius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clipPath);
            // The whole bitmap is mapped onto the view rect without keeping its aspect ratio: a
            // 100x100 bitmap in a 50x80 view is squeezed to 50 wide and stretched to 80 tall.
            src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, src, rect, bitmapPaint);
            canvas.restore();
        } else if (placeholder != null) {
            // Bounds are reset on every draw so the placeholder follows size changes;
            // AvatarDrawable's circle uses the smaller side.
            placeholder.setBounds(0, 0, getWidth(), getHeight());
            placeholder.draw(canvas);
        }
    }
}
