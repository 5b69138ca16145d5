/*
 * Robolectric tests of MultiStickersActivity, opened from BClipartPage tile 5. Tapping a grid item
 * adds a SingleFingerView to fl_container; dragging its body moves it, and dragging its handle
 * (child 1) rotates and scales it. Apply hands the composited photo back through Host.back. Static
 * selectedPos, viewsList and alphaList track the selected sticker and the per-sticker opacity, and
 * reopening the activity clears the lists.
 */
package pelvevex.selfie.sweetcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelvevex.selfie.sweetcamera.com.njdev.piceditor.BClipartPage;
import pelvevex.selfie.sweetcamera.com.stickers.MultiStickersActivity;
import pelvevex.selfie.sweetcamera.com.stickers.SingleFingerView;

/** Stickers through BClipartPage's tile 5; selecting a sticker. */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {

	/**
	 * Taps grid item pos and returns the newest child of fl_container, which is the sticker just
	 * added.
	 */
	private static SingleFingerView add(Activity m, int pos) {
		((AdapterView<?>) m.findViewById(R.id.gridView1)).performItemClick(null, pos, pos);
		Host.idle();
		ViewGroup fl = m.findViewById(R.id.fl_container);
		return (SingleFingerView) fl.getChildAt(fl.getChildCount() - 1);
	}

	@Test
	public void aCategoryListsItsStickersATapAddsOneThatMovesTurnsScalesAndApplyReturnsIt() throws Exception {
		BClipartPage b = Host.secondEditor();
		Bitmap before = Host.shown((ImageView) b.findViewById(R.id.ivImgPhotoo));
		Host.tile(b, 5);
		MultiStickersActivity m = (MultiStickersActivity) Host.next(b);
		m.findViewById(R.id.ll2).performClick();
		// After ll2, the grid lists exactly the files of the second folder under assets/stickers.
		String folder = "stickers/" + m.getAssets().list("stickers")[1];
		String[] names = m.getAssets().list(folder);
		assertEquals(names.length, ((AdapterView<?>) m.findViewById(R.id.gridView1)).getAdapter().getCount());

		SingleFingerView s = add(m, 0);
		Bitmap picture = ((BitmapDrawable) s.mView.getBackground()).getBitmap();
		// The sticker shows the asset bitmap unchanged.
		assertTrue(picture.sameAs(BitmapFactory.decodeStream(m.getAssets().open(folder + "/" + names[0]))));
		// Dragging the body moves the sticker by (+40,−40).
		Host.drag(s, 160, 160, 200, 120);
		View handle = s.getChildAt(1);
		float hx = handle.getTranslationX() + handle.getWidth() / 2f, hy = handle.getTranslationY() + handle.getHeight() / 2f;
		// The handle centre sits 64 px right of and 64 px below (200,120).
		assertEquals(264, hx, 1);
		assertEquals(184, hy, 1);
		// This moves the handle offset from (64,64) to (−96,96). Its length grows from 90.5 to
		// 135.8, a ratio of 1.5, and its angle goes from 45° to 135°, a 90° turn.
		Host.drag(s, hx, hy, 200 - 96, 120 + 96);
		assertEquals(90, s.mView.getRotation(), 0.5);
		assertEquals(1.5, s.mView.getScaleX(), 0.01);

		m.findViewById(R.id.btn_apply).performClick();
		// Apply sets RESULT_OK before Host.back delivers the result.
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
		Host.back(b, m);
		Bitmap after = Host.shown((ImageView) b.findViewById(R.id.ivImgPhotoo));
		assertEquals(before.getWidth(), after.getWidth());
		assertEquals(before.getHeight(), after.getHeight());
		// Asset pixel (64,64) appears at (200,120) and again 55 px to the right, both inside the
		// scaled, rotated sticker. (130,150), outside it, is unchanged.
		int star = picture.getPixel(64, 64);
		near(star, after.getPixel(200, 120));
		near(star, after.getPixel(255, 120));
		assertEquals(before.getPixel(130, 150), after.getPixel(130, 150));

		// Reopening the activity empties the static sticker and opacity lists.
		Host.tile(b, 5);
		Host.next(b);
		assertTrue(MultiStickersActivity.viewsList.isEmpty() && MultiStickersActivity.alphaList.isEmpty());
	}

	/**
	 * Unsigned shifts compare all four bytes, each within 32.
	 */
	private static void near(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8)
			assertEquals(expected >>> shift & 255, actual >>> shift & 255, 32);
	}

	/**
	 * Down and up at one point with no move between them.
	 */
	private static void tap(View v, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, x, y, 0));
		Host.idle();
	}

	@Test
	public void touchingAStickerSelectsItShowsOnlyItsHandleAndOpacityActsOnIt() throws Exception {
		BClipartPage b = Host.secondEditor();
		Host.tile(b, 5);
		MultiStickersActivity m = (MultiStickersActivity) Host.next(b);
		m.findViewById(R.id.ll1).performClick();
		SingleFingerView first = add(m, 0);
		// The first sticker is dragged by (−80,−80) so that a tap at (80,80) later lands on it.
		Host.drag(first, 160, 160, 80, 80);
		m.findViewById(R.id.ll1).performClick();
		SingleFingerView second = add(m, 1);
		// A newly added sticker becomes selected, and every other sticker's handle is hidden.
		assertEquals(second.getTag(), MultiStickersActivity.selectedPos);
		assertEquals(View.GONE, first.getChildAt(1).getVisibility());

		// Tapping on the first sticker selects it and swaps which handle is visible.
		tap(m.findViewById(R.id.fl_container), 80, 80);
		assertEquals(first.getTag(), MultiStickersActivity.selectedPos);
		assertEquals(View.VISIBLE, first.getChildAt(1).getVisibility());
		assertEquals(View.GONE, second.getChildAt(1).getVisibility());

		SeekBar opacity = m.findViewById(R.id.seekBar1);
		// The tracking callbacks are called by hand around setProgress, as a user's drag would
		// call them.
		SeekBar.OnSeekBarChangeListener l = shadowOf(opacity).getOnSeekBarChangeListener();
		l.onStartTrackingTouch(opacity);
		opacity.setProgress(100);
		l.onStopTrackingTouch(opacity);
		// Opacity changes only the selected sticker; the other stays at 255. The value is stored
		// in alphaList under the sticker's tag.
		assertEquals(100, first.mView.getBackground().getAlpha());
		assertEquals(255, second.mView.getBackground().getAlpha());
		assertEquals(100, (int) MultiStickersActivity.alphaList.get((Integer) first.getTag()));
	}
}
