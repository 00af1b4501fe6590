/*
 * The game's server and role, as the game reports them.
 */
package com.obmebex.sdkall.entity;

public class RoleInfos {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
}
