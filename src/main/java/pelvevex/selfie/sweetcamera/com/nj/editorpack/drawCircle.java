/*
 * Draws a white outline around a region of the shared bitmap Utils.bmp and paints a copy of that
 * region on top of it. The region is either a full-width horizontal band or a circle, chosen once
 * in the constructor. setRect must run before the copy appears, because it builds the overlay
 * bitmap and sets setcanvas, which onDraw checks. onDraw draws the outline unless
 * sethideRect(true) was called, then draws the overlay at the stored position.
 */
package pelvevex.selfie.sweetcamera.com.nj.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.view.View;

import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;

public class drawCircle extends View {

	int top;
	int left;
	int width;
	int height;
	/**
	 * Stays false until setRect has built overlay, so onDraw skips drawing the overlay before
	 * that.
	 */
	boolean setcanvas = false;
	int screenWidth = 0, screenHeight = 0;
	Paint paint, p;
	boolean isHide = false, isRect = false;
	Canvas mCanvas;
	Bitmap overlay;
	Context mContext;

	public drawCircle(Context context, int screenwidth, int screenheight, boolean isrect)

	{

		super(context);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(15);
		paint.setStyle(Style.STROKE);
		screenWidth = screenwidth;
		screenHeight = screenheight;
		mContext = context;
		isRect = isrect;
	}

	/**
	 * The third and fourth arguments are stored as width and height, not as right and bottom
	 * edges; in circle mode only width sets the circle's size.
	 */
	public void setRect(int l, int t, int r, int b)

	{

		left = l;
		top = t;
		width = r;
		height = b;
		p = new Paint();
		p.setAntiAlias(true);
		if (isRect) {
			// The band overlay is screenWidth wide and height tall; drawing the source at y = -top
			// copies its rows top to top+height-1.
			overlay = Bitmap.createBitmap(screenWidth, height, Config.ARGB_8888);
			mCanvas = new Canvas(overlay);
			mCanvas.drawBitmap(Utils.bmp, 0, -top, null);
		} else {
			Path path = new Path();
			overlay = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			mCanvas = new Canvas(overlay);
			// min(width, width/2) is always width/2 for non-negative width, so width 200 gives a
			// circle centred at (100,100) with radius 100; the clip is set before drawBitmap so
			// only pixels inside the circle are copied.
			path.addCircle(width / 2, width / 2, Math.min(width, width / 2), Path.Direction.CCW);
			mCanvas.clipPath(path);
			mCanvas.drawBitmap(Utils.bmp, -left, -top, null);
		}

		setcanvas = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)

	{
		super.onDraw(canvas);
		if (isRect) {
			if (!isHide) {
				canvas.drawRect(-2, top, screenWidth + 2, height + top, paint);

			}
			if (setcanvas) {
				Matrix m = new Matrix();
				m.postTranslate(0, top);
				canvas.drawBitmap(overlay, m, null);
			}

		} else {
			if (!isHide) {
				canvas.save();
				// Centres the outline at (left+width/2, top+width/2), the same point the overlay's
				// clip circle lands on once it is translated by (left, top).
				canvas.translate(left + width / 2, top + width / 2);
				canvas.drawCircle(0, 0, width / 2, paint);
				canvas.restore();
			}

			if (setcanvas) {
				Matrix m = new Matrix();
				m.postTranslate(left, top);
				canvas.drawBitmap(overlay, m, null);
			}
		}
	}

	public void sethideRect(boolean ishide) {
		isHide = ishide;
		invalidate();
	}

}
