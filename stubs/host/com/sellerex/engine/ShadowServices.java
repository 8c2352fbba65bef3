/*
 * The stand-in engine's side of the services' natives: each call is kept by Engine.
 */
package com.sellerex.engine;

import com.sellerex.titan.GoogleServiceClient;
import com.sellerex.titan.NativeFacebookManager;
import com.sellerex.titan.NativeHTTPClientManager;
import com.sellerex.titan.PurchaseManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowServices {
	private ShadowServices() {
	}

	@Implements(NativeHTTPClientManager.class)
	public static class Http {
		@Implementation
		protected static void requestCompleted(int requestId, boolean ok, byte[] body) {
			Engine.call("requestCompleted", requestId, ok, body);
		}
	}

	@Implements(PurchaseManager.class)
	public static class Purchases {
		@Implementation
		protected static void purchaseCompleted(String productId, String orderId, String price, String currency, String receipt) {
			Engine.call("purchaseCompleted", productId, orderId, price, currency, receipt);
		}

		@Implementation
		protected static void purchaseFailed(String productId, String orderId, int status) {
			Engine.call("purchaseFailed", productId, orderId, status);
		}

		@Implementation
		protected static void purchaseConsumed(String id) {
			Engine.call("purchaseConsumed", id);
		}

		@Implementation
		protected static void productDetailsReceived(String detailsJson) {
			Engine.call("productDetailsReceived", detailsJson);
		}

		@Implementation
		protected static void storeError(int code, String message, String detail) {
			Engine.call("storeError", code, message, detail);
		}
	}

	@Implements(GoogleServiceClient.class)
	public static class SignIn {
		@Implementation
		protected static void onSignIn() {
			Engine.call("onSignIn");
		}

		@Implementation
		protected static void onSignInFailed() {
			Engine.call("onSignInFailed");
		}

		@Implementation
		protected static void onSignInCanceled() {
			Engine.call("onSignInCanceled");
		}

		@Implementation
		protected static void onSignOut() {
			Engine.call("onSignOut");
		}
	}

	@Implements(NativeFacebookManager.class)
	public static class Facebook {
		@Implementation
		protected static void facebookLogged(String json, String token) {
			Engine.call("facebookLogged", json, token);
		}

		@Implementation
		protected static void facebookFriends(String json) {
			Engine.call("facebookFriends", json);
		}

		@Implementation
		protected static void facebookUserInfo(String json) {
			Engine.call("facebookUserInfo", json);
		}

		@Implementation
		protected static void facebookLogout() {
			Engine.call("facebookLogout");
		}

		@Implementation
		protected static void facebookLinkStatistics(boolean liked, int shareCount, String url) {
			Engine.call("facebookLinkStatistics", liked, shareCount, url);
		}
	}
}
