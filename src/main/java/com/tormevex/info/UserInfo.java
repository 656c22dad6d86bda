/*
 * Read-only holder of a user name; with no setter, the value never changes.
 */
package com.tormevex.info;

/** This program has no login, so the name stays empty. */
public class UserInfo {

	private String username = "";

	public String getUsername() {
		return username;
	}
}
