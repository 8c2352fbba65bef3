/*
 * Builds and posts a status bar notification that opens the given activity when tapped. The title
 * comes from the app label, the icons from optional drawables named ic_notification and ic_icon,
 * and the sound from the given URI or else the system default. Lights and vibration are always the
 * defaults, and the notification cancels itself when tapped.
 */
package com.sellerex.titan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public final class NotificationHelper {
  public static void showNotification(Context context, String message, String soundUri, int notificationId, String userId, Class<?> activityClass) {
    int iconResId;
    ApplicationInfo appInfo = context.getApplicationInfo();
    String packageName = context.getPackageName();
    Resources resources = context.getResources();
    int labelRes = appInfo.labelRes;
    // With no label resource in the manifest, falls back to a string named app_name; if neither
    // exists the title stays empty and is left off.
    if (labelRes == 0) {
      labelRes = resources.getIdentifier("app_name", "string", packageName);
    }

    String title = "";
    if (labelRes != 0) {
      title = context.getString(labelRes);
    }

    iconResId = appInfo.icon;

    Intent launchIntent = new Intent(context, activityClass);
    // CLEAR_TOP together with SINGLE_TOP brings a running instance of the activity forward instead
    // of stacking a new one.
    launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    // userId must not be null; an empty id adds no extra.
    if (!userId.isEmpty()) {
      launchIntent.putExtra("userId", userId);
    }

    // The notification id is also the request code, so notifications with different ids get
    // separate pending intents that keep their own extras.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, launchIntent, 0);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
        .setContentIntent(pendingIntent)
        .setSmallIcon(iconResId)
        .setGroup(context.getPackageName());

    try {
      // getIdentifier returns 0 when the drawable is missing, and the app icon set above is then
      // kept.
      int notifIcon = resources.getIdentifier("ic_notification", "drawable", packageName);
      if (notifIcon != 0) {
        builder.setSmallIcon(notifIcon);
      }
    } catch (Resources.NotFoundException ignored) {
    }

    try {
      int largeIconRes = resources.getIdentifier("ic_icon", "drawable", packageName);
      if (largeIconRes != 0) {
        Bitmap largeIcon = BitmapFactory.decodeResource(resources, largeIconRes);
        builder.setLargeIcon(largeIcon);
      }
    } catch (Resources.NotFoundException ignored) {
    }

    if (title != null && !title.isEmpty()) {
      builder.setContentTitle(title);
    }
    if (message != null && !message.isEmpty()) {
      builder.setContentText(message);
      builder.setTicker(message);
      builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
    }
    if (soundUri != null && !soundUri.isEmpty()) {
      builder.setSound(Uri.parse(soundUri));
    }

    Notification notification = builder.build();
    // The default sound is added only when no custom sound was given, so it never overrides a
    // custom one.
    if (soundUri == null || soundUri.isEmpty()) {
      notification.defaults |= Notification.DEFAULT_SOUND;
    }

    notification.defaults |= Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
    notification.flags |= Notification.FLAG_AUTO_CANCEL;

    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (notificationManager != null) {
      try {
        notificationManager.notify(notificationId, notification);
      } catch (SecurityException ignored) {
      } catch (Exception e) {
        GameApp.debuggerException(e);
      }
    }
  }
}
