/*
 * Drives in-app purchases through the Play billing service, bound over AIDL and called with API
 * version 3. connectBilling binds the service; the connection callback stores the interface and,
 * via the game thread, calls queryPurchases, which loads owned purchases into the inherited lists
 * and then starts any purchase requested before the service was ready. Purchase launches, consumes
 * and details queries run their remote calls on background threads, and onActivityResult turns the
 * purchase screen's result into a purchase, a consumed id or a failure record. pendingRequests
 * counts the purchase flows in progress and is changed only under the manager's lock.
 */
package com.sellerex.titan;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GooglePlayBillingManager extends PurchaseManager {
  /**
   * Set and cleared by BillingServiceConnection; null means not connected, and most methods check
   * it before any remote call.
   */
  IInAppBillingService billingService;
  boolean connected;
  /**
   * Set true in connectBilling and turned false only by a BILLING_UNAVAILABLE reply;
   * retryPurchaseQuery uses false as its trigger.
   */
  boolean inventoryLoaded;
  boolean billingSupported;
  /**
   * Result of bindService; resetState uses it to tell a failed bind (-100) from a service that is
   * bound but not yet connected (-101).
   */
  private boolean bound;
  /**
   * Queue of item ids waiting for a details query, drained from the front at most 20 at a time.
   */
  final Vector<String> pendingItemIds = new Vector<>();
  String continuationToken = "";
  int queryPage = 0;
  /**
   * Sku of the purchase flow in progress; it names the product in failure records and is marked
   * consumed when the flow is cancelled.
   */
  private String pendingSku = "";
  /**
   * Purchase requested while no service was connected; queryPurchases launches it after
   * connecting.
   */
  private String deferredSku = "";
  private String initialPayload = "";
  /**
   * Sent with each buy intent request by PurchaseLaunchThread.
   */
  String developerPayload = "";
  /**
   * Created along with the field, so the same instance is bound in connectBilling and unbound in
   * dispose.
   */
  private final ServiceConnection serviceConnection = new BillingServiceConnection(this);

  public GooglePlayBillingManager(GameApp gameApp, String initialPayload) {
    super(gameApp);
    this.initialPayload = initialPayload;
    this.developerPayload = initialPayload;
    this.connectBilling();
  }

  /**
   * Reads a response code stored as either Integer or Long; anything else, including a missing
   * key, gives -1, which no success check accepts.
   */
  static int getIntFromBundle(Bundle bundle, String key) {
    Object obj = bundle.get(key);
    if (obj instanceof Integer) {
      return (Integer) obj;
    }
    if (obj instanceof Long) {
      return ((Long) obj).intValue();
    }
    return -1;
  }

  private void startDetailsQuery(JSONArray orders) {
    // For example, with 45 queued ids this call sends the first 20 and leaves 25 in the queue.
    int count = Math.min(this.pendingItemIds.size(), 20); // max 20
    ArrayList<String> ids = new ArrayList<>(count);
    for (int i = 0; i < count; i++) {
      ids.add(this.pendingItemIds.remove(0));
    }
    // An empty queue starts no thread.
    if (!ids.isEmpty()) {
      Bundle bundle = new Bundle();
      bundle.putStringArrayList("ITEM_ID_LIST", ids);
      DetailsFetchThread thread = new DetailsFetchThread(this, bundle, orders);
      thread.start();
    }
  }

  /**
   * Runs on the game thread after a connect and on retry. It first resets the query state and
   * starts a details query, then synchronously fetches owned in-app purchases, keeps those with a
   * known sku and complete data, and finally launches any deferred purchase.
   */
  final void queryPurchases() {
    if (this.billingService != null) {
      this.resetState();
    }
    if (this.billingService != null) {
      // The local copy keeps the same interface for the call even if the disconnect callback nulls
      // the field meanwhile.
      IInAppBillingService service = this.billingService;
      if (service != null) {
        try {
          // A null continuation token means only the first page of results is read.
          Bundle result = service.getPurchases(3, this.app.getPackageName(), "inapp", null);
          if (result != null) {
            int responseCode = getIntFromBundle(result, "RESPONSE_CODE");
            // Only code 0 marks the inventory as loaded; codes other than 0 and 3 leave the flag
            // as it was.
            if (responseCode == 0) {
              this.inventoryLoaded = true;
              ArrayList<String> skus = result.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
              ArrayList<String> purchaseDatas = result.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
              ArrayList<String> signatures = result.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
              // The three lists are parallel by index; if any of them is missing, every entry is
              // skipped.
              if (skus != null && purchaseDatas != null && signatures != null) {
                for (int index = 0; index < skus.size(); index++) {
                  String sku = skus.get(index);
                  if (!this.isKnownSku(sku)) continue;

                  String purchaseData = purchaseDatas.get(index);
                  String signature = signatures.get(index);
                  try {
                    JSONObject purchase = new JSONObject(purchaseData);
                    String productId = purchase.getString("productId");
                    // The productId in the JSON must match the list entry, or the entry is
                    // dropped.
                    if (!sku.equals(productId)) continue;

                    String developerPayload = purchase.getString("developerPayload");
                    // getString throws JSONException when a key is missing, and the catch below
                    // handles that by skipping only this entry; an empty signature is skipped
                    // here.
                    if (developerPayload == null || signature == null || signature.isEmpty()) continue;

                    String orderId = purchase.getString("orderId");
                    String purchaseToken = purchase.getString("purchaseToken");
                    int purchaseState = purchase.getInt("purchaseState");
                    if (orderId == null || orderId.isEmpty() ||
                        productId == null || productId.isEmpty() ||
                        purchaseToken == null || purchaseToken.isEmpty()) continue;

                    // consumePurchase later matches its argument against price, which here holds
                    // the order id.
                    PurchaseDetails details = new PurchaseDetails(this);
                    details.price = orderId;
                    details.orderId = productId;
                    details.productId = purchaseData;
                    details.currency = signature;
                    details.receipt = purchaseToken;
                    // State 0 is added to purchases for the game to handle, state 1 only records
                    // the product id in consumedIds, and any other state is dropped.
                    if (purchaseState == 0) {
                      this.purchases.add(details);
                    } else if (purchaseState == 1) {
                      this.consumedIds.add(productId);
                    }
                  } catch (JSONException e) {
                    GameApp.debuggerException(e);
                  }
                }
              }
            } else if (responseCode == 3 /* BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE */) {
              this.inventoryLoaded = false;
            }
          }
        } catch (Exception e) {
          GameApp.debuggerException(e);
        }
      }
    }

    // A deferred sku is launched once the query is done and is cleared even when the service has
    // gone again, so it is dropped rather than retried.
    if (!this.deferredSku.isEmpty()) {
      if (this.billingService != null) {
        this.launchPurchase(this.deferredSku);
      }
      this.deferredSku = "";
    }
  }

  @Override
  public final void dispose() {
    this.app.unbindService(this.serviceConnection);
    super.dispose();
  }

  /**
   * Maps the purchase screen's result to one outcome. A state-0 purchase of a known sku is added
   * to purchases; state 1, or a cancel while a sku is in flight, adds the sku to consumedIds;
   * every other case adds a PurchaseRecord with the result code and, where known, a reason. Each
   * call ends one pending request.
   */
  @Override
  public final void onActivityResult(int resultCode, Intent data) {
    String consumeSku;
    boolean consume = false;
    PurchaseRecord record = new PurchaseRecord(this);
    record.status = resultCode;
    // Default product id, replaced by the one in the purchase data when that is present.
    record.productId = this.pendingSku;
    boolean failed = false;
    if (resultCode == -1 /* RESULT_OK */) {
      String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
      String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
      if (purchaseData != null && signature != null) {
        try {
          JSONObject purchase = new JSONObject(purchaseData);
          consumeSku = purchase.getString("productId");
          if (consumeSku != null) {
            record.productId = consumeSku;
          }
          // A missing payload key throws and lands in the catch, which stores the exception
          // message as the reason.
          if (purchase.getString("developerPayload") == null) {
            record.orderId = "developerPayload invalid";
            failed = true;
          } else if (signature != null && !signature.isEmpty()) {
            String orderId = purchase.getString("orderId");
            String purchaseToken = purchase.getString("purchaseToken");
            int purchaseState = purchase.getInt("purchaseState");
            if (orderId != null && !orderId.isEmpty() &&
                consumeSku != null && !consumeSku.isEmpty() &&
                purchaseToken != null && !purchaseToken.isEmpty()) {
              PurchaseDetails details = new PurchaseDetails(this);
              details.price = orderId;
              details.orderId = consumeSku;
              details.productId = purchaseData;
              details.currency = signature;
              details.receipt = purchaseToken;
              if (this.isKnownSku(consumeSku)) {
                if (purchaseState == 0) {
                  this.purchases.add(details);
                } else if (purchaseState == 1) {
                  failed = true;
                  consume = true;
                } else {
                  record.orderId = "refunded";
                  failed = true;
                }
              } else {
                failed = true;
              }
            } else {
              failed = true;
            }
          } else {
            failed = true;
          }
        } catch (Exception e) {
          record.orderId = e.getMessage();
          GameApp.debuggerException(e);
          consumeSku = "";
          failed = true;
        }
      } else {
        consumeSku = "";
        failed = true;
      }
    } else if (resultCode == 0 /* RESULT_CANCELED */ && !this.pendingSku.isEmpty()) {
      consume = true;
      consumeSku = this.pendingSku;
      this.pendingSku = "";
      failed = true;
    } else {
      consumeSku = "";
      failed = true;
    }

    // Consuming takes priority, so a consumed sku never also produces a failure record.
    if (consume) {
      this.consumedIds.add(consumeSku);
    } else if (failed) {
      this.records.add(record);
    }

    // Uses the manager's lock, the same one PurchaseLaunchThread uses; the floor of 0 keeps an
    // extra result from driving the count negative.
    synchronized (this) {
      this.pendingRequests = Math.max(this.pendingRequests - 1, 0);
    }
  }

  /**
   * Synchronous lookup of one sku on the calling thread. It returns the first details JSON string,
   * or "" when there is no service, a non-zero response, an empty list or any exception.
   */
  @Override
  public final String querySkuDetails(String sku) {
    if (this.billingService == null) return "";

    ArrayList<String> ids = new ArrayList<>(1);
    ids.add(sku);
    Bundle bundle = new Bundle();
    bundle.putStringArrayList("ITEM_ID_LIST", ids);
    try {
      Bundle result = this.billingService.getSkuDetails(3, this.app.getPackageName(), "inapp", bundle);
      // A null result bundle makes getIntFromBundle throw, which the catch turns into "".
      if (getIntFromBundle(result, "RESPONSE_CODE") != 0) return "";
      ArrayList<String> details = result.getStringArrayList("DETAILS_LIST");
      return details != null && !details.isEmpty() ? details.get(0) : "";
    } catch (Exception e) {
      GameApp.debuggerException(e);
      return "";
    }
  }

  @Override
  protected final void resetState() {
    this.continuationToken = "";
    this.queryPage = 0;
    if (this.billingService == null) {
      this.errorDetail = "";
      this.errorMessage = "No Billing service available";
      if (!this.bound) {
        this.errorCode = -100;
      } else {
        this.errorCode = -101;
      }
    } else {
      // Owned ids are queued again only when the queue is empty, so ids left over from an earlier
      // batch are not duplicated.
      if (this.pendingItemIds.isEmpty()) {
        this.pendingItemIds.addAll(this.ownedIds);
      }
      this.startDetailsQuery(new JSONArray());
    }
  }

  @Override
  protected final void launchPurchase(String sku) {
    // Without a service the sku is stored for queryPurchases to start after connecting; a second
    // call before then replaces the first.
    if (this.billingService == null) {
      this.deferredSku = sku;
    } else {
      this.pendingSku = sku;
      // Counted before the thread starts; the thread on failure, or onActivityResult, brings the
      // count back down.
      synchronized (this) {
        this.pendingRequests++;
      }
      PurchaseLaunchThread thread = new PurchaseLaunchThread(this, sku);
      thread.start();
    }
  }

  @Override
  protected final void consumePurchase(String sku) {
    // Only the first pending purchase whose price equals the sku is removed and consumed on a
    // background thread; with no match nothing happens.
    for (int i = 0; i < this.pendingPurchases.size(); i++) {
      PurchaseDetails details = this.pendingPurchases.get(i);
      if (sku.equals(details.price)) {
        this.removePendingPurchase(i);
        ConsumePurchaseThread thread = new ConsumePurchaseThread(this, details);
        thread.start();
        break;
      }
    }
  }

  @Override
  protected final boolean isReady() {
    // connectBilling sets the first two flags true from the start, so readiness then waits on the
    // connect callback.
    return this.billingSupported && this.inventoryLoaded && this.connected;
  }

  @Override
  protected final void setDeveloperPayload(String developerPayload) {
    this.developerPayload = developerPayload;
  }

  public final void connectBilling() {
    this.connected = false;
    // Starts optimistic; a failed bind sets billingSupported false right away.
    this.inventoryLoaded = true;
    this.billingSupported = true;
    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
    intent.setPackage("com.android.vending");
    // Flag 1 is Context.BIND_AUTO_CREATE; bindService returns false when no app handles the
    // intent, and bound is then false.
    this.bound = this.app.bindService(intent, this.serviceConnection, 1);
    this.billingSupported = this.bound;
    boolean wasBound = this.bound;
  }

  /**
   * Runs the query again only when a BILLING_UNAVAILABLE reply cleared inventoryLoaded while the
   * service is still connected.
   */
  public final void retryPurchaseQuery() {
    if (!this.inventoryLoaded && this.connected && this.billingService != null) {
      this.queryPurchases();
    }
  }

  public final boolean isBound() {
    return this.bound;
  }

  public final boolean isInventoryLoaded() {
    return this.inventoryLoaded;
  }
}
