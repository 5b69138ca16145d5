/*
 * Holds one movable, resizable block of text drawn on a canvas, along with the hit boxes used to
 * touch it. draw lays the text out at (text_x, text_y) and records its bounds in tempRect.
 * drawRect then outlines those bounds and places the resize handle box r, which handleTouch uses
 * to decide whether a press starts a resize or a drag. Both boxes are only refreshed by drawing,
 * so touches are tested against the positions from the last frame.
 */
package pelvevex.selfie.sweetcamera.com.nj.canvastext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;

import pelvevex.selfie.sweetcamera.R;
import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;

public class DragableMultilineTextObject {

	int Width, Height;
	TextPaint mTextPaint = null;
	float textSize = 60;
	/**
	 * These are the absolute right and bottom edges of the text from the last draw, not its width
	 * and height.
	 */
	int twidth, theight;

	Rect r = new Rect(), tempRect = new Rect();
	int rX, rY;
	Paint transparentPaint;
	boolean isActionMove = false, isRectTouch = false;
	Context ctx;

	int text_x = 0, text_y = 0;
	int dx = 0, dy = 0;

	boolean isTextTouched = false;
	String typeString = "Type...";

	Bitmap bmpResize;
	int txtColor = Color.BLACK;

	public DragableMultilineTextObject(Context context, int w, int h) {
		ctx = context;
		Width = w;
		Height = h;

		mTextPaint = new TextPaint();
		mTextPaint.setTypeface(Typeface.SANS_SERIF);
		mTextPaint.setSubpixelText(true);
		mTextPaint.setTextSize(textSize);
		mTextPaint.setColor(txtColor);

		transparentPaint = new Paint();
		transparentPaint.setColor(Color.WHITE);
		transparentPaint.setStyle(Paint.Style.STROKE);
		transparentPaint.setStrokeWidth(2);

		text_x = Width / 2;
		text_y = Height / 2;

		bmpResize = BitmapFactory.decodeResource(ctx.getResources(),
				R.drawable.push_btn_unpresed);
	}

	public void setTextSize(float size) {
		textSize = size;
		mTextPaint.setTextSize(size);
	}

	public void setTextColor(int propertycolor) {
		mTextPaint.setColor(propertycolor);

	}

	public void setTextTypeface(int position) {
		mTextPaint.setTypeface(Utils.FileStreamTypeface(ctx, position));
	}

	public void draw(Canvas c) {

		if (mTextPaint != null) {
			DynamicLayout mTextLayout = new DynamicLayout(typeString,
					mTextPaint, Width, Layout.Alignment.ALIGN_NORMAL, 1, 0.0f,
					true);

			c.save();
			c.translate(text_x, text_y);
			mTextLayout.draw(c);

			// Example: text_x 100, text_y 200, measured width 150 and layout height 70 give twidth
			// 250 and theight 270, so tempRect spans (95,195) to (255,275).
			twidth = (int) DynamicLayout.getDesiredWidth(typeString, mTextPaint)
					+ text_x;
			theight = mTextLayout.getHeight() + text_y;

			tempRect.set(text_x - 5, text_y - 5, twidth + 5, theight + 5);
			c.restore();
		}
	}

	public void drawRect(Canvas cr) {
		RectF rf = new RectF(tempRect);
		cr.drawRoundRect(rf, 10, 10, transparentPaint);

		// The handle is a 50-pixel square straddling the bottom-right corner; with the example
		// edges 250 and 270 it spans (220,240) to (270,290). It stays empty, and so never contains
		// a touch, until the object is first drawn as selected.
		r = new Rect(twidth - 30, theight - 30, twidth + 20, theight + 20);

		cr.drawBitmap(bmpResize, twidth - 30, theight - 30, null);

	}

	public boolean grab(int touchX, int touchY) {

		boolean isTouch = false;
		// While a resize is under way any point counts as a hit, so the object keeps the touch
		// even when the finger leaves its box.
		if (isRectTouch) {
			Log.i("isTouch", isRectTouch + "");
			isTouch = true;
		} else {
			isTouch = tempRect.contains(touchX, touchY);
		}
		return isTouch;
	}

	public void handleTouch(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (r.contains(x, y)) {
				isRectTouch = true;// touches a corner for resizing and text
									// scaling;
				rX = x;
				rY = y;
			} else {
				isRectTouch = false;
			}

			if (grab(x, y)) {
				// The offset between the finger and the text origin is kept so a drag moves the
				// text without snapping its corner to the finger.
				dx = (int) event.getX() - text_x;
				dy = (int) event.getY() - text_y;
				isTextTouched = true;

			} else {
				isTextTouched = false;
			}

			break;
		case MotionEvent.ACTION_UP:

			// The resize ends with the finger, so grab tests the box again from the next touch.
			isRectTouch = false;
			if (isTextTouched) {
				isActionMove = false;
			}
			break;

		case MotionEvent.ACTION_MOVE:

			if (isRectTouch) {

				// moving toward the top-left shrinks the text, down to 2.2, any
				// other direction enlarges it
				if (x <= rX && y <= rY) {
					// This is only true when the finger has not moved at all, and then the size is
					// left unchanged.
					if (x >= rX && y >= rY)
						break;
					// Example: size 60 becomes 57.8 after one shrinking move, and 62.2 after one
					// enlarging move.
					setTextSize(Math.max(2.2f, textSize - 2.2f));
				} else
					setTextSize(textSize + 2.2f);

				rX = x;
				rY = y;

			} else if (isTextTouched) {
				isActionMove = true;
				text_x = (int) (event.getX() - dx);
				text_y = (int) (event.getY() - dy);
			}
			break;

		}
	}

}
