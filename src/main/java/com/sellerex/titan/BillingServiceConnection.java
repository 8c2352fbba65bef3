/*
 * Receives bind callbacks for the billing service and writes the result into the manager's shared
 * fields: the interface, the connected flag and whether billing is supported. After a connect it
 * posts a BillingConnectedTask, so the purchase query runs on the game thread rather than inside
 * this callback.
 */
package com.sellerex.titan;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

final class BillingServiceConnection implements ServiceConnection {
  final GooglePlayBillingManager manager;

  BillingServiceConnection(GooglePlayBillingManager googlePlayBillingManager) {
    this.manager = googlePlayBillingManager;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder) {
    this.manager.billingService = IInAppBillingService.Stub.asInterface(binder);
    this.manager.connected = true;
    // A null interface still counts as connected but marks billing unsupported, so isReady stays
    // false.
    if (this.manager.billingService == null) {
      this.manager.billingSupported = false;
    } else {
      this.manager.billingSupported = true;
    }
    GameApp gameApp = GameApp.getInstance();
    BillingConnectedTask connectedTask = new BillingConnectedTask(this);
    gameApp.runOnGameThread(connectedTask);
  }

  @Override
  public final void onServiceDisconnected(ComponentName name) {
    // With the interface cleared, the manager's calls take their no-service paths until the next
    // connect.
    this.manager.billingService = null;
    this.manager.connected = false;
  }
}
