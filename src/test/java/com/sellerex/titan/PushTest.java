/*
 * Tests GCMIntentService registration and incoming messages. register() starts a REGISTRATION
 * intent for the service, and deliver() runs the next such intent as the system would; the
 * resulting registration id reaches the engine as setPushNotificationValues(0, id, ), and an error
 * as code 1 with the error text. Messages passed to a(context, intent) become notifications only
 * while the game is not in front, and not when their data is empty or their origin is helpshift.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sellerex.engine.Engine;
import com.sellerex.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/** The next intent started for GCMIntentService, or null. */
	private static Intent nextRegistrationIntent(Host host) {
		Intent intent;
		do {
			// getNextStartedService removes each intent it returns, so started services with other
			// actions are consumed and skipped.
			intent = shadowOf(host.app.getApplication()).getNextStartedService();
		} while (intent != null && !"com.google.android.c2dm.intent.REGISTRATION".equals(intent.getAction()));
		return intent;
	}

	/** Runs the next intent started for GCMIntentService, as the system would. */
	private static Intent deliver(Host host) {
		Intent intent = nextRegistrationIntent(host);
		assertNotNull(intent);
		// Built through Robolectric so the service is created, then onHandleIntent runs directly
		// on the test thread.
		Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
		return intent;
	}

	private static Host started() {
		Host host = GameAppTest.launch();
		host.awaitCall("start");
		return host;
	}

	@Test
	public void registerHandsTheIdToTheEngineAndDestroyUnregisters() {
		Host host = started();
		GCMIntentService.register();
		String id = deliver(host).getStringExtra("registration_id");
		assertTrue(id.startsWith("APA91"));
		assertEquals("setPushNotificationValues(0, " + id + ", )", host.awaitCall("setPushNotificationValues(0"));

		Engine.calls.clear();
		// A second register starts no new intent but reports the same id to the engine again.
		GCMIntentService.register();
		assertEquals(null, nextRegistrationIntent(host));
		assertEquals("setPushNotificationValues(0, " + id + ", )", host.awaitCall("setPushNotificationValues(0"));

		// Destroying the activity starts an unregister intent, whose result carries the
		// "unregistered" extra.
		host.controller.pause().stop().destroy();
		assertNotNull(deliver(host).getStringExtra("unregistered"));
	}

	private static List<Notification> notifications(Host host) {
		return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void messageBecomesANotificationWhileTheGameIsNotInFront() {
		Host host = started();
		// Paused, so the game is not in front and messages become notifications.
		host.controller.pause();
		GCMIntentService service = new GCMIntentService();
		service.a(host.app, new Intent().putExtra("data", ""));
		service.a(host.app, new Intent().putExtra("origin", "helpshift").putExtra("data", "Agent replied"));
		// Empty data and a helpshift-origin message both give no notification.
		assertTrue(notifications(host).isEmpty());

		// The title is the game name, the text is the data extra, and the id extra becomes userId
		// on the content intent.
		service.a(host.app, new Intent().putExtra("data", "Your castle is ready").putExtra("id", "u77"));
		Notification notification = notifications(host).get(0);
		assertEquals("Titan", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your castle is ready", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("u77", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("userId"));
	}

	@Test
	public void registrationErrorReachesTheEngineWithCodeOne() {
		Host host = started();
		Intent error = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "ACCOUNT_MISSING");
		new GCMIntentService().onHandleIntent(error);
		// The error extra reaches the engine as code 1 with an empty id and the error text.
		assertEquals("setPushNotificationValues(1, , ACCOUNT_MISSING)", host.awaitCall("setPushNotificationValues(1"));
	}
}
