/*
 * Turns touch events into translate or scale changes on one Matrix. A first finger down saves the
 * matrix and the start point, and a second finger saves it again along with the pair's midpoint.
 * Each move rebuilds the matrix from that saved copy plus the whole offset or spacing ratio since
 * then, so small steps don't pile up. Lifting any finger ends the gesture.
 */
package pelvevex.selfie.sweetcamera.com.multitouch;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * One finger drags the matrix, two fingers pinch-zoom it about their midpoint; each move sets it
 * on the touched ImageView.
 */
public class TouchListener implements View.OnTouchListener {
	static final int NONE = 0, DRAG = 1, ZOOM = 2;
	int mode = NONE;
	Matrix matrix = new Matrix(), savedMatrix = new Matrix();
	PointF start = new PointF(), mid = new PointF();
	float oldDist;

	/**
	 * The listener moves this very matrix.
	 */
	public void setMatrix(Matrix m) {
		matrix = m;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		handle(event);
		((ImageView) v).setImageMatrix(matrix);
		return true;
	}

	public void handle(MotionEvent event) {
		// Masking drops the pointer index, so second-finger down and up events reach their cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 pixels leave the drag going, which also keeps oldDist well
			// above zero for the division below.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM && event.getPointerCount() > 1) {
				// With a spacing of 200 after a start of 100, the scale is 2, doubling the saved
				// matrix about mid.
				float scale = spacing(event) / oldDist;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
