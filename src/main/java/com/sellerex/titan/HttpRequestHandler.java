/*
 * Receives the completion message an HttpRequestTask sends and moves that task from pending to
 * completed in NativeHTTPClientManager, on the thread whose Looper the handler was created on.
 */
package com.sellerex.titan;

import android.os.Handler;
import android.os.Message;

final class HttpRequestHandler
    extends Handler {
    HttpRequestHandler() {}

    @Override
    public final void handleMessage(Message msg) {
        HttpRequestTask http;
        try {
            http = (HttpRequestTask) msg.obj;
        } catch (Exception e) {
            GameApp.debuggerException(e);
            return;
        }
        NativeHTTPClientManager.pendingRequests.remove(http);
        NativeHTTPClientManager.completedRequests.add(http);
    }
}
