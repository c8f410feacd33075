/*
 * Builds square composite bitmaps: combineBitmapWx scales up to nine images to one tile size from
 * getSubSize, rounds their corners with createRoundConerImage and places them on a square canvas
 * in a pattern chosen by the image count. drawRectText instead centers text on a solid square. The
 * static config, WIDTH and GAP are shared by these methods.
 */
package im.kexin.app.messenger.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

public class SquaredImageUtils {

	private static Bitmap.Config config = Bitmap.Config.ARGB_8888;

	private static int WIDTH = 300;

	private static int GAP = 5;

	public static Bitmap combineBitmapWx(List<Bitmap> bitmaps) {
		Bitmap[] bmps = bitmaps.toArray(new Bitmap[bitmaps.size()]);
		return combineBitmapWx(WIDTH, GAP, 0, bmps);
	}

	/**
	 * Tile side for the given canvas width: one image fills it, 2 to 4 use two columns and 5 to 9
	 * use three, with a gap at each edge and between tiles; with 300 and 5 that gives 142 or 93.
	 * Ten or more return 0, and both types give the same sizes.
	 */
	private static int getSubSize(int width, int gap, int type, int count) {
		if (type == 0) {
			if(count <2){
				return width;
			}else if (count < 5) {
				return (width - gap * 3) / 2;
			}else if (count < 10) {
				return (width - gap * 4) / 3;
			}
		} else if(type == 1) {
			if(count <2){
				return width;
			}else if (count < 5) {
				return (width - gap * 3) / 2;
			}else if (count < 10) {
				return (width - gap * 4) / 3;
			}
		}
		return 0;
	}

	/**
	 * wx style
	 *
	 * @param bgColor 如果传0，默认白色和朋友圈风格一致
	 */
	public static Bitmap combineBitmapWx(int width, int gap, int bgColor, Bitmap[] bitmaps) {
		// A size of 0, from ten or more entries, makes the loop skip every image and leaves only
		// the background.
		int subSize = getSubSize(width, gap, 1, bitmaps.length);
		Bitmap output = Bitmap.createBitmap(width, width, config);
		Canvas canvas = new Canvas(output);
		canvas.drawColor(bgColor == 0? Color.WHITE:bgColor);

		float x = 0;
		float y = 0;
		int length = bitmaps.length;
		// Positions depend on length, which counts null entries too, so a null leaves its slot
		// empty.
		for(int i = 0;i<length;++i){
			if (bitmaps[i] == null || subSize == 0) {
				continue;
			}
			Bitmap origin;
			if(bitmaps[i].getWidth() != subSize || bitmaps[i].getHeight() != subSize){
				origin = Bitmap.createScaledBitmap(bitmaps[i], subSize, subSize, true);
				// After scaling, the caller's array slot is set to null, so the passed array is
				// changed.
				try{
					if (!bitmaps[i].isRecycled() && bitmaps[i] != null) {
						bitmaps[i] = null;
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}else{
				origin = bitmaps[i];
			}
			origin = createRoundConerImage(origin);
			switch (length) {
			// With one image x and y stay 0, and the tile fills the whole canvas.
			case 1:
				break;
			case 2:
				x = gap + (subSize + gap) * i;
				// Two tiles sit side by side and are centered vertically: with 300, 5 and 142, x
				// is 5 then 152 and y is 79.
				y = (width - subSize) / 2.0F;
				break;
			case 3:
				if (i == 0) {
					x = (width - subSize) / 2.0F;
					y = gap;
				} else {
					x = gap + (subSize + gap) * (i - 1);
					y = gap * 2 + subSize;
				}
				break;
			case 4:
				x = gap + (subSize + gap) * (i % 2);
				if (i >= 2) {
					y = gap * 2 + subSize;
				} else {
					y = gap;
				}
				break;
			case 5:
				if(i == 0){
					// Five tiles are a centered pair above three; with 93 and 5 the pair starts at
					// 54.5 on both axes and the lower row sits at y 152.5.
					x = (width - subSize*2 - gap)/2.0F;
					y = x;
				}else if(i == 1){
					x = (width + gap)/2.0F;
					y = (width - subSize*2 - gap)/2.0F;
				}else if(i > 1){
					x = gap + (subSize + gap) * (i - 2);
					y = (width + gap)/2.0F;
				}
				break;
			case 6:
				x = gap + (subSize + gap) * (i % 3);
				if(i<3){
					y = (width - subSize*2 - gap)/2.0F;
				}else{
					y = (width + gap)/2.0F;
				}
				break;
			case 7:
				if(i == 0){
					x = (width - subSize)/2.0F;
					y = gap;
				}else if(i<4){
					x = gap + (subSize + gap) * (i - 1);
					y = gap * 2 + subSize;
				}else{
					x = gap + (subSize + gap) * (i - 4);
					y = gap + (subSize + gap) * 2;
				}
				break;
			case 8:
				if(i == 0){
					x = (width - subSize*2 - gap)/2.0F;
					y = gap;
				}else if(i==1){
					x = (width + gap)/2.0F;
					y = gap;
				}else if(i<5){
					x = gap + (subSize + gap) * (i - 2);
					y = gap * 2 + subSize;
				}else{
					x = gap + (subSize + gap) * (i - 5);
					y = gap + (subSize + gap) * 2;
				}
				break;
			case 9:
				x = gap + (subSize + gap) * (i % 3);
				if(i<3){
					y = gap;
				}else if(i<6){
					y = gap * 2 + subSize;
				}else{
					y = gap + (subSize + gap) * 2;
				}
				break;
			default:
				break;
			}

			canvas.drawBitmap(origin, x, y, null);

		}
		return output;
	}
	
	/**
	 * Draws a rounded rectangle with a 10-pixel radius on a transparent bitmap of the source size,
	 * then draws the source with SRC_IN so only pixels inside that shape remain and the corners
	 * show the background.
	 */
	private static Bitmap createRoundConerImage(Bitmap source) {
		final Paint paint = new Paint();
		Bitmap target = Bitmap.createBitmap(source.getWidth(),
				source.getHeight(), config);
		Canvas canvas = new Canvas(target);
		Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
		RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// 这个矩形是用来剪贴圆角的

		float roundPx = 10;
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// drawRoundRect 绘制圆角矩形
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// 取两层绘制交集，显示上层

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(source, rect, rect, paint);

		return target;

	}
	
	public static Bitmap drawRectText(String name, int bgColor) {
		return drawRectText(name, bgColor, 150);
	}

	public static Bitmap drawRectText(String name, int bgColor, int textSize) {
		Bitmap img = Bitmap.createBitmap(WIDTH,WIDTH,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(img);
		canvas.drawColor(Color.WHITE);


		Paint paintBG = new Paint();
		paintBG.setAntiAlias(true);
		paintBG.setColor(bgColor);
		paintBG.setStyle(Paint.Style.FILL);// 设置填满
		canvas.drawRect(0, 0, WIDTH, WIDTH, paintBG);// 正方形

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(8);
		paint.setColor(Color.WHITE);

		// 为了文本居中
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Offset from the text's vertical center to its baseline, so adding WIDTH / 2 puts the
		// text's middle at the canvas center.
		float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

		canvas.drawText(name, WIDTH / 2, baseline + WIDTH / 2, paint);
		return img;
	}

}
