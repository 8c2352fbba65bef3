/*
 * Starts GET, download and POST requests for native code, each on its own thread, and returns an
 * id that the engine matches against the later requestCompleted call. updateBeforeFrame drains
 * completedRequests in order and reports each request.
 */
package com.sellerex.titan;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP requests for native code. Each runs on a thread of its own; its result reaches the engine
 * from updateBeforeFrame on a later frame.
 */
public final class NativeHTTPClientManager {
    static final Vector<HttpRequestTask> pendingRequests = new Vector<HttpRequestTask>();
    static final Vector<HttpRequestTask> completedRequests = new Vector<HttpRequestTask>();
    /**
     * Ids start at 1 and rise by one per request; atomic so concurrent starts never share an id.
     */
    private static final AtomicInteger lastRequestId = new AtomicInteger();
    private static NativeHTTPClientManager instance;

    /** Bound to the looper of the thread that creates the manager, GameApp's UI thread. */
    private final HttpRequestHandler handler = new HttpRequestHandler();

    NativeHTTPClientManager() {
        instance = this;
    }

    public static NativeHTTPClientManager getInstance() {
        return instance;
    }

    public static native void requestCompleted(int requestId, boolean ok, byte[] body);

    public static int httpGet(String url) {
        HttpRequestTask task = new HttpRequestTask(instance.handler, "", "");
        task.prepareGet(url, "");
        return startRequest(task);
    }

    public static int httpDownload(String url, String targetPath, String sha1) {
        // A null sha1 is passed on as an empty string.
        HttpRequestTask task = new HttpRequestTask(instance.handler, sha1 != null ? sha1 : "", targetPath);
        task.prepareGet(url, "");
        return startRequest(task);
    }

    public static int httpPost(String url, byte[] body, String timestamp) {
        HttpRequestTask task = new HttpRequestTask(instance.handler, "", "");
        task.preparePost(url, body, timestamp);
        return startRequest(task);
    }

    private static int startRequest(HttpRequestTask task) {
        // The id is set before the task is queued and its thread started, so the task already
        // carries it when it runs.
        task.requestId = lastRequestId.incrementAndGet();
        pendingRequests.add(task);
        new Thread(task).start();
        return task.requestId;
    }

    public final void updateBeforeFrame() {
        while (!completedRequests.isEmpty()) {
            HttpRequestTask task = completedRequests.remove(0);
            byte[] body = task.getResponseBody();
            // A missing body goes to native code as an empty array, never null; only the OK state
            // counts as success.
            requestCompleted(task.requestId, task.getState() == RequestState.OK, body != null ? body : new byte[0]);
        }
    }
}
