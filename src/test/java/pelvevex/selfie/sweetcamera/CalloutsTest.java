/*
 * Follows the callout path end to end. It goes from BClipartPage's tile 7 to BCallOutPage, then
 * through the open button to COEditor, where a frame and a bubble are chosen and the text is
 * typed, sized, given a font and coloured, then applied. The rendered bubble returns through
 * Utils.resetbitmap as a sticker whose opacity the seek bar sets, and apply on BCallOutPage blends
 * it into the photo. Re-entering must find BCallOutPage's static view and alpha lists cleared.
 */
package pelvevex.selfie.sweetcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;
import pelvevex.selfie.sweetcamera.com.njdev.callouts.BCallOutPage;
import pelvevex.selfie.sweetcamera.com.njdev.callouts.COEditor;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.BClipartPage;
import pelvevex.selfie.sweetcamera.com.stickers.SingleFingerView;

/** Callouts through BClipartPage's tile 7. */
@RunWith(RobolectricTestRunner.class)
public class CalloutsTest {

	@Test
	public void aChosenBubbleWithTypedTextGoesOnThePhotoWithItsOpacity() throws Exception {
		BClipartPage b = Host.secondEditor();
		Bitmap before = Host.shown((ImageView) b.findViewById(R.id.ivImgPhotoo));
		Host.tile(b, 7);
		BCallOutPage c = (BCallOutPage) Host.next(b);
		View open = c.findViewById(R.id.btn_open);
		int[] row = new int[2], pic = new int[2];
		open.getLocationInWindow(row);
		c.findViewById(R.id.iv_piccall).getLocationInWindow(pic);
		// The picture area must start at or below the bottom of the open button, so the two do not
		// overlap.
		assertTrue(pic[1] >= row[1] + open.getHeight());
		c.findViewById(R.id.btn_open).performClick();
		COEditor e = (COEditor) Host.next(c);

		AdapterView<?> frames = e.findViewById(R.id.listView_frames), bubbles = e.findViewById(R.id.gridView_bubbles);
		// Each grid must hold one item per file in its asset folder.
		assertEquals(e.getAssets().list("frames").length, frames.getAdapter().getCount());
		// Choosing frame 1 is expected to fill the bubble grid from folder bb1, which the next
		// lines read.
		frames.performItemClick(null, 1, 1);
		String[] names = e.getAssets().list("bb1");
		assertEquals(names.length, bubbles.getAdapter().getCount());
		bubbles.performItemClick(null, 1, 1);
		Bitmap shape = ((BitmapDrawable) e.findViewById(R.id.fl_bubble).getBackground()).getBitmap();
		// The bubble background must be pixel-equal to a fresh decode of the chosen asset.
		assertTrue(shape.sameAs(BitmapFactory.decodeStream(e.getAssets().open("bb1/" + names[1]))));

		TextView text = e.findViewById(R.id.tv_name);
		((EditText) e.findViewById(R.id.person_name)).setText("Hello");
		assertEquals("Hello", text.getText().toString());
		((SeekBar) e.findViewById(R.id.seekBar111)).setProgress(50);
		// The seek bar value is taken as sp. At a scaledDensity of 1, 50 gives 50 px; at 2 it
		// would give 100 px.
		assertEquals(50 * e.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.1);
		Typeface font = text.getTypeface();
		((Spinner) e.findViewById(R.id.spinner1)).setSelection(2);
		// Spinner selection reaches its listener through the main looper, so the test idles before
		// reading the typeface.
		Host.idle();
		assertNotSame(font, text.getTypeface());
		e.findViewById(R.id.button1).performClick();
		// Confirms the colour dialog with its positive button; the text must then be blue.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals(Color.BLUE, text.getCurrentTextColor());

		e.findViewById(R.id.apply_btnnn).performClick();
		// Apply leaves the rendered bubble in Utils.resetbitmap. More than 50 pixels of exact blue
		// show that the text was drawn in its colour.
		Bitmap bubble = Utils.resetbitmap;
		int blue = 0;
		for (int x = 0; x < bubble.getWidth(); x++)
			for (int y = 0; y < bubble.getHeight(); y++)
				if (bubble.getPixel(x, y) == Color.BLUE)
					blue++;
		assertTrue(blue > 50);
		Host.back(c, e);
		ViewGroup container = c.findViewById(R.id.fl_containercall);
		// The newest sticker is the container's last child, and its background must wrap that same
		// bitmap object.
		SingleFingerView s = (SingleFingerView) container.getChildAt(container.getChildCount() - 1);
		assertSame(bubble, ((BitmapDrawable) s.mView.getBackground()).getBitmap());

		SeekBar opacity = c.findViewById(R.id.seekBar1call);
		SeekBar.OnSeekBarChangeListener l = shadowOf(opacity).getOnSeekBarChangeListener();
		// Start, change and stop are sent by hand because setProgress never calls the start and
		// stop callbacks. Progress 128 must become drawable alpha 128.
		l.onStartTrackingTouch(opacity);
		opacity.setProgress(128);
		l.onStopTrackingTouch(opacity);
		assertEquals(128, s.mView.getBackground().getAlpha());

		c.findViewById(R.id.btn_apply).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		Host.back(b, c);
		Bitmap after = Host.shown((ImageView) b.findViewById(R.id.ivImgPhotoo));
		assertEquals(before.getWidth(), after.getWidth());
		assertEquals(before.getHeight(), after.getHeight());
		// Samples 20 px below the bubble's top at the photo's centre column, taking the bubble as
		// centred vertically; the bubble is white there.
		int x = before.getWidth() / 2, y = (before.getHeight() - bubble.getHeight()) / 2 + 20, p = before.getPixel(x, y);
		assertEquals(Color.WHITE, bubble.getPixel(bubble.getWidth() / 2, 20));
		// At alpha 128 the white bubble blends about halfway, so each colour channel should be p/2
		// + 128, within 3. For example, 0 becomes 128 and 255 stays 255.
		for (int shift = 0; shift < 24; shift += 8)
			assertEquals((p >>> shift & 255) / 2 + 128, after.getPixel(x, y) >>> shift & 255, 3);

		Host.tile(b, 7);
		Host.next(b);
		// Reopening must start with empty static lists, so stickers from the last visit do not
		// come back.
		assertTrue(BCallOutPage.viewsList.isEmpty() && BCallOutPage.alphaList.isEmpty());
	}
}
