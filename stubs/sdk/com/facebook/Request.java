/*
 * Stand-in for the Facebook SDK's Graph request: not the real library. A request does the real
 * work: HTTP to the Graph base URL plus its path, with its parameters and the session's access
 * token; the JSON answer becomes a GraphObject and an error a FacebookRequestError. The system
 * property "facebook.graph.url" sets the base URL. Callbacks run on the main thread.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod method;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.method = method;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, response -> callback.onCompleted(
				response.getGraphObject() == null ? null : new GraphUser(response.getGraphObject().getInnerJSONObject()), response));
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(session, "me/friends", null, HttpMethod.GET, response -> {
			List<GraphUser> users = new ArrayList<GraphUser>();
			JSONArray data = response.getGraphObject() == null ? null : response.getGraphObject().getInnerJSONObject().optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				users.add(new GraphUser(data.optJSONObject(i)));
			}
			callback.onCompleted(users, response);
		});
	}

	public void executeAsync() {
		executeBatchAsync(this);
	}

	/**
	 * The SDK sends several requests as one batch call; this stub sends each as its own HTTP
	 * request, one after another on a new thread.
	 */
	public static void executeBatchAsync(final Request... requests) {
		final Handler mainThread = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			for (final Request request : requests) {
				final Response response = request.executeAndWait();
				if (request.callback != null) {
					mainThread.post(() -> request.callback.onCompleted(response));
				}
			}
		}).start();
	}

	public Response executeAndWait() {
		try {
			StringBuilder query = new StringBuilder();
			if (parameters != null) {
				for (String key : parameters.keySet()) {
					appendParameter(query, key, String.valueOf(parameters.get(key)));
				}
			}
			if (session != null && session.getAccessToken() != null) {
				appendParameter(query, "access_token", session.getAccessToken());
			}
			String base = System.getProperty("facebook.graph.url", "https://graph.facebook.com/");
			boolean post = method == HttpMethod.POST;
			URL url = new URL(base + graphPath + (post ? "" : "?" + query));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod(method.name());
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(query.toString().getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = connection.getResponseCode();
			JSONObject json = new JSONObject(read(status >= 400 ? connection.getErrorStream() : connection.getInputStream()));
			JSONObject error = json.optJSONObject("error");
			if (error != null || status >= 400) {
				return new Response(null, new FacebookRequestError(error != null ? error.optInt("code", status) : status,
						error != null ? error.optString("message") : "HTTP " + status));
			}
			return new Response(new GraphObject(json), null);
		} catch (IOException | JSONException e) {
			return new Response(null, new FacebookRequestError(-1, String.valueOf(e.getMessage())));
		}
	}

	private static void appendParameter(StringBuilder query, String key, String value) throws IOException {
		if (query.length() > 0) {
			query.append('&');
		}
		query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "{}";
		}
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			stream.transferTo(out);
			return out.toString(StandardCharsets.UTF_8.name());
		}
	}
}
