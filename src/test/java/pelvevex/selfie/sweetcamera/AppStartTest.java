/*
 * Checks start-up under Robolectric: the application instance is registered, a OneSignal
 * opened-notification handler is set, and the package's launcher activity is HomePage and comes up
 * shown. The second test feeds that handler hand-built open results and reads which activity, if
 * any, it starts.
 */
package pelvevex.selfie.sweetcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pelvevex.selfie.sweetcamera.com.njdev.piceditor.HomePage;

/** App start, notification opened. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void hostStartsTheApplicationThenTheLauncher() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The running Application must be the one SelfieSweetApp.getInstance returns, so the
		// static instance is already set when tests run.
		assertSame(app, SelfieSweetApp.getInstance());
		assertTrue(OneSignal.getNotificationOpenedHandler() != null);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher class comes from the manifest's launch intent rather than being named here.
		// setup() takes it through create, start and resume.
		Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		assertTrue(home instanceof HomePage);
		assertTrue(home.getWindow().getDecorView().isShown());
	}

	/**
	 * Fills in the action, notification and payload objects so the chain down to additionalData is
	 * non-null. The data itself may be null, as in the last case.
	 */
	static OSNotificationOpenResult opened(JSONObject data) {
		OSNotificationOpenResult result = new OSNotificationOpenResult();
		result.action = new OSNotificationAction();
		result.notification = new OSNotification();
		result.notification.payload = new OSNotificationPayload();
		result.notification.payload.additionalData = data;
		return result;
	}

	@Test
	public void openedNotificationOpensItsUrlOrHomePageOrNothing() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		OneSignal.NotificationOpenedHandler handler = OneSignal.getNotificationOpenedHandler();

		handler.notificationOpened(opened(new JSONObject().put("url", "http://example.org/x")));
		// getNextStartedActivity takes recorded starts in order, so each check sees only the start
		// caused by the call just before it.
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.org/x", view.getDataString());
		// NEW_TASK is needed because the start comes from the application context rather than from
		// an activity.
		assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Data without a url key opens HomePage instead.
		handler.notificationOpened(opened(new JSONObject().put("other", 1)));
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Null data must start nothing, so no start is recorded.
		handler.notificationOpened(opened(null));
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
