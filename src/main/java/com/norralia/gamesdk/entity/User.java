/*
 * Holds one account's data as a plain serializable bean: identity fields such as userid, username
 * and nickname, session fields such as accesstoken, sign and logintime, binding state, the
 * selected server and role, channel tags, and a response code and message. Each field is written
 * and read only through its own setter and getter, with no validation and no rules across fields.
 * Only setextra changes the value it is given. toString renders every instance field on one line.
 */
package com.norralia.gamesdk.entity;

import java.io.Serializable;

public class User implements Serializable {
	/**
	 * Fixed stream identifier: a serialized User deserializes only into a class declaring this
	 * same value, otherwise readObject throws InvalidClassException.
	 */
	private static final long serialVersionUID = -3337404628223450921L;
	private String a;
	private String accesstoken;
	/**
	 * The numeric fields (account_status, code, isRegister, realcheck) are ints, so an instance
	 * that was never populated reads 0 for them rather than null.
	 */
	private int account_status;
	private String bind_email;
	private String bind_username;
	private String channel;
	private int code;
	private String dataJSON;
	private String game;
	/**
	 * The binding flag is kept as a String, not a boolean, so callers compare text values; it
	 * stays null until setIsBind is called.
	 */
	private String isBind;
	private String logintime;
	private String message;
	private String nickname;
	private String password;
	private String roleid;
	private String platformUserid;
	private String rolename;
	private String serverid;
	private String serverName;
	private String sex;
	private String sign;
	private String userid;
	private int isRegister;
	private String username;
	private int realcheck;
	private String yyUserChannel;
	private String yyUserCps;
	/**
	 * Boolean flag whose accessors are isOauth and setOauth; it defaults to false.
	 */
	private boolean isOauth;
	private String extra;

	public String getA() {
		return a;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public int getAccount_status() {
		return account_status;
	}

	public String getBind_email() {
		return bind_email;
	}

	public String getBind_username() {
		return bind_username;
	}

	public String getChannel() {
		return channel;
	}

	public int getCode() {
		return code;
	}

	public String getDataJSON() {
		return dataJSON;
	}

	public String getGame() {
		return game;
	}

	public String getIsBind() {
		return isBind;
	}

	public String getLogintime() {
		return logintime;
	}

	public String getMessage() {
		return message;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPassword() {
		return password;
	}

	public String getRoleid() {
		return roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public String getServerName() {
		return serverName;
	}

	public String getServerid() {
		return serverid;
	}

	public String getSex() {
		return sex;
	}

	public String getSign() {
		return sign;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getYyUserChannel() {
		return yyUserChannel;
	}

	public String getYyUserCps() {
		return yyUserCps;
	}

	/**
	 * The accessors for extra, isRegister, platformUserid and realcheck use lower-case names after
	 * get/set, so callers must use these exact spellings.
	 */
	public String getextra() {
		return extra;
	}

	public int getisRegister() {
		return isRegister;
	}

	public String getplatformUserId() {
		return platformUserid;
	}

	public int getrealcheck() {
		return realcheck;
	}

	public boolean isOauth() {
		return isOauth;
	}

	public void setA(String a) {
		this.a = a;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public void setAccount_status(int account_status) {
		this.account_status = account_status;
	}

	public void setBind_email(String bind_email) {
		this.bind_email = bind_email;
	}

	public void setBind_username(String bind_username) {
		this.bind_username = bind_username;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDataJSON(String dataJSON) {
		this.dataJSON = dataJSON;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public void setIsBind(String isBind) {
		this.isBind = isBind;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOauth(boolean isOauth) {
		this.isOauth = isOauth;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setServerid(String serverid) {
		this.serverid = serverid;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setYyUserChannel(String yyUserChannel) {
		this.yyUserChannel = yyUserChannel;
	}

	public void setYyUserCps(String yyUserCps) {
		this.yyUserCps = yyUserCps;
	}

	public void setextra(String extra) {
		// Concatenating with an empty string turns a null argument into the four-letter text
		// "null", so after any setextra call getextra never returns null. For example,
		// setextra(null) stores "null", while setextra("x") stores "x" unchanged.
		this.extra = extra + "";
	}

	public void setisRegister(int isRegister) {
		this.isRegister = isRegister;
	}

	public void setplatformUserId(String platformUserid) {
		this.platformUserid = platformUserid;
	}

	public void setrealcheck(int realcheck) {
		this.realcheck = realcheck;
	}

	@Override
	public String toString() {
		// Concatenates every instance field in a fixed order, including password, accesstoken and
		// sign. Unset String fields print as null, unset ints as 0 and isOauth as false.
		return "User [channel=" + channel + ", nickname=" + nickname + ", sex=" + sex + ", platformUserid=" + platformUserid + ", message=" + message
				+ ", a=" + a + ", userid=" + userid + ", username=" + username + ", bind_username=" + bind_username + ", password=" + password
				+ ", logintime=" + logintime + ", accesstoken=" + accesstoken + ", sign=" + sign + ", code=" + code + ", dataJSON=" + dataJSON
				+ ", serverid=" + serverid + ", serverName=" + serverName + ", roleid=" + roleid + ", rolename=" + rolename + ", game=" + game
				+ ", isBind=" + isBind + ", bind_email=" + bind_email + ", isOauth=" + isOauth + ", yyUserChannel=" + yyUserChannel + ", yyUserCps="
				+ yyUserCps + ", account_status=" + account_status + ", realcheck=" + realcheck + ", isRegister=" + isRegister  + ", extra=" + extra + "]";
	}

	/**
	 * Static access to the stream identifier declared above; it is the same for every instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
