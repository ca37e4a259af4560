/*
 * Static info page; its initializer swaps in the about-us layout and tag before onCreate reads
 * them.
 */
package com.ralsalor.zuliao_kehu.activity;

import com.ralsalor.zuliao_kehu.R;

/**
 * 关于我们 活动
 */
public class More_AboutUsActivity extends More_InfoActivity {
	{
		layout = R.layout.more_about_us;
		PAGETAG = "关于我们";
	}
}
