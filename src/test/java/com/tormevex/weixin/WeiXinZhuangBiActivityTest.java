/*
 * Checks that the launcher is this menu, that its back row finishes it, and that four rows start
 * their screens with no extras. JUnit makes a new instance per test, so the field builds a fresh,
 * resumed menu each time.
 */
package com.tormevex.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tormevex.zhuangbi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeiXinZhuangBiActivityTest {

	private final Activity menu = Robolectric.buildActivity(WeiXinZhuangBiActivity.class).setup()
			.get();

	@Test
	public void launcherOpensTheMenu() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WeiXinZhuangBiActivity.class.getName(), launch.getComponent().getClassName());
		assertNotNull(menu.findViewById(R.id.linearlayout_weixinduihua));
	}

	@Test
	public void backClosesTheMenu() {
		menu.findViewById(R.id.relativelayout_back).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void rowsOpenTheirScreensThatBackCloses() {
		int[] rows = { R.id.linearlayout_weixinshouzan, R.id.linearlayout_weixinsongzan,
				R.id.linearlayout_weixinlingqian, R.id.linearlayout_weixinduihua };
		Class<?>[] screens = { WeiXinShouZanActivity.class, WeiXinSongZanActivity.class,
				WeiXinLingQianActivity.class, WeiXinDuiHuaActivity.class };
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			// Started intents are taken in order, so each click's intent is read before the next
			// click.
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertNull(started.getExtras());
			// The chat screen is only checked as started: building it would send its start-up
			// request, and this class starts no stub.
			if (i < 3) {
				Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class),
						started).setup().get();
				screen.onBackPressed();
				assertTrue(screen.isFinishing());
			}
		}
	}
}
