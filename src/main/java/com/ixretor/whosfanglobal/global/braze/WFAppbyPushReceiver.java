/*
 * Handles Braze push broadcasts by matching the intent action against three action strings built
 * from the package name. A received push whose extra bundle holds a non-empty customevent value
 * logs that value as a custom event, an opened notification is passed to Braze for routing, and
 * other actions are only logged.
 */
package com.ixretor.whosfanglobal.global.braze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.appboy.Appboy;
import com.braze.push.BrazeNotificationUtils;
import com.ixretor.whosfanglobal.common.util.AppLogger;
import com.ixretor.whosfanglobal.common.util.StringUtils;

/**
 * Receiver for receiving Braze related intents i.e. receives push notification,
 * push notification for opening communication, or deleting push notification.
 */
public class WFAppbyPushReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // For package a.b this gives a.b.intent.APPBOY_PUSH_RECEIVED.
    String pushReceivedAction = context.getPackageName() + ".intent.APPBOY_PUSH_RECEIVED";
    String openedAction = context.getPackageName() + ".intent.APPBOY_NOTIFICATION_OPENED";
    String deletedAction = context.getPackageName() + ".intent.APPBOY_PUSH_DELETED";
    String action = intent.getAction();

    AppLogger.log("WFAppbyPushReceiver", String.format("Received intent with action %s", action));

    // Calling equals on the built strings keeps a null action from throwing; it reaches the final
    // branch.
    if (pushReceivedAction.equals(action)) {
      AppLogger.log("WFAppbyPushReceiver","Received push notification.");

      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        // A missing extras bundle, extra bundle or customevent value skips the event without
        // error.
        Bundle extra = (Bundle) bundle.getParcelable("extra");
        if (extra != null) {
          Object object = extra.get("customevent");
          if (object != null) {
            // Non-string values are logged by their text form.
            String eventName = object.toString();

            if (!StringUtils.isEmpty(eventName)) {
              Appboy.getInstance(context)
                .logCustomEvent(eventName);
            }
          }
        }
      }
    } else if (openedAction.equals(action)) {
      AppLogger.log("WFAppbyPushReceiver", "Received push notification opened intent.");
      BrazeNotificationUtils.routeUserWithNotificationOpenedIntent(context, intent);
    } else if(deletedAction.equals(action)) {
      AppLogger.log("WFAppbyPushReceiver","Received push notification deleted intent.");
    } else {
      AppLogger.log("WFAppbyPushReceiver", String.format("Ignoring intent with unsupported action %s", action));
    }
  }
}
