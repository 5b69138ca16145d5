/*
 * Runs the editor's adjustment tiles through one seek bar and checks that each tile moves its own
 * pixel measure the expected way, that back puts the committed photo back, and that Done commits
 * the preview the next tile starts from. The second test calls LightenEffect directly on whatever
 * Utils.tempbitmap holds. Neutral values must give equal pixels, a repeated value must not
 * compound, and the source photo must come out unchanged.
 */
package pelvevex.selfie.sweetcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;
import pelvevex.selfie.sweetcamera.com.nj.editorpack.LightenEffect;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.Imagemake;

/** Brightness, Contrast, Saturation, Warmth, Sharpness; LightenEffect rules. */
@RunWith(RobolectricTestRunner.class)
public class AdjustTest {

	/** The measure each tool moves, taken in the red half (x, y) or along row y for sharpness. */
	static int measure(int tool, Bitmap b) {
		// Samples one pixel and unpacks it as ARGB: red is in bits 16 to 23, green in 8 to 15 and
		// blue in the low byte.
		int x = b.getWidth() / 4, y = b.getHeight() / 2, c = b.getPixel(x, y);
		int r = c >> 16 & 255, g = c >> 8 & 255, bl = c & 255;
		switch (tool) {
		case 8:
			return r + g + bl;
		case 9:
			return Math.abs(g - 128);
		case 10:
			return spread(c);
		case 11:
			return r - bl;
		default:
			// Any other tile, here 12, gets the largest blue-channel step between neighbouring
			// pixels along row y, so a sharper edge gives a larger number.
			int edge = 0;
			for (int i = 1; i < b.getWidth(); i++)
				edge = Math.max(edge, Math.abs((b.getPixel(i, y) & 255) - (b.getPixel(i - 1, y) & 255)));
			return edge;
		}
	}

	/**
	 * A grey pixel gives 0; for example 0xff808080 has a max and a min of 128.
	 */
	static int spread(int c) {
		int r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255;
		return Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
	}

	/**
	 * Every tile is driven through the bar with id sbContrast, and the editor itself is its
	 * listener. setProgress never fires onStopTrackingTouch, so the test calls it as a finger
	 * release would. It then waits for a different bitmap object in the photo view, because a new
	 * object, not new pixels, marks the preview as ready.
	 */
	static Bitmap release(Imagemake e, ImageView photo, int p) throws Exception {
		Bitmap before = Host.shown(photo);
		SeekBar sb = e.findViewById(R.id.sbContrast);
		sb.setProgress(p);
		e.onStopTrackingTouch(sb);
		Host.until(() -> Host.shown(photo) != before);
		return Host.shown(photo);
	}

	@Test
	public void eachToolPreviewsBackDiscardsDoneCommitsForTheNextTool() throws Exception {
		Imagemake e = Host.editor();
		ImageView photo = e.findViewById(R.id.ivImgPhoto);
		// tile, value then sign for back, value then sign for Done; saturation commits grey,
		// so contrast and sharpness must stay grey when they start from the committed photo
		int[][] tools = { { 8, 20, -1, 80, 1 }, { 10, 512, 1, 0, -1 }, { 9, 10, -1, 90, 1 },
				{ 12, 50, 1, 100, 1 }, { 11, 80, -1, 20, 1 } };
		// Both previews are compared against m, the committed photo's measure. For example, row
		// {10, 512, 1, 0, -1} needs 512 to raise the spread and 0 to lower it, and Done then
		// commits that grey result for the rows after.
		for (int[] t : tools) {
			Bitmap committed = Host.shown(photo);
			int m = measure(t[0], committed);
			Host.tile(e, t[0]);
			Bitmap preview = release(e, photo, t[1]);
			assertEquals("tool " + t[0], t[2], Integer.signum(measure(t[0], preview) - m));
			e.onBackPressed();
			// Back must restore the very same bitmap object, not an equal copy.
			assertSame(committed, Host.shown(photo));

			Host.tile(e, t[0]);
			preview = release(e, photo, t[3]);
			assertEquals("tool " + t[0], t[4], Integer.signum(measure(t[0], preview) - m));
			if (t[0] == 9 || t[0] == 12)
				assertEquals(0, spread(preview.getPixel(preview.getWidth() / 4, preview.getHeight() / 2)));
			e.findViewById(R.id.btnApply).performClick();
			// Done shows the preview object itself, which becomes the committed photo for the next
			// row.
			assertSame(preview, Host.shown(photo));
		}
	}

	@Test
	public void neutralValuesKeepPixelsAndEachCallStartsFromTheCommittedPhoto() {
		Bitmap photo = Host.photo();
		Utils.tempbitmap = photo;
		LightenEffect effect = new LightenEffect(RuntimeEnvironment.getApplication());
		// 50 for brightness and contrast and 1f for saturation count as neutral here, so the
		// pixels must equal the photo's.
		assertTrue(effect.doBrightness(50).sameAs(photo));
		assertTrue(effect.adjustedContrast(50).sameAs(photo));
		assertTrue(effect.setSaturation(1f).sameAs(photo));

		// A non-neutral value must return a new object. Repeating the same value once
		// Utils.tempbitmap holds that result must give equal pixels, so the effect does not stack
		// on each call.
		Bitmap first = effect.doBrightness(20);
		assertNotSame(photo, first);
		Utils.tempbitmap = first;
		assertTrue(effect.doBrightness(20).sameAs(first));
		// The photo handed in must keep the same pixels as a fresh Host.photo().
		assertTrue(photo.sameAs(Host.photo()));
	}
}
