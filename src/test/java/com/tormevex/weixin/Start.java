/*
 * Runs the app as a plain program: main hands the class to JUnit. run starts the stub at the
 * configured address and takes the launcher activity through setup. show then prints the visible
 * view tree depth-first, one indented line per view that has an app id or text.
 */
package com.tormevex.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.stubs.WebServiceStub;
import com.tormevex.sysconfig.SystemConfig;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here: the web service stand-in, then the launcher
 * activity that the manifest names; prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		JUnitCore.main(Start.class.getName());
	}

	@Test
	public void run() throws Exception {
		WebServiceStub.start(URI.create(SystemConfig.WebService));
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		show(Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get().getWindow().getDecorView(), "");
	}

	private void show(View view, String indent) {
		// A hidden view's whole subtree is skipped, INVISIBLE and GONE alike.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Ids with top byte 0x7f belong to the app's own resources, so only these get named.
		// Framework ids and NO_ID stay blank, and a view with neither a name nor text prints
		// nothing.
		String line = view.getId() >>> 24 == 0x7f
				? view.getResources().getResourceEntryName(view.getId()) : "";
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		if (!line.isEmpty()) {
			System.out.println(indent + line.trim());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			show(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
