/*
 * Tests HelpshiftTitan by reading what it hands to the Helpshift classes, whose recorded state
 * lives in ee.install and the ee.screens list of maps with screen, id, config and metadata
 * entries. Show calls take effect only after the main looper is idled. The second test follows the
 * notification count through a push, showing the conversation and activity resumes. The last test
 * checks how a com.helpshift.j.a message builds its display string from a parsed date.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.helpshift.ee;
import com.helpshift.ei;
import com.helpshift.i.w;
import com.sellerex.engine.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpshiftTest {
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The most recently shown screen; the list must not be empty.
	 */
	private static Map<String, Object> lastScreen() {
		return ee.screens.get(ee.screens.size() - 1);
	}

	@Test
	public void conversationCarriesMetadataTagsAndContactUs() {
		GameAppTest.launch();
		HelpshiftTitan.start("api-key", "game.helpshift.com", "app-id");
		// Metadata is cleared first so only the entries set by this test are checked.
		HelpshiftTitan.clearMetadata();
		HelpshiftTitan.setMetadata("level", "7");
		// The comma-separated string becomes the hs-tags array, in the same order.
		HelpshiftTitan.setMetadataTags("vip,new");
		HelpshiftTitan.setEnableContactUs(false);
		HelpshiftTitan.showConversation();
		idle();
		assertEquals("api-key", ee.install.get("apiKey"));
		Map<String, Object> shown = lastScreen();
		assertEquals("conversation", shown.get("screen"));
		Map<?, ?> config = (Map<?, ?>) shown.get("config");
		Map<?, ?> metadata = (Map<?, ?>) config.get("hs-custom-metadata");
		assertEquals("7", metadata.get("level"));
		assertArrayEquals(new String[] { "vip", "new" }, (String[]) metadata.get("hs-tags"));
		// setEnableContactUs(false) maps to AFTER_VIEWING_FAQS and true, set below, maps to
		// ALWAYS.
		assertEquals(ei.AFTER_VIEWING_FAQS, config.get("enableContactUs"));
		// The same metadata is also handed over on its own under "metadata", besides the config
		// entry.
		assertEquals("7", ((Map<?, ?>) shown.get("metadata")).get("level"));

		HelpshiftTitan.setEnableContactUs(true);
		HelpshiftTitan.showFAQSection("s1");
		idle();
		assertEquals("s1", lastScreen().get("id"));
		assertEquals(ei.ALWAYS, ((Map<?, ?>) lastScreen().get("config")).get("enableContactUs"));
	}

	@Test
	public void pushCountsUntilTheConversationShowsAndResumeRefreshesOnce() {
		Host host = GameAppTest.launch();
		HelpshiftTitan.start("api-key", "game.helpshift.com", "app-id");
		HelpshiftTitan.showConversation();
		idle();
		// A push whose origin is helpshift raises the count to 1.
		new GCMIntentService().a(host.app, new Intent().putExtra("origin", "helpshift"));
		idle();
		assertEquals(1, HelpshiftTitan.getNotificationCount());

		HelpshiftTitan.showConversation();
		idle();
		// Showing the conversation leaves the count alone; only the next resume refreshes it to 0.
		assertEquals(1, HelpshiftTitan.getNotificationCount());
		host.controller.pause().resume();
		idle();
		assertEquals(0, HelpshiftTitan.getNotificationCount());
		// Set by hand after the refresh; a further resume keeps 5, so the refresh happens once,
		// not on every resume.
		HelpshiftTitan.notificationCount = 5;
		host.controller.pause().resume();
		idle();
		assertEquals(5, HelpshiftTitan.getNotificationCount());
	}

	@Test
	public void messageShowsAdminNameAndDateOrTodayForAnUnparsableOne() throws Exception {
		com.helpshift.j.a message = new com.helpshift.j.a("9", "Ann", "admin", "t", "2024-01-02 03:04:05", false, "hi", 0, false, "Ann");
		// e is the name, a comma and the date parsed with w.d and formatted with w.e.
		assertEquals("Ann, " + w.e.format(w.d.parse("2024-01-02 03:04:05")), message.e);
		// For an unparsable date e is just the formatted current date, with no name; it is
		// compared against dates taken before and after in case the day changes in between.
		String before = w.e.format(new Date());
		String today = new com.helpshift.j.a("9", "Bo", "mobile", "t", "someday", false, "hi", 0, false, "Bo").e;
		assertEquals(true, today.equals(before) || today.equals(w.e.format(new Date())));
	}
}
