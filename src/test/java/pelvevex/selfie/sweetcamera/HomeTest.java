/*
 * Robolectric tests of HomePage: picking a gallery photo that opens Imagemake, and the back key
 * opening the exit screen with its app feed. Shadows capture the intents each activity starts and
 * deliver activity results. The feed test writes JSON into the cache folder, and Host.feed serves
 * that folder locally with https requests routed to it. Static Constants.selected_image_path
 * carries the chosen photo from HomePage to the editor.
 */
package pelvevex.selfie.sweetcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pelvevex.selfie.sweetcamera.com.njdev.piceditor.BackActivity;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.Constants;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.HomePage;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.Imagemake;

/** Pick a photo, exit screen with the feed of apps. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void pickedPhotoIsCopiedAndOpensTheEditorFittedWithItsBlurBehind() throws Exception {
		HomePage home = Host.start(HomePage.class, new Intent());
		home.findViewById(R.id.btnGallery).performClick();
		// The gallery button starts a picker for any image type, using either PICK or GET_CONTENT.
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals("image/*", pick.getType());
		assertTrue(Intent.ACTION_PICK.equals(pick.getAction()) || Intent.ACTION_GET_CONTENT.equals(pick.getAction()));

		// Cleared first; a cancelled result must start nothing.
		Constants.selected_image_path = null;
		shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(home).getNextStartedActivity());

		File picked = Host.photoFile();
		Uri uri = Uri.parse("content://media/external/images/1");
		// The resolver serves the 200x150 test PNG for this content URI.
		shadowOf(home.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// The photo is copied to a new path. The original is deleted next, and the copy still
		// decodes with height 150.
		assertNotEquals(picked.getAbsolutePath(), Constants.selected_image_path);
		picked.delete();
		assertEquals(150, BitmapFactory.decodeStream(new FileInputStream(Constants.selected_image_path)).getHeight());

		Imagemake editor = (Imagemake) Host.next(home);
		Bitmap shown = Host.shown((ImageView) editor.findViewById(R.id.ivImgPhoto));
		// 200x150 is fitted to 320x240, a scale of 1.6 on both sides (200*1.6=320, 150*1.6=240).
		assertEquals(320, shown.getWidth());
		assertEquals(240, shown.getHeight());
		// (150,200) maps back to source (93.75,125), which lies in the red left half.
		assertEquals(0xffff0000, shown.getPixel(150, 200));
		Bitmap blur = ((BitmapDrawable) editor.findViewById(R.id.fl_sub_main).getBackground()).getBitmap();
		// Source x=100 is the red/blue boundary; scaled by 1.6 it falls at x=160. The blurred
		// background there mixes both colours, so both the red and blue channels exceed 60.
		int edge = blur.getPixel(160, 200);
		assertTrue((edge & 0xff) > 60 && (edge >> 16 & 0xff) > 60);

		// Bytes that do not decode as an image make the started screen finish itself.
		shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("no picture".getBytes()));
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertTrue(Host.next(home).isFinishing());
	}

	/**
	 * Back finishes HomePage and opens the exit screen. The helper then waits, because the grid
	 * adapter is set only after the feed has been loaded.
	 */
	static GridView grid(HomePage home) throws Exception {
		home.onBackPressed();
		assertTrue(home.isFinishing());
		GridView grid = Host.next(home).findViewById(R.id.gvAppList);
		Host.until(() -> grid.getAdapter() != null);
		return grid;
	}

	@Test
	public void backKeyOpensTheFeedOfAppsWhoseTapOpensItsLink() throws Exception {
		// The feed file is written into the cache folder that Host.feed serves.
		Path feed = new File(RuntimeEnvironment.getApplication().getCacheDir(), "new 1.php").toPath();
		Files.write(feed, ("{\"data\":[{\"app_name\":\"One\",\"app_link\":\"market://one\",\"app_icon\":\"https://x/1.png\"},"
				+ "{\"app_name\":\"Two\",\"app_link\":\"market://two\",\"app_icon\":\"https://x/2.png\"}]}").getBytes());
		HttpServer s = Host.feed(feed.getParent().toFile());
		try {
			HomePage home = Host.start(HomePage.class, new Intent());
			GridView grid = grid(home);
			BackActivity back = (BackActivity) grid.getContext();
			assertEquals(View.VISIBLE, grid.getVisibility());
			assertEquals(2, grid.getCount());
			// Waits until both rows are laid out, so the grid has a real height.
			Host.until(() -> grid.getChildCount() == 2);
			assertTrue(grid.getHeight() > 0);
			View two = grid.getAdapter().getView(1, null, grid);
			assertEquals("Two", ((TextView) two.findViewById(R.id.txtname)).getText().toString());
			// Clicking entry 1 starts ACTION_VIEW on that entry's app_link.
			grid.performItemClick(two, 1, 1);
			Intent view = shadowOf(back).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("market://two", view.getDataString());

			// A body that is not JSON gives an empty grid instead of a crash.
			Files.write(feed, "<html>not json</html>".getBytes());
			assertEquals(0, grid(Host.start(HomePage.class, new Intent())).getCount());

			// With no active network, the grid is hidden (INVISIBLE) rather than filled.
			shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			assertEquals(View.INVISIBLE, grid(Host.start(HomePage.class, new Intent())).getVisibility());
		} finally {
			// Stopped in finally so the local port is freed even when an assertion fails.
			s.stop(0);
		}
	}
}
