// Stand-in for the Unity player (engine host, not served): only the members the code calls.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Messages to game objects are kept in order ("object/method/arg"), as the engine would receive them. */
public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> messages = new ArrayList<>();
    /**
     * Only records the message, while Unity's player delivers it to the named game object.
     */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        messages.add(gameObject + "/" + method + "/" + arg);
    }
}
