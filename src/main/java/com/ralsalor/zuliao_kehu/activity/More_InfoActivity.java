/*
 * Shows a static text page whose layout and title come from two fields, and reports the page's
 * visible time to Umeng analytics under that title.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;

/**
 * 使用须知 活动；关于我们、退款说明是同样的静态页面
 */
@SuppressLint("NewApi")
public class More_InfoActivity extends BaseActivity {

	/** 页面布局；标题也是埋点用页面标记 */
	protected int layout = R.layout.more_info;
	protected String PAGETAG = "使用须知";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses assign layout and PAGETAG in instance initializers, which finish before
		// onCreate reads them here.
		setContentView(layout);
		setTitleInfo(PAGETAG);
	}

	/** Log统计时长 */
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
