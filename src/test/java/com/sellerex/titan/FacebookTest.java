/*
 * Exercises NativeFacebookManager against a local HttpServer that the facebook.graph.url system
 * property points the game at. setUp registers canned JSON answers per path, launches the game,
 * logs in and waits for the first facebookLogged engine call, so every test starts logged in with
 * exactly one such call recorded. Each test then calls one manager method and runs frames until
 * the matching call shows up in Engine.calls. The requests list keeps one line per request the
 * server received, so tests can also check what was sent.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.facebook.Session;
import com.sellerex.engine.Engine;
import com.sellerex.engine.Host;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	/**
	 * Body of the /me answer; tests expect facebookLogged and facebookUserInfo to carry this exact
	 * text.
	 */
	private static final String ME = "{\"id\":\"42\",\"name\":\"Ann\"}";
	private HttpServer graph;
	/**
	 * Handler threads of the server append here while the test thread reads and streams the list,
	 * hence a copy-on-write list.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private Host host;

	/**
	 * Registers a handler that records "METHOD path rest" and answers with status and json, where
	 * rest is the raw query if there is one and otherwise the request body, e.g. "GET /me
	 * access_token=abc" or a POST line carrying its form body.
	 */
	private void route(String path, int status, String json) {
		graph.createContext(path, exchange -> {
			String query = exchange.getRequestURI().getRawQuery();
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
					+ (query != null ? query : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			byte[] body = json.getBytes(StandardCharsets.UTF_8);
			// The exact body length is sent, so the client reads a fixed-length body; the status
			// is passed through so /99 answers 404.
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the OS pick a free port, which is read back below to build the property.
		graph = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		route("/me", 200, ME);
		route("/me/friends", 200, "{\"data\":[{\"id\":1001,\"name\":\"Bo\"}]}");
		route("/99", 404, "{\"error\":{\"message\":\"Unknown path\",\"code\":803}}");
		// HttpServer sends a request to the context with the longest matching path prefix, so "/"
		// answers every path not routed above, including the link statistics lookup.
		route("/", 200, "{\"id\":\"http://game.example/\",\"share\":{\"share_count\":12}}");
		route("/me/og.likes", 200, "{\"data\":[{\"id\":\"7\"}]}");
		route("/me/feed", 200, "{\"id\":\"42_1\"}");
		graph.start();
		// Set before the game is launched and logs in, so every Graph request from this point goes
		// to the local server.
		System.setProperty("facebook.graph.url", "http://127.0.0.1:" + graph.getAddress().getPort() + "/");
		host = GameAppTest.launch();
		host.awaitCall("start");
		NativeFacebookManager.login();
		host.awaitCall("facebookLogged");
	}

	@After
	public void tearDown() {
		// A delay of 0 stops the server at once instead of waiting for open exchanges.
		graph.stop(0);
	}

	@Test
	public void loginReachesFacebookLoggedWithMeAndTheToken() {
		String token = Session.getActiveSession().getAccessToken();
		assertEquals("facebookLogged(" + ME + ", " + token + ")", Engine.callsStartingWith("facebookLogged").get(0));
		// The request list is the failure message, so a miss shows everything the server did
		// receive.
		assertTrue(requests.toString(), requests.contains("GET /me access_token=" + token));
	}

	/**
	 * Runs frames until exactly count facebookLogged calls exist and returns the last one; setUp
	 * already made the first, so an update is the 2nd and a refresh the 3rd.
	 */
	private String nextLogged(int count) {
		host.framesUntil(() -> Engine.callsStartingWith("facebookLogged").size() == count);
		return Engine.callsStartingWith("facebookLogged").get(count - 1);
	}

	@Test
	public void updateKeepsTheTokenAndRefreshRenewsIt() {
		String token = Session.getActiveSession().getAccessToken();
		NativeFacebookManager.updateSession();
		assertEquals("facebookLogged(" + ME + ", " + token + ")", nextLogged(2));
		NativeFacebookManager.refreshSession();
		String logged = nextLogged(3);
		String renewed = Session.getActiveSession().getAccessToken();
		// Unlike update, refresh must replace the token, and the new one must be what reaches the
		// engine.
		assertNotEquals(token, renewed);
		assertEquals("facebookLogged(" + ME + ", " + renewed + ")", logged);
	}

	@Test
	public void friendsUserInfoAndLinkStatisticsReachTheEngine() {
		NativeFacebookManager.requestFriends();
		// The server sends the friend id as the number 1001 and the engine receives it as the
		// string "1001".
		assertEquals("facebookFriends({\"data\":[{\"id\":\"1001\",\"name\":\"Bo\"}]})", host.awaitCall("facebookFriends"));
		NativeFacebookManager.requestUserInfo("me");
		assertEquals("facebookUserInfo(" + ME + ")", host.awaitCall("facebookUserInfo"));
		NativeFacebookManager.requestLinkStatistics("http://game.example/");
		// The arguments are a success flag, share_count 12 from the root route, and the queried
		// link.
		assertEquals("facebookLinkStatistics(true, 12, http://game.example/)", host.awaitCall("facebookLinkStatistics"));
	}

	@Test
	public void graphErrorReachesTheEngineAsNothing() {
		NativeFacebookManager.requestUserInfo("99");
		// First wait until the request has reached the server, then give any callback five more
		// frames to arrive.
		host.framesUntil(() -> requests.stream().anyMatch(request -> request.startsWith("GET /99")));
		for (int i = 0; i < 5; i++) {
			host.frame();
		}
		assertTrue(Engine.callsStartingWith("facebookUserInfo").isEmpty());
	}

	/**
	 * Shows a feed dialog for the given params, idles the main looper so it appears, checks that
	 * the message lists the name field, clicks the given button and runs frames until a toast
	 * appears, returning its text.
	 */
	private String feedDialog(int button) {
		NativeFacebookManager.showFeedDialog("{\"name\":\"New record\",\"link\":\"http://game.example/\"}");
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("name: New record"));
		dialog.getButton(button).performClick();
		host.framesUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void sentFeedDialogPostsTheStory() {
		assertEquals("Posted story", feedDialog(DialogInterface.BUTTON_POSITIVE));
		// The story goes out as a form-encoded POST, so the space in the name arrives as '+'.
		assertTrue(requests.stream().anyMatch(request -> request.startsWith("POST /me/feed ") && request.contains("name=New+record")));
	}

	@Test
	public void cancelledFeedDialogIsReported() {
		assertEquals("Publish cancelled", feedDialog(DialogInterface.BUTTON_NEGATIVE));
	}

	@Test
	public void closedSessionReachesFacebookLogout() {
		NativeFacebookManager.logout();
		host.awaitCall("facebookLogout");
		// With no kept token, update opens nothing: the state stays logged out.
		NativeFacebookManager.updateSession();
		// requestState must report the logged-out state a second time, and no further
		// facebookLogged call may appear after update.
		NativeFacebookManager.requestState();
		host.framesUntil(() -> Engine.callsStartingWith("facebookLogout").size() == 2);
		assertEquals(1, Engine.callsStartingWith("facebookLogged").size());
	}
}
