/*
 * Tests both finger crop screens opened from the editor's tile 0 popup: row 1 traces a closed
 * outline and row 2 paints strokes. Touches are given in photo pixels and mapped to view
 * coordinates with the same centred fit the crop view uses. Results are read from the editor's
 * photo view once the crop activity's result is delivered.
 */
package pelvevex.selfie.sweetcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pelvevex.selfie.sweetcamera.com.njdev.piceditor.Imagemake;

/** Free-hand crop, paint crop, through Imagemake's tile 0 popup. */
@RunWith(RobolectricTestRunner.class)
public class CropScreensTest {

	static Activity crop(Imagemake editor, int row) throws Exception {
		Host.tile(editor, 0);
		// The popup's list is the first child of its content view, and the row index picks which
		// crop screen opens.
		ViewGroup content = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) content.getChildAt(0)).performItemClick(null, row, row);
		return Host.next(editor);
	}

	/** One finger through the points (x,y pairs in photo pixels) on the crop screen's touch view. */
	static void trace(Activity crop, float... xy) {
		View v = ((ViewGroup) crop.findViewById(R.id.flCrop)).getChildAt(0);
		Bitmap b = Host.tempbitmap();
		// Reverses the view's centred fit: s is the smaller of the two scales, and dx and dy are
		// the margins. For example, a 320x240 photo in a 640x640 view gives s = 2, dx = 0 and dy =
		// 80.
		float s = Math.min(v.getWidth() / (float) b.getWidth(), v.getHeight() / (float) b.getHeight());
		float dx = (v.getWidth() - b.getWidth() * s) / 2, dy = (v.getHeight() - b.getHeight() * s) / 2;
		for (int i = 0; i < xy.length; i += 2) {
			// The first point goes down, the last goes up and the rest move. Each event's time is
			// its index i, so times only increase.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(0, i, action, dx + xy[i] * s, dy + xy[i + 1] * s, 0));
		}
		Host.idle();
	}

	static Bitmap shown(Imagemake editor) {
		return Host.shown((ImageView) editor.findViewById(R.id.ivImgPhoto));
	}

	@Test
	public void freeHandOutlineCutsThePhotoTransparentOutsideAndBackCancels() throws Exception {
		Imagemake editor = Host.editor();
		Activity crop = crop(editor, 1);
		// Traces a closed triangle with corners (20,20), (220,20) and (20,220), whose bounds are
		// 200 by 200. In the cut, (30,30) is inside, while (180,180) is photo (200,200), past the
		// diagonal x + y = 240, so it is transparent.
		trace(crop, 20, 20, 120, 20, 220, 20, 20, 220, 20, 20);
		crop.findViewById(R.id.btn_apply).performClick();
		Host.back(editor, crop);
		Bitmap cut = shown(editor);
		assertTrue(Math.abs(cut.getWidth() - 200) <= 2 && Math.abs(cut.getHeight() - 200) <= 2);
		assertEquals(0xff00ff00, cut.getPixel(30, 30));
		assertEquals(0xff0000ff, cut.getPixel(150, 10));
		assertEquals(0, cut.getPixel(180, 180) >>> 24);

		crop = crop(editor, 1);
		trace(crop, 0, 0, 100, 0, 0, 100, 0, 0);
		// Back discards the trace, so the editor must still show the same bitmap object as before.
		crop.onBackPressed();
		Host.back(editor, crop);
		assertSame(cut, shown(editor));
	}

	@Test
	public void paintedStrokeAloneIsKeptAndApplyWithNothingPaintedKeepsThePhoto() throws Exception {
		Imagemake editor = Host.editor();
		Bitmap photo = shown(editor);
		Activity crop = crop(editor, 2);
		// Apply with nothing painted must return the photo object itself.
		crop.findViewById(R.id.btn_apply).performClick();
		Host.back(editor, crop);
		assertSame(photo, shown(editor));

		crop = crop(editor, 2);
		// The path bounds of this stroke are 240 by 160. Widened by half the brush width on each
		// side, they come to about 280 by 200, which holds when the brush is 40 photo pixels wide,
		// that is, at a fit scale of 1. Corners away from the line stay transparent.
		trace(crop, 40, 40, 100, 80, 160, 120, 220, 160, 280, 200);
		crop.findViewById(R.id.btn_apply).performClick();
		Host.back(editor, crop);
		Bitmap cut = shown(editor);
		assertTrue(Math.abs(cut.getWidth() - 280) <= 2 && Math.abs(cut.getHeight() - 200) <= 2);
		assertEquals(0xffff0000, cut.getPixel(80, 60));
		assertEquals(0xff0000ff, cut.getPixel(200, 140));
		assertEquals(0, cut.getPixel(260, 20) >>> 24);
		assertEquals(0, cut.getPixel(20, 180) >>> 24);
	}
}
