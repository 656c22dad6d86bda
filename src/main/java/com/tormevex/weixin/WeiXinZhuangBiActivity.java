/*
 * Runs a menu screen of five tappable rows. The back row finishes this activity, and each of the
 * other four starts one activity: WeiXinSongZanActivity, WeiXinShouZanActivity,
 * WeiXinLingQianActivity or WeiXinDuiHuaActivity. This screen stays underneath each one, so
 * finishing that activity returns here.
 */
package com.tormevex.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tormevex.zhuangbi.R;

public class WeiXinZhuangBiActivity extends Activity{
	
	private RelativeLayout relativelayout_back;
	private LinearLayout linearlayout_weixinshouzan;
	private LinearLayout linearlayout_weixinsongzan;
	private LinearLayout linearlayout_weixinlingqian;
	private LinearLayout linearlayout_weixinduihua;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weixinzhuangbi);
		initView();
	}

	/**
	 * Each of the five views gets the same myclick listener. A row added to the layout also needs
	 * a case there before it responds.
	 */
	private void initView() {
		relativelayout_back = findViewById(R.id.relativelayout_back);
		relativelayout_back.setOnClickListener(myclick);
		linearlayout_weixinshouzan = findViewById(R.id.linearlayout_weixinshouzan);
		linearlayout_weixinshouzan.setOnClickListener(myclick);
		linearlayout_weixinsongzan = findViewById(R.id.linearlayout_weixinsongzan);
		linearlayout_weixinsongzan.setOnClickListener(myclick);
		linearlayout_weixinlingqian = findViewById(R.id.linearlayout_weixinlingqian);
		linearlayout_weixinlingqian.setOnClickListener(myclick);
		linearlayout_weixinduihua = findViewById(R.id.linearlayout_weixinduihua);
		linearlayout_weixinduihua.setOnClickListener(myclick);
	}
	
	/**
	 * A new Intent is built only in the case that needs it. Each tap starts a fresh instance, so
	 * tapping the same row twice stacks two copies.
	 */
	OnClickListener myclick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.relativelayout_back:
				finish();
				break;
			case R.id.linearlayout_weixinsongzan:
				intent = new Intent(WeiXinZhuangBiActivity.this,
						WeiXinSongZanActivity.class);
				startActivity(intent);
				break;
			case R.id.linearlayout_weixinshouzan:
				intent = new Intent(WeiXinZhuangBiActivity.this,
						WeiXinShouZanActivity.class);
				startActivity(intent);
				break;
			case R.id.linearlayout_weixinlingqian:
				intent = new Intent(WeiXinZhuangBiActivity.this,
						WeiXinLingQianActivity.class);
				startActivity(intent);
				break;
			case R.id.linearlayout_weixinduihua:
				intent = new Intent(WeiXinZhuangBiActivity.this,
						WeiXinDuiHuaActivity.class);
				startActivity(intent);
				break;
			}

		}
	};
	
}
