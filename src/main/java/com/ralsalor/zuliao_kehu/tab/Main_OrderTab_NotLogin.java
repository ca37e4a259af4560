/*
 * Stands in for the order tab when no user is logged in. It inflates the same not-logged-in layout
 * as the personal tab's counterpart and sets the order tab's title. It holds no data, and in
 * resume and pause it reports the page to the analytics agent under the same PAGETAG as that
 * counterpart.
 */
package com.ralsalor.zuliao_kehu.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseFragment;

@SuppressLint("NewApi")
public class Main_OrderTab_NotLogin extends BaseFragment {
	private static final String PAGETAG = "未登录frag";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View tabLayout = inflater.inflate(R.layout.tab_notlogin, container, false);
		
		return tabLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleInfo("我的订单");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGETAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGETAG);
	}

}
