/*
 * Shows a title taken from the caller's "title" extra and sends the user to one of three form
 * screens, one per handler. Page analytics start in onResume and end in onPause under PAGETAG.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;

@SuppressLint("NewApi")
public class ZengSongChoiceActivity extends BaseActivity {

	private final static String PAGETAG = "选赠送类型";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zengsongchoice);
		// getStringExtra returns null when the caller set no "title" extra.
		setTitleInfo(getIntent().getStringExtra("title"));
		

	}

	public void OnShangCheng(View view){
		jump(ZengSongShangChengInfoActivity.class);
	}
	
	public void OnShangMenAn(View view){
		jump(ZengSongShangMenAnInfoActivity.class);
	}
	
	public void OnDaoDianAn(View view){
		jump(ZengSongDaoDianAnInfoActivity.class);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
		MobclickAgent.onPause(this);
	}
	
	
}
