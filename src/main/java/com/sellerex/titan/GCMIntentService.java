/*
 * Collects push registration results and routes incoming push messages. The overridden callbacks
 * write the latest outcome into static volatile fields (id, error code, message) and then raise
 * resultPending, which callers poll through the static getters. register() reports a stored id at
 * once or starts a fresh registration; messages tagged with origin helpshift go to Helpshift,
 * others become notifications.
 */
package com.sellerex.titan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;
import com.helpshift.ee;

public class GCMIntentService extends GCMBaseIntentService
{ 
  /**
   * Each result callback sets this true last, after the other fields; this class never sets it
   * back to false.
   */
  public static volatile boolean resultPending = false;
  private static volatile String registrationId = ""; 
  private static volatile String errorMessage = "";
  /**
   * This is -1 initially and after a(), 0 after a success, and 1 after an error.
   */
  private static volatile int errorCode = -1; 
  private final Class<?> receiverClass;

  /** The constructor the system uses: notifications open GameApp. */
  public GCMIntentService()
  {
    this(GameApp.class, GameApp.getInstance() != null ? GameApp.getInstance().getPushSenderId() : "");
  }

  /**
   * sender is empty when the no-argument constructor runs without a GameApp instance.
   */
  public GCMIntentService(Class<?> receiverClass, String sender)
  {
    super(sender);
    this.receiverClass = receiverClass;
  }

  private static void setRegistrationResult(String id)
  {
    registrationId = (id != null) ? id : "";
    errorCode = 0;
    errorMessage = "";
    resultPending = true;
  }

  @Override
  public final void a()
  {
    registrationId = "";
    errorCode = -1;
    errorMessage = "";
    resultPending = true;
  }

  @Override
  public final void c(String id) {
    setRegistrationResult(id);
  }

  @Override
  public final void b(String error) {
    errorCode = 1;
    registrationId = "";
    errorMessage = (error != null) ? error : "";
    resultPending = true;
  }

  @Override
  public final boolean a(String error) {
    errorCode = 1;
    registrationId = "";
    errorMessage = (error != null) ? error : "";
    resultPending = true;
    return true;
  }

  @Override
  public final void a(Context context, Intent intent) {
    // Helpshift pushes go to Helpshift; other messages become game notifications
    Bundle bundle = intent.getExtras();
    if (bundle != null) {
	  String originKey = bundle.getString("origin");
	  if (originKey != null && originKey.equals("helpshift")) {
		ee.a(context, intent);
		HelpshiftTitan.requestNotificationCount();
		return;
	  }
    }
    String msg = intent.getStringExtra("data");
    // Messages without a non-empty data extra are dropped silently.
    if (msg == null || msg.isEmpty()) return;
    GameApp gameApp = GameApp.getInstance();
    // The message is dropped only when an instance exists and isInBackground() is false; with no
    // instance it is still shown.
    if (gameApp != null && !gameApp.isInBackground()) return;
    String userId = intent.getStringExtra("id");
    if (userId == null)userId = "";
    NotificationHelper.showNotification(context, msg, "", -1, userId, receiverClass);
  }
  
  public static int getErrorCode()  {return errorCode;}  
  public static String getErrorMessage() {return errorMessage;}  
  public static String getID() {return registrationId;} 
  
  public static void register() {
    // Unlike the default constructor, this assumes a GameApp instance exists.
    GameApp gameApp = GameApp.getInstance();
    String sender = gameApp.getPushSenderId();
    // An empty sender id skips registration and leaves the stored result as it was.
    if (sender.isEmpty()) return;
    String registrationId = com.google.android.gcm.a.c(gameApp);
    // A stored non-empty id is reported immediately through setRegistrationResult; otherwise d
    // runs before a, which is given the single sender.
    if (registrationId != null && !registrationId.isEmpty())
      setRegistrationResult(registrationId);
    else {
      String[] senders = new String[] { sender };
      com.google.android.gcm.a.d(gameApp);
      com.google.android.gcm.a.a(gameApp, senders);
    }
  }
  
  public static void onDestroy(Context context) {
    try {
      // This runs only when an id was obtained; any exception is passed to debuggerException
      // rather than rethrown.
      if (!registrationId.isEmpty()) com.google.android.gcm.a.a(context);
    } catch (Exception e) {
      GameApp.debuggerException(e);
    }
  }
}
