/*
 * Robolectric tests of the photo editor's Effects and Filter tool strips and of the PhotoThumb and
 * BitmapCompression helpers. The strip tests open Imagemake through Host.editor, open a tool with
 * Host.tile, and poll with Host.until, because thumbnails fill in only after the main looper has
 * been idled. Each tap result is judged against the committed bitmap: by size, by the identical
 * instance, or by equal pixels to PhotoThumb output computed directly. The last test checks
 * sample-size arithmetic, decoding from a plain path or a file URI, and circular cropping.
 */
package pelvevex.selfie.sweetcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.BitmapCompression;
import pelvevex.selfie.sweetcamera.com.nj.editorpack.PhotoThumb;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.Imagemake;

/** Effects, Filter; PhotoThumb and BitmapCompression rules. */
@RunWith(RobolectricTestRunner.class)
public class EffectsFilterTest {

	@Test
	public void effectsShowTwentyOneThumbsAndATapAppliesToTheFullPhoto() throws Exception {
		Imagemake e = Host.editor();
		ImageView photo = e.findViewById(R.id.ivImgPhoto);
		Bitmap committed = Host.shown(photo);
		Host.tile(e, 18);
		ViewGroup thumbs = e.findViewById(R.id.llhorizonresut);
		// The first thumb is tapped as soon as the strip has any child, before all 21 exist.
		Host.until(() -> thumbs.getChildCount() > 0);
		((ViewGroup) thumbs.getChildAt(0)).getChildAt(0).performClick();
		// The effect is applied to the full photo, so the shown bitmap keeps the committed width
		// rather than a thumbnail's size.
		assertEquals(committed.getWidth(), Host.shown(photo).getWidth());
		// The strip ends with 21 thumbs, one for each effect index 0 to 20.
		Host.until(() -> thumbs.getChildCount() == 21);
		// Expected pixels for effect index 2, computed straight from the committed bitmap.
		Bitmap negative = new PhotoThumb(e, committed).ApplyEffectToImg(2);
		// Thumb 2 is tapped again on each poll, with the looper idled between tries, until the
		// shown bitmap has the full width.
		Host.until(() -> {
			((ViewGroup) thumbs.getChildAt(2)).getChildAt(0).performClick();
			return Host.shown(photo).getWidth() == committed.getWidth();
		});
		assertTrue(Host.shown(photo).sameAs(negative));
		// Apply keeps the previewed effect on the photo.
		e.findViewById(R.id.btnApply).performClick();
		assertTrue(Host.shown(photo).sameAs(negative));
	}

	@Test
	public void photoThumbGivesTwentyOneDistinctEffectsAndKeepsTheSource() {
		// A gradient makes effects change visible pixels. For example, pixel (10,20) is
		// rgb(40,80,100), and 63*4=252 keeps every channel in range.
		Bitmap src = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				src.setPixel(x, y, Color.rgb(x * 4, y * 4, 100));
		// An immutable snapshot, used to prove that no effect writes into the source.
		Bitmap copy = src.copy(Bitmap.Config.ARGB_8888, false);
		PhotoThumb thumb = new PhotoThumb(RuntimeEnvironment.getApplication(), src);
		List<Bitmap> made = new ArrayList<>();
		// Seeding the list with the untouched copy makes each effect also differ from the original
		// image.
		made.add(copy);
		for (int i = 0; i < 21; i++) {
			Bitmap b = thumb.ApplyEffectToImg(i);
			// Each effect is compared with every earlier result, so 1+2+…+21 = 231 comparisons in
			// all.
			for (Bitmap other : made)
				assertFalse("effect " + i, b.sameAs(other));
			made.add(b);
		}
		assertTrue(src.sameAs(copy));
	}

	@Test
	public void filterListsOriginalAndEighteenNamedThumbsTapPreviewsDoneCommits() throws Exception {
		Imagemake e = Host.editor();
		ImageView photo = e.findViewById(R.id.ivImgPhoto);
		Bitmap committed = Host.shown(photo);
		Host.tile(e, 1);
		ViewGroup list = e.findViewById(R.id.llhsListtt);
		// 19 rows: Original followed by 18 named filters.
		Host.until(() -> list.getChildCount() == 19);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < 19; i++)
			names.append(((TextView) list.getChildAt(i).findViewById(R.id.tvEffectName)).getText()).append(',');
		assertEquals("Original,1977,Amaro,Brannan,Earlybird,Hefe,Hudson,Inkwell,Lomo,Lord Kelvin,"
				+ "Nashville,Rise,Sierra,Sutro,Toaster,Valencia,Walden,Xp roll,Sepia,", names.toString());

		// Row 7 is Inkwell in the list checked above.
		list.getChildAt(7).findViewById(R.id.llThumb).performClick();
		Bitmap preview = Host.shown(photo);
		// A preview is a new bitmap of the same size; the committed one is not modified in place.
		assertNotSame(committed, preview);
		assertEquals(committed.getWidth(), preview.getWidth());
		assertEquals(committed.getHeight(), preview.getHeight());
		// Back discards the preview and restores the very same committed instance.
		e.onBackPressed();
		assertSame(committed, Host.shown(photo));

		// Reopening the tool does not add rows again.
		Host.tile(e, 1);
		assertEquals(19, list.getChildCount());
		list.getChildAt(7).findViewById(R.id.llThumb).performClick();
		preview = Host.shown(photo);
		assertNotSame(committed, preview);
		// Apply commits the preview instance itself, not a copy.
		e.findViewById(R.id.btnApply).performClick();
		assertSame(preview, Host.shown(photo));

		// Previewing row 7 and then tapping Original (through ivThumb, not llThumb) before Apply
		// leaves the bitmap committed in the previous round.
		Host.tile(e, 1);
		list.getChildAt(7).findViewById(R.id.llThumb).performClick();
		list.getChildAt(0).findViewById(R.id.ivThumb).performClick();
		e.findViewById(R.id.btnApply).performClick();
		assertSame(preview, Host.shown(photo));
	}

	@Test
	public void sampleSizeLocalDecodeAndCircle() throws Exception {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Fresh Options have outWidth and outHeight of 0, which gives 1.
		assertEquals(1, BitmapCompression.calculateInSampleSize(o, 100, 100));
		// Rows are width, height and expected sample size for a 100x100 request. Note that 800x199
		// expects 1 even though its width alone is eight times the request.
		int[][] sizes = { { 100, 100, 1 }, { 400, 300, 2 }, { 800, 800, 8 }, { 800, 199, 1 } };
		for (int[] s : sizes) {
			o.outWidth = s[0];
			o.outHeight = s[1];
			assertEquals(s[2], BitmapCompression.calculateInSampleSize(o, 100, 100));
		}

		Context c = RuntimeEnvironment.getApplication();
		// A 400x400 PNG in the cache folder, decoded back at a 100x100 request.
		File f = new File(c.getCacheDir(), "big.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(100, BitmapCompression.decodeSampledBitmapFromLocal(c, f.getPath(), 100, 100).getWidth());
		assertEquals(100, BitmapCompression.decodeSampledBitmapFromLocal(c, "file://" + f.getPath(), 100, 100).getWidth());
		// A path that does not exist gives null rather than throwing.
		assertNull(BitmapCompression.decodeSampledBitmapFromLocal(c, f.getPath() + "x", 100, 100));

		Bitmap red = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		// Corners become transparent and the centre keeps the source colour exactly.
		Bitmap round = BitmapCompression.getCircularBitmap(red);
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertEquals(0, Color.alpha(round.getPixel(49, 49)));
		assertEquals(Color.RED, round.getPixel(25, 25));
	}
}
