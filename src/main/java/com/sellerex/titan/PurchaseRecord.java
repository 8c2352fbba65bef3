/*
 * Pairs a product and order id, both starting empty, with a status that defaults to 0.
 */
package com.sellerex.titan;

public final class PurchaseRecord {
	final PurchaseManager manager;
	
	public String productId;
	public String orderId;
	public int status;
	
	public PurchaseRecord(PurchaseManager mgr) {
		manager = mgr;

		productId = "";
		orderId = "";
	}
}
