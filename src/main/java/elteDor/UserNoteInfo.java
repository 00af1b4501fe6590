/*
 * Serializable bean for user and device details (channel, account, server, role, phone model,
 * version, resolution and state), each read and written through plain getters and setters.
 */
package elteDor;

import java.io.Serializable;

/**
 * <p>Title: UserNoteInfo.java</p>
 * <p>Description: 需要记录的一些信息</p>
 *
 */
public class UserNoteInfo implements Serializable{
	//通道号
	private String channel;
	
	/**
	 * With no declared serialVersionUID a computed one is used, so adding or removing fields makes
	 * instances serialized before the change unreadable.
	 */
	private String username;
	private String server;
	private String role;
	private String roleid;
	private String phonebrand;//机型
	private String version;
	private String resolution; //手机分辨率
	private String state;
	
	/**
	 * Returns null until setChannel is called; no field here has a default.
	 */
	public String getChannel()
	{
		return channel;
	}
	public String getPhonebrand() {
		return phonebrand;
	}
	public String getResolution() {
		return resolution;
	}
	public String getRole() {
		return role;
	}
	public String getRoleid() {
		return roleid;
	}
	public String getServer() {
		return server;
	}
	public String getState() {
		return state;
	}
	public String getUsername() {
		return username;
	}
	public String getVersion() {
		return version;
	}
	
	/**
	 * channel is left out of this text, so logged notes do not show it.
	 */
	@Override
	public String toString()
	{
		return "Note [username=" + username + ", server=" + server + ", role="
				+ role + ", roleid=" + roleid + ", phonebrand=" + phonebrand
				+ ", version=" + version + ", resolution=" + resolution
				+ ", state=" + state + "]";
	}
	/**
	 * @param channel the channel to set
	 */
	public void setChannel(String channel)
	{
		this.channel = channel;
	}

	public void setPhonebrand(String phonebrand) {
		this.phonebrand = phonebrand;
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	

}
