/*
 * Reads this app's package name and, through the PackageManager, its version name and version
 * code.
 */
package com.tormevex.tools;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class GetAppInfomation {

	public static String GetPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * NameNotFoundException can only arise if the app's own package is not found, yet callers must
	 * still catch or declare it.
	 */
	public static String GetVersionName(Context context) throws NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	public static int GetVersionCode(Context context) throws NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}
}
