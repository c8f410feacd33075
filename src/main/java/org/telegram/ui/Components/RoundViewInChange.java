/*
 * Static canvas helpers for progress shapes. drawArc draws a clockwise arc from the top of an
 * oval, sized by a 0 to 1 fraction. getPath builds a rectangle outline that starts at the top
 * middle and runs clockwise for the given fraction of the perimeter.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * 绘制圆
 */
public class RoundViewInChange {

    /**
     * 绘制圆弧
     *
     * @param canvas  画布
     * @param ovalRect 画圆
     * @param arcValue 角度进度
     * @param arcPaint 画笔
     */
    public static void drawArc(Canvas canvas, RectF ovalRect, float arcValue, Paint arcPaint, View animView) {

        // Zero progress draws nothing. Otherwise a fraction of 0.25 sweeps 90 degrees from −90,
        // which is 12 o'clock, to 3 o'clock.
        if (arcValue == 0) {
            return;
        }

        // 弧的角度 = canvas总的角度 * 百分比
        float mCurrentProgressAngle = 360 * arcValue;
        canvas.drawArc(ovalRect, -90f, mCurrentProgressAngle, false, arcPaint);
    }

    public static void setOval() {

    }


    /**
     * mx and my are the top-left corner, and mw and mh the size. The path length is the fraction
     * of the perimeter 2·(mw+mh), and lineWidth holds half of mw. E.g. mw 100, mh 50 and fraction
     * 0.5 give a length of 150, which falls in the bottom-edge branch and ends at the bottom
     * middle.
     */
    private static Path getPath(float mx, float my, int mw, int mh, float fraction) {
        //从上中间[顺时钟]顺序绘制Path
        float lineWidth = 1.0f * mw / 2;
        float length = (mw + mh) * 2 * fraction;
        // mx now marks the horizontal centre, so the corners lie at mx ± lineWidth.
        mx = mx + lineWidth;
        Path mPath = new Path();
        mPath.moveTo(mx, my);
        // 从上中间到右上角
        if (length <= lineWidth) {
            mPath.lineTo(mx + length, my);
            return mPath;
        }

        // 从右上角到右下角
        if (length <= lineWidth + mh) {
            mPath.lineTo(mx + lineWidth, my);
            mPath.lineTo(mx + lineWidth, my + (length - lineWidth));
            return mPath;
        }
        // 从右下角到左下角
        if (length <= lineWidth + mh + mw) {
            mPath.lineTo(mx + lineWidth, my);
            mPath.lineTo(mx + lineWidth, my + mh);
            mPath.lineTo(mx + lineWidth - (length - lineWidth - mh), my + mh);
            return mPath;
        }
        // 从左下角到左上角
        if (length <= lineWidth + mh + mw + mh) {
            mPath.lineTo(mx + lineWidth, my);
            mPath.lineTo(mx + lineWidth, my + mh);
            mPath.lineTo(mx - lineWidth, my + mh);
            mPath.lineTo(mx - lineWidth, my + mh - (length - lineWidth - mh - mw));
            return mPath;
        }
        // 从左上角到上中间
        mPath.lineTo(mx + lineWidth, my);
        mPath.lineTo(mx + lineWidth, my + mh);
        mPath.lineTo(mx - lineWidth, my + mh);
        mPath.lineTo(mx - lineWidth, my);
        mPath.lineTo(mx - lineWidth + (length - lineWidth - mh - mw - mh), my);
        return mPath;
    }

}
