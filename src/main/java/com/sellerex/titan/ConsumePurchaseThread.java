/*
 * Background thread that passes one purchase's receipt, the app's package name and API version 3
 * to the billing service's b call, keeping that remote call off the game thread. It does nothing
 * if the service is gone and logs any failure.
 */
package com.sellerex.titan;

final class ConsumePurchaseThread extends Thread {
  final GooglePlayBillingManager manager;
  final PurchaseDetails purchase;

  ConsumePurchaseThread(GooglePlayBillingManager googlePlayBillingManager, PurchaseDetails details) {
    this.manager = googlePlayBillingManager;
    this.purchase = details;
  }

  @Override
  public final void run() {
    if (this.manager.billingService != null) {
      try {
        this.manager.billingService.b(3, this.manager.app.getPackageName(), this.purchase.receipt);
      } catch (Exception e) {
        GameApp.debuggerException(e);
      }
    }
  }
}
