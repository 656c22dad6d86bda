/*
 * Shared settings. WebService is not final, so tests can point it at a local stub while the app
 * runs.
 */
package com.tormevex.sysconfig;

import com.tormevex.info.UserInfo;

public class SystemConfig {

	/** The web service; here this machine's stand-in. */
	public static String WebService = "http://localhost:8093/ZhuangBiService";

	public static class ZhuangBi {
		/**
		 * SecretKey encrypts requests and Secretkey2 decrypts replies, as the test stub's use of
		 * them shows.
		 */
		public static final String SecretKey = "zbReqKey";
		public static final String Secretkey2 = "zbResKey";
		public static final String PassWord = "";
		public static final UserInfo UserInfo = new UserInfo();
	}
}
