package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;

/**
 * 关于我们 活动
 */
@SuppressLint("NewApi")
public class More_AboutUsActivity extends BaseActivity {

	/** 埋点用页面标记 */
	private static final String PAGETAG = "关于我们";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about_us);
		setTitleInfo("关于我们");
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
