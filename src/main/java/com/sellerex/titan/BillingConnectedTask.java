/*
 * Runnable posted to the game thread once the billing service connects; it makes the manager query
 * existing purchases.
 */
package com.sellerex.titan;

final class BillingConnectedTask implements Runnable {
  final BillingServiceConnection connection;

  BillingConnectedTask(BillingServiceConnection billingServiceConnection) {
    this.connection = billingServiceConnection;
  }

  @Override
  public final void run() {
    this.connection.manager.queryPurchases();
  }
}
