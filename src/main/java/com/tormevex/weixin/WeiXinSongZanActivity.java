/*
 * Shows the fixed activity_weixinsongzan layout with no title bar. The window feature has to be
 * requested before any content is set.
 */
package com.tormevex.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.tormevex.zhuangbi.R;

public class WeiXinSongZanActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weixinsongzan);
	}
}
