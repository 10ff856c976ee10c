// Stand-in for the channel SDK's sign-in and billing service: the game's role data.
package com.quicksdk.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Role fields by name, in the order they are set; toString lists them.
 */
public class GameRoleInfo {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public String get(String name) { return fields.get(name); }

    public void setServerID(String v) { fields.put("serverID", v); }

    public void setServerName(String v) { fields.put("serverName", v); }

    public void setGameRoleName(String v) { fields.put("gameRoleName", v); }

    public void setGameRoleID(String v) { fields.put("gameRoleID", v); }

    public void setGameUserLevel(String v) { fields.put("gameUserLevel", v); }

    public void setVipLevel(String v) { fields.put("vipLevel", v); }

    public void setGameBalance(String v) { fields.put("gameBalance", v); }

    public void setPartyName(String v) { fields.put("partyName", v); }

    public void setRoleCreateTime(String v) { fields.put("roleCreateTime", v); }

    public void setPartyId(String v) { fields.put("partyId", v); }

    public void setGameRoleGender(String v) { fields.put("gameRoleGender", v); }

    public void setGameRolePower(String v) { fields.put("gameRolePower", v); }

    public void setPartyRoleId(String v) { fields.put("partyRoleId", v); }

    public void setPartyRoleName(String v) { fields.put("partyRoleName", v); }

    public void setProfessionId(String v) { fields.put("professionId", v); }

    public void setProfession(String v) { fields.put("profession", v); }

    public void setFriendlist(String v) { fields.put("friendlist", v); }

    @Override
    public String toString() {
        return fields.toString();
    }
}
