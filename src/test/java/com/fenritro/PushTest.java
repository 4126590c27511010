/*
 * Sends C2DM push broadcasts to the application and checks what the receiver does with them. A
 * registration broadcast has its id kept in GlobalClass.REGISTRATION_ID and in the "c2dmPref"
 * preferences, unless it carries an "error" or "unregistered" extra. Each received message posts
 * its own notification, which cancels itself when tapped and opens the dashboard.
 */
package com.fenritro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.util.GlobalClass;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	/**
	 * Reads the key from the same preferences and key name the receiver writes to; it returns null
	 * when nothing has been stored.
	 */
	private static String storedKey(Application app) {
		return app.getSharedPreferences("c2dmPref", Context.MODE_PRIVATE).getString("registrationKey", null);
	}

	@Test
	public void registrationIdIsKeptAndStoredUnlessTheBroadcastCarriesAnError() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(REGISTRATION).putExtra("registration_id", "reg-1"));
		idle();
		assertEquals("reg-1", GlobalClass.REGISTRATION_ID);
		assertEquals("reg-1", storedKey(app));

		// Both broadcasts carry new ids, but neither replaces "reg-1": one carries "error" and the
		// other "unregistered".
		app.sendBroadcast(new Intent(REGISTRATION).putExtra("registration_id", "reg-2").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		app.sendBroadcast(new Intent(REGISTRATION).putExtra("registration_id", "reg-3").putExtra("unregistered", "com.fenritro"));
		idle();
		assertEquals("reg-1", GlobalClass.REGISTRATION_ID);
		assertEquals("reg-1", storedKey(app));
	}

	@Test
	public void eachMessagePostsItsOwnNotificationThatOpensTheDashboard() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data", "New videos this month"));
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data", "A reply to your topic"));
		idle();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two messages give two notifications rather than one replacing the other, so each is
		// posted under its own id.
		assertEquals(2, shadowOf(manager).size());
		Notification notification = shadowOf(manager).getAllNotifications().get(1);
		assertEquals("A reply to your topic", shadowOf(notification).getContentText().toString());
		// Auto-cancel removes the notification once the user taps it.
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// The notification's pending intent targets DashboardActivity.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(DashboardActivity.class.getName(), opens.getComponent().getClassName());
	}
}
