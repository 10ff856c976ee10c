// Stand-in for the channel SDK's sign-in and billing service: guest sign-in, sign-out and role data.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.Random;
import java.util.UUID;

/**
 * Signs in a guest with a new uid and token each time; keeps the last role data it was given.
 */
public class User {
    private static User instance;

    private final Random random = new Random();
    private GameRoleInfo gameRoleInfo;

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public void login(Activity activity) {
        String uid = String.valueOf(100000 + random.nextInt(900000));
        String token = UUID.randomUUID().toString().replace("-", "");
        Log.d(QuickSDK.TAG, "guest signed in, uid " + uid);
        QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo(uid, "guest" + uid, token));
    }

    public void logout(Activity activity) {
        Log.d(QuickSDK.TAG, "signed out");
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreateRole) {
        gameRoleInfo = info;
        Log.d(QuickSDK.TAG, (isCreateRole ? "role created " : "role updated ") + info);
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }
}
