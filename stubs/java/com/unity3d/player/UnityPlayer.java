// Stand-in for the Unity engine's player: holds the current activity and logs what is sent to Unity.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * The Unity side of the bridge; a message to a script is logged as obj.method(msg) with tag "Unity".
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + "." + method + "(" + msg + ")");
    }
}
