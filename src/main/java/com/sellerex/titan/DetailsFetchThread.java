/*
 * Runs the paged product-details query off the UI thread. Each pass sends one batch of ids to the
 * billing service and appends every returned entry to orders. The next batch is then taken from
 * the manager's pendingItemIds, until none are left.
 */
package com.sellerex.titan;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the product details batch by batch, 20 ids at most each, then leaves them for update().
 */
final class DetailsFetchThread extends Thread {
	final GooglePlayBillingManager manager;
	final Bundle request;
	final JSONArray orders;

	DetailsFetchThread(GooglePlayBillingManager manager, Bundle request, JSONArray orders) {
		this.manager = manager;
		this.request = request;
		this.orders = orders;
	}

	@Override
	public final void run() {
		Bundle batch = this.request;
		try {
			while (batch != null) {
				Bundle result = this.manager.billingService.getSkuDetails(3, this.manager.app.getPackageName(), "inapp", batch);
				int responseCode = GooglePlayBillingManager.getIntFromBundle(result, "RESPONSE_CODE");
				// A failing page records its code for update() to report and ends the thread
				// without publishing productDetails, so the entries gathered so far are dropped.
				if (responseCode != 0) {
					this.manager.errorDetail = "";
					this.manager.errorMessage = "getSkuDetails failed";
					this.manager.errorCode = responseCode;
					return;
				}
				ArrayList<String> details = result.getStringArrayList("DETAILS_LIST");
				if (details != null) {
					for (String entry : details) {
						this.orders.put(new JSONObject(entry));
					}
				}
				this.manager.queryPage++;
				batch = nextBatch();
			}
			// Reached only when every batch succeeded; a malformed entry throws into the catch
			// below, which likewise leaves productDetails unset.
			this.manager.productDetails = this.orders;
		} catch (Exception e) {
			GameApp.debuggerException(e);
		}
	}

	private Bundle nextBatch() {
		ArrayList<String> ids = new ArrayList<String>();
		// Takes ids from the front of the list, so 45 pending ids go out as batches of 20, 20 and
		// 5, then null ends the loop.
		while (ids.size() < 20 && !this.manager.pendingItemIds.isEmpty()) {
			ids.add(this.manager.pendingItemIds.remove(0));
		}
		if (ids.isEmpty()) {
			return null;
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("ITEM_ID_LIST", ids);
		return bundle;
	}
}
