/*
 * Tests NativeHTTPClientManager's get, post and download calls against a local HttpServer. Each
 * call returns a request id at once, and the outcome arrives later on a frame as the engine call
 * requestCompleted(id, success, body). The server answers "hello " plus the method, answers 404
 * for /missing and 204 with no body for /empty, and stores the X-timestamp header and request body
 * in received. Download tests also check the target file and that the cache directory is left
 * empty.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sellerex.engine.Host;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
	private HttpServer server;
	private String base;
	/**
	 * Written by the server's handler thread and read by the test thread, hence volatile.
	 */
	private volatile String received = "";
	private Host host;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Headers.getFirst gives null for a missing header, so a request without one is
			// recorded with "null" in front.
			received = exchange.getRequestHeaders().getFirst("X-timestamp") + " "
					+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (exchange.getRequestURI().getPath().equals("/empty")) {
				// A length of -1 means no response body; close ends the exchange since no body
				// stream is written.
				exchange.sendResponseHeaders(204, -1);
				exchange.close();
				return;
			}
			byte[] body = ("hello " + exchange.getRequestMethod()).getBytes(StandardCharsets.UTF_8);
			// /missing still carries a body, so a failure there must come from the 404 status, not
			// from an empty answer.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		host = GameAppTest.launch();
		host.awaitCall("start");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void getBodyReachesTheEngineOnAFrame() {
		int id = NativeHTTPClientManager.httpGet(base + "news");
		assertEquals("requestCompleted(" + id + ", true, hello GET)", host.awaitCall("requestCompleted(" + id));
	}

	@Test
	public void postSendsItsBodyAndTimestamp() {
		// The third argument is sent as the X-timestamp header, so the server records "1700000000
		// points=12".
		int id = NativeHTTPClientManager.httpPost(base + "score", "points=12".getBytes(StandardCharsets.UTF_8), "1700000000");
		assertEquals("requestCompleted(" + id + ", true, hello POST)", host.awaitCall("requestCompleted(" + id));
		assertEquals("1700000000 points=12", received);
		// A 204 answer with no body still counts as success, with an empty body.
		int emptyId = NativeHTTPClientManager.httpPost(base + "empty", new byte[0], "");
		assertEquals("requestCompleted(" + emptyId + ", true, )", host.awaitCall("requestCompleted(" + emptyId));
	}

	@Test
	public void downloadLandsOnlyWithTheRightChecksum() throws Exception {
		File good = new File(host.app.getFilesDir(), "good.bin");
		File bad = new File(host.app.getFilesDir(), "bad.bin");
		// Uppercase hex SHA-1 of "hello GET", which is what /pack returns; b & 0xff keeps each
		// byte non-negative for %02X.
		StringBuilder sha1 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest("hello GET".getBytes(StandardCharsets.UTF_8))) {
			sha1.append(String.format("%02X", b & 0xff));
		}

		int goodId = NativeHTTPClientManager.httpDownload(base + "pack", good.getPath(), sha1.toString());
		// A finished download reports an empty body; its bytes are in the target file.
		assertEquals("requestCompleted(" + goodId + ", true, )", host.awaitCall("requestCompleted(" + goodId));
		assertEquals("hello GET", new String(Files.readAllBytes(good.toPath()), StandardCharsets.UTF_8));

		// With a wrong checksum the download fails, the target is never created and nothing is
		// left in the cache directory.
		int badId = NativeHTTPClientManager.httpDownload(base + "pack", bad.getPath(), "0000000000000000000000000000000000000000");
		assertEquals("requestCompleted(" + badId + ", false, )", host.awaitCall("requestCompleted(" + badId));
		assertFalse(bad.exists());
		assertTrue(host.app.getCacheDir().list().length == 0);
	}

	@Test
	public void errorAnswerOrUnwritableTargetFails() {
		int getId = NativeHTTPClientManager.httpGet(base + "missing");
		assertTrue(host.awaitCall("requestCompleted(" + getId).startsWith("requestCompleted(" + getId + ", false"));
		int postId = NativeHTTPClientManager.httpPost(base + "missing", new byte[0], "");
		assertTrue(host.awaitCall("requestCompleted(" + postId).startsWith("requestCompleted(" + postId + ", false"));

		File missing = new File(host.app.getFilesDir(), "missing.bin");
		// A 404 fails the download even with no checksum given, and no file is created.
		int missingId = NativeHTTPClientManager.httpDownload(base + "missing", missing.getPath(), "");
		assertEquals("requestCompleted(" + missingId + ", false, )", host.awaitCall("requestCompleted(" + missingId));
		assertFalse(missing.exists());

		File unwritable = new File(host.app.getFilesDir(), "no/such/dir/pack.bin");
		// A target whose parent directories do not exist fails even though the server answers 200.
		int unwritableId = NativeHTTPClientManager.httpDownload(base + "pack", unwritable.getPath(), "");
		assertEquals("requestCompleted(" + unwritableId + ", false, )", host.awaitCall("requestCompleted(" + unwritableId));
		assertTrue(host.app.getCacheDir().list().length == 0);
	}

	@Test
	public void refusedConnectionFails() {
		// With the server stopped the connection is refused, which is reported as failure with an
		// empty body.
		server.stop(0);
		int id = NativeHTTPClientManager.httpGet(base + "news");
		assertEquals("requestCompleted(" + id + ", false, )", host.awaitCall("requestCompleted(" + id));
	}
}
