// Stand-in for the aggregation framework: role data the game submits (type 2 create, 3 enter, 4 level up, 5 exit).
package com.u8.sdk;

/**
 * Role data; the party and gender fields are never set by the game and keep their defaults.
 */
public class UserExtraData {
    private int dataType;
    private int moneyNum;
    private long roleCreateTime;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private long roleLevelUpTime;
    private int serverID;
    private String serverName;
    private String partyID;
    private String partyName;
    private int roleGender;

    public int getDataType() { return dataType; }

    public void setDataType(int dataType) { this.dataType = dataType; }

    public void setMoneyNum(int moneyNum) { this.moneyNum = moneyNum; }

    public long getRoleCreateTime() { return roleCreateTime; }

    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }

    public String getRoleID() { return roleID; }

    public void setRoleID(String roleID) { this.roleID = roleID; }

    public String getRoleName() { return roleName; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public String getRoleLevel() { return roleLevel; }

    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public void setRoleLevelUpTime(long roleLevelUpTime) { this.roleLevelUpTime = roleLevelUpTime; }

    public int getServerID() { return serverID; }

    public void setServerID(int serverID) { this.serverID = serverID; }

    public String getServerName() { return serverName; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public String getPartyID() { return partyID; }

    public String getPartyName() { return partyName; }

    public int getRoleGender() { return roleGender; }
}
