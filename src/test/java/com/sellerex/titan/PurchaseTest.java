/*
 * Tests PurchaseManager against the billing service on host.store, which only sells after
 * setSelling(true). Product ids are set first; refreshStore then yields productDetailsReceived,
 * and buyProduct launches the store's screen as an intent sender with PURCHASE_REQUEST_CODE. Tests
 * feed that screen's answer back through callOnActivityResult and check the purchaseCompleted,
 * purchaseFailed or purchaseConsumed call, and consumeProduct must remove the purchase from the
 * store. Losing or never getting the billing connection is reported as storeError with -101 or
 * -100.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.android.vending.billing.UnpaidStore;
import com.sellerex.engine.Engine;
import com.sellerex.engine.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * Launches, waits for start and sets the two product ids that refreshStore asks details for.
	 */
	private static Host started() {
		Host host = GameAppTest.launch();
		host.awaitCall("start");
		PurchaseManager.setProductIds(new String[] { "gems_10", "gems_50" });
		return host;
	}

	@Test
	public void detailsReachTheEngineAndTheUnpaidStoreRefusesToSell() throws Exception {
		Host host = started();
		PurchaseManager.refreshStore();
		String details = host.awaitCall("productDetailsReceived");
		assertTrue(details, details.contains("\"productId\":\"gems_10\"") && details.contains("\"productId\":\"gems_50\""));
		assertTrue(PurchaseManager.isStoreReady());

		PurchaseManager.buyProduct("gems_50");
		// host.store has not been told to sell, so the buy fails with the response name and code
		// 3.
		assertEquals("purchaseFailed(gems_50, BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, 3)", host.awaitCall("purchaseFailed"));
	}

	/** The answer the store's purchase screen gives for the purchase it now owns. */
	private static Intent saleResult(Host host, String sku, int purchaseState) throws Exception {
		Bundle owned = host.store.getPurchases(3, host.app.getPackageName(), "inapp", null);
		JSONObject purchase = new JSONObject(owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0))
				.put("productId", sku).put("purchaseState", purchaseState);
		return new Intent().putExtra("INAPP_PURCHASE_DATA", purchase.toString())
				.putExtra("INAPP_DATA_SIGNATURE", owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").get(0));
	}

	/**
	 * Enables selling, buys gems_10 and runs frames until the app starts the store's intent sender
	 * with the purchase request code.
	 */
	private static void buy(Host host) {
		host.store.setSelling(true);
		PurchaseManager.buyProduct("gems_10");
		host.framesUntil(() -> shadowOf(host.app).getLastIntentSenderRequest() != null);
		assertEquals(GameApp.PURCHASE_REQUEST_CODE, shadowOf(host.app).getLastIntentSenderRequest().requestCode);
	}

	@Test
	public void paidPurchaseReachesTheEngineAndIsConsumedAtTheStore() throws Exception {
		Host host = started();
		buy(host);
		// Parsed separately to build the expected call; each saleResult call builds the same
		// purchase.
		JSONObject purchase = new JSONObject(saleResult(host, "gems_10", 0).getStringExtra("INAPP_PURCHASE_DATA"));
		shadowOf(host.app).callOnActivityResult(GameApp.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, saleResult(host, "gems_10", 0));
		String orderId = purchase.getString("orderId");
		// The arguments are the purchase JSON, the sku, the order id, "unsigned-" plus the
		// purchase token, and the token itself.
		assertEquals("purchaseCompleted(" + purchase + ", gems_10, " + orderId + ", unsigned-" + purchase.getString("purchaseToken")
				+ ", " + purchase.getString("purchaseToken") + ")", host.awaitCall("purchaseCompleted"));

		// The purchase is consumed by its order id; frames run until the store owns no items.
		PurchaseManager.consumeProduct(orderId);
		host.framesUntil(() -> {
			try {
				return host.store.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_ITEM_LIST").isEmpty();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void cancelledUnknownAndRefundedResultsReachTheEngine() throws Exception {
		Host host = started();
		buy(host);
		// A cancelled screen with no data is reported as purchaseConsumed for the sku being
		// bought.
		shadowOf(host.app).callOnActivityResult(GameApp.PURCHASE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
		assertEquals("purchaseConsumed(gems_10)", host.awaitCall("purchaseConsumed"));

		shadowOf(host.app).callOnActivityResult(GameApp.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, saleResult(host, "coins_99", 0));
		// An sku outside the product ids fails with an empty message and -1.
		assertEquals("purchaseFailed(coins_99, , -1)", host.awaitCall("purchaseFailed"));
		// Cleared so the wait below cannot match the previous purchaseFailed call.
		Engine.calls.clear();
		// purchaseState 2 fails as "refunded" with -1.
		shadowOf(host.app).callOnActivityResult(GameApp.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, saleResult(host, "gems_10", 2));
		assertEquals("purchaseFailed(gems_10, refunded, -1)", host.awaitCall("purchaseFailed"));
	}

	@Test
	public void noBillingServiceGivesErrorMinus101() {
		Host host = started();
		// Disconnects every bound service connection, so the next refresh reports -101.
		for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
			connection.onServiceDisconnected(null);
		}
		PurchaseManager.refreshStore();
		assertEquals("storeError(-101, No Billing service available, )", host.awaitCall("storeError"));
	}

	@Test
	public void unbindableBillingServiceGivesErrorMinus100() {
		// Declared before launch, so binding to the billing service fails from the start and
		// refresh reports -100.
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(UnpaidStore.ACTION_BIND);
		Host host = started();
		PurchaseManager.refreshStore();
		assertEquals("storeError(-100, No Billing service available, )", host.awaitCall("storeError"));
	}
}
