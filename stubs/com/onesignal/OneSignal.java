// Stand-in for OneSignal's push SDK: the builder keeps the opened-handler, nothing is sent.
package com.onesignal;

import android.content.Context;

public class OneSignal {

	public enum LOG_LEVEL { WARN, DEBUG }

	public enum OSInFocusDisplayOption { Notification }

	public interface NotificationOpenedHandler {
		void notificationOpened(OSNotificationOpenResult result);
	}

	static NotificationOpenedHandler openedHandler;

	public static NotificationOpenedHandler getNotificationOpenedHandler() {
		return openedHandler;
	}

	/**
	 * Ignores both levels in this stub, unlike OneSignal, which sets its logcat and on-screen
	 * logging levels.
	 */
	public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
	}

	public static Builder startInit(Context context) {
		return new Builder();
	}

	public static class Builder {
		NotificationOpenedHandler mHandler;

		public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
			mHandler = handler;
			return this;
		}

		public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
			return this;
		}

		public Builder autoPromptLocation(boolean enable) {
			return this;
		}

		public void init() {
			openedHandler = mHandler;
		}
	}
}
