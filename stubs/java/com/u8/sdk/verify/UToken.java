// Stand-in for the aggregation framework: the signed-in user's token.
package com.u8.sdk.verify;

/**
 * The user id and token from the channel's sign-in.
 */
public class UToken {
    private final String userID;
    private final String token;

    public UToken(String userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
