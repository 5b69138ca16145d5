// Stand-in for OneSignal's OSNotificationOpenResult: the fields the opened-handler reads.
package com.onesignal;

public class OSNotificationOpenResult {
	public OSNotification notification;
	public OSNotificationAction action;
}
