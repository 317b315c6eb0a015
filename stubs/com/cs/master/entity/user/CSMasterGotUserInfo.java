// Stand-in for the aggregation framework's user as a channel login gives it to the game.
package com.cs.master.entity.user;

public class CSMasterGotUserInfo {
    public final String userId;
    public final String userName;
    public final String token;

    public CSMasterGotUserInfo(String userId, String userName, String token) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }
}
