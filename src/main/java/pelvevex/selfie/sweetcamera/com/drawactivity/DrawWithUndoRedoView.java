package pelvevex.selfie.sweetcamera.com.drawactivity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;

import java.util.ArrayList;

/**
 * Transparent view of finger strokes laid over the photo. Erasing strokes clear the view's own
 * layer, so they remove drawn strokes and leave the photo below. Undo moves the last stroke to the
 * redo list, redo moves it back; a new stroke empties the redo list.
 */
public class DrawWithUndoRedoView extends View {
	ArrayList<Pair<Path, Paint>> strokes = new ArrayList<Pair<Path, Paint>>();
	ArrayList<Pair<Path, Paint>> undone = new ArrayList<Pair<Path, Paint>>();
	Path path;
	int mode = 0, color = Utils.mpaintColor[0], brushSize = 10, eraserSize = 10;

	public DrawWithUndoRedoView(Context context) {
		super(context);
	}

	/**
	 * 0 draws, 1 erases.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setBrushSize(int size) {
		brushSize = size;
	}

	public void setEraserSize(int size) {
		eraserSize = size;
	}

	public void onClickUndo() {
		if (!strokes.isEmpty())
			undone.add(strokes.remove(strokes.size() - 1));
		invalidate();
	}

	public void onClickRedo() {
		if (!undone.isEmpty())
			strokes.add(undone.remove(undone.size() - 1));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = canvas.saveLayer(null, null);
		for (Pair<Path, Paint> s : strokes)
			canvas.drawPath(s.first, s.second);
		canvas.restoreToCount(count);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setColor(color);
			paint.setStrokeWidth(mode == 1 ? eraserSize : brushSize);
			if (mode == 1)
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			path = new Path();
			path.moveTo(x, y);
			strokes.add(new Pair<Path, Paint>(path, paint));
			undone.clear();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			path.lineTo(x, y);
			break;
		}
		invalidate();
		return true;
	}
}
