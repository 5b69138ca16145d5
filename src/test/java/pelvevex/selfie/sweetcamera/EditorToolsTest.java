/*
 * Exercises the first editor's crop-with-ratio, background, mask, turn and blur tiles and the
 * second editor's turn tiles. Results are read from Utils.tempbitmap, the photo view or the
 * fl_sub_main background. Several checks take the first editor's photo as 320 by 240 with green
 * near its top-left corner, and the second editor's photo as a 320 square.
 */
package pelvevex.selfie.sweetcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;
import pelvevex.selfie.sweetcamera.com.nj.editorpack.HsBoundRuntime;
import pelvevex.selfie.sweetcamera.com.nj.mask.MaskActivity;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.BClipartPage;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.Imagemake;

/** Crop with a ratio, background, mask, orientation, blur. */
@RunWith(RobolectricTestRunner.class)
public class EditorToolsTest {

	/**
	 * Reads the bitmap behind fl_sub_main, where the background and blur tiles put their result.
	 */
	static Bitmap background(Activity a) {
		return ((BitmapDrawable) a.findViewById(R.id.fl_sub_main).getBackground()).getBitmap();
	}

	/**
	 * Draws the view into a fresh bitmap of its own size, giving the pixels it shows.
	 */
	static Bitmap render(View v) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	@Test
	public void cropWithARatioGivesTheCroppedPhoto() throws Exception {
		Imagemake editor = Host.editor();
		Host.tile(editor, 0);
		ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		ListView rows = (ListView) popup.getChildAt(0);
		// Row 0 of the tile 0 popup is the ratio crop, and its label ends with a space.
		assertEquals("Crop ", rows.getAdapter().getItem(0));
		rows.performItemClick(null, 0, 0);
		Host.idle();
		ViewGroup ratios = editor.findViewById(R.id.llCropAspectRatio);
		// There is one ratio child per entry of Utils.cropArr.
		assertEquals(Utils.cropArr.length, ratios.getChildCount());
		CropImageView crop = editor.findViewById(R.id.CropImageView);
		// From child 2 on, each label reads W:H, and the cropped image's width over height must
		// match it within 0.02; a label such as 3:4 needs about 0.75.
		for (int i = 2; i < ratios.getChildCount(); i++) {
			String[] label = ((TextView) ((ViewGroup) ratios.getChildAt(i)).getChildAt(0)).getText().toString().trim().split(":");
			ratios.getChildAt(i).performClick();
			Host.idle();
			Bitmap cut = crop.getCroppedImage();
			assertEquals(label[0] + ":" + label[1], Float.parseFloat(label[0]) / Float.parseFloat(label[1]),
					cut.getWidth() / (float) cut.getHeight(), 0.02);
		}
		// Child 1 must give a square crop narrower than the 320 px photo.
		ratios.getChildAt(1).performClick();
		Host.idle();
		Bitmap expected = crop.getCroppedImage();
		assertEquals(expected.getWidth(), expected.getHeight());
		assertTrue(expected.getWidth() < 320);
		editor.findViewById(R.id.btnApply).performClick();
		Bitmap shown = Host.shown(editor.findViewById(R.id.ivImgPhoto));
		// Apply shows pixels equal to the crop, stores that shown object in Utils.tempbitmap and
		// hides the crop frame.
		assertTrue(expected.sameAs(shown));
		assertSame(shown, Utils.tempbitmap);
		assertEquals(View.GONE, editor.findViewById(R.id.flCropView).getVisibility());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void cropLabelsTakeTheirSizeInPixels() throws Exception {
		Imagemake editor = Host.editor();
		TextView label = (TextView) new HsBoundRuntime(editor).HSCropList(0, new ArrayList<>()).getChildAt(0);
		assertEquals(editor.getResources().getDimension(R.dimen.ed_cropsel_txt_size), label.getTextSize(), 0.01);
	}

	@Test
	public void backgroundThumbnailSetsTheSquaresBackground() throws Exception {
		Imagemake editor = Host.editor();
		Host.tile(editor, 4);
		ViewGroup thumbs = editor.findViewById(R.id.llBackground);
		String[] names = editor.getAssets().list("bg");
		// Thumbnails are added over time, so the test waits for one per file in the bg asset
		// folder.
		Host.until(() -> thumbs.getChildCount() == names.length);
		for (int i = 0; i < names.length; i++) {
			Bitmap bg = BitmapFactory.decodeStream(editor.getAssets().open("bg/" + names[i]));
			ImageView thumb = (ImageView) ((ViewGroup) thumbs.getChildAt(i)).getChildAt(0);
			// Each thumbnail must show its asset's centre colour at (50,50).
			assertEquals(names[i], bg.getPixel(bg.getWidth() / 2, bg.getHeight() / 2), Host.shown(thumb).getPixel(50, 50));
		}
		((ViewGroup) thumbs.getChildAt(1)).getChildAt(0).performClick();
		// Clicking thumbnail 1 must set the exact pixels of the second bg asset as the background.
		assertTrue(background(editor).sameAs(BitmapFactory.decodeStream(editor.getAssets().open("bg/" + names[1]))));
	}

	@Test
	public void maskLaysABokehOverThePhoto() throws Exception {
		Imagemake editor = Host.editor();
		Host.tile(editor, 15);
		MaskActivity mask = (MaskActivity) Host.next(editor);
		ViewGroup thumbs = mask.findViewById(R.id.llh00);
		// Waits for three mask thumbnails, then picks the second.
		Host.until(() -> thumbs.getChildCount() == 3);
		((ViewGroup) thumbs.getChildAt(1)).getChildAt(0).performClick();
		SeekBar opacity = mask.findViewById(R.id.seekBar1we);
		// At opacity 0 the overlay is hidden, so the photo's blue shows at three fifths of the
		// content. At 255 the same point, taken as photo coordinates after apply, must no longer
		// be blue, while green stays at (10,10).
		opacity.setProgress(0);
		Host.idle();
		View content = mask.findViewById(R.id.rl_content00);
		Bitmap clear = render(content);
		int x = clear.getWidth() * 3 / 5, y = clear.getHeight() * 3 / 5;
		assertEquals(Color.BLUE, clear.getPixel(x, y));
		opacity.setProgress(255);
		Host.idle();
		mask.findViewById(R.id.btn_apply00).performClick();
		Host.back(editor, mask);
		Bitmap shown = Host.shown(editor.findViewById(R.id.ivImgPhoto));
		assertSame(Utils.tempbitmap, shown);
		// Apply keeps the photo at 320 by 240 and makes the shown bitmap the same object as
		// Utils.tempbitmap.
		assertEquals(320, shown.getWidth());
		assertEquals(240, shown.getHeight());
		assertNotEquals(Color.BLUE, shown.getPixel(x, y));
		assertEquals(Color.GREEN, shown.getPixel(10, 10));
	}

	@Test
	public void turnsSwapTheSidesFlipsMirrorDoneCommits() throws Exception {
		Imagemake editor = Host.editor();
		Host.tile(editor, 16);
		// Turning left swaps the sides to 240 by 320, and the green top-left corner moves to the
		// bottom-left at (5,315).
		editor.findViewById(R.id.btnRotateLeft).performClick();
		assertEquals(240, Utils.tempbitmap.getWidth());
		assertEquals(320, Utils.tempbitmap.getHeight());
		assertEquals(Color.GREEN, Utils.tempbitmap.getPixel(5, 315));
		// Turning right undoes that, so the photo is 320 wide again with green back at (5,5).
		editor.findViewById(R.id.btnRotateRight).performClick();
		assertEquals(320, Utils.tempbitmap.getWidth());
		assertEquals(Color.GREEN, Utils.tempbitmap.getPixel(5, 5));
		// Each button changes Utils.tempbitmap at once, before Done. Flipping vertically moves
		// green to (5,235), and flipping horizontally then moves it to (315,235).
		editor.findViewById(R.id.btnFlipVertical).performClick();
		assertEquals(Color.GREEN, Utils.tempbitmap.getPixel(5, 235));
		assertNotEquals(Color.GREEN, Utils.tempbitmap.getPixel(5, 5));
		editor.findViewById(R.id.btnFlipHorizantal).performClick();
		assertEquals(Color.GREEN, Utils.tempbitmap.getPixel(315, 235));
		assertEquals(Color.BLUE, Utils.tempbitmap.getPixel(5, 120));
		Bitmap turned = Utils.tempbitmap;
		// Done must show that same turned object and leave the photo view visible.
		editor.findViewById(R.id.btnApply).performClick();
		assertSame(turned, Host.shown(editor.findViewById(R.id.ivImgPhoto)));
		assertEquals(View.VISIBLE, editor.findViewById(R.id.ivImgPhoto).getVisibility());
	}

	@Test
	public void secondEditorsTurnButtonsTurnItsPhoto() throws Exception {
		BClipartPage page = Host.secondEditor();
		// On the 320 square, turning left maps (x, y) to (y, 319 - x), so green at (10,50) moves
		// to (50,309). Turning right and then flipping horizontally sends it to (309,50).
		Bitmap square = Utils.tempbitmap;
		assertEquals(Color.GREEN, square.getPixel(10, 50));
		Host.tile(page, 16);
		page.findViewById(R.id.btnRotateLeftt).performClick();
		assertEquals(Color.GREEN, Utils.tempbitmap.getPixel(50, 309));
		page.findViewById(R.id.btnRotateRightt).performClick();
		page.findViewById(R.id.btnFlipHorizantall).performClick();
		assertEquals(Color.GREEN, Utils.tempbitmap.getPixel(309, 50));
		Bitmap turned = Utils.tempbitmap;
		page.findViewById(R.id.btnApplyy).performClick();
		assertSame(turned, Host.shown(page.findViewById(R.id.ivImgPhotoo)));
	}

	@Test
	public void blurSeekBarBlursTheBackgroundByItsValue() throws Exception {
		Imagemake editor = Host.editor();
		Host.tile(editor, 19);
		SeekBar bar = editor.findViewById(R.id.sbblur);
		// At 0 the background must equal Utils.tempbitmap's pixels, with no blur.
		bar.setProgress(0);
		assertTrue(background(editor).sameAs(Utils.tempbitmap));
		bar.setProgress(3);
		// Radius 3 leaves blue at 0 at (150,120), while radius 20 spreads enough blue in to pass
		// 50.
		int low = Color.blue(background(editor).getPixel(150, 120));
		bar.setProgress(20);
		int high = Color.blue(background(editor).getPixel(150, 120));
		assertEquals(0, low);
		assertTrue(high > 50);
		Bitmap at20 = background(editor);
		// 20 and 25 must differ, but 100 must give the same pixels as 25, so anything above 25
		// acts as 25.
		bar.setProgress(25);
		Bitmap at25 = background(editor);
		bar.setProgress(100);
		assertFalse(at20.sameAs(at25));
		assertTrue(background(editor).sameAs(at25));
	}
}
