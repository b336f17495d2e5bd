// Stand-in for the maker's sign-in library (com.gamedashi.login), which is not rebuilt here:
// the shared signed-in user, holding only the signed-in flag that AboutActivity reads and clears.
package com.gamedashi.login.model;

public class User {
	private static User instance;
	private boolean isLogin;

	public static synchronized User getInstance() {
		if (instance == null) {
			instance = new User();
		}
		return instance;
	}

	public boolean getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
}
