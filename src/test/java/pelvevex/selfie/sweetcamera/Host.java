package pelvevex.selfie.sweetcamera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import example.apps.FeedServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pelvevex.selfie.sweetcamera.com.nj.BitmapUtils.Utils;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.BClipartPage;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.Constants;
import pelvevex.selfie.sweetcamera.com.njdev.piceditor.Imagemake;

/** What the host (the phone) does for the tests: starts screens, delivers results, waits. */
public class Host {

	/** A 200x150 photo: left half red, right half blue, a green square in the top left corner. */
	public static Bitmap photo() {
		Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		c.drawColor(Color.RED);
		p.setColor(Color.BLUE);
		c.drawRect(100, 0, 200, 150, p);
		p.setColor(Color.GREEN);
		c.drawRect(0, 0, 40, 40, p);
		return b;
	}

	public static File photoFile() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			photo().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return a;
	}

	/** Imagemake as HomePage opens it, with a picked photo. */
	public static Imagemake editor() throws Exception {
		Constants.selected_image_path = photoFile().getAbsolutePath();
		return start(Imagemake.class, new Intent(RuntimeEnvironment.getApplication(), Imagemake.class));
	}

	/** BClipartPage as Imagemake's save button opens it. */
	public static BClipartPage secondEditor() throws Exception {
		Imagemake editor = editor();
		editor.findViewById(R.id.btnApply1).performClick();
		return (BClipartPage) next(editor);
	}

	/** Builds the activity that {@code from} started last. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("nothing started", intent != null);
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Hands the finished child's result back to the parent, as the host does. */
	public static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}

	/** Taps the tile at position i of the tool strip. */
	public static void tile(Activity a, int i) {
		ViewGroup strip = a.findViewById(a instanceof Imagemake ? R.id.llhorizonList : R.id.llhorizonListt);
		((ViewGroup) strip.getChildAt(i)).getChildAt(0).performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	public static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** One finger moving from (x0,y0) to (x1,y1) on v, in v's coordinates. */
	public static void drag(View v, float x0, float y0, float x1, float y1) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 4; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_UP, x1, y1, 0));
		idle();
	}

	public static Bitmap shown(android.widget.ImageView iv) {
		return ((android.graphics.drawable.BitmapDrawable) iv.getDrawable()).getBitmap();
	}

	/**
	 * Starts the feed stand-in on the folder and routes every https URL to it, as the phone's
	 * network reaches the feed's host (the route is set once per JVM and follows "feed.port").
	 */
	public static HttpServer feed(File folder) throws IOException {
		HttpServer s = FeedServer.start(folder);
		System.setProperty("feed.port", "" + s.getAddress().getPort());
		try {
			URL.setURLStreamHandlerFactory(p -> !p.equals("https") ? null : new URLStreamHandler() {
				protected URLConnection openConnection(URL u) throws IOException {
					return new URL("http://127.0.0.1:" + System.getProperty("feed.port") + u.getFile()).openConnection();
				}
			});
		} catch (Error alreadySet) {
		}
		return s;
	}

	public static Bitmap tempbitmap() {
		return Utils.tempbitmap;
	}
}
