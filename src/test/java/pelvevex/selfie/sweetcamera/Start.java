package pelvevex.selfie.sweetcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: the manifest's application, then its launcher. With
 * -Dphoto=FILE it answers the launcher's photo request with that file and goes on to the editor
 * it opens; with -Dfeed=FOLDER it serves that folder as the feed's host (example.apps.FeedServer)
 * and presses back on the launcher to reach the exit screen, once its grid is filled; with
 * -Dshot=FILE.png it saves a screenshot of each screen it reaches (FILE-Screen.png).
 * Run alone: mvn -q test -Dtest=Start -Dshot=shot.png [-Dphoto=picture.jpg] [-Dfeed=stubs/feed]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		shot(home);
		String photo = System.getProperty("photo");
		if (photo != null && !photo.isEmpty())
			editor(home, photo);
		String feed = System.getProperty("feed");
		if (feed == null || feed.isEmpty())
			return;
		HttpServer server = Host.feed(new File(feed));
		try {
			home.onBackPressed();
			Activity back = Host.next(home);
			GridView grid = back.findViewById(R.id.gvAppList);
			Host.until(() -> grid.getChildCount() > 0 && grid.getChildCount() == grid.getCount());
			for (int i = 0; i < grid.getChildCount(); i++) {
				ImageView icon = grid.getChildAt(i).findViewById(R.id.imglogo);
				Host.until(() -> !(icon.getDrawable() instanceof BitmapDrawable));
			}
			// The icons fade in from their placeholder over time that starts at their first frame.
			View decor = back.getWindow().getDecorView();
			decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			shot(back);
		} finally {
			server.stop(0);
		}
	}

	static void editor(Activity home, String photo) throws Exception {
		home.findViewById(pelvevex.selfie.sweetcamera.R.id.btnGallery).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(photo).getAbsoluteFile())));
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(home).getNextStartedActivity();
		Activity editor = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shot(editor);
	}

	static void shot(Activity activity) throws Exception {
		String file = System.getProperty("shot");
		if (file == null || file.isEmpty())
			return;
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		String name = file.replaceAll("\\.png$", "") + "-" + activity.getClass().getSimpleName() + ".png";
		try (FileOutputStream out = new FileOutputStream(name)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + new File(name).getAbsolutePath());
	}
}
