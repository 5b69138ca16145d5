/*
 * Drives DrawActivity, opened from BClipartPage's tile 13. It picks a colour from the llh strip,
 * draws and erases on the board, and checks what apply, close, undo and redo leave behind. The
 * board is the second child of rl_main, and Host.drag sends strokes in board coordinates. Results
 * are read from the second editor's photo view after the draw activity returns.
 */
package pelvevex.selfie.sweetcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelvevex.selfie.sweetcamera.com.drawactivity.DrawActivity;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.BClipartPage;

/** Draw through BClipartPage's tile 13; undo/redo rules. */
@RunWith(RobolectricTestRunner.class)
public class DrawTest {
	/**
	 * The colour the third swatch in llh is expected to draw; stroke pixels must equal it exactly.
	 */
	static final int GREEN = 0xff2cae50;

	private static DrawActivity open(BClipartPage b) throws Exception {
		Host.tile(b, 13);
		DrawActivity d = (DrawActivity) Host.next(b);
		// Waits until the colour strip has all six swatches, since the test clicks one of them
		// next.
		Host.until(() -> ((ViewGroup) d.findViewById(R.id.llh)).getChildCount() == 6);
		return d;
	}

	private static View board(Activity d) {
		return ((ViewGroup) d.findViewById(R.id.rl_main)).getChildAt(1);
	}

	/** A user's drag of the seek bar to {@code value}. */
	private static void slide(Activity a, int id, int value) {
		SeekBar s = a.findViewById(id);
		SeekBar.OnSeekBarChangeListener l = shadowOf(s).getOnSeekBarChangeListener();
		// setProgress alone never fires start or stop tracking, so they are called around it as a
		// drag would.
		l.onStartTrackingTouch(s);
		s.setProgress(value);
		l.onStopTrackingTouch(s);
	}

	private static Bitmap photo(BClipartPage b) {
		return Host.shown((ImageView) b.findViewById(R.id.ivImgPhotoo));
	}

	@Test
	public void aColouredStrokePartlyErasedComesBackOnThePhoto() throws Exception {
		BClipartPage b = Host.secondEditor();
		Bitmap before = photo(b);
		DrawActivity d = open(b);
		((ViewGroup) d.findViewById(R.id.llh)).getChildAt(2).performClick();
		slide(d, R.id.brush_seekBar, 20);
		// Draws a horizontal stroke along y = 200 with brush size 20, then an eraser pass down x =
		// 200 with size 30 that cuts a gap in it.
		Host.drag(board(d), 40, 200, 280, 200);
		d.findViewById(R.id.erase_btn).performClick();
		slide(d, R.id.eraser_seekBar, 30);
		Host.drag(board(d), 200, 160, 200, 240);
		d.findViewById(R.id.apply_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
		Host.back(b, d);

		Bitmap after = photo(b);
		assertEquals(before.getWidth(), after.getWidth());
		assertEquals(before.getHeight(), after.getHeight());
		// The test takes board and photo coordinates to match. A 20-wide stroke spans about y 190
		// to 210, so y 200 and 208 are green, y 213 shows the photo, and (200,200), where the
		// eraser crossed, shows the photo again.
		assertEquals(GREEN, after.getPixel(100, 200));
		assertEquals(GREEN, after.getPixel(100, 208));
		assertEquals(before.getPixel(100, 213), after.getPixel(100, 213));
		assertEquals(before.getPixel(200, 200), after.getPixel(200, 200));
	}

	/**
	 * Renders the view into a fresh transparent bitmap, so any non-zero pixel was drawn by the
	 * view.
	 */
	private static boolean drawnAt(View v, int x, int y) {
		Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		return bm.getPixel(x, y) != 0;
	}

	@Test
	public void undoRemovesTheLastStrokeRedoPutsItBackANewStrokeEmptiesRedo() throws Exception {
		DrawActivity d = open(Host.secondEditor());
		View board = board(d), undo = d.findViewById(R.id.undo_btn), redo = d.findViewById(R.id.redo_btn);
		Host.drag(board, 40, 100, 280, 100);
		Host.drag(board, 40, 200, 280, 200);
		// After two strokes, undo drops only the later one, at y = 200.
		undo.performClick();
		assertEquals(true, drawnAt(board, 100, 100));
		assertEquals(false, drawnAt(board, 100, 200));
		redo.performClick();
		assertEquals(true, drawnAt(board, 100, 200));
		undo.performClick();
		// A new stroke after an undo must empty the redo history, so redo then brings nothing back
		// and y = 200 stays clear.
		Host.drag(board, 40, 150, 280, 150);
		redo.performClick();
		assertEquals(false, drawnAt(board, 100, 200));
		assertEquals(true, drawnAt(board, 100, 150));
	}

	@Test
	public void closeCancelsAndLeavesThePhoto() throws Exception {
		BClipartPage b = Host.secondEditor();
		Bitmap before = photo(b);
		DrawActivity d = open(b);
		Host.drag(board(d), 40, 200, 280, 200);
		d.findViewById(R.id.close_btn).performClick();
		// Close must report RESULT_CANCELED, and the photo view must keep its same bitmap object.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
		Host.back(b, d);
		assertSame(before, photo(b));
	}
}
