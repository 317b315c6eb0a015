// Stand-in for the channel SDK's sign-in service: every login signs in a new user, every logout
// succeeds; the last role data is kept.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();

    public GameRoleInfo roleInfo;
    public boolean isCreateRole;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        String uid = UUID.randomUUID().toString().substring(0, 8);
        QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo(uid, "user_" + uid, UUID.randomUUID().toString(), 18));
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.d("User", "role " + roleInfo.gameRoleID + " " + roleInfo.gameRoleName + " created " + isCreateRole);
        this.roleInfo = roleInfo;
        this.isCreateRole = isCreateRole;
    }
}
