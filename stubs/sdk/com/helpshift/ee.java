/*
 * Stand-in for the Helpshift SDK: not the real library. Install keeps the ids and configuration;
 * each screen asked for is logged and recorded with its configuration and the metadata from the
 * registered callback. The notification count is the number of Helpshift pushes handed in since the
 * conversation was last shown.
 */
package com.helpshift;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ee {
	/** The install: "apiKey", "domain", "appId" and "config". */
	public static final Map<String, Object> install = new HashMap<String, Object>();
	/** The user's settings: name, e-mail, user id, language, push token, breadcrumbs. */
	public static final Map<String, Object> user = new HashMap<String, Object>();
	/** Each screen shown: "screen", "id", "config" and "metadata". */
	public static final List<Map<String, Object>> screens = new CopyOnWriteArrayList<Map<String, Object>>();
	private static bs metadataCallback;
	private static int unreadPushes;

	private ee() {
	}

	/** Installs the SDK. */
	public static void a(Application application, String apiKey, String domain, String appId, HashMap config) {
		install.put("apiKey", apiKey);
		install.put("domain", domain);
		install.put("appId", appId);
		install.put("config", config);
	}

	/** Name and e-mail. */
	public static void a(String name, String email) {
		user.put("name", name);
		user.put("email", email);
	}

	/** User id. */
	public static void a(String userId) {
		user.put("userId", userId);
	}

	/** Language. */
	public static void c(String language) {
		user.put("language", language);
	}

	/** Breadcrumb. */
	public static void b(String breadcrumb) {
		user.put("breadcrumb", breadcrumb);
	}

	/** Push token. */
	public static void a(Context context, String token) {
		user.put("pushToken", token);
	}

	/** The metadata callback. */
	public static void a(bs callback) {
		metadataCallback = callback;
	}

	/** Conversation. */
	public static void a(Activity activity, HashMap config) {
		show("conversation", null, config);
		unreadPushes = 0;
	}

	/** FAQs. */
	public static void b(Activity activity, HashMap config) {
		show("faqs", null, config);
	}

	/** One FAQ. */
	public static void b(Activity activity, String publishId, HashMap config) {
		show("faq", publishId, config);
	}

	/** FAQ section. */
	public static void a(Activity activity, String sectionId, HashMap config) {
		show("faqSection", sectionId, config);
	}

	private static synchronized void show(String screen, String id, HashMap config) {
		Map<String, Object> shown = new HashMap<String, Object>();
		shown.put("screen", screen);
		shown.put("id", id);
		shown.put("config", config);
		shown.put("metadata", metadataCallback != null ? metadataCallback.a() : null);
		Log.i("Helpshift", "show " + shown);
		screens.add(shown);
	}

	/** A Helpshift push handed in. */
	public static synchronized void a(Context context, Intent intent) {
		unreadPushes++;
	}

	/** The notification count, answered to the handler as a Bundle with "value". */
	public static synchronized void a(Handler success, Handler failure) {
		Bundle count = new Bundle();
		count.putInt("value", unreadPushes);
		Message message = success.obtainMessage();
		message.obj = count;
		success.sendMessage(message);
	}
}
