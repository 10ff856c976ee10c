package com.selnelia.common;

import com.unity3d.player.UnityPlayer;

/**
 * Sends messages to the Unity game object "SDKManager", calling the method named by the MessageType.
 */
public class U3DInterface {
    public static final String RECEIVER = "SDKManager";

    public static void SendMessage(String type, String msg) {
        UnityPlayer.UnitySendMessage(RECEIVER, type, msg);
    }
}
