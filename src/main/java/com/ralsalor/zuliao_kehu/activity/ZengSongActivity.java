/*
 * Gift entry screen: its two handlers each open ZengSongChoiceActivity with a different "title"
 * extra, which that screen shows as its title, so both paths reach the same choices. Page
 * analytics start in onResume and end in onPause under PAGETAG.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;

@SuppressLint("NewApi")
public class ZengSongActivity extends BaseActivity {

	private final static String PAGETAG = "赠送";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zengsong);
		setTitleInfo("赠送");
		

	}

	
	public void OnSongPengYou(View view){
		
		Intent intent = new Intent();
		intent.setClass(this, ZengSongChoiceActivity.class);
		// The key "title" must match the one ZengSongChoiceActivity reads.
		intent.putExtra("title", "送朋友");
		startActivity(intent);
	}
	
	public void OnQinRen(View view){
		Intent intent = new Intent();
		intent.setClass(this, ZengSongChoiceActivity.class);
		intent.putExtra("title", "送亲人");
		startActivity(intent);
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
