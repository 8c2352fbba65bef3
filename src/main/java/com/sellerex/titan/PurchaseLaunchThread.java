/*
 * Requests a buy intent for one sku off the game thread and starts the purchase screen with
 * request code 10000004. If the intent cannot be obtained or started, it fills a PurchaseRecord
 * with the response code and a reason, gives back the pending request that launchPurchase counted,
 * and adds the record. On success the request stays counted until the purchase result is handled.
 */
package com.sellerex.titan;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

final class PurchaseLaunchThread extends Thread {
  final GooglePlayBillingManager manager;
  final String sku;

  PurchaseLaunchThread(GooglePlayBillingManager googlePlayBillingManager, String sku) {
    this.manager = googlePlayBillingManager;
    this.sku = sku;
  }

  @Override
  public final void run() {
    boolean success = false;
    PurchaseRecord record = new PurchaseRecord(this.manager);
    record.productId = this.sku;
    try {
      // billingService is read without a null check; if it was cleared since launchPurchase, the
      // NullPointerException is caught below and recorded as a failure.
      Bundle result = this.manager.billingService.getBuyIntent(3, this.manager.app.getPackageName(), this.sku, "inapp", this.manager.developerPayload);
      Object statusObj = result.get("RESPONSE_CODE");
      // Same Integer/Long handling as getIntFromBundle: a Long 7 gives 7, and a missing code gives
      // -1, which ends up in the unknown-error message.
      int status = statusObj instanceof Integer ? (Integer)statusObj : (statusObj instanceof Long ? ((Long)statusObj).intValue() : -1);
      record.status = status;
      if (status == 0) {
        PendingIntent pendingIntent = (PendingIntent)result.getParcelable("BUY_INTENT");
        if (pendingIntent != null) {
          try {
            this.manager.app.startIntentSenderForResult(pendingIntent.getIntentSender(), 10000004, new Intent(), 0, 0, 0);
            // Added only once the screen has started, so launchedSkus holds skus whose purchase
            // screen actually opened.
            this.manager.launchedSkus.add(this.sku);
            success = true;
          } catch (IntentSender.SendIntentException sendError) {
            record.orderId = sendError.getMessage();
            GameApp.debuggerException(sendError);
          }
        }
      } else {
        String errorMessage;
        // A code without a case, such as 2 or -1, gets the generic text plus the number, e.g.
        // "Unknown billing error -1".
        switch (status) {
          case 0: errorMessage = "BILLING_RESPONSE_RESULT_OK"; break;
          case 1: errorMessage = "BILLING_RESPONSE_RESULT_USER_CANCELED"; break;
          case 3: errorMessage = "BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE"; break;
          case 4: errorMessage = "BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE"; break;
          case 5: errorMessage = "BILLING_RESPONSE_RESULT_DEVELOPER_ERROR"; break;
          case 6: errorMessage = "BILLING_RESPONSE_RESULT_ERROR"; break;
          case 7: errorMessage = "BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED"; break;
          case 8: errorMessage = "BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED"; break;
          default: errorMessage = "Unknown billing error " + status; break;
        }
        record.orderId = errorMessage;
      }
    } catch (Exception e) {
      record.orderId = e.getMessage();
      GameApp.debuggerException(e);
    }

    // Every failure path ends the counted request and stores the record here; the manager lock is
    // the one onActivityResult also uses.
    if (!success) {
      synchronized (this.manager) {
        this.manager.pendingRequests = Math.max(this.manager.pendingRequests - 1, 0);
      }
      this.manager.records.add(record);
    }
  }
}
