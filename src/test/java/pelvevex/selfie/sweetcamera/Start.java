package pelvevex.selfie.sweetcamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: the manifest's application, then its launcher. With
 * -Dphoto=FILE it answers the launcher's photo request with that file and goes on to the editor
 * it opens; with -Dshot=FILE.png it saves a screenshot of each screen it reaches (FILE-Screen.png).
 * Run alone: mvn -q test -Dtest=Start -Dshot=shot.png [-Dphoto=picture.jpg]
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
		if (photo == null || photo.isEmpty())
			return;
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
