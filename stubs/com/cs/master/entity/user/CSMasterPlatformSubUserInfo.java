// Stand-in for the aggregation framework's role data as the game submits it.
package com.cs.master.entity.user;

public class CSMasterPlatformSubUserInfo {
    public String serverId;
    public String roleId;
    public String roleName;
    public int roleLevel;
}
