/*
 * Base for a store backend. Native code calls the static entries, which look up the activity's
 * manager and forward to abstract methods that a subclass implements. Store answers arrive in the
 * shared lists and fields below from other threads. update() then reports them on the GL thread in
 * a fixed order: completed purchases, failures, consumptions, product details, then one error.
 */
package com.sellerex.titan;

import android.content.Intent;

import org.json.JSONArray;

import java.util.Arrays;
import java.util.Vector;

/**
 * The store's side of the game: native code calls the static entries, and update(), on the GL
 * thread each frame, hands the engine what the store has answered since.
 */
public abstract class PurchaseManager {
	final GameApp app;
	/**
	 * Completed purchases not yet reported; update moves each one to pendingPurchases.
	 */
	final Vector<PurchaseDetails> purchases = new Vector<PurchaseDetails>();
	final Vector<PurchaseDetails> pendingPurchases = new Vector<PurchaseDetails>();
	final Vector<PurchaseRecord> records = new Vector<PurchaseRecord>();
	final Vector<String> consumedIds = new Vector<String>();
	final Vector<String> launchedSkus = new Vector<String>();
	/** The product ids the game sells. */
	final Vector<String> ownedIds = new Vector<String>();
	int pendingRequests;
	/**
	 * 0 means no error; update reports a non-zero code once and then resets it.
	 */
	int errorCode;
	String errorMessage = "";
	String errorDetail = "";
	/** Product details, left here by DetailsFetchThread once every batch is fetched. */
	volatile JSONArray productDetails;

	PurchaseManager(GameApp app) {
		this.app = app;
	}

	public static native void purchaseCompleted(String productId, String orderId, String price, String currency, String receipt);
	public static native void purchaseFailed(String productId, String orderId, int status);
	public static native void purchaseConsumed(String id);
	public static native void productDetailsReceived(String detailsJson);
	public static native void storeError(int code, String message, String detail);

	private static PurchaseManager manager() {
		return GameApp.getInstance().getPurchaseManager();
	}

	public static void setProductIds(String[] ids) {
		PurchaseManager manager = manager();
		manager.ownedIds.clear();
		// Replaces the whole list; duplicates are kept as given.
		manager.ownedIds.addAll(Arrays.asList(ids));
	}

	/** Fetches the products' details and the owned items again. */
	public static void refreshStore() {
		PurchaseManager manager = manager();
		// Without a bound billing service, the backend resets its state instead of querying.
		if (manager instanceof GooglePlayBillingManager && ((GooglePlayBillingManager) manager).billingService != null) {
			((GooglePlayBillingManager) manager).queryPurchases();
		} else {
			manager.resetState();
		}
	}

	public static void buyProduct(String sku) {
		manager().launchPurchase(sku);
	}

	/** Consumes a purchase by the id the engine was handed for it. */
	public static void consumeProduct(String id) {
		manager().consumePurchase(id);
	}

	public static void setPurchasePayload(String payload) {
		manager().setDeveloperPayload(payload);
	}

	public static String getProductDetails(String sku) {
		return manager().querySkuDetails(sku);
	}

	public static boolean isStoreReady() {
		return manager().isReady();
	}

	final boolean isKnownSku(String sku) {
		return this.ownedIds.contains(sku);
	}

	final void removePendingPurchase(int index) {
		this.pendingPurchases.remove(index);
	}

	public void dispose() {
	}

	final void update() {
		while (!this.purchases.isEmpty()) {
			PurchaseDetails details = this.purchases.remove(0);
			// Kept in pendingPurchases once reported, so the purchase stays known after it leaves
			// purchases.
			this.pendingPurchases.add(details);
			purchaseCompleted(details.productId, details.orderId, details.price, details.currency, details.receipt);
		}
		while (!this.records.isEmpty()) {
			PurchaseRecord record = this.records.remove(0);
			purchaseFailed(record.productId, record.orderId, record.status);
		}
		while (!this.consumedIds.isEmpty()) {
			purchaseConsumed(this.consumedIds.remove(0));
		}
		// The array is read into a local and the field cleared, so each array is reported once.
		JSONArray details = this.productDetails;
		if (details != null) {
			this.productDetails = null;
			productDetailsReceived(details.toString());
		}
		if (this.errorCode != 0) {
			storeError(this.errorCode, this.errorMessage, this.errorDetail);
			this.errorCode = 0;
		}
	}

	public abstract void onActivityResult(int resultCode, Intent data);

	public abstract String querySkuDetails(String sku);

	protected abstract void resetState();

	protected abstract void launchPurchase(String sku);

	protected abstract void consumePurchase(String sku);

	protected abstract boolean isReady();

	protected abstract void setDeveloperPayload(String developerPayload);
}
