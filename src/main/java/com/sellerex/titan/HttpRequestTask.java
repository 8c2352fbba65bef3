/*
 * Performs one HTTP GET or POST on whichever thread runs it, then reports back by sending itself
 * as Message.obj to its Handler. Call prepareGet or preparePost first; without either, run ends
 * FAILED without a request. A GET with an empty targetPath keeps the body in memory; otherwise the
 * body streams to a temp file, is checked against checksum when that is non-empty, and is renamed
 * to targetPath. The state goes IDLE, ACTIVE, then OK or FAILED.
 */
package com.sellerex.titan;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpRequestTask implements Runnable {

    private String url = "";
    private byte[] postBody;
    /**
     * Expected SHA-1 as hex, compared case-insensitively; empty skips the check. Used only for
     * file downloads.
     */
    private final String checksum;
    /**
     * Empty keeps a GET body in memory; otherwise the file a GET is saved to. POST ignores it.
     */
    private final String targetPath;

    /**
     * Sent only on POST, as the X-timestamp header.
     */
    private String timestamp = "";
    public int requestId;

    /**
     * A fresh client is built on each run and shut down at its end.
     */
    private HttpClient httpClient;

    private RequestMethod method;

    /**
     * Filled for in-memory GETs and for POSTs, even when the status is not 2xx; not set by file
     * downloads.
     */
    private byte[] responseBody;

    private Handler callbackHandler;

    private RequestState state = RequestState.IDLE;

    public HttpRequestTask() {
        // new Handler() binds to the calling thread's Looper, so this needs a thread that has one;
        // it yields an in-memory request with no checksum.
        this(new Handler(), "", "");
    }

    public HttpRequestTask(Handler handler, String checksum, String targetPath) {
        callbackHandler = handler;
        this.checksum = checksum;
        this.targetPath = targetPath;
    }

    /**
     * Returns the file's SHA-1 digest, read in 8192-byte chunks, or null when the platform lacks
     * SHA-1.
     */
    private static byte[] computeSha1 (File file) throws IOException {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e1) {
            return null;
        }

        FileInputStream fis = new FileInputStream(file);
        byte[] buffer = new byte[8192];
        int length = 0;
        while (length != -1) {
            length = fis.read(buffer);
            if (length > 0) {
                md.update(buffer, 0, length);
            }
        }
        fis.close();

        return md.digest();
    }

    private static byte[] readStream (InputStream is) throws IOException {
        // For a ByteArrayInputStream available() is the exact count left, so one read gets it all;
        // this covers the empty stream made for a bodiless answer.
        if (is instanceof ByteArrayInputStream) {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer, 0, size);
            return buffer;
        }

        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        byte[] tmp = new byte[1024];
        while(true) {
          int l = is.read(tmp, 0, tmp.length);
          if(l == -1) break;
          outstr.write(tmp, 0, l);
        }
        return outstr.toByteArray();
    }

    /**
     * Builds an HTTP/1.1 client with UTF-8 content charset, http on port 80 and https on 443
     * through TlsSocketFactory; returns null if setting up https throws.
     */
    private static DefaultHttpClient createHttpClient () {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf-8");
        // Turns off Expect: 100-continue so a POST body is sent at once instead of waiting for the
        // server's interim reply.
        params.setBooleanParameter("http.protocol.expect-continue", false);

        SchemeRegistry registry = new SchemeRegistry();

        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) makes an empty, usable key store, needed before it is passed to
            // TlsSocketFactory.
            trustStore.load(null, null);

            TlsSocketFactory tlsSocketFactory = new TlsSocketFactory(trustStore);
            // TlsSocketFactory applies this verifier to each layered socket it wraps.
            tlsSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            registry.register(new Scheme("https", tlsSocketFactory, 443));
        } catch (Exception e) {
            GameApp.debuggerException(e);
            return null;
        }
        
        ClientConnectionManager cm = new ThreadSafeClientConnManager(params, registry);
        return new DefaultHttpClient(cm, params);
    }

    /**
     * Sets up a GET; postBody is cleared and the timestamp is stored but not sent.
     */
    public void prepareGet (String target, String timeStamp) {
        method = RequestMethod.GET;
        url = target;
        postBody = null;
        timestamp = timeStamp;
    }

    /**
     * Sets up a POST whose body goes out as given, labelled form-urlencoded.
     */
    public void preparePost (String target, byte[] body, String timeStamp) {
        method = RequestMethod.POST;
        url = target;
        postBody = body;
        timestamp = timeStamp;
    }

    public RequestState getState () {
        return state;
    }

    public RequestMethod getMethod () {
        return method;
    }

    public byte[] getResponseBody () {
        return responseBody;
    }

    @Override
    public final void run() {
        // Callers polling getState see ACTIVE while the request is in flight.
        state = RequestState.ACTIVE;
        httpClient = createHttpClient();
        // Limits connecting to 15000 milliseconds; this parameter covers only connection setup.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
        if (method == RequestMethod.GET) {
            HttpGet get = new HttpGet(url);
            boolean isOk = false;

            try {
                HttpResponse response = httpClient.execute(get);
                HttpEntity entity = response.getEntity();
                // An answer with no body, such as 204, has no entity.
                InputStream stream = entity != null ? entity.getContent() : new ByteArrayInputStream(new byte[0]);
                // Only a 2xx answer succeeds; an error page is never saved to targetPath.
                boolean statusOk = response.getStatusLine().getStatusCode() / 100 == 2;

                // In memory, a non-2xx body is still kept, e.g. a 404 page fills responseBody
                // while the state ends FAILED.
                if (targetPath.isEmpty()) {
                    responseBody = readStream(stream);
                    isOk = statusOk;
                } else if (statusOk) {

                    // Writing to a temp file in the cache dir first means targetPath never holds a
                    // partial download.
                    File tempFile = File.createTempFile("download", ".tmp", GameApp.getInstance().getCacheDir());

                    FileOutputStream file = null;
                    try {
                        file = new FileOutputStream(tempFile);

                        byte[] tmp = new byte[1024];
                        while (true) {
                            int l = stream.read(tmp, 0, tmp.length);
                            if(l == -1) break;
                            file.write(tmp, 0, l);
                          }
                    } catch (IOException e) {
                        tempFile.delete();
                        throw e;
                    } finally {
                        if (file != null) {
                            file.close();
                        }
                    }

                    boolean checkIsOk = true;

                    // When no digest can be made, checkIsOk stays true, so the file goes on to the
                    // rename.
                    if (!checksum.isEmpty()) {
                        try {
                            byte[] digest = computeSha1(tempFile);
                            if (digest != null) {
                                // Each byte becomes two lowercase hex digits via b & 0xff, e.g. -1
                                // becomes 255, written ff; 20 bytes give 40 characters.
                                StringBuilder sb = new StringBuilder();
                                for (byte b : digest) {
                                    sb.append(String.format("%02x", b & 0xff));
                                }
                                String newChecksum = sb.toString();

                                if (!newChecksum.equalsIgnoreCase(checksum)) {
                                    checkIsOk = false;
                                }
                            }
                        } catch (Exception e) {
                            GameApp.debuggerException(e);
                        }
                    }

                    boolean deleteTempFile = true;

                    if (checkIsOk) {
                        File downloadTargetFile = new File(targetPath);
                        // renameTo reports failure by returning false rather than throwing; the
                        // temp file is then deleted and the request fails.
                        if (tempFile.renameTo(downloadTargetFile)) {
                            deleteTempFile = false;
                        }
                    }

                    if (deleteTempFile) {
                        tempFile.delete();
                    }

                    // OK only once the file stands at targetPath.
                    isOk = !deleteTempFile;
                }
            } catch (ClientProtocolException e) {
            GameApp.debuggerException(e);
            } catch (UnknownHostException e) {
            } catch (IOException e) {
            } catch (Exception e) {
                GameApp.debuggerException(e);
            }

            // Every caught exception leaves isOk false, so the state ends FAILED; only protocol
            // and unexpected errors are logged, while unknown hosts and other I/O errors fail
            // silently.
            if (isOk) {
                state = RequestState.OK;
            } else {
                state = RequestState.FAILED;
            }
        } else if (method == RequestMethod.POST) {
            HttpPost post = new HttpPost(url);

            post.setEntity(new ByteArrayEntity(postBody));
            post.setHeader("Content-Type", "application/x-www-form-urlencoded");
            post.setHeader("X-timestamp", timestamp);

            boolean isOk = false;

            try {
                HttpResponse response = httpClient.execute(post);
                HttpEntity entity = response.getEntity();
                // An answer with no body, such as 204, has no entity.
                InputStream stream = entity != null ? entity.getContent() : new ByteArrayInputStream(new byte[0]);

                responseBody = readStream(stream);
                // As with an in-memory GET, the body is kept whatever the status; only 2xx counts
                // as OK.
                isOk = response.getStatusLine().getStatusCode() / 100 == 2;
            } catch (ConnectTimeoutException e) {
            } catch (ClientProtocolException e) {
                GameApp.debuggerException(e);
            } catch (UnknownHostException e) {
            } catch (IOException e) {
            } catch (Exception e) {
                GameApp.debuggerException(e);
            }

            // Timeouts, unknown hosts and other I/O errors fail without logging; as IOException
            // subclasses they must be caught before IOException itself.
            if (isOk) {
                state = RequestState.OK;
            } else {
                state = RequestState.FAILED;
            }
        } else {
            // Reached when neither prepare method was called, since method is then null.
            state = RequestState.FAILED;
        }
        // Closes this request's connections.
        httpClient.getConnectionManager().shutdown();

        // Sent after the state is final, so the receiver, e.g. HttpRequestHandler, sees the
        // finished task.
        Message message = new Message();
        message.obj = this;
        callbackHandler.sendMessage(message);
    }
}
