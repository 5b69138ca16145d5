/*
 * Sends every touch phase to one shared TouchListener bound to the public static matrix, so
 * callers read that matrix for the drag and zoom result.
 */
package pelvevex.selfie.sweetcamera.com.nj.editorpack;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import pelvevex.selfie.sweetcamera.com.multitouch.TouchListener;

/**
 * Drag and pinch-zoom of the focus picture's matrix, done by a shared TouchListener.
 */
public class FocusTouch {
	public static Matrix matrix = new Matrix();
	static TouchListener touch = new TouchListener();

	static {
		// Binding the matrix here makes the listener move FocusTouch.matrix itself rather than a
		// matrix of its own.
		touch.setMatrix(matrix);
	}

	public static void touchstart(View v, MotionEvent event) {
		touch.handle(event);
	}

	public static void pointerDown(View v, MotionEvent event) {
		touch.handle(event);
	}

	public static void touchmove(View v, MotionEvent event) {
		touch.handle(event);
	}

	public static void touchup(View v, MotionEvent event) {
		touch.handle(event);
	}

	public static void pointerup(View v, MotionEvent event) {
		touch.handle(event);
	}
}
