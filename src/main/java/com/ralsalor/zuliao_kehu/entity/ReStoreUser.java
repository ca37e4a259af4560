/*
 * Saved username and password pair; isEmpty tells whether both parts are present.
 */
package com.ralsalor.zuliao_kehu.entity;

//本地保存的登陆账号
public class ReStoreUser {
	private String username;
	private String password;

	public ReStoreUser(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	/**
	 * 没有保存账号或密码（退出登陆时写入的是两个空串）
	 */
	public boolean isEmpty() {
		// For example, ("abc", "") or (null, "x") counts as empty.
		return username == null || username.isEmpty() || password == null
				|| password.isEmpty();
	}
}
