// Stands in for com.appboy.AppboyFirebaseMessagingService of the Braze SDK (push; not in this build): Braze would
// display the push it receives; here nothing is displayed.
package com.appboy;

import com.google.firebase.messaging.FirebaseMessagingService;

public class AppboyFirebaseMessagingService extends FirebaseMessagingService {
}
