/*
 * Sets up push notifications when the process starts and routes taps on them. onCreate stores the
 * instance for the static getInstance accessor. It then configures OneSignal with the inner
 * handler. That handler reads the notification's additional data and opens either its url in a
 * browser or the HomePage activity.
 */
package pelvevex.selfie.sweetcamera;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import pelvevex.selfie.sweetcamera.com.njdev.piceditor.HomePage;

import org.json.JSONObject;

public class SelfieSweetApp extends Application {

    public static final String TAG = SelfieSweetApp.class
            .getSimpleName();

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static SelfieSweetApp mInstance;

    public static synchronized SelfieSweetApp getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mInstance=this;

        // Logs at debug level to logcat and shows only warnings and above on screen.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.DEBUG, OneSignal.LOG_LEVEL.WARN);
        OneSignal.startInit(this).setNotificationOpenedHandler(new ExampleNotificationOpenedHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .autoPromptLocation(true)
                .init();
    }

    class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        /**
         * Handles a notification opened from the Android status bar: opens the "url" of the
         * additional data in a browser, or the home page if there is none.
         *
         * @param result The message and any additional data associated with the notification.
         */
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;

            // Without additional data, a tap opens nothing from here.
            if (data != null) {
                if(data.has("url"))
                {
                    // A url key whose value yields no string leaves the tap without any activity
                    // started.
                    String url = data.optString("url", null);
                    if (url != null) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK is needed because the activity is started from the application
                        // context, not from an Activity.
                        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(browserIntent);
                    }

                }
                else
                {
                    Intent homeIntent = new Intent(SelfieSweetApp.this.getApplicationContext(), HomePage.class);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(homeIntent);

                }


            }

        }
    }
}
