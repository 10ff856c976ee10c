package com.selnelia.common;

/**
 * Kinds of message sent to Unity; each value is the name of the receiving script's method.
 */
public class MessageType {
    public static final String ON_LOGIN = "OnLogin";
    public static final String ON_LOGOUT = "OnLogout";
}
