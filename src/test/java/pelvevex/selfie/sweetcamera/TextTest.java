/*
 * Drives the page's text tool through its buttons, font list and colour dialog under Robolectric,
 * and judges each step by the pixels it draws. Each test opens tile 14 and takes the first child
 * of llDrawVieww as the DrawText under test. type fills the text field between a tool button and
 * the done button. render draws the view into a bitmap, and ink reduces that bitmap to the bounds
 * of one colour, which the assertions then compare.
 */
package pelvevex.selfie.sweetcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pelvevex.selfie.sweetcamera.com.nj.canvastext.DrawText;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.BClipartPage;

/** Text, through BClipartPage's tile 14. */
@RunWith(RobolectricTestRunner.class)
public class TextTest {

	static Bitmap render(View v) {
		// The bitmap takes the view's laid-out size, so the view must already be laid out; a zero
		// width or height makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** Bounds of the pixels of the given colour (any colour but transparent when 0). */
	static Rect ink(Bitmap b, int color) {
		// The Rect starts empty, and a union with an empty Rect takes the first matching cell as
		// the bounds, so a colour that never occurs returns an empty Rect.
		Rect r = new Rect();
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++) {
				int p = b.getPixel(x, y);
				// A colour of 0 matches any pixel that is not fully transparent. Any other colour
				// must match exactly, alpha included, so blended edge pixels are not counted.
				if (color == 0 ? Color.alpha(p) > 0 : p == color)
					r.union(x, y, x + 1, y + 1);
			}
		return r;
	}

	static void type(BClipartPage page, int button, String text) {
		page.findViewById(button).performClick();
		((EditText) page.findViewById(R.id.edTextt)).setText(text);
		page.findViewById(R.id.btnTextDonee).performClick();
		Host.idle();
	}

	@Test
	public void addEditDeleteFontColourDragResizeThenDoneFlattens() throws Exception {
		BClipartPage page = Host.secondEditor();
		Host.tile(page, 14);
		DrawText text = (DrawText) ((ViewGroup) page.findViewById(R.id.llDrawVieww)).getChildAt(0);
		type(page, R.id.btnAddTextt, "X");
		page.findViewById(R.id.btnDeleteTextt).performClick();
		assertEquals(0, text.text_objects.size());
		assertTrue(ink(render(text), 0).isEmpty());

		type(page, R.id.btnAddTextt, "Hi");
		// This is the width of the black "Hi". After the edit, "Hello" must draw wider while one
		// object remains, which shows that the edit replaced the text rather than adding a second
		// one.
		int shortText = ink(render(text), Color.BLACK).width();
		type(page, R.id.btnEditTextt, "Hello");
		assertEquals(1, text.text_objects.size());
		Bitmap plain = render(text);
		assertTrue(ink(plain, Color.BLACK).width() > shortText);

		page.findViewById(R.id.btnFontTextt).performClick();
		ListView fonts = page.findViewById(R.id.lvTextFontt);
		// Picks the third font (position 2). After the pick, the font panel flTextWorkk is
		// expected to be hidden.
		fonts.performItemClick(null, 2, 2);
		Host.idle();
		assertFalse(render(text).sameAs(plain));
		assertEquals(View.GONE, page.findViewById(R.id.flTextWorkk).getVisibility());

		page.findViewById(R.id.btnColoTextt).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		Rect blue = ink(render(text), Color.BLUE);
		assertFalse(blue.isEmpty());
		assertTrue(ink(render(text), Color.BLACK).isEmpty());

		// Grabs the text 5 px inside its right edge and moves it 140 px left, so its blue bounds
		// should shift left by 140, within 2 px.
		Host.drag(text, blue.right - 5, blue.centerY(), blue.right - 145, blue.centerY());
		Rect moved = ink(render(text), Color.BLUE);
		assertEquals(blue.left - 140, moved.left, 2);
		Rect box = ink(render(text), 0);
		// Starts 25 px inside the bottom-right corner of everything drawn, not just the blue text,
		// and pulls 40 px outward each way. The text is expected to grow rather than move.
		Host.drag(text, box.right - 25, box.bottom - 25, box.right + 15, box.bottom + 15);
		Rect grown = ink(render(text), Color.BLUE);

		assertTrue(grown.width() > moved.width());

		// Scans right along the top row of the blue bounds to a pixel that is exactly blue. That
		// row holds at least one blue pixel, but its left end may not.
		int x = grown.left, y = grown.top;
		while (render(text).getPixel(x, y) != Color.BLUE)
			x++;
		// The difference between the window positions of the text view and the editor frame maps
		// the pixel found above into the frame's coordinates. The shown photo must then be blue at
		// that point.
		int[] at = new int[2], frame = new int[2];
		text.getLocationInWindow(at);
		page.findViewById(R.id.flIImgEditorr).getLocationInWindow(frame);
		page.findViewById(R.id.btnApplyy).performClick();
		Host.idle();
		// Applying flattens the text: the draw layer loses its DrawText, and the blue pixels must
		// appear in the photo.
		assertEquals(0, ((ViewGroup) page.findViewById(R.id.llDrawVieww)).getChildCount());
		Bitmap shown = Host.shown(page.findViewById(R.id.ivImgPhotoo));
		assertEquals(Color.BLUE, shown.getPixel(x + at[0] - frame[0], y + at[1] - frame[1]));
	}

	@Test
	public void aTapBesideTwoTextsAddedAtOnceClearsTheSelection() throws Exception {
		BClipartPage page = Host.secondEditor();
		Host.tile(page, 14);
		DrawText text = (DrawText) ((ViewGroup) page.findViewById(R.id.llDrawVieww)).getChildAt(0);
		type(page, R.id.btnAddTextt, "A");
		type(page, R.id.btnAddTextt, "B");
		// White marks the selection here. It is present after two quick adds, and a tap at (2, 2)
		// with no movement, away from both texts, must clear it.
		assertFalse(ink(render(text), Color.WHITE).isEmpty());
		Host.drag(text, 2, 2, 2, 2);
		assertTrue(ink(render(text), Color.WHITE).isEmpty());
	}
}
