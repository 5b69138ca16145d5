package pelvevex.selfie.sweetcamera.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view and records the finger's path in bitmap coordinates: an
 * outline (FreeCropActivity) or brush strokes (PaintAndCropActivity). getCroppedBitmap keeps the
 * part inside the outline or under the strokes.
 */
public class CropTouchView extends View {

	Bitmap bitmap;
	boolean brush;
	boolean empty = true;
	Path path = new Path();
	Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Matrix matrix = new Matrix(), inverse = new Matrix();

	public CropTouchView(Context context, Bitmap bitmap, boolean brush) {
		super(context);
		this.bitmap = bitmap;
		this.brush = brush;
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setColor(brush ? 0x8800ff00 : Color.RED);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
		matrix.invert(inverse);
		// Widths are in bitmap pixels: 40 or 4 screen pixels whatever the scale.
		linePaint.setStrokeWidth((brush ? 40 : 4) / matrix.mapRadius(1));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.concat(matrix);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawPath(path, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float[] p = { event.getX(), event.getY() };
		inverse.mapPoints(p);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// An outline is traced anew; brush strokes add up.
			if (!brush) {
				path.reset();
				empty = true;
			}
			path.moveTo(p[0], p[1]);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			path.lineTo(p[0], p[1]);
			empty = false;
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * Returns the bitmap itself when nothing was traced or the path misses it; otherwise a copy
	 * transparent outside the path, trimmed to the path's bounds.
	 */
	public Bitmap getCroppedBitmap() {
		RectF bounds = new RectF();
		path.computeBounds(bounds, true);
		if (brush)
			bounds.inset(-linePaint.getStrokeWidth() / 2, -linePaint.getStrokeWidth() / 2);
		Rect r = new Rect();
		bounds.roundOut(r);
		if (empty || !r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || r.isEmpty())
			return bitmap;

		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint mask = new Paint(linePaint);
		mask.setColor(Color.BLACK);
		if (!brush)
			mask.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, mask);
		Paint keep = new Paint();
		keep.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, keep);
		return Bitmap.createBitmap(out, r.left, r.top, r.width(), r.height());
	}
}
