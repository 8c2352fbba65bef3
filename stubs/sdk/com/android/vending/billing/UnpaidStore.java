/*
 * Stand-in for the Google Play store behind IInAppBillingService: not the real store. It answers
 * unpaid: it owns nothing, gives details for the ids asked and will not sell, unless a test's own
 * call to setSelling(true) lets it. A sale's result, as the store's purchase screen would return
 * it, is in the buy intent's extras; consuming removes the purchase.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class UnpaidStore extends IInAppBillingService.Stub {
	public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";

	private final Context context;
	private volatile boolean selling;
	/** Purchases not consumed yet, by token. */
	private final Map<String, JSONObject> owned = new LinkedHashMap<String, JSONObject>();

	public UnpaidStore(Context context) {
		this.context = context;
	}

	public void setSelling(boolean selling) {
		this.selling = selling;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			try {
				details.add(new JSONObject().put("productId", sku).put("type", type).put("title", sku)
						.put("price", "$0.99").put("price_amount_micros", 990000).put("price_currency_code", "USD").toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		Bundle result = response(0);
		result.putStringArrayList("DETAILS_LIST", details);
		return result;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (!selling) {
			return response(3);
		}
		// Google Play records a purchase only once the user completes its purchase screen and
		// refuses a product already owned; this stub records it as owned as soon as the buy intent
		// is made and will sell the same product again.
		String token = UUID.randomUUID().toString();
		JSONObject purchase;
		try {
			purchase = new JSONObject().put("orderId", "GPA." + token.substring(0, 8)).put("packageName", packageName)
					.put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", developerPayload).put("purchaseToken", token);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		synchronized (owned) {
			owned.put(token, purchase);
		}
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
				.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase.toString())
				.putExtra("INAPP_DATA_SIGNATURE", "unsigned-" + token);
		Bundle result = response(0);
		result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
		return result;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> skus = new ArrayList<String>();
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		synchronized (owned) {
			for (Map.Entry<String, JSONObject> purchase : owned.entrySet()) {
				skus.add(purchase.getValue().optString("productId"));
				data.add(purchase.getValue().toString());
				signatures.add("unsigned-" + purchase.getKey());
			}
		}
		Bundle result = response(0);
		result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return result;
	}

	/** Consume: 0 when the token was owned, 8 (not owned) otherwise. */
	@Override
	public int b(int apiVersion, String packageName, String purchaseToken) {
		synchronized (owned) {
			return owned.remove(purchaseToken) != null ? 0 : 8;
		}
	}

	private static Bundle response(int code) {
		Bundle result = new Bundle();
		result.putInt("RESPONSE_CODE", code);
		return result;
	}
}
