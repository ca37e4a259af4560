/*
 * Static info page; its initializer swaps in its own layout and tag before onCreate reads them.
 */
package com.ralsalor.zuliao_kehu.activity;

import com.ralsalor.zuliao_kehu.R;

/**
 * 退款说明 活动
 */
public class More_SendBackActivity extends More_InfoActivity {
	{
		layout = R.layout.more_send_back;
		PAGETAG = "退款说明";
	}
}
