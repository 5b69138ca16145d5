/*
 * Robolectric tests of the frame tool reached through BClipartPage tile 17, and of the save button
 * btnApply11. Save writes a JPEG into the "B611 Photo Editor" folder of external storage and then
 * opens DoneImage. The tests compare saved and shown pixels against Utils.tempbitmap through
 * Host.tempbitmap, allowing for JPEG loss.
 */
package pelvevex.selfie.sweetcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelvevex.selfie.sweetcamera.com.njdev.piceditor.BClipartPage;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.DoneImage;

/** Frame through BClipartPage's tile 17, save. */
@RunWith(RobolectricTestRunner.class)
public class SaveTest {

	/**
	 * Checks each of the four bytes (blue, green, red, alpha) to within 11, which absorbs JPEG
	 * rounding.
	 */
	static void near(int expected, int actual) {
		for (int shift = 0; shift < 32; shift += 8)
			assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 12);
	}

	@Test
	public void chosenFrameLiesOverThePhotoAndApplyReturnsIt() throws Exception {
		BClipartPage second = Host.secondEditor();
		Bitmap photo = Host.tempbitmap();
		Host.tile(second, 17);
		Activity frames = Host.next(second);
		ViewGroup strip = frames.findViewById(R.id.llFrames);
		// The frames activity offers four frames.
		assertEquals(4, strip.getChildCount());
		strip.getChildAt(0).performClick();
		assertNotNull(((ImageView) frames.findViewById(R.id.iv_frame)).getDrawable());
		frames.findViewById(R.id.btn_apply).performClick();
		// Host.back delivers the frame screen's result to BClipartPage.
		Host.back(second, frames);

		Bitmap framed = Host.shown((ImageView) second.findViewById(R.id.ivImgPhotoo));
		assertEquals(photo.getWidth(), framed.getWidth());
		// A pixel 3 px in from the left edge comes from the frame and is strongly red. Interior
		// points at x=100 and x=220 keep the photo's exact pixels.
		int edge = framed.getPixel(3, 160);
		assertTrue((edge >> 16 & 0xff) > 150 && (edge >> 8 & 0xff) < 80 && (edge & 0xff) < 80);
		assertEquals(photo.getPixel(100, 160), framed.getPixel(100, 160));
		assertEquals(photo.getPixel(220, 160), framed.getPixel(220, 160));
	}

	@Test
	public void saveWritesAJpegOfThePictureAndDoneImageShowsIt() throws Exception {
		BClipartPage second = Host.secondEditor();
		Bitmap picture = Host.tempbitmap();
		// A plain file at the folder's path makes the save fail: the page neither finishes nor
		// starts anything.
		File blocked = new File(Environment.getExternalStorageDirectory(), "B611 Photo Editor");
		assertTrue(blocked.createNewFile());
		second.findViewById(R.id.btnApply11).performClick();
		assertFalse(second.isFinishing());
		assertNull(shadowOf(second).getNextStartedActivity());
		blocked.delete();
		second.findViewById(R.id.btnApply11).performClick();
		// The saved file is published in the static BClipartPage.mFileTemp.
		File saved = BClipartPage.mFileTemp;
		assertEquals(new File(Environment.getExternalStorageDirectory(), "B611 Photo Editor"), saved.getParentFile());
		BitmapFactory.Options o = new BitmapFactory.Options();
		Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved), null, o);
		// outMimeType comes from the decode, so this proves the file is JPEG whatever its name.
		assertEquals("image/jpeg", o.outMimeType);
		assertEquals(picture.getWidth(), jpeg.getWidth());
		assertEquals(picture.getHeight(), jpeg.getHeight());
		near(picture.getPixel(100, 160), jpeg.getPixel(100, 160));
		near(picture.getPixel(220, 160), jpeg.getPixel(220, 160));

		assertTrue(second.isFinishing());
		DoneImage done = (DoneImage) Host.next(second);
		Bitmap shown = Host.shown((ImageView) done.findViewById(R.id.ivDone));
		// DoneImage shows the saved picture at full width.
		near(picture.getPixel(220, 160), shown.getPixel(220, 160));
		assertEquals(picture.getWidth(), shown.getWidth());
	}
}
