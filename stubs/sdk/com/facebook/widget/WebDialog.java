/*
 * Stand-in for the Facebook SDK's web dialog: not the real library. It shows a plain dialog of its
 * parameters; Send posts them to apprequests or me/feed through Request and completes with the id
 * returned, Cancel completes with FacebookOperationCanceledException.
 */
package com.facebook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

/**
 * Each builder makes one WebDialog up front and build returns that same instance every call,
 * unlike the Facebook SDK, whose build makes a new dialog.
 */
public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final Context context;
	private final Session session;
	private final Bundle parameters;
	private final String graphPath;
	private final String resultKey;
	private final String idField;
	private OnCompleteListener listener;

	WebDialog(Context context, Session session, Bundle parameters, String graphPath, String resultKey, String idField) {
		this.context = context;
		this.session = session;
		this.parameters = parameters;
		this.graphPath = graphPath;
		this.resultKey = resultKey;
		this.idField = idField;
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	public void show() {
		StringBuilder text = new StringBuilder();
		for (String key : parameters.keySet()) {
			text.append(key).append(": ").append(parameters.get(key)).append('\n');
		}
		new AlertDialog.Builder(context).setTitle(graphPath).setMessage(text).setCancelable(false)
				.setPositiveButton("Send", (dialog, which) -> send())
				.setNegativeButton("Cancel", (dialog, which) -> complete(null, new FacebookOperationCanceledException("Canceled")))
				.show();
	}

	private void send() {
		new Request(session, graphPath, parameters, HttpMethod.POST, response -> {
			if (response.getError() != null) {
				complete(null, new FacebookException(response.getError().getErrorMessage()));
			} else {
				Bundle values = new Bundle();
				values.putString(resultKey, response.getGraphObject().getInnerJSONObject().optString(idField, null));
				complete(values, null);
			}
		}).executeAsync();
	}

	private void complete(Bundle values, FacebookException error) {
		if (listener != null) {
			listener.onComplete(values, error);
		}
	}

	public static class FeedDialogBuilder {
		private final WebDialog dialog;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			dialog = new WebDialog(context, session, parameters, "me/feed", "post_id", "id");
		}

		public WebDialog build() {
			return dialog;
		}
	}

	public static class RequestsDialogBuilder {
		private final WebDialog dialog;

		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			// Only the request id comes back, under "request", whereas the Facebook SDK's requests
			// dialog also returns recipients as to[0], to[1].
			dialog = new WebDialog(context, session, parameters, "apprequests", "request", "request");
		}

		public WebDialog build() {
			return dialog;
		}
	}
}
