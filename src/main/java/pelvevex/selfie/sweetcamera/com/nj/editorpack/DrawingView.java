/*
 * Finger-painting layer that draws smoothed strokes into an offscreen bitmap of Utils.width by
 * Utils.height and shows it on screen. Touches build a Path and record each point in the shared
 * Utils.PointBuffer. Moves and lift-off paint the path into the bitmap, and onDraw composites it
 * onto the view. isForPoint picks the brush: modes 1, 2 and 3 use blurred strokes with colours
 * from Utils and hide the layer after each stroke, until the next press replaces the bitmap with a
 * blank one.
 */
package pelvevex.selfie.sweetcamera.com.nj.editorpack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;
import pelvevex.selfie.sweetcamera.com.njdev.gesture.GesturePoint;

import java.util.ArrayList;

public class DrawingView extends View {

	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mBitmapPaint;
	private Paint mPaint;
	/**
	 * A value of zero makes the brush erase: onDraw then switches mPaint to CLEAR, so later
	 * strokes punch transparent pixels into the bitmap.
	 */
	int colorCode = 0;
	int marginLeft, marginTop;
	Context mcontext;
	int isForPoint = 0;
	boolean isTouchUp = false;

	public DrawingView(Context c, int isforPoint) {
		super(c);
		mcontext = c;
		mPath = new Path();
		mBitmapPaint = new Paint();
		mBitmapPaint.setColor(Color.RED);
		isForPoint = isforPoint;

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(20);
		mPaint.setXfermode(null);
		mPaint.setAlpha(0xff);
		setPaintColor(1);
		mBitmap = Bitmap.createBitmap(Utils.width, Utils.height,
				Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);

	}

	public void setPaintColor(int i) {
		colorCode = Utils.mpaintColor[i];
		// Only index 0 keeps its table colour; any other index paints white.
		if (i > 0)
			colorCode = Color.WHITE;
		if (isForPoint == 1) {
			mPaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));
			mPaint.setStrokeWidth(Utils.splashstrokeWidth);
			mPaint.setColor(Utils.splashcolor);
		} else if (isForPoint == 2) {
			mPaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));
			mPaint.setColor(Utils.redeyecolor);
		} else if (isForPoint == 3) {
			mPaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));
			mPaint.setColor(Utils.blemishcolor);
		} else
			mPaint.setColor(colorCode);
	}

	public void setStroke(int i) {
		if (isForPoint == 3)
			mPaint.setStrokeWidth(i);
		else
			mPaint.setStrokeWidth(Utils.mstrokeWidth[i]);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// After a stroke in modes 1 to 3 nothing is drawn, and the view stays blank until the next
		// press.
		if (!isTouchUp) {
			if (colorCode == 0) {
				mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			} else {
				mPaint.setXfermode(null);
				canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
				canvas.drawPath(mPath, mPaint);
			}
		}
	}

	private float mX, mY;
	private static final float TOUCH_TOLERANCE = 4;

	private void touch_start(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;

		if (isTouchUp) {
			mBitmap = Bitmap.createBitmap(Utils.width, Utils.height,
					Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
		}
		isTouchUp = false;
	}

	private void touch_move(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// Moves under 4 pixels on both axes don't extend the path. Example: moving from (10,10) to
		// (20,14) adds a curve with control point (10,10) ending at the midpoint (15,12), which
		// rounds off corners.
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
		// The whole path is painted into the bitmap on every move, even when it was not extended.
		mCanvas.drawPath(mPath, mPaint);

	}

	private void touch_up() {

		mPath.lineTo(mX, mY);
		mCanvas.drawPath(mPath, mPaint);
		// SCREEN stays on the brush until the next onDraw sets the mode again.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		mPath.reset();

		if (isForPoint == 1) {
			isTouchUp = true;
		}
		if (isForPoint == 2) {
			isTouchUp = true;
		}
		if (isForPoint == 3) {
			isTouchUp = true;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A fresh buffer per press means Utils.PointBuffer holds only the latest stroke's
			// points.
			Utils.PointBuffer = new ArrayList<GesturePoint>();
			Utils.PointBuffer.add(new GesturePoint(x, y));
			touch_start(x, y);

			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			Utils.PointBuffer.add(new GesturePoint(x, y));
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			invalidate();
			break;
		}
		return true;
	}
}
