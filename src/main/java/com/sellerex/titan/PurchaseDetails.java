/*
 * Holds one purchase's product id, order id, price, currency and receipt as strings that start
 * empty rather than null, along with the owning PurchaseManager.
 */
package com.sellerex.titan;

public final class PurchaseDetails {
	final PurchaseManager manager;
	
    public String productId;
    public String orderId;
    public String price;
    public String currency;
    public String receipt;
    
    public PurchaseDetails(PurchaseManager mgr) {
    	manager = mgr;
        
    	productId = "";
    	orderId = "";
        price = "";
        currency = "";
        receipt = "";
    }
}
