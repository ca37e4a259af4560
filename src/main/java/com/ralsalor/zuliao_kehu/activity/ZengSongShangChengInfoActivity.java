/*
 * Collects phone, name, address and postcode, checks them, stores all four in the zengsong fields
 * of the application object and then loads the "user/goodsindex" page into ShangChengActivity.
 * Page analytics are paired in onResume and onPause.
 */
package com.ralsalor.zuliao_kehu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralsalor.zuliao_kehu.R;
import com.ralsalor.zuliao_kehu.support.BaseActivity;
import com.ralsalor.zuliao_kehu.tool.Tools;

@SuppressLint("NewApi")
public class ZengSongShangChengInfoActivity extends BaseActivity {

	private final static String PAGETAG = "商品赠送信息";

	private TextView phone;
	private TextView name;
	private TextView address;
	private TextView postcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zengsongshangchenginfo);
		setTitleInfo("附加信息");

		phone = (TextView) findViewById(R.id.phone);
		name = (TextView) findViewById(R.id.name);
		address = (TextView) findViewById(R.id.address);
		postcode = (TextView) findViewById(R.id.postcode);
	}

	/**
	 * Checks stop at the first failure with a dialog, in this order: each field empty, postcode
	 * length, then phone format.
	 */
	public void OnSure(View view) {
		String phonestr = phone.getText().toString();
		String namestr = name.getText().toString();
		String addressstr = address.getText().toString();
		String postcodestr = postcode.getText().toString();

		if (phonestr == null || (phonestr.isEmpty())) {
			SayDlg("手机号不允许为空");
			return;
		}

		if (namestr == null || (namestr.isEmpty())) {
			SayDlg("姓名不允许为空");
			return;
		}
		if (addressstr == null || (addressstr.isEmpty())) {
			SayDlg("地址不允许为空");
			return;
		}
		if (postcodestr == null || (postcodestr.isEmpty())) {
			SayDlg("邮编不允许为空");
			return;
		}

		// Only the length is checked: a five-character code such as 10001 is rejected, while
		// 100001 passes.
		if (postcodestr.length() != 6) {
			SayDlg("邮编格式不对");
			return;
		}
		
		if (!Tools.isPhoneNumberValid(phonestr)) {
			SayDlg("手机号格式不正确");
			return;
		}

		// The four fields are written together only after every check passes.
		getApp().zengsongAddress = addressstr;
		getApp().zengsongName =namestr;
		getApp().zengsongTelePhone = phonestr;
		getApp().zengsongPostCode = postcodestr;

		// Unlike the other two forms, this one loads a server path before the next screen opens,
		// instead of jumping straight to it.
		LoadingJumpSimple("user/goodsindex", ShangChengActivity.class);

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
