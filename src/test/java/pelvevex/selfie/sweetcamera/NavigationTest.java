/*
 * Robolectric tests of back and forward navigation among Imagemake, HomePage and BClipartPage.
 * They rely on the static Utils.tempbitmap, which holds the bitmap handed from one screen to the
 * next. Intents are read from each activity's shadow, and Host.next builds whatever was started
 * last.
 */
package pelvevex.selfie.sweetcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.BClipartPage;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.HomePage;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.Imagemake;

/** Back in the editor, go on, back in the second editor. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Consumes the last started intent, so a second call sees the next one or fails on null.
	 */
	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void backClosesTheOpenToolDiscardingItThenLeavesForHomePage() throws Exception {
		Imagemake editor = Host.editor();
		Bitmap photo = Host.shown(editor.findViewById(R.id.ivImgPhoto));
		// Tile 16 opens the panel containing btnRotateLeft and llRotate.
		Host.tile(editor, 16);
		editor.findViewById(R.id.btnRotateLeft).performClick();
		// btnBack with a tool open closes the tool, discards the rotation and shows the thumb
		// strip again. Both the shared bitmap and the view keep the same pre-rotation instance.
		editor.findViewById(R.id.btnBack).performClick();
		assertEquals(View.GONE, editor.findViewById(R.id.llRotate).getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.hsThumbImage).getVisibility());
		assertSame(photo, Utils.tempbitmap);
		assertSame(photo, Host.shown(editor.findViewById(R.id.ivImgPhoto)));
		assertFalse(editor.isFinishing());
		assertTrue(shadowOf(editor).getNextStartedActivity() == null);

		// With no tool open, back starts HomePage and finishes the editor.
		editor.onBackPressed();
		assertEquals(HomePage.class.getName(), started(editor));
		assertTrue(editor.isFinishing());
	}

	@Test
	public void saveCapturesTheSquareAndOpensTheSecondEditorWithIt() throws Exception {
		Imagemake editor = Host.editor();
		View square = editor.findViewById(R.id.fl_sub_main);
		// The expected capture is fl_sub_main drawn at its own size before saving.
		Bitmap expected = Bitmap.createBitmap(square.getWidth(), square.getHeight(), Bitmap.Config.ARGB_8888);
		square.draw(new Canvas(expected));
		editor.findViewById(R.id.btnApply1).performClick();
		assertTrue(editor.isFinishing());
		Bitmap captured = Utils.tempbitmap;
		assertEquals(320, captured.getWidth());
		assertTrue(captured.sameAs(expected));
		// The green corner square of the source lands at (10,50) inside the captured square.
		assertEquals(Color.GREEN, captured.getPixel(10, 50));
		BClipartPage page = (BClipartPage) Host.next(editor);
		// The second editor shows the captured instance itself.
		assertSame(captured, Host.shown(page.findViewById(R.id.ivImgPhotoo)));
	}

	@Test
	public void backInTheSecondEditorOpensItAfreshFromTextElseTheEditor() throws Exception {
		BClipartPage page = Host.secondEditor();
		// After tile 14, back finishes the page and starts a new BClipartPage. On that fresh page
		// with no tool open, btnBack starts Imagemake instead.
		Host.tile(page, 14);
		page.onBackPressed();
		assertTrue(page.isFinishing());
		BClipartPage fresh = (BClipartPage) Host.next(page);
		fresh.findViewById(R.id.btnBack).performClick();
		assertTrue(fresh.isFinishing());
		assertEquals(Imagemake.class.getName(), started(fresh));
	}
}
